/** Stand-in server routes for the wish pond, wishes, wish boards and the HC (daibi) guessing mall. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.landatix.hongbaotaoke.backend.Backend.*;

/**
 * Tables: wishes (user_id, item_id, title, short_title, pic_url, final_price, introduce, declaration, share_url,
 * process = yuan gathered, order_id, address_id, express_numbers, achieved_at); wish_logs (user_id, remark, credit,
 * current_credit); hc_goods (title, pic_url, price, final_price, copy_price, copies, buyed, thumb[], status 1 open /
 * 2 ended, draw_status 1/2, winnumber, is_confirm 1/2, address_id, end_time, draw_time, express_numbers);
 * hc_codes (user_id, goods_id, number).
 */
final class WishApi {
    static void install(Backend b) {
        b.api("tokenreport", WishApi::tokenReport);
        b.api("daibigoods", r -> ok(page(r, onSale(r.store), null)));
        b.api("daibigoodsdetail", r -> ok(goods(r)));
        b.api("buycopy", WishApi::buy);
        b.api("tokenorder", WishApi::tokenOrders);
        b.api("owntoken", WishApi::ownCodes);
        b.api("makewish", WishApi::make);
        b.api("wish", r -> ok(page(r, open(r), null)));
        b.api("wishprocess", r -> ok(page(r, query(r, WalletApi.mine(r, "wish_logs")), null)));
        b.api("achievewish", WishApi::achieve);
        b.api("getaddress", WishApi::chooseAddress);
        b.api("cometrue", r -> ok(new JSONArray(cameTrue(r.store))));
        b.api("dreamtrue", WishApi::dreamTrue);
        b.api("wish_ranking", WishApi::ranking);
        b.api("platform_list", WishApi::intelligence);
    }

    static Object tokenReport(Req r) throws Exception {
        JSONObject u = r.needUser();
        BigDecimal today = BigDecimal.ZERO;
        for (JSONObject l : WalletApi.logs(r, "credit7")) {
            BigDecimal c = new BigDecimal(l.optString("credit", "0"));
            if (c.signum() > 0 && WalletApi.in("today", l.optString("created_at"))) today = today.add(c);
        }
        List<String> items = new ArrayList<>();
        for (JSONObject c : WalletApi.mine(r, "hc_codes")) if (!items.contains(c.optString("goods_id"))) items.add(c.optString("goods_id"));
        return ok(new JSONObject().put("today", today.intValue()).put("credit7", u.optString("credit7", "0.00"))
                .put("item", items.size()).put("credit6", u.optString("credit6", "0.00")));
    }

