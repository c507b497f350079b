/** Stand-in server routes for the Mine area: banner, team and fans, invite code, addresses, messages, help, feedback. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class MineApi {
    static void install(Backend b) {
        b.api("team_info", MineApi::team);
        b.api("fans_tab", MineApi::fans);
        b.api("custom_invite_code", MineApi::inviteCode);
        b.api("addresslist", r -> ok(new JSONArray(addresses(r))));
        b.api("address", r -> saveAddress(r, null));
        b.api("editaddress", r -> saveAddress(r, ownAddress(r)));
        b.api("deleteaddress", r -> {
            r.store.table("addresses").remove(ownAddress(r));
            return ok("删除成功", null);
        });
        b.api("message_tab", r -> ok(page(r, query(r, mine(r, "messages", true), "type"), null)));
        b.api("redlog", r -> ok(page(r, query(r, mine(r, "redlogs", false)), null)));
        b.api("novice", r -> ok(page(r, query(r, r.store.rows("novices")), null)));
        b.api("feedback", r -> {
            JSONObject u = r.needUser();
            r.store.insert("feedbacks", new JSONObject().put("user_id", u.getInt("id"))
                    .put("title", r.need("title", "请输入意见标题")).put("content", r.need("content", "请输入意见内容")));
            return ok("提交成功", null);
        });
    }

    /** The user's rows of the table (and, when shared, those with user_id 0, for everyone). */
    static List<JSONObject> mine(Req r, String table, boolean shared) throws Exception {
        int id = r.needUser().getInt("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : r.store.rows(table))
            if (row.optInt("user_id") == id || (shared && row.optInt("user_id") == 0)) out.add(row);
        return out;
    }

    static List<JSONObject> invitees(Store s, int inviter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : s.rows("users")) if (u.optInt("inviter_id") == inviter) out.add(u);
        return out;
    }

    /** The user's direct fans (level 1) or their fans (level 2). */
    static List<JSONObject> fansOf(Store s, int id, int level) {
        List<JSONObject> out = invitees(s, id);
        if (level < 2) return out;
        List<JSONObject> second = new ArrayList<>();
        for (JSONObject f : out) second.addAll(invitees(s, f.optInt("id")));
        return second;
    }

    /** TEAM_INFO: the user's inviter and counts of direct fans (inviter*) and of the whole team (group*) by period. */
    static Object team(Req r) throws Exception {
        Store s = r.store;
        JSONObject u = r.needUser(), up = s.byId("users", u.optInt("inviter_id"));
        int id = u.getInt("id");
        List<JSONObject> direct = fansOf(s, id, 1), group = new ArrayList<>(direct);
        group.addAll(fansOf(s, id, 2));
        String[] keys = AccountApi.periods(), names = {"Today", "Yesterday", "Month", "LastMonth"};
        JSONObject o = new JSONObject().put("groupSum", group.size()).put("member", direct.size())
                .put("inviter", new JSONObject().put("nickname", up == null ? "无" : up.optString("nickname"))
                        .put("phone", up == null ? "" : up.optString("phone")).put("headimgurl", up == null ? "" : up.optString("headimgurl"))
                        .put("tag", up == null ? "无" : up.optString("hashid")));
        for (int i = 0; i < keys.length; i++) {
            o.put("inviter" + names[i], since(direct, keys[i])).put("group" + names[i], since(group, keys[i]));
        }
        return ok(o);
    }

    static int since(List<JSONObject> users, String prefix) {
        int n = 0;
        for (JSONObject u : users) if (u.optString("created_at").startsWith(prefix)) n++;
        return n;
    }

    /** FANS_TAB: fans of the user (level 1 direct, 2 second level) or of one of the user's fans (inviter_id); phone filters. */
    static Object fans(Req r) throws Exception {
        Store s = r.store;
        JSONObject u = r.needUser();
        int of = r.num("inviter_id", 0), level = r.num("level", 1);
        if (of > 0 && of != u.getInt("id") && !(s.byId("users", of) != null && s.byId("users", of).optInt("inviter_id") == u.getInt("id")))
            throw fail(4001, "只能查看自己的粉丝");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : fansOf(s, of > 0 ? of : u.getInt("id"), of > 0 ? 1 : level))
            if (f.optString("phone").contains(r.str("phone"))) rows.add(f);
        return ok(page(r, rows, f -> new JSONObject().put("id", f.getInt("id")).put("phone", f.optString("phone"))
                .put("nickname", f.optString("nickname")).put("headimgurl", f.optString("headimgurl"))
                .put("friends_count", invitees(s, f.getInt("id")).size()).put("inviter_id", f.optInt("inviter_id"))
                .put("updated_at", f.optString("created_at"))));
    }

    /** CUSTOM_INVITE_CODE: the user's own code, 4-10 letters or digits, not held by another user. */
    static Object inviteCode(Req r) throws Exception {
        JSONObject u = r.needUser();
        String code = r.need("code", "请输入邀请码").toUpperCase();
        if (!code.matches("[A-Z0-9]{4,10}")) throw fail(4001, "邀请码须为4-10位字母或数字");
        JSONObject holder = r.store.find("users", "hashid", code);
        if (holder != null && holder != u) throw fail(4001, "该邀请码已被使用");
        u.put("hashid", code);
        return ok("邀请码修改成功", null);
    }

    /** The user's addresses, the default first. */
    static List<JSONObject> addresses(Req r) throws Exception {
        List<JSONObject> rows = mine(r, "addresses", false), out = new ArrayList<>();
        for (JSONObject a : rows) if (a.optInt("is_default") == 1) out.add(a);
        for (JSONObject a : rows) if (a.optInt("is_default") != 1) out.add(a);
        return out;
    }

    static JSONObject ownAddress(Req r) throws Exception {
        JSONObject a = r.store.byId("addresses", r.num("id", 0));
        if (a == null || a.optInt("user_id") != r.needUser().getInt("id")) throw fail(4001, "地址不存在");
        return a;
    }

    /** ADDRESS (add) and EDITADDRESS: name, 11-digit phone, region and address needed; a default one unsets the others. */
    static Object saveAddress(Req r, JSONObject a) throws Exception {
        JSONObject u = r.needUser();
        String name = r.need("name", "请输入收货人姓名"), phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw fail(4001, "请输入正确手机号");
        String region = r.need("region", "请输入所在地区"), address = r.need("address", "请输入详细地址");
        int def = "1".equals(r.str("is_default")) ? 1 : 2;
        if (def == 1) for (JSONObject o : addresses(r)) o.put("is_default", 2);
        if (a == null) a = r.store.insert("addresses", new JSONObject().put("user_id", u.getInt("id")));
        a.put("name", name).put("phone", phone).put("region", region).put("address", address).put("is_default", def);
        return ok("保存成功", a);
    }
}
