/**
 * Stand-ins for the outside hosts the app calls (settings hongbaotaoke.fenxiang and hongbaotaoke.weixin point them here):
 * fenxianglife's goods detail (shop scores), WeChat's sign-in API, and Taobao's authorization page with the app's callback.
 */
package com.landatix.hongbaotaoke.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

import static com.landatix.hongbaotaoke.backend.Backend.*;

final class OutsideApi {
    static void install(Backend b) {
        b.route("/njia/goods/detail", OutsideApi::shopOfItem);
        b.route("/sns/oauth2/access_token", OutsideApi::wechatToken);
        b.route("/sns/userinfo", OutsideApi::wechatUser);
        b.route("/web/tb_auth", OutsideApi::taobaoAuth);
    }

    /** fenxianglife: the item's shop (goods row: shop name, seller id; table shops: shop id and its scores, x100). */
    static Object shopOfItem(Req r) throws Exception {
        JSONObject g = r.store.find("goods", "item_id", r.str("itemId"));
        JSONObject shop = g == null ? null : r.store.find("shops", "seller_id", g.opt("seller_id"));
        if (shop == null) return new JSONObject().put("code", 404).put("message", "商品不存在");
        JSONObject info = new JSONObject().put("shopId", shop.opt("shop_id")).put("sellerId", g.opt("seller_id"))
                .put("shopTitle", g.optString("shop_name"));
        for (String s : new String[]{"item", "service", "delivery"})
            info.put(s + "Score", new BigDecimal(shop.getString(s + "_score")).movePointRight(2).toPlainString());
        return new JSONObject().put("code", 200).put("message", "success").put("data", new JSONObject().put("shopInfo", info));
    }

    /** WeChat: the code the WeChat app gave for an account (table wechat_users, field code) is used once for a token. */
    static Object wechatToken(Req r) throws Exception {
        JSONObject w = r.str("code").isEmpty() ? null : r.store.find("wechat_users", "code", r.str("code"));
        if (w == null) return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        w.remove("code");
        w.put("access_token", Store.random("abcdefghijklmnopqrstuvwxyz0123456789", 32));
        return new JSONObject().put("access_token", w.get("access_token")).put("expires_in", 7200).put("refresh_token", "")
                .put("openid", w.get("openid")).put("scope", "snsapi_userinfo").put("unionid", w.get("unionid"));
    }

    /** WeChat: the account's profile for its token and openid. */
    static Object wechatUser(Req r) throws Exception {
        JSONObject w = r.store.find("wechat_users", "access_token", r.str("access_token"));
        if (w == null || !w.optString("openid").equals(r.str("openid")))
            return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
        return new JSONObject().put("openid", w.get("openid")).put("unionid", w.get("unionid")).put("nickname", w.get("nickname"))
                .put("headimgurl", w.get("headimgurl")).put("sex", w.optInt("sex")).put("privilege", new JSONArray());
    }

    /** Taobao's authorization of the token's user (a relation_id) and the app's callback answer, as JSON. */
    static Object taobaoAuth(Req r) throws Exception {
        JSONObject u = r.needUser();
        if (u.optString("relation_id").isEmpty()) u.put("relation_id", Store.random("0123456789", 10));
        return ok("授权成功", null);
    }
}