    static List<JSONObject> onSale(Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : s.rows("hc_goods")) if (g.optInt("status", 1) == 1) out.add(g);
        return out;
    }

    static JSONObject goods(Req r) {
        JSONObject g = r.store.byId("hc_goods", r.num("goods_id", 0));
        if (g == null) throw fail(4001, "商品不存在");
        return g;
    }

    /** One share for copy_price HC, paid from credit7; a lucky code back; the last share draws the winning code. */
    static Object buy(Req r) throws Exception {
        JSONObject u = r.needUser(), g = goods(r);
        int copies = g.optInt("copies"), buyed = g.optInt("buyed");
        if (g.optInt("status", 1) != 1 || buyed >= copies) throw fail(4001, "该商品名额已满");
        BigDecimal price = new BigDecimal(g.optString("copy_price", "0"));
        if (price.compareTo(new BigDecimal(u.optString("credit7", "0"))) > 0) throw fail(4001, "HC不足，无法购买");
        r.store.credit(u, "credit7", price.negate(), "HC竞猜:" + g.optString("title"));
        String number = String.valueOf(10000001 + buyed);
        r.store.insert("hc_codes", new JSONObject().put("user_id", u.getInt("id")).put("goods_id", g.getInt("id")).put("number", number));
        g.put("buyed", ++buyed);
        if (buyed >= copies) {
            List<JSONObject> codes = codes(r.store, g.getInt("id"), 0);
            g.put("status", 2).put("draw_status", 2).put("is_confirm", 2).put("end_time", Store.now()).put("draw_time", Store.now())
                    .put("winnumber", codes.get(new java.security.SecureRandom().nextInt(codes.size())).getString("number"));
        }
        return ok("购买成功，您的幸运码：" + number, null);
    }

    /** The goods' codes, of one user when user_id > 0. */
    static List<JSONObject> codes(Store s, int goodsId, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.rows("hc_codes"))
            if (c.optInt("goods_id") == goodsId && (userId == 0 || c.optInt("user_id") == userId)) out.add(c);
        return out;
    }

    static Object tokenOrders(Req r) throws Exception {
        int me = r.needUser().optInt("id");
        for (JSONObject o : WalletApi.mine(r, "pay_orders")) // a paid prize claim (type 7, ¥1) ships the goods to its address
            if (o.optInt("type") == 7 && o.optInt("status") == 1 && o.optInt("used") == 0) {
                JSONObject g = r.store.byId("hc_goods", o.optInt("goods_id"));
                if (g != null) g.put("is_confirm", 1).put("address_id", o.optInt("address_id"));
                o.put("used", 1);
            }
        Map<Integer, List<String>> mine = new LinkedHashMap<>();
        for (JSONObject c : WalletApi.mine(r, "hc_codes")) {
            if (!mine.containsKey(c.optInt("goods_id"))) mine.put(c.optInt("goods_id"), new ArrayList<>());
            mine.get(c.optInt("goods_id")).add(c.optString("number"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> e : mine.entrySet()) {
            JSONObject g = r.store.byId("hc_goods", e.getKey()), a = g == null ? null : r.store.byId("addresses", g.optInt("address_id"));
            rows.add(0, new JSONObject().put("goods_id", String.valueOf(e.getKey())).put("count", String.valueOf(e.getValue().size()))
                    .put("count1", g == null ? 0 : g.optInt("buyed")).put("goods", g)
                    .put("is_win", g != null && e.getValue().contains(g.optString("winnumber")) ? 1 : 2)
                    .put("address", a != null && a.optInt("user_id") == me ? a : null));
        }
        return ok(page(r, rows, null));
    }

    static Object ownCodes(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : codes(r.store, r.num("goods_id", 0), r.needUser().optInt("id"))) out.put(new JSONObject().put("number", c.optString("number")));
        return ok(out);
    }

    /** A wish needs a star shopkeeper (level_id above 1), a goods item and a declaration. */
    static Object make(Req r) throws Exception {
        JSONObject u = r.needUser();
        if (u.optInt("level_id") <= 1) throw fail(4001, "您还不是星级掌柜，无法许愿哦~");
        String item = r.need("item_id", "请选择许愿商品"), declaration = r.need("declaration", "请填写许愿宣言");
        for (JSONObject w : open(r)) if (item.equals(w.optString("item_id"))) throw fail(4001, "您已许过这个愿望了");
        JSONObject w = new JSONObject().put("user_id", u.getInt("id")).put("process", "0.00").put("declaration", declaration);
        for (String k : new String[]{"item_id", "final_price", "title", "short_title", "pic_url", "introduce", "share_url"}) w.put(k, r.str(k));
        r.store.insert("wishes", w);
        return ok("许愿成功", null);
    }

    /** The user's wishes not yet come true (no ship address chosen), newest first. */
    static List<JSONObject> open(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : WalletApi.mine(r, "wishes")) if (w.optInt("address_id") == 0) out.add(0, w);
        return out;
    }

    static JSONObject wish(Req r) {
        for (JSONObject w : open(r)) if (w.optInt("id") == r.num("wish_id", 0)) return w;
        throw fail(4001, "心愿不存在");
    }

    /** A wish whose gathered yuan reach its price gets an order id (the wish's own id). */
    static Object achieve(Req r) throws Exception {
        JSONObject w = wish(r);
        if (new BigDecimal(w.optString("process", "0")).compareTo(new BigDecimal(w.optString("final_price", "0"))) < 0)
            throw fail(4001, "未达标,您还不能完成许愿哦~");
        w.put("order_id", w.getInt("id"));
        return ok(w.getInt("id"));
    }

    static Object chooseAddress(Req r) throws Exception {
        JSONObject w = wish(r), a = r.store.byId("addresses", r.num("address_id", 0));
        if (w.optInt("order_id") == 0 || w.optInt("order_id") != r.num("order_id", -1)) throw fail(4001, "心愿尚未完成");
        if (a == null || a.optInt("user_id") != r.user.optInt("id")) throw fail(4001, "请选择收货地址");
        w.put("address_id", a.getInt("id")).put("achieved_at", Store.now());
        return ok("心愿已完成", null);
    }

    /** Every wish come true, the latest first. */
    static List<JSONObject> cameTrue(Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.rows("wishes")) if (w.optInt("address_id") > 0) out.add(w);
        Collections.sort(out, (a, b) -> b.optString("achieved_at").compareTo(a.optString("achieved_at")));
        return out;
    }

    static Object dreamTrue(Req r) throws Exception {
        return ok(page(r, cameTrue(r.store), w -> {
            JSONObject u = r.store.byId("users", w.optInt("user_id"));
            return new JSONObject().put("headimgurl", u == null ? "" : u.optString("headimgurl")).put("phone", u == null ? "" : u.optString("phone"));
        }));
    }

    /** Users by the yuan of their wishes come true; rank is the signed-in user's place. */
    static Object ranking(Req r) throws Exception {
        Map<Integer, BigDecimal> sums = new LinkedHashMap<>();
        for (JSONObject w : cameTrue(r.store)) {
            BigDecimal s = sums.containsKey(w.optInt("user_id")) ? sums.get(w.optInt("user_id")) : BigDecimal.ZERO;
            sums.put(w.optInt("user_id"), s.add(new BigDecimal(w.optString("final_price", "0"))));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, BigDecimal> e : sums.entrySet()) {
            JSONObject u = r.store.byId("users", e.getKey());
            rows.add(new JSONObject().put("user_id", e.getKey()).put("nickname", u == null ? "" : u.optString("nickname"))
                    .put("final_price", e.getValue().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
        }
        Collections.sort(rows, (a, b) -> compare(b.opt("final_price"), a.opt("final_price")));
        int rank = rows.size() + 1;
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).optInt("user_id") == r.needUser().optInt("id")) rank = i + 1;
        return ok(new JSONObject().put("rank", String.valueOf(rank)).put("data", page(r, rows, null)));
    }

    /** Everyone's open wishes with their makers, newest first. */
    static Object intelligence(Req r) throws Exception {
        JSONArray out = new JSONArray();
        List<JSONObject> wishes = r.store.rows("wishes");
        Collections.reverse(wishes);
        for (JSONObject w : wishes) {
            JSONObject u = r.store.byId("users", w.optInt("user_id"));
            if (w.optInt("address_id") == 0 && u != null) out.put(new JSONObject(w.toString())
                    .put("nickname", u.optString("nickname")).put("headimgurl", u.optString("headimgurl")));
        }
        return ok(out);
    }
}
