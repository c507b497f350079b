/** Stand-in server routes for Zhanggui VIP goods, VIP upgrade and payments, partner levels and sign-in (jobs 36-38). */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.landatix.hongbaotaoke.backend.Backend.*;

/**
 * Tables: vip_goods (title, pic_url, price, final_price, form 1 pre-snap-up / 2 recommended, counttime, number, buyed,
 * is_replace, thumb[]); vip_snaps (user_id, goods_id, status 1 won / 2 shipping, address_id); vip_comments (goods_id,
 * user_id, content, thumb); payments (user_id, type, pay_type, goods_id, address_id, level_id, period, price, channel,
 * out_trade_no, status 0 unpaid / 1 paid); sign_logs (user_id, day). A user is VIP when level_id > 1.
 */
final class VipApi {
    static final int SIGN_GROWTH = 10;

    static void install(Backend b) {
        b.api("vip_goods", VipApi::goods);
        b.api("vip_goodsdetail", VipApi::detail);
        b.api("vip_snapup", VipApi::snapUp);
        b.api("barrage", VipApi::barrage);
        b.api("levelid", r -> ok(new JSONObject().put("level_id", r.needUser().optInt("level_id"))));
        b.api("commissionrate", r -> ok(new JSONObject().put("commissionRate", rate(r.store, r.needUser()))));
        b.api("confirm_order", VipApi::confirmOrder);
        b.api("selectegoods", VipApi::selectGoods);
        b.api("vipupgrade", VipApi::upgradeInfo);
        b.api("level", VipApi::levels);
        b.api("up_level_chengz", VipApi::upByGrowth);
        b.api("sign", VipApi::sign);
        b.api("is_sign", r -> ok(signedOn(r, day(0)) ? "1" : "0"));
        b.api("wechat_pay", r -> prepay(r, "wechat"));
        b.api("ali_pay", r -> prepay(r, "alipay"));
        b.api("edit_pay", VipApi::balancePay);
        b.api("pay_notify", VipApi::notifyPaid);
    }

    static boolean vip(JSONObject u) {
        return u.optInt("level_id") > 1;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static JSONObject goodsRow(Req r) {
        JSONObject g = r.store.byId("vip_goods", r.num("goods_id", 0));
        if (g == null) throw fail(4001, "商品不存在");
        return g;
    }

    static JSONObject snap(Req r, int goodsId) {
        for (JSONObject s : WalletApi.mine(r, "vip_snaps")) if (s.optInt("goods_id") == goodsId) return s;
        return null;
    }

    static boolean snappedToday(Req r) {
        for (JSONObject s : WalletApi.mine(r, "vip_snaps")) if (s.optString("created_at").startsWith(day(0))) return true;
        return false;
    }

    /** A goods as this user sees it: condition 2 won, 3 sold out, 1 may snap up (VIP), 4 needs VIP first. */
    static JSONObject view(Req r, JSONObject g) throws Exception {
        JSONObject u = r.needUser(), v = new JSONObject(g.toString());
        boolean soldOut = g.optInt("buyed") >= g.optInt("number");
        int condition = snap(r, g.getInt("id")) != null ? 2 : soldOut ? 3 : vip(u) ? 1 : 4;
        return v.put("id", g.getInt("id") + "").put("goods_form", g.optInt("form", 1)).put("condition", condition)
                .put("is_participation", vip(u) && !snappedToday(r) ? 1 : 0);
    }

    /** form 1 pre-snap-up or 2 recommended goods, by snap-up hour (counttime). */
    static Object goods(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : r.store.rows("vip_goods"))
            if (g.optInt("form", 1) == r.num("form", 1) && g.optInt("status", 1) == 1) rows.add(g);
        rows.sort((a, b) -> a.optString("counttime").compareTo(b.optString("counttime")));
        JSONArray data = new JSONArray();
        for (JSONObject g : rows) data.put(view(r, g));
        return ok(new JSONObject().put("data", data));
    }

