/** Stand-in server routes for the goods lists: coupon_tab, search, home feed, guess, flash sale, brands. */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class GoodsApi {
    /** SEARCH sort codes: 1 综合, 2 佣金, 4/5 价格 up/down, 6 销量; legacy screens send the column name. */
    private static final String[][] SORTS = {{"1", "id", "desc"}, {"2", "commission_rate", "desc"},
            {"4", "final_price", "asc"}, {"5", "final_price", "desc"}, {"6", "volume", "desc"}};

    static void install(Backend b) {
        b.api("coupon_tab", r -> ok(page(r, couponTab(r), GoodsApi::view)));
        b.api("search", GoodsApi::search);
        b.api("search/hot", r -> ok(new JSONArray(r.store.rows("hot_words"))));
        b.api("grab_it_tab", r -> ok(page(r, query(r, goods(r)), GoodsApi::view)));
        b.api("home_guess", GoodsApi::guess);
        b.api("guess", GoodsApi::guess);
        b.api("home_diy", GoodsApi::homeDiy);
        b.api("super_in", r -> ok(page(r, r.store.rows("super_in"), null)));
    }

    static List<JSONObject> goods(Req r) {
        List<JSONObject> all = r.store.rows("goods");
        all.removeIf(g -> g.optInt("status", 1) != 1);
        return all;
    }

    /** search= fields (parent_id names the category level, not a goods field), type platform, q keyword, max_price. */
    static List<JSONObject> couponTab(Req r) {
        r.params.put("search", r.str("search").replaceAll("(^|;)parent_id:[^;]*", ""));
        List<JSONObject> out = query(r, goods(r), "type");
        String q = r.str("q").toLowerCase(), max = r.str("max_price");
        out.removeIf(g -> !g.optString("title").toLowerCase().contains(q)
                || !max.isEmpty() && g.optDouble("final_price") > Double.parseDouble(max));
        return out;
    }

    /** Goods of one platform (type) whose title holds q; sorted by the sort code; coupon-only when is_coupon. */
    static Object search(Req r) throws Exception {
        String q = r.str("q").toLowerCase(), type = r.str("type").isEmpty() ? "1" : r.str("type");
        List<JSONObject> out = goods(r);
        out.removeIf(g -> !type.equals(g.optString("type")) || !g.optString("title").toLowerCase().contains(q)
                || "true".equals(r.str("is_coupon")) && g.optDouble("coupon_price") <= 0);
        String sort = r.str("sort");
        for (String[] s : SORTS) if (s[0].equals(sort)) { r.params.put("orderBy", s[1]); r.params.put("sortedBy", s[2]); }
        if (!sort.matches("\\d*")) { r.params.put("orderBy", sort); r.params.put("sortedBy", "desc"); }
        r.params.put("search", "");
        out = query(r, out);
        return ok(page(r, out, GoodsApi::view));
    }

    /** Goods like the given item (same category, then the rest), without the item itself. */
    static Object guess(Req r) throws Exception {
        JSONObject item = r.store.find("goods", "item_id", r.str("itemid"));
        List<JSONObject> out = goods(r);
        if (item != null) {
            out.remove(item);
            out.sort((a, c) -> Boolean.compare(!a.optString("cat").equals(item.optString("cat")), !c.optString("cat").equals(item.optString("cat"))));
        }
        JSONArray data = new JSONArray();
        for (JSONObject g : out.subList(0, Math.min(20, out.size()))) data.put(view(g));
        return ok(data);
    }

    /** Home layout: banners and entrances (place home/entrance) and the sections of table home_goods, each with its goods. */
    static Object homeDiy(Req r) throws Exception {
        JSONArray banner = new JSONArray(), entrance = new JSONArray(), sections = new JSONArray();
        for (JSONObject b : LaunchApi.banners(r, "home")) banner.put(new JSONObject().put("imageUrl", b.optString("image")).put("url", b.optString("url")));
        for (JSONObject b : LaunchApi.banners(r, "entrance"))
            entrance.put(new JSONObject().put("name", b.optString("name")).put("imageUrl", b.optString("image"))
                    .put("desc", b.optString("desc")).put("url", b.optString("url")));
        for (JSONObject s : r.store.rows("home_goods")) {
            JSONArray list = new JSONArray();
            for (JSONObject g : goods(r)) if (g.optString("type").equals(s.optString("goods_type", "1"))) list.put(view(g));
            sections.put(new JSONObject(s.toString()).put("list", list));
        }
        return ok(new JSONObject().put("home", new JSONObject().put("banner", new JSONObject().put("theme", 1).put("data", banner))
                .put("entrance", new JSONObject().put("theme", 1).put("data", entrance)).put("goods", sections)));
    }

    /** A goods row as the lists read it, with the flash-sale names (itemid, sales), GoodsBean's cover names (img, PDD img_item) and the user's commission. */
    static JSONObject view(JSONObject g) throws Exception {
        BigDecimal c = new BigDecimal(g.optString("final_price", "0")).multiply(new BigDecimal(g.optString("commission_rate", "0")))
                .divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return new JSONObject(g.toString()).put("itemid", g.optString("item_id")).put("sales", g.optInt("volume"))
                .put("finalCommission", c.toPlainString()).put("img", g.optString("pic_url")).put("img_item", g.optString("pic_url"));
    }
}
