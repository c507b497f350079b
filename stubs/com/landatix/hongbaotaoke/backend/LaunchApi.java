/** Stand-in server routes for launch and settings (jobs 1-3): categories, start/dialog images, update, files. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class LaunchApi {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static void install(Backend b) {
        b.api("cat_tab", LaunchApi::catTab);
        b.api("home_dialog_img", r -> ok(page(r, banners(r, "dialog"), null)));
        b.api("start_img", r -> ok(page(r, banners(r, "start"), null)));
        b.api("check_update", LaunchApi::checkUpdate);
        b.api("setting", r -> ok(r.store.config.getJSONObject("setting")));
        b.api("level_detail", r -> ok(new JSONObject().put("data", new JSONObject()
                .put("level_desc", r.store.config.getString("level_desc")).put("xieyi", r.store.config.getString("xieyi")))));
        b.route("/files/*", LaunchApi::file);
    }

    /** Categories (table categories), filtered by search=/parent_id/type/status, each with its children[]. */
    static Object catTab(Req r) throws Exception {
        final List<JSONObject> all = r.store.rows("categories");
        return ok(page(r, query(r, all, "parent_id", "type", "status"), row -> {
            JSONObject o = new JSONObject(row.toString());
            JSONArray children = new JSONArray();
            for (JSONObject c : sortDesc(all))
                if (c.optInt("parent_id") == row.optInt("id") && c.optInt("status") != 0) children.put(c);
            return o.put("children", children);
        }));
    }

    /** Banners (table banners) of one place, by sort descending. */
    static List<JSONObject> banners(Req r, String place) {
        List<JSONObject> out = query(r, r.store.rows("banners"));
        out.removeIf(b -> !place.equals(b.optString("place")));
        return sortDesc(out);
    }

    static List<JSONObject> sortDesc(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Integer.compare(b.optInt("sort"), a.optInt("sort")));
        return out;
    }

    /** data.android.versionCode (read by UpdateCheckListener) is compared with the app's versionCode (1). */
    static Object checkUpdate(Req r) throws Exception {
        JSONObject c = r.store.config;
        return ok(new JSONObject().put("android", new JSONObject().put("url", c.getString("apk_url")).put("versionCode", c.getInt("version"))
                .put("title", c.optString("update_title")).put("content", c.optString("update_content"))));
    }

    static Object file(Req r) {
        if (r.arg.endsWith(".png")) return new Raw("image/png", PNG);
        if (r.arg.endsWith(".apk")) return new Raw("application/vnd.android.package-archive", ("apk:" + r.arg).getBytes());
        throw fail(5001, "not found: " + r.path);
    }
}