    static Object detail(Req r) throws Exception {
        JSONObject g = goodsRow(r), v = view(r, g);
        JSONArray comments = new JSONArray();
        for (JSONObject c : r.store.rows("vip_comments")) {
            if (c.optInt("goods_id") != g.getInt("id")) continue;
            JSONObject u = r.store.byId("users", c.optInt("user_id"));
            comments.put(new JSONObject().put("content", c.optString("content")).put("thumb", c.optString("thumb"))
                    .put("created_at", c.optString("created_at")).put("nickname", u == null ? "" : u.optString("nickname"))
                    .put("headimgurl", u == null ? "" : u.optString("headimgurl")).put("level", u == null ? 0 : u.optInt("level_id")));
        }
        return ok(new JSONObject().put("data", v.put("comment", comments)));
    }

    /** Only a VIP, once the hour has come, one goods a day, while stock lasts. */
    static Object snapUp(Req r) throws Exception {
        JSONObject u = r.needUser(), g = goodsRow(r);
        if (!vip(u)) throw fail(4001, "开通星级掌柜后才能抢购");
        if (g.optString("counttime").compareTo(Store.now()) > 0) throw fail(4001, "该商品还未开始抢购");
        if (snap(r, g.getInt("id")) != null) throw fail(4001, "您已抢购过该商品");
        if (snappedToday(r)) throw fail(4001, "今日已抢购，请明天再来");
        if (g.optInt("buyed") >= g.optInt("number")) throw fail(4001, "商品已抢空");
        win(r.store, u, g);
        return ok("抢购成功", null);
    }

    static void win(Store s, JSONObject u, JSONObject g) throws Exception {
        g.put("buyed", g.optInt("buyed") + 1);
        s.insert("vip_snaps", new JSONObject().put("user_id", u.getInt("id")).put("goods_id", g.getInt("id")).put("status", 1));
    }

    /** Who won what lately, newest first. */
    static Object barrage(Req r) throws Exception {
        List<JSONObject> snaps = r.store.rows("vip_snaps");
        JSONArray data = new JSONArray();
        for (int i = snaps.size() - 1; i >= 0 && data.length() < 20; i--) {
            JSONObject u = r.store.byId("users", snaps.get(i).optInt("user_id")), g = r.store.byId("vip_goods", snaps.get(i).optInt("goods_id"));
            if (u != null && g != null) data.put(new JSONObject().put("nickname", u.optString("nickname"))
                    .put("headimgurl", u.optString("headimgurl")).put("content", "抢到了" + g.optString("title")));
        }
        return ok(new JSONObject().put("data", data));
    }

    static String rate(Store s, JSONObject u) {
        JSONObject level = s.byId("levels", u.optInt("level_id"));
        return level != null && level.has("commission_rate1") ? level.optString("commission_rate1") : s.config.optString("commissionRate");
    }

    static JSONObject address(Req r) {
        for (JSONObject a : WalletApi.mine(r, "addresses")) if (a.optInt("id") == r.num("address_id", 0)) return a;
        throw fail(4001, "请选择收货地址");
    }

    /** The goods ships to the address: won in a snap-up, or (type 2) bought with a paid VIP payment. */
    static Object confirmOrder(Req r) throws Exception {
        JSONObject u = r.needUser(), g = goodsRow(r), a = address(r), s = snap(r, g.getInt("id"));
        if (r.num("type", 1) == 2 && paid(r, g.getInt("id")) == null) throw fail(4001, "订单未支付");
        if (s == null) throw fail(4001, "请先抢购该商品");
        if (s.optInt("status") == 2) throw fail(4001, "该商品已下单");
        s.put("status", 2).put("address_id", a.getInt("id"));
        order(r.store, u, g);
        return ok("下单成功", null);
    }

    static JSONObject paid(Req r, int goodsId) {
        for (JSONObject p : WalletApi.mine(r, "payments"))
            if (p.optInt("goods_id") == goodsId && p.optInt("status") == 1) return p;
        return null;
    }

    static void order(Store s, JSONObject u, JSONObject g) throws Exception {
        s.insert("orders", new JSONObject().put("user_id", u.getInt("id")).put("trade_parent_id", "VIP" + System.currentTimeMillis())
                .put("title", g.optString("title")).put("pic_url", g.optString("pic_url")).put("price", g.optString("price"))
                .put("final_price", g.optString("final_price")).put("commission_amount", "0.00").put("status", 1).put("type", 1));
    }

