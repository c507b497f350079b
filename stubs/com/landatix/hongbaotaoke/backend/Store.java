/** Stand-in for the app's server database (not available): in-memory tables of JSON rows, seeded from seed.json. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Store {
    private static final SecureRandom RND = new SecureRandom();
    /** Base URL of this server, e.g. http://127.0.0.1:18931; "{host}" in seed strings is replaced by it. */
    public final String host;
    /** Server settings: app version, new-user gift, rates, texts, and "setting" (SETTING's data). */
    public final JSONObject config;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    Store(String host) throws Exception {
        this.host = host;
        config = new JSONObject();
        reset();
    }

    /** Back to the seed: every table, setting and kept code as the data file has them. */
    public synchronized void reset() throws Exception {
        tables.clear();
        codes.clear();
        String text = new String(Backend.readAll(Store.class.getResourceAsStream("seed.json")), "UTF-8");
        JSONObject seed = new JSONObject(text.replace("{host}", host));
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        JSONObject c = seed.getJSONObject("config");
        for (Iterator<String> it = c.keys(); it.hasNext(); ) {
            String k = it.next();
            config.put(k, c.get(k));
        }
        JSONObject t = seed.getJSONObject("tables");
        for (Iterator<String> it = t.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray rows = t.getJSONArray(name);
            List<JSONObject> list = table(name);
            for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
        }
    }

    /** The live rows of a table (created empty if unknown); a synchronized list. */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> list = tables.get(name);
        if (list == null) tables.put(name, list = Collections.synchronizedList(new ArrayList<JSONObject>()));
        return list;
    }

    /** A copy of the table's row list, safe to iterate. */
    public List<JSONObject> rows(String name) {
        List<JSONObject> list = table(name);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** First row whose field, as a string, equals value; or null. */
    public JSONObject find(String table, String field, Object value) {
        String v = String.valueOf(value);
        for (JSONObject row : rows(table)) if (row.has(field) && v.equals(row.optString(field))) return row;
        return null;
    }

    public JSONObject byId(String table, int id) {
        return find(table, "id", id);
    }

    /** Adds the row, giving it the next id and created_at when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
        if (!row.has("id")) {
            int max = 0;
            for (JSONObject r : rows(table)) max = Math.max(max, r.optInt("id"));
            row.put("id", max + 1);
        }
        if (!row.has("created_at")) row.put("created_at", now());
        table(table).add(row);
        return row;
    }

    /** The user signed in with this token, or null. */
    public JSONObject user(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** Makes and keeps a new 6-digit SMS code for the phone. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The SMS code kept for the phone (what the user received), or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Checks and uses up the phone's code. */
    synchronized boolean takeCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** Adds amount to a user's money field (credit1, credit6, credit10...) and logs it in credit_logs. */
    public synchronized BigDecimal credit(JSONObject user, String field, BigDecimal amount, String remark) throws Exception {
        BigDecimal now = new BigDecimal(user.optString(field, "0")).add(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        user.put(field, now.toPlainString());
        insert("credit_logs", new JSONObject().put("user_id", user.getInt("id")).put("field", field)
                .put("credit", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                .put("current_credit", now.toPlainString()).put("remark", remark));
        return now;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String random(String chars, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(RND.nextInt(chars.length())));
        return b.toString();
    }
}
