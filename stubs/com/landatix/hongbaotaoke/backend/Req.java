/** Stand-in server side: one HTTP request to the local backend (params from query and form merged). */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONObject;

import java.util.Map;

public final class Req {
    public final String method, path;
    /** The part of the path matched by a route's trailing "*", e.g. the id in collection_tab/{id}. */
    public final String arg;
    public final Map<String, String> params;
    /** The signed-in user (by token param or Bearer header), or null. */
    public final JSONObject user;
    public final Store store;

    Req(String method, String path, String arg, Map<String, String> params, JSONObject user, Store store) {
        this.method = method;
        this.path = path;
        this.arg = arg;
        this.params = params;
        this.user = user;
        this.store = store;
    }

    /** The param, trimmed, or "" when absent. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in user; answers 4002 when there is none. */
    public JSONObject needUser() {
        if (user == null) throw new Backend.ApiError(4002, "请先登录", null);
        return user;
    }

    /** The param; answers 4001 with the message when it is empty. */
    public String need(String name, String message) {
        String v = str(name);
        if (v.isEmpty()) throw new Backend.ApiError(4001, message, null);
        return v;
    }
}
