/** Stand-in server routes for hongbao groups, shop groups, payments, auto-receive and leaderboards. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.landatix.hongbaotaoke.backend.Backend.*;

/**
 * Tables: groups (groupid, name, faceurl, user_id owner, style 7 friends / 5 shop), group_users (groupid, user_id),
 * pay_orders (user_id, type, name, price, channel, out_trade_no, status 0 unpaid / 1 paid, used; the pay platform's
 * notification sets status 1), packet_logs (user_id, groupid, type 1 received hongbao / 2 count change, number, remark).
 */
final class HongbaoApi {
    static void install(Backend b) {
        b.api("mine_banner", r -> ok(page(r, LaunchApi.banners(r, "mine"), null)));
        b.api("grouplist", r -> ok(page(r, myGroups(r, 0), HongbaoApi::groupView)));
        b.api("joinstore", r -> ok(page(r, myGroups(r, 5), o -> shopView(r, o))));
        b.api("storegroup", HongbaoApi::storeGroups);
        b.api("is_store", HongbaoApi::isStore);
        b.api("storedetail", HongbaoApi::storeDetail);
        b.api("checkfriendgroup", r -> ok("可以创建", null));
        b.api("creategroup", HongbaoApi::createGroup);
        b.api("updateowner", HongbaoApi::updateOwner);
        b.api("addgroup", HongbaoApi::addGroup);
        b.api("groupdetail", HongbaoApi::groupDetail);
        b.api("receiverank", HongbaoApi::receiveRank);
        b.api("linklog", r -> ok(new JSONArray(logs(r, group(r, "group_id").optString("groupid"), 0))));
        b.api("rong_userinfo", HongbaoApi::rongUser);
        b.api("wechat_pay", r -> wechatPay(order(r, "wechat")));
        // This order string carries no sign or sign_type, unlike a real Alipay app-pay order
        // string, which the Alipay SDK rejects without them.
        b.api("ali_pay", r -> ok("alipay_sdk=alipay-sdk-java&app_id=2019000000000001&biz_content={\"out_trade_no\":\""
                + order(r, "alipay").getString("out_trade_no") + "\"}&method=alipay.trade.app.pay", null));
        b.api("edit_pay", HongbaoApi::balancePay);
        b.api("hongxe", r -> ok(auto(r)));
        b.api("isoropen", r -> autoOn(r, auto(r)) ? ok("已开启", null) : envelope(1002, "未开启", null));
        b.api("openauto", HongbaoApi::openAuto);
        b.api("packetlog", r -> {
            List<JSONObject> l = query(r, WalletApi.mine(r, "packet_logs"));
            Collections.reverse(l);
            return ok(page(r, l, null));
        });
        b.api("rank", HongbaoApi::rank);
    }

    static JSONObject setting(Req r) throws Exception {
        return r.store.config.getJSONObject("setting");
    }

