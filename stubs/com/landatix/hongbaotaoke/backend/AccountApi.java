/** Stand-in server routes for accounts: SMS codes, login, binding, new-user gift, profile. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class AccountApi {
    private static final String[] CREDITS = {"credit1", "credit2", "credit3", "credit6", "credit7", "credit10"};

    static void install(Backend b) {
        b.api("send_code", AccountApi::sendCode);
        b.api("login", AccountApi::login);
        b.api("bind_phone", r -> setPhone(r, false));
        b.api("re_phone", r -> setPhone(r, true));
        b.api("bind_inviter", AccountApi::bindInviter);
        b.api("get_inviter_info", AccountApi::inviterInfo);
        b.api("newred", AccountApi::newRed);
        b.api("userinfo", r -> ok(profile(r.store, r.needUser())));
        b.api("mine_info", r -> ok(new JSONObject().put("data", profile(r.store, r.needUser()))));
        b.api("mine_info_v3", r -> ok(new JSONObject().put("user", new JSONObject().put("data", profile(r.store, r.needUser())))
                .put("chart", chart(r.store, r.user))));
    }

    static String phone(Req r) {
        String p = r.str("phone");
        if (!p.matches("1\\d{10}")) throw fail(4001, "请输入正确的手机号");
        return p;
    }

    /** Keeps a new code for the phone; the log line is the "SMS". */
    static Object sendCode(Req r) throws Exception {
        String phone = phone(r), code = r.store.sendCode(phone);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok("发送成功", null);
    }

    /** type=phone with code (creates the user if new) or password; type=wechat with unionid/openid (finds or creates). */
    static Object login(Req r) throws Exception {
        Store s = r.store;
        JSONObject u;
        if ("wechat".equals(r.str("type"))) {
            String unionid = r.str("unionid"), openid = r.str("openid");
            if (unionid.isEmpty() && openid.isEmpty()) throw fail(4001, "微信授权信息缺失");
            u = unionid.isEmpty() ? null : s.find("users", "unionid", unionid);
            if (u == null && !openid.isEmpty()) u = s.find("users", "openid", openid);
            if (u == null) u = newUser(s, r.str("nickname").isEmpty() ? "微信用户" : r.str("nickname"), r.str("headimgurl"))
                    .put("unionid", unionid).put("openid", openid);
            for (String f : new String[]{"province", "city"}) if (!r.str(f).isEmpty()) u.put(f, r.str(f));
        } else if ("phone".equals(r.str("type"))) {
            String phone = phone(r);
            u = s.find("users", "phone", phone);
            if (!r.str("code").isEmpty()) {
                if (!s.takeCode(phone, r.str("code"))) throw fail(5001, "验证码错误");
                if (u == null) u = newUser(s, "用户" + phone.substring(7), "").put("phone", phone);
            } else {
                String password = r.need("password", "请输入验证码或密码");
                if (u == null || !password.equals(u.optString("password"))) throw fail(5001, "手机号或密码错误");
            }
        } else throw fail(4001, "不支持的登录方式");
        if (u.optString("token").isEmpty()) u.put("token", Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 32));
        return ok("登录成功", loginData(s, u));
    }

    static JSONObject newUser(Store s, String nickname, String headimgurl) throws Exception {
        String code;
        do code = Store.random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6); while (s.find("users", "hashid", code) != null);
        return s.insert("users", new JSONObject().put("nickname", nickname)
                .put("headimgurl", headimgurl.isEmpty() ? s.config.getString("avatar") : headimgurl)
                .put("phone", "").put("hashid", code).put("inviter_id", 0).put("level_id", 1).put("new_people", 0));
    }

    static JSONObject loginData(Store s, JSONObject u) throws Exception {
        int id = u.getInt("id");
        String token = u.getString("token");
        JSONObject user = new JSONObject().put("id", id).put("identifier", "tk" + id).put("usersig", "sig-" + token)
                .put("nickname", u.optString("nickname")).put("headimgurl", u.optString("headimgurl"))
                .put("level_id", u.optInt("level_id")).put("new_people", u.optInt("new_people"))
                .put("rongcloudid", "rc" + id).put("rongcloudsig", "rc-" + token).put("phone", u.optString("phone"))
                .put("inviter_id", u.optInt("inviter_id") > 0 ? (Object) u.getInt("inviter_id") : "");
        return new JSONObject().put("access_token", token).put("tag", u.getString("hashid"))
                .put("group_tag", "level_" + u.optInt("level_id")).put("systemDeduct", s.config.getString("systemDeduct"))
                .put("commissionRate", s.config.getString("commissionRate")).put("phone", u.optString("phone")).put("user", user);
    }

    /** bind_phone (token, phone, code[, password]) and re_phone (4001 when the phone is taken, 5001 on a wrong code). */
    static Object setPhone(Req r, boolean change) throws Exception {
        JSONObject u = r.needUser();
        String phone = phone(r);
        JSONObject holder = r.store.find("users", "phone", phone);
        if (holder != null && (change || holder != u)) throw fail(4001, "不能绑定重复手机号");
        if (!r.store.takeCode(phone, r.str("code"))) throw fail(5001, "验证码错误");
        u.put("phone", phone);
        if (!r.str("password").isEmpty()) u.put("password", r.str("password"));
        return ok(change ? "修改手机号成功" : "绑定成功", null);
    }

    static JSONObject byInviteCode(Req r, String key) {
        JSONObject u = r.store.find("users", "hashid", r.need(key, "请输入邀请码").toUpperCase());
        if (u == null) throw fail(4001, "邀请码不存在");
        return u;
    }

    static Object bindInviter(Req r) throws Exception {
        JSONObject u = r.needUser(), inviter = byInviteCode(r, "number");
        if (u.optInt("inviter_id") > 0) throw fail(4001, "已绑定过邀请人");
        if (inviter == u) throw fail(4001, "不能填写自己的邀请码");
        u.put("inviter_id", inviter.getInt("id"));
        return ok("绑定成功", null);
    }

    static Object inviterInfo(Req r) throws Exception {
        JSONObject u = byInviteCode(r, "tag");
        return ok(new JSONObject().put("nickname", u.optString("nickname")).put("phone", u.optString("phone"))
                .put("headimgurl", u.optString("headimgurl")).put("tag", u.getString("hashid")));
    }

    /** The new-user gift: credited to the balance once (new_people 0 to 1); data is the amount. */
    static Object newRed(Req r) throws Exception {
        JSONObject u = r.needUser();
        if (u.optInt("new_people") != 0) throw fail(5001, "您已领取过新人红包");
        BigDecimal amount = new BigDecimal(r.store.config.getString("new_red"));
        r.store.credit(u, "credit1", amount, "新人红包");
        u.put("new_people", 1);
        return ok("领取成功", amount.toPlainString());
    }

    /** The user as MINE_INFO (data.data), MINE_INFO_V3 (data.user.data) and USERINFO (data) show it. */
    static JSONObject profile(Store s, JSONObject u) throws Exception {
        JSONObject level = s.byId("levels", u.optInt("level_id"));
        JSONObject o = new JSONObject().put("id", u.getInt("id")).put("nickname", u.optString("nickname"))
                .put("headimgurl", u.optString("headimgurl")).put("phone", u.optString("phone"))
                .put("hashid", u.getString("hashid")).put("invite_code", u.getString("hashid"))
                .put("realname", u.optString("realname")).put("alipay", u.optString("alipay"))
                .put("expired_time", u.optString("expired_time")).put("level_id", u.optInt("level_id"))
                .put("level", level != null ? level : s.config.getJSONObject("base_level"))
                .put("group", s.config.getJSONObject("group")).put("olrate", s.config.getJSONObject("setting").optString("olrate"));
        for (String f : CREDITS) o.put(f, u.optString(f, f.equals("credit3") ? "0" : "0.00"));
        return o;
    }

    /** Sums of the user's rows in table incomes (user_id, money, created_at) by period; money is the balance. */
    static JSONObject chart(Store s, JSONObject u) throws Exception {
        BigDecimal[] sums = new BigDecimal[5];
        Arrays.fill(sums, BigDecimal.ZERO);
        String[] keys = Arrays.copyOf(periods(), 5);
        keys[4] = "";
        for (JSONObject row : s.rows("incomes")) {
            if (row.optInt("user_id") != u.getInt("id")) continue;
            for (int i = 0; i < keys.length; i++)
                if (row.optString("created_at").startsWith(keys[i])) sums[i] = sums[i].add(new BigDecimal(row.optString("money", "0")));
        }
        String[] names = {"today", "yesterday", "month", "lastMonthCommission", "income"};
        JSONObject o = new JSONObject().put("money", u.optString("credit1", "0.00"));
        for (int i = 0; i < names.length; i++) o.put(names[i], sums[i].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return o;
    }

    /** The date prefixes (of created_at) of today, yesterday, this month and last month. */
    static String[] periods() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), month = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime()), thisMonth = month.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = day.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return new String[]{today, yesterday, thisMonth, month.format(c.getTime())};
    }
}
