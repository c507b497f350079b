/*
 * Tests the goods detail screen with the seeded user signed in: its data from the backend, the
 * shop scores and store link, buying through the coupon link, saving pictures, and the Taobao
 * authorisation that buying and sharing need. The signedIn rule inserts a fresh goods row before
 * each test and afterwards closes the screens, removes the user's relation_id and clears the
 * Taobao session's openId, so authorisation does not carry over between tests. openDetail opens
 * the screen directly for that row, while fromHome reaches a seeded item through the home list.
 */
package com.landatix.hongbaotaoke.detail;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.AuthStartActivity;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.MWebViewActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * The row inserted for the current test by signedIn's before step.
     */
    static JSONObject goods;

    @Rule
    public final ExternalResource signedIn = signedIn();

    /** The detail tests' set-up: the seeded user signed in with a new goods item; after, the screens closed. */
    static ExternalResource signedIn() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                // The row count makes each id new: with 3 goods rows the item id is 7770003.
                goods = goods("777000" + Screens.backend().store.rows("goods").size());
                Screens.signIn("seed-token-2");
            }

            @Override
            protected void after() {
                Screens.closeAll();
                // Without relation_id the user counts as not yet authorised, which the tests start
                // from.
                Screens.backend().store.user("seed-token-2").remove("relation_id");
                AlibcLogin.getInstance().getSession().openId = null; // the Taobao sign-in ends with the app's process
            }
        };
    }

    static JSONObject goods(String itemId) throws Exception {
        // URLs point at the backend, so pictures, coupon pages and downloads are served by it.
        String host = Screens.backend().store.host;
        // final_price 39.00 is price 59.00 less coupon_price 20.00; the screen shows it as ¥39.00
        // and the coupon as ￥20.
        return Screens.backend().store.insert("goods", new JSONObject().put("item_id", itemId).put("type", 1)
                .put("title", "测试保温杯大容量").put("short_title", "测试保温杯").put("pic_url", host + "/files/t.png")
                .put("images", new JSONArray().put(host + "/files/t2.png")).put("shop_name", "测试店").put("seller_id", 9)
                .put("coupon_url", host + "/web/coupon?item=" + itemId).put("price", "59.00").put("coupon_price", "20.00")
                .put("final_price", "39.00").put("volume", 321).put("commission_rate", 10).put("credit6", "0.05").put("credit7", "0.01").put("status", 1));
    }

    /** Opens the detail as a goods tap in the lists does. */
    static Activity openDetail() throws Exception {
        DetailBean bean = new DetailBean();
        bean.setItemId(goods.getString("item_id"));
        bean.setImg(goods.getString("pic_url"));
        bean.setType(1);
        Activity detail = Screens.open(GoodsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bean));
        // The short title appears once the backend's detail has arrived.
        Screens.waitUntil(() -> Screens.texts(detail).contains("测试保温杯"));
        return detail;
    }

    /** The detail of a goods item on the home list, opened as a user taps it. */
    static Activity fromHome(String title) {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The home tab is tapped first so the home list is the one in front.
        Screens.tap(main, "首页");
        Screens.tap(main, title);
        Activity detail = Screens.next();
        assertTrue(detail instanceof GoodsDetailActivity);
        Screens.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_tb_title)).length() > 0); // the backend's detail has come
        return detail;
    }

    @Test
    public void theShopsScoresShowWithItsGroupAndItsStoreOpensByItsId() throws Exception {
        Activity detail = fromHome("夏季新款碎花连衣裙女");
        // The shop group shows once the shop's data has loaded, which the score assertion needs.
        Screens.waitUntil(() -> Screens.texts(detail).contains("加入店铺群"));
        assertTrue(Screens.describe(detail), Screens.texts(detail).containsAll(Arrays.asList("宝贝描述", "4.85", "卖家服务", "4.82", "物流服务", "4.79")));
        Screens.tap(detail, "进店");
        Activity store = Screens.next();
        assertTrue(store instanceof MWebViewActivity);
        assertEquals("https://store.taobao.com/?shop_id=573001", store.getIntent().getStringExtra("url"));
    }

    @Test
    public void authorizingTaobaoFromBuyLetsTheBuyOpenTheGoods() throws Exception {
        Activity detail = fromHome("夏季新款碎花连衣裙女");
        // With no relation_id, buying opens an authorisation dialog instead of the coupon link.
        Screens.tap(detail, "领券购买");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去授权");
        Activity start = Screens.next();
        assertTrue(start instanceof AuthStartActivity);
        // the WebView's part: it loads the page and hands its source, as a browser shows JSON, to the page's script interface
        ShadowWebView web = shadowOf((WebView) start.findViewById(R.id.web));
        String page;
        // The page is fetched from the backend over a plain connection, as the WebView would load
        // it.
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The script interface is registered under this name; the page's source is handed to it as
        // the WebView would call it.
        Object js = web.getJavascriptInterface("local_obj");
        Method showSource = js.getClass().getMethod("showSource", String.class);
        // setAccessible lets the call through even if the interface class is not public.
        showSource.setAccessible(true);
        showSource.invoke(js, "<head><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">" + page + "</pre></body></head>");
        Activity result = Screens.next();
        assertTrue(Screens.describe(result), Screens.texts(result).contains("授权成功"));
        // The backend stored a relation_id while handling the authorisation page.
        assertFalse(Screens.backend().store.user("seed-token-2").optString("relation_id").isEmpty());
        Screens.tap(result, "完成");
        // The app's request pool; equal completed and total task counts mean every submitted
        // request has finished.
        ThreadPoolExecutor requests = ReflectionHelpers.getField(HttpRequest.INSTANCE, "executorService");
        Screens.waitUntil(() -> requests.getCompletedTaskCount() == requests.getTaskCount()); // the detail has reloaded
        Screens.tap(detail, "领券购买");
        Intent buy = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The item behind the tapped home entry is seeded under this item id, and buying now opens
        // its coupon link.
        assertEquals(Screens.backend().store.find("goods", "item_id", "5860001111").getString("coupon_url"), buy.getDataString());
    }

    @Test
    public void detailShowsTheBackendItemAndBuyingOpensItsCouponLink() throws Exception {
        // Giving the user a relation_id up front lets buying go straight to the coupon link.
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
        Activity detail = openDetail();
        assertTrue(Screens.describe(detail), Screens.texts(detail).contains("¥39.00"));
        assertTrue(Screens.texts(detail).contains("可领券 ￥20"));
        Screens.tap(detail, "领券购买");
        Intent buy = Screens.nextIntent();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(goods.getString("coupon_url"), buy.getDataString());
        Screens.tap(detail, "保存图片");
        // The pictures are saved under the cache directory's temp folder.
        File temp = new File(detail.getCacheDir(), "temp");
        Screens.waitUntil(() -> temp.list() != null && temp.list().length > 0); // the goods' pictures, downloaded
    }

    @Test
    public void sharingWithoutTaobaoAuthorizationLeadsToTheAuthPage() throws Exception {
        Activity detail = openDetail();
        Screens.tap(detail, "分享");
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) ask.findViewById(R.id.tv_content_own)).getText().toString().contains("淘宝渠道授权"));
        Screens.tap(ask.getWindow().getDecorView(), "去授权"); // first signs in to Taobao, then asks again
        // The toast text is compared exactly, trailing space included.
        assertEquals("登录成功 ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.tap(detail, "分享");
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去授权");
        // The second attempt, now signed in to Taobao, opens AuthStartActivity.
        Intent auth = Screens.nextIntent();
        assertEquals(AuthStartActivity.class.getName(), auth.getComponent().getClassName());
        // The authorisation page's URL carries the user's token.
        assertEquals(Screens.backend().store.host + "/web/tb_auth?token=seed-token-2", auth.getStringExtra("auth_url"));
    }
}