    /** A VIP's one exchange (换购) of a recommended goods. */
    static Object selectGoods(Req r) throws Exception {
        JSONObject u = r.needUser(), g = goodsRow(r);
        address(r);
        if (!vip(u)) throw fail(4001, "开通星级掌柜后才能换购");
        if (u.optInt("huangou") == 1) throw fail(4001, "您已换购过商品");
        if (g.optInt("buyed") >= g.optInt("number")) throw fail(4001, "商品已抢空");
        u.put("huangou", 1);
        g.put("buyed", g.optInt("buyed") + 1);
        order(r.store, u, g);
        return ok("换购成功", null);
    }

    /** Progress toward the invite/order task: direct fans and the user's valid orders. */
    static Object upgradeInfo(Req r) throws Exception {
        JSONObject u = r.needUser();
        int invite = 0, effective = 0;
        for (JSONObject f : r.store.rows("users")) if (f.optInt("inviter_id") == u.getInt("id")) invite++;
        for (JSONObject o : WalletApi.mine(r, "orders")) if (o.optInt("status") == 1 || o.optInt("status") == 2) effective++;
        return ok(new JSONObject().put("headimgurl", u.optString("headimgurl")).put("nickname", u.optString("nickname"))
                .put("value_add1", r.store.config.getJSONObject("setting").getString("value_add4"))
                .put("recomm_num", r.store.config.optString("vip_invite_num", "10")).put("order_num", r.store.config.optString("vip_order_num", "20"))
                .put("invite", invite).put("effective", effective));
    }

    /** The growth value a level needs; a level without its own takes 1000 per step. */
    static int credit(JSONObject level) {
        return level.optInt("credit", level.optInt("level") * 1000);
    }

    /** Levels, highest first, with rates, growth needed, prices by period and privileges. */
    static Object levels(Req r) throws Exception {
        List<JSONObject> rows = r.store.rows("levels");
        rows.sort((a, b) -> b.optInt("level") - a.optInt("level"));
        JSONArray data = new JSONArray();
        for (JSONObject l : rows) {
            JSONObject v = new JSONObject(l.toString()).put("credit", credit(l) + "");
            for (String k : new String[]{"commission_rate1", "commission_rate2", "group_rate1", "group_rate2"}) v.put(k, l.optString(k, "0"));
            for (String k : new String[]{"price1", "price2", "price3", "price4"}) v.put(k, l.optString(k, "0.00"));
            for (String k : new String[]{"is_commission", "is_pid", "default"}) v.put(k, l.optInt(k, 0));
            v.put("is_group", l.optInt("is_group")).put("description", l.optString("description"))
                    .put("privileges", l.optJSONArray("privileges") == null ? new JSONArray() : l.getJSONArray("privileges"));
            data.put(v);
        }
        return ok(new JSONObject().put("data", data));
    }

    static JSONObject level(Req r) {
        JSONObject l = r.store.byId("levels", r.num("level_id", 0));
        if (l == null) throw fail(4001, "等级不存在");
        return l;
    }

    static int levelOf(Req r, JSONObject u) {
        JSONObject mine = r.store.byId("levels", u.optInt("level_id"));
        return mine == null ? 0 : mine.optInt("level");
    }

    static Object upByGrowth(Req r) throws Exception {
        JSONObject u = r.needUser(), l = level(r);
        if (l.optInt("level") <= levelOf(r, u)) throw fail(4001, "您已是该等级");
        if (u.optInt("credit3") < credit(l)) throw fail(4001, "您成长值不够，无法升级");
        u.put("level_id", l.getInt("id")).put("expired_time", "");
        return ok("升级成功", null);
    }

    static boolean signedOn(Req r, String day) {
        for (JSONObject s : WalletApi.mine(r, "sign_logs")) if (day.equals(s.optString("day"))) return true;
        return false;
    }

    /** Once a day: growth value +10, sign_days counts the days in a row. */
    static Object sign(Req r) throws Exception {
        JSONObject u = r.needUser();
        if (signedOn(r, day(0))) throw fail(4001, "今天已经签到过了");
        u.put("sign_days", signedOn(r, day(-1)) ? u.optInt("sign_days") + 1 : 1).put("credit3", u.optInt("credit3") + SIGN_GROWTH + "");
        r.store.insert("sign_logs", new JSONObject().put("user_id", u.getInt("id")).put("day", day(0)));
        return ok("签到成功，成长值+" + SIGN_GROWTH, null);
    }

