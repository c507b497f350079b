/** Stand-in server routes for launch and settings: categories, start/dialog images, update, files. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class LaunchApi {
    /** Light colours that tell one picture from the next and keep text beside them readable. */
    private static final int[] COLOURS = {0xEF9A9A, 0xF48FB1, 0xCE93D8, 0xB39DDB, 0x9FA8DA, 0x90CAF9, 0x80DEEA,
            0x80CBC4, 0xA5D6A7, 0xC5E1A5, 0xFFF59D, 0xFFCC80, 0xBCAAA4, 0xB0BEC5};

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
        if (r.arg.endsWith(".png")) return new Raw("image/png", picture(r.arg, 160));
        if (r.arg.endsWith(".apk")) return new Raw("application/vnd.android.package-archive", ("apk:" + r.arg).getBytes());
        throw fail(5001, "not found: " + r.path);
    }

    /** The stand-in for a picture the server keeps: a solid square, its colour picked by the file's name. */
    static byte[] picture(String name, int side) {
        int rgb = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        byte[] row = new byte[1 + 3 * side]; // filter byte 0, then the pixels
        for (int x = 0; x < side; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
            for (int y = 0; y < side; y++) z.write(row);
        } catch (IOException e) {
            throw new UncheckedIOException(e); // a stream in memory does not fail
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(side).putInt(side).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(type.getBytes(), 0, 4);
        png.write(data, 0, data.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
