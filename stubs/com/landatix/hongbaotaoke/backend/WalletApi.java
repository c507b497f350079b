/** Stand-in server routes for orders, earnings, withdrawals and wallet ledgers. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.landatix.hongbaotaoke.backend.Backend.*;

/** Table orders: user_id, trade_parent_id, title, pic_url, price, final_price, commission_amount, status (1 paid,
 *  2 settled, 3 invalid), type (platform), commission_type (1 plain, 2 coupon, 3 group, 4 hongbao group), created_at. */
final class WalletApi {
    private static final String[] PERIODS = {"", "today", "yesterday", "week", "month", "lastMonth"};

    static void install(Backend b) {
        b.api("order_info", WalletApi::orderInfo);
        b.api("my_order", WalletApi::orderInfo);
        b.api("order_detail", r -> ok(order(r, r.num("id", 0))));
        b.api("submit_order", WalletApi::submitOrder);
        b.api("my_incomes_history", WalletApi::incomes);
        b.api("order_report", WalletApi::report);
        b.api("mine_income", WalletApi::report);
        b.api("submit_withdrawal", WalletApi::withdraw);
        b.api("apply_withdrawal", WalletApi::withdraw);
        b.api("update_zfb", WalletApi::updateZfb);
        b.api("withdrawal_log", r -> ok(page(r, query(r, mine(r, "withdrawals")), null)));
        b.api("commission_income", r -> ok(page(r, query(r, settled(r)), o -> new JSONObject().put("created_at",
                o.optString("created_at")).put("system_commission", o.optString("commission_amount")).put("status", "2"))));
        b.api("touchbalance", WalletApi::ledger);
        b.api("credit8_log", r -> ok(new JSONObject().put("credit8", r.needUser().optString("credit8", "0.00"))
                .put("log", page(r, logs(r, "credit8"), null))));
        b.api("wallet", WalletApi::wallet);
    }

    static List<JSONObject> mine(Req r, String table) {
        int id = r.needUser().optInt("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : r.store.rows(table)) if (row.optInt("user_id") == id) out.add(row);
        return out;
    }

    /** The period's test on created_at: key is a date_type name or the index of time (1..5). */
    static boolean in(String key, String createdAt) {
        int i = Arrays.asList(PERIODS).indexOf("yestday".equals(key) ? "yesterday" : key);
        if (i < 0) i = key.matches("[1-5]") ? Integer.parseInt(key) : 0;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), month = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        switch (i) {
            case 1: return createdAt.startsWith(day.format(c.getTime()));
            case 2: c.add(Calendar.DAY_OF_MONTH, -1); return createdAt.startsWith(day.format(c.getTime()));
            case 3: c.add(Calendar.DAY_OF_MONTH, -6); return createdAt.compareTo(day.format(c.getTime())) >= 0;
            case 4: return createdAt.startsWith(month.format(c.getTime()));
            case 5: c.add(Calendar.MONTH, -1); return createdAt.startsWith(month.format(c.getTime()));
            default: return true;
        }
    }

