package com.landatix.hongbaotaoke.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.MWebViewActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JdPddBuyTest {
    @Rule
    public final ExternalResource signedIn = GoodsDetailTest.signedIn();

    @Before
    public void authorized() throws Exception {
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
    }

    static Activity buy(int type) throws Exception {
        // put changes GoodsDetailTest.goods in place and returns it, so the type stays set on that
        // shared object after this call.
        JSONObject g = GoodsDetailTest.goods.put("type", type);
        DetailBean bean = new DetailBean();
        bean.setItemId(g.getString("item_id"));
        bean.setImg(g.getString("pic_url"));
        bean.setType(type);
        Activity detail = Screens.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bean));
        // Waits for the loaded title before tapping, so the tap reaches a filled-in screen.
        Screens.waitUntil(() -> Screens.texts(detail).contains("测试保温杯"));
        Screens.tap(detail, "领券购买");
        return detail;
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void jdGoodsOpenTheirLinkInTheJdApp() throws Exception {
        install("com.jingdong.app.mall");
        buy(2);
        Intent open = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(GoodsDetailTest.goods.getString("coupon_url"), open.getDataString());
    }

    @Test
    public void pddGoodsOpenInTheWebViewWithoutTheAppAndInTheAppWithIt() throws Exception {
        buy(3);
        Activity web = Screens.next();
        assertTrue(web instanceof MWebViewActivity);
        assertEquals(GoodsDetailTest.goods.getString("coupon_url"), web.getIntent().getStringExtra("url"));
        // Closes the web view and detail screen before the app is installed and the purchase is
        // tried again.
        Screens.closeAll();
        install("com.xunmeng.pinduoduo");
        buy(3);
        String url = GoodsDetailTest.goods.getString("coupon_url");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/" + url.substring(url.lastIndexOf('/') + 1), Screens.nextIntent().getDataString());
    }
}
