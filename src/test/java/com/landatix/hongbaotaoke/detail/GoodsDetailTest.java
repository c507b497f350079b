package com.landatix.hongbaotaoke.detail;

import android.app.Activity;
import android.content.Intent;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.AuthStartActivity;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    static JSONObject goods;

    @Rule
    public final ExternalResource signedIn = signedIn();

    /** The detail tests' set-up: the seeded user signed in with a new goods item; after, the screens closed. */
    static ExternalResource signedIn() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                goods = goods("777000" + Screens.backend().store.rows("goods").size());
                Screens.signIn("seed-token-2");
            }

            @Override
            protected void after() {
                Screens.closeAll();
                Screens.backend().store.user("seed-token-2").remove("relation_id");
            }
        };
    }

    static JSONObject goods(String itemId) throws Exception {
        String host = Screens.backend().store.host;
        return Screens.backend().store.insert("goods", new JSONObject().put("item_id", itemId).put("type", 1)
                .put("title", "测试保温杯大容量").put("short_title", "测试保温杯").put("pic_url", host + "/files/t.png")
                .put("images", new JSONArray().put(host + "/files/t2.png")).put("shop_name", "测试店").put("seller_id", 9)
                .put("coupon_url", host + "/web/coupon?item=" + itemId).put("price", "59.00").put("coupon_price", "20.00")
                .put("final_price", "39.00").put("volume", 321).put("commission_rate", 10).put("status", 1));
    }

    /** Opens the detail as a goods tap in the lists does. */
    static Activity openDetail() throws Exception {
        DetailBean bean = new DetailBean();
        bean.setItemId(goods.getString("item_id"));
        bean.setImg(goods.getString("pic_url"));
        bean.setType(1);
        Activity detail = Screens.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bean));
        Screens.waitUntil(() -> Screens.texts(detail).contains("测试保温杯"));
        return detail;
    }

    @Test
    public void detailShowsTheBackendItemAndBuyingOpensItsCouponLink() throws Exception {
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
        Activity detail = openDetail();
        assertTrue(Screens.describe(detail), Screens.texts(detail).contains("¥39.00"));
        assertTrue(Screens.texts(detail).contains("可领券 ￥20"));
        Screens.tap(detail, "领券购买");
        Intent buy = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(goods.getString("coupon_url"), buy.getDataString());
    }

    @Test
    public void sharingWithoutTaobaoAuthorizationLeadsToTheAuthPage() throws Exception {
        Activity detail = openDetail();
        Screens.tap(detail, "分享");
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) ask.findViewById(R.id.tv_content_own)).getText().toString().contains("淘宝渠道授权"));
        Screens.tap(ask.getWindow().getDecorView(), "去授权"); // first signs in to Taobao, then asks again
        assertEquals("登录成功 ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.tap(detail, "分享");
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去授权");
        Intent auth = Screens.nextIntent();
        assertEquals(AuthStartActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(Screens.backend().store.host + "/web/tb_auth?token=seed-token-2", auth.getStringExtra("auth_url"));
    }
}
