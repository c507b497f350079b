/** Stand-in server routes for Zhanggui VIP goods, VIP upgrade, partner levels and sign-in. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.landatix.hongbaotaoke.backend.Backend.*;

/**
 * Tables: vip_goods (title, pic_url, price, final_price, form 1 pre-snap-up / 2 recommended, counttime, number, buyed,
 * is_replace, thumb[]); vip_snaps (user_id, goods_id, status 1 won / 2 shipping, address_id); vip_comments (goods_id,
 * user_id, content, thumb); sign_logs (user_id, day). Payments are the pay_orders rows. A user is VIP when level_id > 1.
 */
final class VipApi {
    static final int SIGN_GROWTH = 10;

    static void install(Backend b) {
        b.api("vip_goods", VipApi::goods);
        b.api("vip_goodsdetail", VipApi::detail);
        b.api("vip_snapup", VipApi::snapUp);
        b.api("barrage", VipApi::barrage);
        b.api("levelid", r -> ok(new JSONObject().put("level_id", settle(r).optInt("level_id"))));
        b.api("commissionrate", r -> ok(new JSONObject().put("commissionRate", rate(r.store, settle(r)))));
        b.api("confirm_order", VipApi::confirmOrder);
        b.api("selectegoods", VipApi::selectGoods);
        b.api("vipupgrade", VipApi::upgradeInfo);
        b.api("level", VipApi::levels);
        b.api("up_level_chengz", VipApi::upByGrowth);
        b.api("sign", VipApi::sign);
        b.api("is_sign", r -> ok(signedOn(r, day(0)) ? "1" : "0"));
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
        JSONObject u = settle(r), v = new JSONObject(g.toString());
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
        JSONObject u = settle(r), g = goodsRow(r), a = address(r), s = snap(r, g.getInt("id"));
        if (r.num("type", 1) == 2 && !paid(r, g.getInt("id"))) throw fail(4001, "订单未支付");
        if (s == null) throw fail(4001, "请先抢购该商品");
        if (s.optInt("status") == 2) throw fail(4001, "该商品已下单");
        s.put("status", 2).put("address_id", a.getInt("id"));
        order(r.store, u, g);
        return ok("下单成功", null);
    }

    static boolean paid(Req r, int goodsId) {
        for (JSONObject p : WalletApi.mine(r, "pay_orders"))
            if (p.optInt("type") == 4 && p.optInt("goods_id") == goodsId && p.optInt("status") == 1) return true;
        return false;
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
        JSONObject u = settle(r);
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

    /**
     * Applies the user's paid, unused pay_orders (the payment table, paid by the pay platform's notice) of a VIP
     * purchase (type 4: VIP, and the goods when one was bought) or a level (pay_type level, type 1-4 a period).
     */
    static JSONObject settle(Req r) throws Exception {
        JSONObject u = r.needUser();
        for (JSONObject p : WalletApi.mine(r, "pay_orders")) {
            if (p.optInt("status") != 1 || p.optInt("used") != 0) continue;
            if ("level".equals(p.optString("pay_type"))) {
                int months = new int[]{0, 1, 3, 12, 0}[Math.max(0, Math.min(4, p.optInt("type")))];
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, months);
                u.put("level_id", p.getInt("level_id")).put("expired_time", months == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
            } else if (p.optInt("type") == 4) {
                if (!vip(u)) u.put("level_id", 2);
                JSONObject g = r.store.byId("vip_goods", p.optInt("goods_id"));
                if (g != null && snap(r, g.getInt("id")) == null) win(r.store, u, g);
            } else continue;
            p.put("used", 1);
        }
        return u;
    }
}
