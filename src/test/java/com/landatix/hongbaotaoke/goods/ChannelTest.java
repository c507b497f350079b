/*
 * Robolectric tests of the JD, Pinduoduo and Taobao channel screens reached from the home entrance
 * grid. Each paging test inserts goods into the fake backend, opens the channel through
 * Goods.entrance and hands the rest to Goods.listsPagesAndOpens. That helper checks the first row,
 * checks an excluded row is absent, pages to a total and opens a detail. Other tests check a
 * category tab, the commission figure computed from stored rates and a JD detail's similar goods.
 * Every screen is closed after each test.
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.PDDActivity;
import com.landatix.hongbaotaoke.ui.TaobaoActivity;
import com.landatix.hongbaotaoke.views.JDView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The JD, Pinduoduo and Taobao channels, opened from the home entrance grid. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void jdListsJdGoodsByCategoryPagesOnAndOpensTheDetail() throws Exception {
        // Only type-2 goods belong here. The Taobao-typed 淘宝数码 rows (type 1 by default in
        // Goods.insert) must never show.
        Goods.insert("京东数码", 17, "type", 2);
        Goods.insert("淘宝数码", 2);
        Activity jd = Goods.entrance("京东");
        assertTrue(jd instanceof JDView);
        // The newest insert, 京东数码 17, is expected on the first page. 京东数码 1 appears only after
        // paging and scrolling row by row.
        Goods.listsPagesAndOpens(jd, "京东数码 17", "淘宝数码 2", 20, "京东数码 1");
        // Tapping the 数码 category tab reloads the list, which must settle at 15 rows.
        Screens.tap(jd, "数码");
        RecyclerView list = jd.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void pinduoduoListsItsGoodsPagesOnAndOpensTheDetail() throws Exception {
        // Pinduoduo is type 3. The two type-2 rows must stay out of this list.
        Goods.insert("拼团纸巾", 17, "type", 3);
        Goods.insert("京东纸巾", 2, "type", 2);
        Activity pdd = Goods.entrance("拼多多");
        assertTrue(pdd instanceof PDDActivity);
        Goods.listsPagesAndOpens(pdd, "拼团纸巾 17", "京东纸巾 2", 21, "拼团纸巾 1");
    }

    @Test
    public void taobaoListsItsPickedGoodsPagesOnAndOpensTheDetail() throws Exception {
        // An entrance-place banner named 淘宝 puts a 淘宝 tile in the home grid, which Goods.entrance
        // then taps.
        Screens.backend().store.insert("banners", new JSONObject().put("place", "entrance").put("name", "淘宝")
                .put("desc", "天天特价").put("url", "landatix://taobao").put("sort", 0));
        Goods.insert("淘宝精选", 17, "tag", 2, "cat", 16); // the first tab's category, 女装
        Goods.insert("淘宝普通", 2, "cat", 16);
        // Tagged but in another category, so it must not count toward the first tab's 17 rows.
        // 淘宝普通 shares the category but lacks the tag and is checked absent.
        Goods.insert("美食精选", 2, "tag", 2, "cat", 50002766);
        Activity tb = Goods.entrance("淘宝");
        assertTrue(tb instanceof TaobaoActivity);
        // Expected total 17 equals the picked goods of category 16 alone: neither the untagged
        // rows nor the other category add to it.
        Goods.listsPagesAndOpens(tb, "淘宝精选 17", "淘宝普通 2", 17, "淘宝精选 1");
    }

    /** The seeded JD rice cooker (¥199, commission 6%, credit6 0.03, credit7 0.01): 199×6%×90%×50% + 199×0.03 + 199×0.01. */
    @Test
    public void jdListShowsTheCommissionFromTheRates() {
        // Deducting 10.00 leaves 90%, and 50.00 halves that. 199 × 0.06 × 0.9 × 0.5 = 5.373, plus
        // 5.97 and 1.99, gives 13.333, shown as 13.33.
        RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).edit().putString("systemDeduct", "10.00")
                .putString("commissionRate", "50.00").commit(); // as a sign-in keeps them
        Activity jd = Goods.entrance("京东");
        Screens.waitUntil(() -> Screens.text(jd, "多功能电饭煲4L") != null);
        // describe(jd) is the failure message, so a miss prints what the screen shows.
        assertTrue(Screens.describe(jd), Screens.texts(jd).contains("约赚 13.33"));
    }

    @Test
    public void aJdGoodsOpensADetailThatLoadsItsSimilarGoods() throws Exception {
        // Category 737 is set so the detail's similar-goods list has seeded goods of the same
        // category to load.
        Goods.insert("京东电热水壶", 1, "type", 2, "cat", 737);
        Activity jd = Goods.entrance("京东");
        Screens.tap(jd, "京东电热水壶 1");
        Activity detail = Screens.next();
        assertTrue(detail instanceof GoodsDetailActivity);
        Screens.waitUntil(() -> Screens.texts(detail).contains("多功能电饭煲4L")); // the seeded goods of its category
    }
}