    /** What a payment is for and its price, by the server's own figures (the client's price is not trusted). */
    static JSONObject payment(Req r, String channel) throws Exception {
        JSONObject u = r.needUser(), setting = r.store.config.getJSONObject("setting");
        JSONObject p = new JSONObject().put("user_id", u.getInt("id")).put("channel", channel).put("status", 0)
                .put("out_trade_no", "P" + System.currentTimeMillis() + Store.random("0123456789", 4));
        int type = r.num("type", 0);
        String price;
        if ("level".equals(r.str("pay_type"))) {
            JSONObject l = level(r);
            if (type < 1 || type > 4) throw fail(4001, "请选择你的充值金额");
            price = l.optString("price" + type, "0");
            if (l.optInt("level") <= levelOf(r, u)) throw fail(4001, "您已是该等级");
            p.put("pay_type", "level").put("level_id", l.getInt("id")).put("period", type);
        } else if (type == 4) {
            if (vip(u)) throw fail(4001, "您已经是VIP会员，无需重复购买");
            price = setting.getString("value_add4");
            if (!r.str("goods_id").isEmpty()) {
                JSONObject g = goodsRow(r);
                if (g.optInt("buyed") >= g.optInt("number")) throw fail(4001, "商品已抢空");
                price = g.optString("final_price");
                p.put("goods_id", g.getInt("id")).put("address_id", r.num("address_id", 0));
            }
        } else if (type >= 1 && type <= 3) {
            price = setting.getString("value_add" + type);
        } else if (type == 5 || type == 6) {
            price = setting.getString(type == 5 ? "join_group" : "add_group");
        } else if (type == 7) {
            price = "1.00";
            p.put("goods_id", r.num("goods_id", 0)).put("address_id", r.num("address_id", 0));
        } else throw fail(4001, "支付类型错误");
        if (new BigDecimal(price).signum() <= 0) throw fail(4001, "该项不支持购买");
        return p.put("type", type).put("price", new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /** An unpaid payment and what the pay SDK is handed; nothing is granted until it is paid. */
    static Object prepay(Req r, String channel) throws Exception {
        JSONObject p = r.store.insert("payments", payment(r, channel));
        String no = p.getString("out_trade_no");
        if (channel.equals("alipay"))
            return ok("alipay_sdk=alipay-sdk-java&app_id=2019000000000000&biz_content={\"out_trade_no\":\"" + no
                    + "\",\"total_amount\":\"" + p.getString("price") + "\"}&method=alipay.trade.app.pay&sign=" + Store.random("abcdef0123456789", 32), null);
        return ok(new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1500000000").put("prepayid", no)
                .put("noncestr", Store.random("abcdef0123456789", 16)).put("timestamp", System.currentTimeMillis() / 1000 + "")
                .put("package", "Sign=WXPay").put("sign", Store.random("ABCDEF0123456789", 32)));
    }

    /** Pays from the balance (credit10); refused when it is short. */
    static Object balancePay(Req r) throws Exception {
        JSONObject u = r.needUser(), p = payment(r, "balance");
        BigDecimal price = new BigDecimal(p.getString("price"));
        if (price.compareTo(new BigDecimal(u.optString("credit10", "0"))) > 0) throw fail(4001, "余额不足，请选择其他支付方式");
        r.store.credit(u, "credit10", price.negate(), "余额支付");
        grant(r.store, r.store.insert("payments", p));
        return ok("支付成功", null);
    }

    /** The pay provider's notice that a payment went through (only a test posts it here). */
    static Object notifyPaid(Req r) throws Exception {
        JSONObject p = r.store.find("payments", "out_trade_no", r.need("out_trade_no", "缺少订单号"));
        if (p == null) throw fail(4001, "订单不存在");
        if (p.optInt("status") == 0) grant(r.store, p);
        return ok("success", null);
    }

    static void grant(Store s, JSONObject p) throws Exception {
        p.put("status", 1).put("paid_at", Store.now());
        JSONObject u = s.byId("users", p.getInt("user_id"));
        if ("level".equals(p.optString("pay_type"))) {
            int months = new int[]{0, 1, 3, 12, 0}[p.getInt("period")];
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, months);
            u.put("level_id", p.getInt("level_id")).put("expired_time", months == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
        } else if (p.getInt("type") == 4) {
            if (!vip(u)) u.put("level_id", 2);
            JSONObject g = s.byId("vip_goods", p.optInt("goods_id"));
            if (g != null) win(s, u, g);
        }
    }
}