    /** sendType 1 own orders, 2 direct fans', 3 their fans', 4 all of these; time 1..5 a period. */
    static Object orderInfo(Req r) throws Exception {
        Set<Integer> owners = new HashSet<>(), fans = new HashSet<>();
        int me = r.needUser().optInt("id"), send = r.num("sendType", 1);
        for (JSONObject u : r.store.rows("users")) if (u.optInt("inviter_id") == me) fans.add(u.optInt("id"));
        if (send == 1 || send == 4) owners.add(me);
        if (send == 2 || send == 4) owners.addAll(fans);
        if (send == 3 || send == 4)
            for (JSONObject u : r.store.rows("users")) if (fans.contains(u.optInt("inviter_id"))) owners.add(u.optInt("id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : r.store.rows("orders"))
            if (owners.contains(o.optInt("user_id")) && in(r.str("time"), o.optString("created_at"))) rows.add(o);
        return ok(page(r, query(r, rows), o -> view(r.store, o)));
    }

    static JSONObject view(Store s, JSONObject o) throws Exception {
        JSONObject owner = s.byId("users", o.optInt("user_id")), v = new JSONObject(o.toString());
        v.put("ordernum", o.optString("trade_parent_id")).put("order_type", o.optInt("order_type", 1)).put("itemid", o.optString("itemid"))
                .put("user", new JSONObject().put("nickname", owner == null ? "" : owner.optString("nickname")));
        return v;
    }

    static JSONObject order(Req r, int id) throws Exception {
        for (JSONObject o : mine(r, "orders")) if (o.optInt("id") == id) return view(r.store, o).put("count", o.optInt("count", 1))
                .put("credit6", o.optString("credit6", "0.00")).put("express_numbers", o.optString("express_numbers"));
        throw fail(4001, "订单不存在");
    }

    /** A retrieved order number: found among orders nobody holds yet, then attached to the user. */
    static Object submitOrder(Req r) throws Exception {
        JSONObject u = r.needUser(), o = r.store.find("orders", "trade_parent_id", r.need("ordernum", "请输入订单号"));
        if (o == null) throw fail(4001, "订单不存在");
        if (o.optInt("user_id") == u.optInt("id")) throw fail(4001, "该订单已在您的订单中");
        if (o.optInt("user_id") != 0) throw fail(4001, "该订单已被其他用户绑定");
        o.put("user_id", u.optInt("id"));
        return ok("订单找回成功", null);
    }

    static List<JSONObject> settled(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : mine(r, "orders")) if (o.optInt("status") == 2 || o.optInt("status") == 4) out.add(o);
        return out;
    }

    /** IncomeHistoryBean: per commission_type the count and commission of the period's valid orders. */
    static Object incomes(Req r) throws Exception {
        String period = r.str("date_type");
        int[] counts = new int[5];
        BigDecimal[] sums = new BigDecimal[5];
        Arrays.fill(sums, BigDecimal.ZERO);
        int frozen = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (JSONObject o : mine(r, "orders")) {
            int st = o.optInt("status"), k = Math.max(1, Math.min(4, o.optInt("commission_type", 1)));
            if (st == 3 || st == 5 || !in(period, o.optString("created_at"))) continue;
            BigDecimal c = new BigDecimal(o.optString("commission_amount", "0"));
            counts[k]++;
            sums[k] = sums[k].add(c);
            if (st == 1) frozen++;
            else money = money.add(c);
        }
        Set<Integer> active = new HashSet<>();
        int me = r.user.optInt("id");
        for (JSONObject o : r.store.rows("orders")) {
            JSONObject owner = r.store.byId("users", o.optInt("user_id"));
            if (owner != null && owner.optInt("inviter_id") == me && in(period, o.optString("created_at"))) active.add(owner.optInt("id"));
        }
        JSONObject order = new JSONObject().put("commissionOrder1", counts[1]).put("commissionOrder2", counts[2])
                .put("commissionGroup1", counts[3]).put("commissionGroup2", counts[4]).put("sum", counts[1] + counts[2] + counts[3] + counts[4])
                .put("money", money.doubleValue()).put("orderNum", frozen);
        JSONObject commission = new JSONObject().put("commission1", sums[1].doubleValue()).put("commission2", sums[2].doubleValue())
                .put("groupCommission1", sums[3].doubleValue()).put("groupCommission2", sums[4].doubleValue()).put("userNum", active.size());
        return ok(new JSONObject().put("order", order).put("commission", commission));
    }

    /** ORDER_REPORT: the period's valid order count and commissions (1 paid, 2 settled). */
    static Object report(Req r) throws Exception {
        int n = 0;
        BigDecimal paid = BigDecimal.ZERO, done = BigDecimal.ZERO;
        for (JSONObject o : mine(r, "orders")) {
            int st = o.optInt("status");
            if (st == 3 || st == 5 || !in(r.str("date_type"), o.optString("created_at"))) continue;
            n++;
            BigDecimal c = new BigDecimal(o.optString("commission_amount", "0"));
            if (st == 1) paid = paid.add(c);
            else done = done.add(c);
        }
        return ok(new JSONObject().put("order", n).put("commission", new JSONObject()
                .put("commission1", paid.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                .put("commission2", done.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())));
    }

    /** WeChat (pay_type) from credit10, else Alipay from credit1 (an SMS code, when sent, is used up only by a withdrawal made); then a record. */
    static Object withdraw(Req r) throws Exception {
        JSONObject u = r.needUser();
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.need("money", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw fail(4001, "请输入正确的提现金额");
        }
        if (amount.signum() <= 0) throw fail(4001, "请输入正确的提现金额");
        boolean coded = r.params.containsKey("code");
        if (coded && !r.str("code").equals(r.store.smsCode(AccountApi.phone(r)))) throw fail(5001, "验证码错误");
        String field = r.str("pay_type").isEmpty() ? "credit1" : "credit10";
        if (amount.compareTo(new BigDecimal(u.optString(field, "0"))) > 0) throw fail(4001, "提现金额超出可提现余额");
        if (coded) r.store.takeCode(AccountApi.phone(r), r.str("code"));
        if (!r.str("alipay").isEmpty()) u.put("alipay", r.str("alipay")).put("realname", r.str("realname"));
        r.store.credit(u, field, amount.negate(), "提现");
        String now = Store.now();
        r.store.insert("withdrawals", new JSONObject().put("user_id", u.getInt("id")).put("created_at", now).put("updated_at", now)
                .put("money", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).put("status", 1)
                .put("pay_type", field.equals("credit1") ? "alipay" : "wechat"));
        return ok("提现申请已提交", null);
    }

    static Object updateZfb(Req r) throws Exception {
        JSONObject u = r.needUser();
        String alipay = r.need("alipay", "请输入支付宝账号"), name = r.need("realname", "请输入真实姓名");
        if (!r.store.takeCode(AccountApi.phone(r), r.str("code"))) throw fail(5001, "验证码错误");
        u.put("alipay", alipay).put("realname", name);
        return ok("绑定成功", null);
    }

    static List<JSONObject> logs(Req r, String... fields) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : mine(r, "credit_logs")) if (Arrays.asList(fields).contains(row.optString("field"))) out.add(0, row);
        return out;
    }

    /** type 1 balance (credit1, credit10), 2 HC (credit7), 3 savings (credit6); newest first. */
    static Object ledger(Req r) throws Exception {
        int t = r.num("type", 1);
        return ok(page(r, t == 2 ? logs(r, "credit7") : t == 3 ? logs(r, "credit6") : logs(r, "credit1", "credit10"), null));
    }

    static Object wallet(Req r) throws Exception {
        JSONObject u = r.needUser();
        BigDecimal today = BigDecimal.ZERO, total = BigDecimal.ZERO;
        List<JSONObject> gains = new ArrayList<>();
        for (JSONObject row : logs(r, "credit1")) {
            BigDecimal c = new BigDecimal(row.optString("credit"));
            if (c.signum() <= 0) continue;
            gains.add(row);
            total = total.add(c);
            if (in("today", row.optString("created_at"))) today = today.add(c);
        }
        return ok(new JSONObject().put("today", today.toPlainString()).put("total", total.toPlainString())
                .put("credit1", u.optString("credit1", "0.00")).put("shouyi", page(r, gains, null)));
    }
}
