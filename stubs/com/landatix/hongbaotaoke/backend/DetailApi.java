/** Stand-in server routes for goods detail, collection, history, share and materials. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import javax.imageio.ImageIO;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class DetailApi {
    private static final String[] ITEM = {"title", "pic_url", "item_id", "volume", "price", "coupon_price", "final_price", "type"};

    static void install(Backend b) {
        b.api("mgoods_detail", DetailApi::mgoodsDetail);
        b.api("goods_detail", DetailApi::goodsDetail);
        b.api("coupon_detail", DetailApi::couponDetail);
        b.api("collection_tab", DetailApi::collections);
        b.route("/v3/collection_tab/*", DetailApi::uncollect);
        b.api("get_browse_history", r -> ok(page(r, mine(r, "browse_history"), null)));
        b.api("goods_share6", r -> ok(shareData(r, item(r, "itemid"))));
        b.api("goods_share", DetailApi::goodsShare);
        b.api("taoke/qrcode/share", r -> ok(shareData(r, item(r, "item_id")).getJSONObject("share")
                .put("url", r.store.host + "/poster/" + r.str("item_id") + "_" + r.user.optString("hashid") + ".png")));
        b.route("/poster/*", DetailApi::poster);
        b.api("invite_template", r -> ok(new JSONObject().put("url", inviteUrl(r)).put("user", inviter(r))
                .put("template", new JSONArray().put(r.store.host + "/files/invite1.png"))));
        b.api("kouling", r -> ok(kouling(r, item(r, "itemid"))));
        b.api("jing_xuan", r -> ok(page(r, query(r, r.store.rows("materials")), null)));
        b.api("good_goodstab", r -> ok(page(r, query(r, r.store.rows("haohuo")), null)));
    }

    /** The goods row whose item_id is the param (and type, when sent); 4001 when none. */
    static JSONObject item(Req r, String param) {
        JSONObject g = r.store.find("goods", "item_id", r.need(param, "缺少商品ID"));
        if (g == null || (!r.str("type").isEmpty() && !r.str("type").equals(g.optString("type"))))
            throw fail(4001, "商品不存在或已下架");
        return g;
    }

    /** Taobao authorization of the user: a relation_id; else 4005 with the auth URL. */
    static void needAuth(Req r) {
        if (r.needUser().optString("relation_id").isEmpty()) throw new ApiError(4005, "请先授权淘宝", authUrl(r));
    }

    static String authUrl(Req r) {
        return r.store.host + "/web/tb_auth?token=" + r.user.optString("token");
    }

    /** Who invites: the user's face, name, invite code and the first hongbao group they own. */
    static JSONObject inviter(Req r) throws Exception {
        JSONObject u = r.needUser(), g = r.store.find("groups", "user_id", u.optInt("id"));
        return new JSONObject().put("headimgurl", u.optString("headimgurl")).put("nickname", u.optString("nickname"))
                .put("code", u.optString("hashid")).put("group_name", g == null ? "" : g.optString("name"));
    }

    static String inviteUrl(Req r) {
        return r.store.host + "/web/register?code=" + r.needUser().optString("hashid");
    }

    /** The Taobao token text of an item: made from its item_id. */
    static String kouling(Req r, JSONObject g) {
        needAuth(r);
        return "￥" + Long.toString(Long.parseLong(g.optString("item_id")) * 31 + r.user.optInt("id"), 36).toUpperCase() + "￥";
    }

    static String commission(JSONObject g) {
        return new BigDecimal(g.optString("final_price", "0")).multiply(new BigDecimal(g.optInt("commission_rate")))
                .movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static List<JSONObject> mine(Req r, String table) {
        int uid = r.needUser().optInt("id");
        List<JSONObject> out = query(r, r.store.rows(table));
        out.removeIf(row -> row.optInt("user_id") != uid);
        if (r.str("orderBy").isEmpty()) out.sort((a, c) -> c.optInt("id") - a.optInt("id"));
        return out;
    }

    static JSONObject copy(JSONObject g, JSONObject into) throws Exception {
        for (String f : ITEM) into.put(f, g.opt(f));
        return into;
    }

    /** Detail of one item; viewing it signed in records it in the user's history (latest view only). */
    static Object mgoodsDetail(Req r) throws Exception {
        JSONObject g = item(r, "itemid"), u = r.user;
        boolean auth = u != null && !u.optString("relation_id").isEmpty();
        JSONObject fav = null;
        if (u != null) {
            for (JSONObject row : r.store.rows("collections"))
                if (row.optInt("user_id") == u.optInt("id") && row.optString("item_id").equals(g.optString("item_id"))) fav = row;
            JSONObject h = null;
            for (JSONObject row : r.store.rows("browse_history"))
                if (row.optInt("user_id") == u.optInt("id") && row.optString("item_id").equals(g.optString("item_id"))) h = row;
            r.store.table("browse_history").remove(h);
            r.store.insert("browse_history", copy(g, new JSONObject().put("user_id", u.optInt("id"))));
        }
        JSONObject base = new JSONObject().put("loginStatus", String.valueOf(auth)).put("url", u == null ? "" : authUrl(r))
                .put("seller_id", g.opt("seller_id")).put("item_name", g.optString("title")).put("item_image", g.optString("pic_url"))
                .put("sell_num", g.opt("volume")).put("price_quan", g.optString("final_price")).put("price", g.optString("price"))
                .put("taopwd", auth ? kouling(r, g) : "").put("shortTitle", g.optString("short_title"))
                .put("sellerIcon", r.store.host + "/files/seller.png").put("coupon_money", new BigDecimal(g.optString("coupon_price", "0")).intValue())
                .put("originalPrice", g.optString("price"));
        JSONArray details = g.optJSONArray("images") == null ? new JSONArray() : g.optJSONArray("images");
        return ok(new JSONObject().put("baseInfo", base).put("commission", commission(g)).put("favourites", fav == null ? 0 : fav.getInt("id"))
                .put("coupon_rest_time", new JSONObject().put("H", 23).put("i", 59)).put("coupon_start_fee", g.optString("price"))
                .put("iteminfo_images", details).put("details", details.toString()).put("coupon_url", g.optString("coupon_url"))
                .put("oauthUrl", u == null ? "" : authUrl(r)));
    }

    /** With itemid: one item, flat, its credit6/credit7 rates as amounts (rate × final price); else a page of goods (search/orderBy). */
    static Object goodsDetail(Req r) throws Exception {
        if (r.str("itemid").isEmpty()) return ok(page(r, query(r, r.store.rows("goods")), null));
        JSONObject g = item(r, "itemid"), out = new JSONObject(g.toString());
        for (String f : new String[]{"credit6", "credit7"})
            out.put(f, new BigDecimal(g.optString(f, "0")).multiply(new BigDecimal(g.optString("final_price", "0"))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return ok(out.put("finalCommission", commission(g)).put("shop_title", g.optString("shop_name")));
    }

    /** An item found by id (e.g. from a copied text): type and itemobj as the clipboard dialog reads it. */
    static Object couponDetail(Req r) throws Exception {
        JSONObject g = item(r, "itemid");
        JSONObject obj = new JSONObject().put("couponPrice", g.optString("coupon_price")).put("title", g.optString("title"))
                .put("num_iid", g.optString("item_id")).put("tbkprice", g.optString("final_price")).put("subtitle", g.optString("short_title"))
                .put("pict_url", g.optString("pic_url")).put("taoToken", r.user == null ? "" : kouling(r, g))
                .put("short_url", g.optString("coupon_url"));
        return ok(new JSONObject().put("type", g.optString("type")).put("item_id", g.optString("item_id")).put("itemobj", obj)
                .put("commission", commission(g)).put("commission_rate", g.optInt("commission_rate") * 100));
    }

    /** GET: the user's collections; POST: collects an item (once). */
    static Object collections(Req r) throws Exception {
        JSONObject u = r.needUser();
        if ("GET".equals(r.method)) return ok(page(r, mine(r, "collections"), row -> new JSONObject(row.toString())
                .put("finalCommission", row.optString("commission"))));
        String itemId = r.need("item_id", "缺少商品ID");
        for (JSONObject row : mine(r, "collections")) if (row.optString("item_id").equals(itemId)) throw fail(4001, "已收藏");
        JSONObject row = new JSONObject().put("user_id", u.getInt("id"));
        for (String f : ITEM) row.put(f, r.str(f));
        row.put("commission", r.str("commission"));
        return ok("收藏成功", new JSONObject().put("id", r.store.insert("collections", row).getInt("id")));
    }

    static Object uncollect(Req r) throws Exception {
        if (!"DELETE".equals(r.method)) throw fail(5001, "not found: " + r.path);
        int uid = r.needUser().getInt("id");
        JSONObject row = r.store.find("collections", "id", r.arg);
        if (row == null || row.optInt("user_id") != uid) throw fail(4001, "收藏不存在");
        r.store.table("collections").remove(row);
        return ok("取消收藏成功", null);
    }

    /** What a poster shows: the item and share{url (goods link), content, comment with the Taobao token}. */
    static JSONObject shareData(Req r, JSONObject g) throws Exception {
        String token = kouling(r, g);
        String url = link(r.store, g, r.user.optString("hashid"));
        return copy(g, new JSONObject()).put("share", new JSONObject().put("url", url)
                .put("content", g.optString("title") + "\n原价￥" + g.optString("price") + "\n券后￥" + g.optString("final_price"))
                .put("comment", "复制这条信息" + token + "，打开手机淘宝即可领券购买"));
    }

    static String link(Store s, JSONObject g, String code) {
        return s.host + "/web/goods?item_id=" + g.optString("item_id") + "&type=" + g.optString("type") + "&code=" + code;
    }

    /** A poster image, /poster/{item_id}_{code}.png: the QR code of the item's link. */
    static Object poster(Req r) throws Exception {
        String[] p = r.arg.replace(".png", "").split("_");
        JSONObject g = r.store.find("goods", "item_id", p[0]);
        if (g == null || p.length < 2) throw fail(5001, "not found: " + r.path);
        BitMatrix m = new QRCodeWriter().encode(link(r.store, g, p[1]), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    static Object goodsShare(Req r) throws Exception {
        JSONObject g = item(r, "item_id"), s = shareData(r, g);
        return ok(copy(g, new JSONObject()).put("url", s.getJSONObject("share").getString("url")));
    }
}