    static List<JSONObject> members(Store s, String groupid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.rows("group_users")) if (m.optString("groupid").equals(groupid)) out.add(m);
        return out;
    }

    static boolean isMember(Store s, String groupid, int uid) {
        for (JSONObject m : members(s, groupid)) if (m.optInt("user_id") == uid) return true;
        return false;
    }

    /** The user's groups of a style (0 any), newest joined first. */
    static List<JSONObject> myGroups(Req r, int style) {
        int uid = r.needUser().optInt("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : r.store.rows("group_users")) {
            JSONObject g = m.optInt("user_id") == uid ? r.store.find("groups", "groupid", m.optString("groupid")) : null;
            if (g != null && (style == 0 || g.optInt("style") == style)) out.add(0, g);
        }
        return out;
    }

    static JSONObject groupView(JSONObject g) throws Exception {
        return new JSONObject().put("groupid", g.optString("groupid")).put("name", g.optString("name")).put("faceurl", g.optString("faceurl"));
    }

    static JSONObject shopView(Req r, JSONObject g) throws Exception {
        return groupView(g).put("total_num", members(r.store, g.optString("groupid")).size())
                .put("is_join", isMember(r.store, g.optString("groupid"), r.user.optInt("id")) ? "1" : "2");
    }

    static JSONObject group(Req r, String param) {
        JSONObject g = r.store.find("groups", "groupid", r.need(param, "缺少群ID"));
        if (g == null) throw fail(4001, "群不存在");
        return g;
    }

    /** Hongbao received (type 1) in a group (null any) by a user (0 any), newest first. */
    static List<JSONObject> logs(Req r, String groupid, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : r.store.rows("packet_logs"))
            if (l.optInt("type") == 1 && (groupid == null || l.optString("groupid").equals(groupid))
                    && (uid == 0 || l.optInt("user_id") == uid)) out.add(0, l);
        return out;
    }

    static BigDecimal sum(List<JSONObject> logs) {
        BigDecimal s = BigDecimal.ZERO;
        for (JSONObject l : logs) s = s.add(new BigDecimal(l.optString("number", "0")));
        return s.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** type 1 recommended (most members), 2 newest, 3 ranking (most hongbao money). */
    static Object storeGroups(Req r) throws Exception {
        r.needUser();
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject g : r.store.rows("groups")) if (g.optInt("style") == 5) shops.add(g);
        int type = r.num("type", 1);
        shops.sort((a, b) -> type == 2 ? b.optInt("id") - a.optInt("id") : type == 3
                ? sum(logs(r, b.optString("groupid"), 0)).compareTo(sum(logs(r, a.optString("groupid"), 0)))
                : members(r.store, b.optString("groupid")).size() - members(r.store, a.optString("groupid")).size());
        return ok(page(r, shops, g -> shopView(r, g)));
    }

    static JSONObject shop(Req r, String name) {
        for (JSONObject g : r.store.rows("groups")) if (g.optInt("style") == 5 && g.optString("name").equals(name)) return g;
        return null;
    }

    /** 1001 the user owns the shop's group, 1002 it exists, else none yet. */
    static Object isStore(Req r) {
        JSONObject g = shop(r, r.need("name", "缺少店铺名") + "群");
        if (g == null) throw fail(4001, "店铺群未创建");
        return g.optInt("user_id") == r.needUser().optInt("id") ? ok("您是群主", null) : envelope(1002, "店铺群已存在", null);
    }

    static Object storeDetail(Req r) throws Exception {
        JSONObject s = setting(r), g = shop(r, r.need("name", "缺少店铺名"));
        JSONObject owner = g == null ? null : r.store.byId("users", g.optInt("user_id"));
        return ok(new JSONObject().put("store_add", s.optString("store_add")).put("join", s.optString("join_group"))
                .put("value_add", s.optString("add_group")).put("group_id", g == null ? "" : g.optString("groupid"))
                .put("number", g == null ? 0 : members(r.store, g.optString("groupid")).size())
                .put("headimgurl", owner == null ? "" : owner.optString("headimgurl")));
    }

    /** Uses up the user's paid, unused order of the type for this name; none means not paid. */
    static void takePaid(Req r, int type, String name) throws Exception {
        for (JSONObject o : r.store.rows("pay_orders"))
            if (o.optInt("user_id") == r.user.optInt("id") && o.optInt("type") == type && o.optInt("status") == 1
                    && o.optInt("used") == 0 && o.optString("name").equals(name)) {
                o.put("used", 1);
                return;
            }
        throw fail(4001, "订单未支付");
    }

    static Object createGroup(Req r) throws Exception {
        JSONObject u = r.needUser();
        String name = r.need("name", "请输入群名称");
        int style = "5".equals(r.str("style")) ? 5 : 7;
        if (style == 5 && shop(r, name) != null) throw fail(4001, "该店铺群已存在");
        takePaid(r, style == 5 ? 6 : 1, name);
        JSONObject g = r.store.insert("groups", new JSONObject().put("name", name).put("style", style)
                .put("faceurl", r.str("faceurl")).put("user_id", u.getInt("id")));
        g.put("groupid", "hb" + g.getInt("id"));
        return ok(new JSONObject().put("groupid", g.getString("groupid")).put("user_id", u.getInt("id")).put("name", name));
    }

    /** The group's creator joins it as its owner. */
    static Object updateOwner(Req r) throws Exception {
        JSONObject g = group(r, "groupid");
        if (g.optInt("user_id") != r.needUser().optInt("id")) throw fail(4001, "您不是群主");
        if (!isMember(r.store, g.getString("groupid"), r.user.getInt("id")))
            r.store.insert("group_users", new JSONObject().put("groupid", g.getString("groupid")).put("user_id", r.user.getInt("id")));
        return ok("群主已加入", null);
    }

    static Object addGroup(Req r) throws Exception {
        JSONObject g = group(r, "group_id");
        if (isMember(r.store, g.getString("groupid"), r.needUser().optInt("id"))) throw fail(4001, "您已在群中");
        takePaid(r, 5, g.getString("name"));
        r.store.insert("group_users", new JSONObject().put("groupid", g.getString("groupid")).put("user_id", r.user.getInt("id")));
        return ok("加入成功", null);
    }

    static Object groupDetail(Req r) throws Exception {
        JSONObject g = group(r, "group_id");
        JSONArray users = new JSONArray();
        for (JSONObject m : members(r.store, g.getString("groupid"))) {
            JSONObject u = r.store.byId("users", m.optInt("user_id"));
            if (u != null) users.put(new JSONObject().put("user_id", String.valueOf(u.getInt("id")))
                    .put("nickname", u.optString("nickname")).put("headimgurl", u.optString("headimgurl")));
        }
        List<JSONObject> logs = logs(r, g.getString("groupid"), 0);
        return ok(new JSONObject().put("original", new JSONObject().put("data", new JSONObject().put("red_num", String.valueOf(logs.size()))
                .put("red_money", sum(logs).toPlainString()).put("group_user", users))));
    }

    /** The owner's and each member's hongbao received in the group, most money first. */
    static Object receiveRank(Req r) throws Exception {
        JSONObject g = group(r, "group_id"), owner = r.store.byId("users", g.optInt("user_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : members(r.store, g.getString("groupid"))) {
            JSONObject u = r.store.byId("users", m.optInt("user_id"));
            List<JSONObject> logs = logs(r, g.getString("groupid"), m.optInt("user_id"));
            if (u != null) list.add(new JSONObject().put("nickname", u.optString("nickname")).put("headimgurl", u.optString("headimgurl"))
                    .put("credit6", sum(logs).toPlainString()).put("number", logs.size()));
        }
        list.sort((a, b) -> new BigDecimal(b.optString("credit6")).compareTo(new BigDecimal(a.optString("credit6"))));
        List<JSONObject> own = logs(r, g.getString("groupid"), g.optInt("user_id"));
        return ok(new JSONObject().put("list", new JSONArray(list)).put("owner", new JSONObject().put("number", own.size())
                .put("money", sum(own).toPlainString()).put("headimgurl", owner == null ? "" : owner.optString("headimgurl"))));
    }

    static Object rongUser(Req r) throws Exception {
        String id = r.need("rongcloudid", "缺少用户ID");
        JSONObject u = id.startsWith("rc") ? r.store.byId("users", Integer.parseInt("0" + id.substring(2).replaceAll("\\D", ""))) : null;
        if (u == null) throw fail(4001, "用户不存在");
        return ok(new JSONArray().put(new JSONObject().put("nickname", u.optString("nickname")).put("headimgurl", u.optString("headimgurl"))));
    }

    /** The price from the backend's own data, never from the request: the level's, the VIP goods' (type 4 with goods_id) or the setting's (7: an HC prize claim). */
    static BigDecimal price(Req r, int type) throws Exception {
        String[] keys = {null, "value_add1", "value_add2", "value_add3", "value_add4", "join_group", "add_group", "hc_claim"};
        if ("level".equals(r.str("pay_type"))) { // a partner level for a month, quarter, year or for good, at that level's price
            JSONObject level = r.store.byId("levels", r.num("level_id", 0));
            if (level == null || !level.has("price" + type)) throw fail(4001, "等级不存在");
            return new BigDecimal(level.getString("price" + type)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        if (type < 1 || type >= keys.length) throw fail(4001, "支付类型有误");
        String p = type == 4 && !r.str("goods_id").isEmpty() ? VipApi.goodsRow(r).optString("final_price") : setting(r).optString(keys[type]);
        return new BigDecimal(p).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** A new unpaid order of the request's type and name; paid later by the pay platform's notification. */
    static JSONObject order(Req r, String channel) throws Exception {
        JSONObject u = r.needUser();
        int type = r.num("type", 0);
        return r.store.insert("pay_orders", new JSONObject().put("user_id", u.getInt("id")).put("type", type)
                .put("name", r.str("name")).put("price", price(r, type).toPlainString()).put("goods_id", r.str("goods_id")).put("address_id", r.num("address_id", 0))
                .put("pay_type", r.str("pay_type")).put("level_id", r.num("level_id", 0)).put("channel", channel).put("status", 0).put("used", 0)
                .put("out_trade_no", "HB" + System.currentTimeMillis() + Store.random("0123456789", 4)));
    }

    static Object wechatPay(JSONObject o) throws Exception {
        String nonce = Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        // Here prepayid is built from the order number, unlike WeChat Pay, where it comes back
        // from the merchant's unified order call.
        JSONObject d = new JSONObject().put("appid", "wxhbtk20190101").put("partnerid", "1520000001")
                .put("prepayid", "wx" + o.getString("out_trade_no")).put("noncestr", nonce).put("timestamp", ts).put("package", "Sign=WXPay");
        // The sign here is an MD5 of the JSON text with no merchant key, unlike WeChat Pay, which
        // signs the sorted key=value pairs joined by & with the merchant key appended.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(d.toString().getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte x : md5) sign.append(String.format("%02X", x));
        return ok(d.put("sign", sign.toString()));
    }

    /** Pays from the withdrawable balance (credit10); refused when it is short. */
    static Object balancePay(Req r) throws Exception {
        JSONObject u = r.needUser(), o = order(r, "balance");
        BigDecimal price = new BigDecimal(o.getString("price"));
        if (price.compareTo(new BigDecimal(u.optString("credit10", "0"))) > 0) {
            r.store.table("pay_orders").remove(o);
            throw fail(4001, "余额不足");
        }
        r.store.credit(u, "credit10", price.negate(), "余额支付");
        o.put("status", 1);
        return ok("支付成功", null);
    }

    static int paid(Req r, int type) {
        int n = 0;
        for (JSONObject o : r.store.rows("pay_orders"))
            if (o.optInt("user_id") == r.user.optInt("id") && o.optInt("type") == type && o.optInt("status") == 1) n++;
        return n;
    }

    /** Auto-receive state: today's received count against the cap (bought caps add link_max each), minutes of auto time. */
    static JSONObject auto(Req r) throws Exception {
        JSONObject u = r.needUser(), s = setting(r);
        int level = u.optInt("level_id"), today = 0;
        for (JSONObject l : logs(r, null, u.getInt("id"))) if (WalletApi.in("today", l.optString("created_at"))) today++;
        int cap = (level > 1 ? s.optInt("vip_link_max") : s.optInt("link_max")) * (1 + paid(r, 2));
        return new JSONObject().put("level_id", level).put("red_open_auto", u.optInt("red_open_auto", 2))
                .put("red_open_time", u.optString("red_open_time", Store.now())).put("receive", today).put("link_times", cap)
                .put("receive_time", 60 * (1 + paid(r, 3)));
    }

    /** On, and for a non-VIP user still within its minutes since it was opened. */
    static boolean autoOn(Req r, JSONObject a) throws Exception {
        if (a.getInt("red_open_auto") != 1) return false;
        if (a.getInt("level_id") > 1) return true;
        long opened = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(a.getString("red_open_time")).getTime();
        return System.currentTimeMillis() - opened < a.getInt("receive_time") * 60000L;
    }

    /** status 1 opens (refused at the cap), 2 closes (answered 1002, which the screen reads as closed). */
    static Object openAuto(Req r) throws Exception {
        JSONObject a = auto(r);
        if (!"1".equals(r.str("status"))) {
            r.user.put("red_open_auto", 2);
            return envelope(1002, "已关闭自动领取", null);
        }
        if (a.getInt("receive") >= a.getInt("link_times")) throw fail(4001, "红包已达到上限");
        r.user.put("red_open_auto", 1).put("red_open_time", Store.now());
        return ok("已开启自动领取", null);
    }

    /** Users by hongbao savings (credit6), with how many hongbao they received. */
    static Object rank(Req r) throws Exception {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject u : r.store.rows("users")) if (new BigDecimal(u.optString("credit6", "0")).signum() > 0) users.add(u);
        users.sort((a, b) -> new BigDecimal(b.optString("credit6")).compareTo(new BigDecimal(a.optString("credit6"))));
        return ok(new JSONObject().put("list", page(r, users, u -> {
            int n = logs(r, null, u.getInt("id")).size();
            return new JSONObject().put("nickname", u.optString("nickname")).put("headimgurl", u.optString("headimgurl"))
                    .put("credit6", u.optString("credit6")).put("sendlogcount", n).put("count", n);
        })));
    }
}
