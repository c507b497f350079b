/*
 * Robolectric tests of the older goods screens: the list behind a home banner, the 9.9 tab in its
 * two forms, the 猜你喜欢 list and TbJdPdActivity's search. The search leads into the old results with
 * their sort tabs. Each test seeds goods through Goods.insert, opens its screen and checks which
 * rows show, how the list pages or sorts and that a row opens the detail. opensDetail is the
 * shared last step, and every screen is closed after each test.
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.ui.C_CNXHActivity;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.GoodsTabActivity;
import com.landatix.hongbaotaoke.ui.HotSalesActivity;
import com.landatix.hongbaotaoke.ui.SearchAfterActivity;
import com.landatix.hongbaotaoke.ui.TbJdPdActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Legacy lists: the home banner's goods list, the 9.9 tab, 猜你喜欢 and the old search results. */
@RunWith(RobolectricTestRunner.class)
public class LegacyListsTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Taps the row with this title and requires the next started intent to target
     * GoodsDetailActivity.
     */
    private static void opensDetail(Activity a, String title) {
        Screens.tap(a, title);
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    @Test
    public void homeBannerListOpensItsGoodsAndTheDetail() throws Exception {
        // The banner's url carries the search type:1;cat:88, so tapping it should list only
        // category-88 goods.
        Screens.backend().store.insert("banners", new JSONObject().put("place", "home").put("image", "/b.png")
                .put("url", "landatix://list?search=type:1;cat:88").put("sort", 999));
        Goods.insert("热销水杯", 17, "cat", "88");
        Goods.insert("其它水杯", 1, "cat", "7");
        Activity main = Goods.signedInMain();
        Screens.tap(main, "首页");
        // The cast chain expects the banner's first child to be a ViewPager. The wait lasts until
        // that pager has at least one page to click.
        Screens.waitUntil(() -> main.findViewById(R.id.banner) != null
                && ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildCount() > 0);
        // the banner shows only the backend's picture: the user taps the page it shows
        ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Activity list = Screens.next();
        assertTrue(list instanceof HotSalesActivity);
        // The total equals the 17 category-88 goods, and the single category-7 row never joins the
        // list.
        Goods.listsPagesAndOpens(list, "热销水杯 17", "其它水杯 1", 17, "热销水杯 1");
    }

    /** A price in whole yuan shows on the hot-sale list, as one with a fraction does. */
    @Test
    public void hotSaleListShowsWholeYuanPrices() throws Exception {
        // Price and final price have no fraction part, so the row must show ¥20 and 15 as given.
        Goods.insert("整价水杯", 1, "cat", "88", "price", "20", "final_price", "15");
        Screens.signIn("seed-token-2");
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HotSalesActivity.class)
                .putExtra("title", "热销").putExtra("query", "?search=type:1;cat:88"));
        Screens.waitUntil(() -> Screens.text(list, "¥20") != null && Screens.text(list, "15") != null);
    }

    /** The list form shows the goods; the grid form, one tap away, shows them too and pages on. */
    @Test
    public void nineNineTabListsOnlyGoodsUpTo9_9AndPagesOn() throws Exception {
        // 8.80 is within 9.9. 贵的 1 gets Goods.insert's default final price, (15 + 1) + ".00" =
        // 16.00, and must be left out.
        Goods.insert("九块九", 17, "final_price", "8.80");
        Goods.insert("贵的", 1);
        Screens.signIn("seed-token-2");
        Activity tab = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GoodsTabActivity.class)
                .putExtra("name", "9.9包邮").putExtra("is_by", 1));
        GridView grid = tab.findViewById(R.id.gv_goods);
        Screens.waitUntil(() -> Screens.text(tab, "九块九 1") != null);
        // After this tap the rows' text carries a "[smile]" prefix, which the checks below match.
        Screens.tapImage(tab, R.drawable.ui_list);
        Screens.waitUntil(() -> Screens.text(tab, "[smile]九块九 1") != null);
        // The seventeenth row is not on the first page, so its absence shows paging is still to
        // come.
        assertNull(Screens.text(tab, "[smile]九块九 17"));
        // The grid sits two levels inside a ScrollView. fullScroll returns false once nothing
        // moves, so the wait ends at the bottom, and the pull goes to the scroll's parent.
        ScrollView scroll = (ScrollView) grid.getParent().getParent();
        Screens.waitUntil(() -> !scroll.fullScroll(View.FOCUS_DOWN) && !scroll.canScrollVertically(1));
        Goods.pullUp((View) scroll.getParent());
        Screens.waitUntil(() -> Screens.text(tab, "[smile]九块九 17") != null);
        assertNull(Screens.text(tab, "[smile]贵的 1"));
        opensDetail(tab, "[smile]九块九 17");
    }

    @Test
    public void guessListsGoodsOfTheSameCategoryFirst() throws Exception {
        // Goods.insert returns the first goods, whose item_id selects the item the list is built
        // around.
        JSONObject item = Goods.insert("台灯", 1, "cat", "55");
        Goods.insert("同类灯", 1, "cat", "55");
        Screens.signIn("seed-token-2");
        Activity guess = Screens.open(new Intent(RuntimeEnvironment.getApplication(), C_CNXHActivity.class)
                .putExtra("item_id", item.getString("item_id")));
        Screens.waitUntil(() -> Screens.text(guess, "同类灯 1") != null);
        // The item itself is not listed, only another goods of category 55.
        assertNull(Screens.text(guess, "台灯 1"));
        opensDetail(guess, "同类灯 1");
    }

    /**
     * TbJdPdActivity lists its goods; its search key opens the old results (SearchAfterActivity, whose views the code
     * finds by number), which list the goods found; a tab sorts, and after a new word a refresh keeps the tab's order.
     */
    @Test
    public void tbJdPdSearchOpensTheOldResultsWhoseTabsSort() throws Exception {
        Goods.insert("风扇", 3);
        Screens.signIn("seed-token-2");
        Activity tb = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TbJdPdActivity.class)
                .putExtra("type", "1").putExtra("shop_type", "1"));
        Screens.waitUntil(() -> Screens.text(tb, "风扇 3") != null);
        EditText box = tb.findViewById(R.id.et_content);
        box.setText("风扇");
        // Sends the keyboard's search action, as pressing its search key would, and that opens the
        // results screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = Screens.next();
        assertTrue(result instanceof SearchAfterActivity);
        Screens.waitUntil(() -> Screens.text(result, "风扇 1") != null);
        Screens.tap(result, "佣金");
        // A selected sort tab turns tab_selected_color.
        assertEquals(result.getColor(R.color.tab_selected_color), Screens.text(result, "佣金").getCurrentTextColor());
        ((EditText) result.findViewById(R.id.et_search)).setText("风扇");
        NewGoodsLvAdapter rows = (NewGoodsLvAdapter) ((EasyRecyclerView) result.findViewById(R.id.lv_list)).getAdapter();
        Screens.tap(result, "综合");
        // Under 综合, 风扇 1 comes first.
        Screens.waitUntil(() -> "风扇 1".equals(rows.getItem(0).getTitle()));
        Screens.tap(result, "销量");
        assertEquals(result.getColor(R.color.tab_selected_color), Screens.text(result, "销量").getCurrentTextColor());
        // Choosing 销量 returns the previous tab, 佣金, to black.
        assertEquals(result.getColor(R.color.black), Screens.text(result, "佣金").getCurrentTextColor());
        // Volume is 100 + i in Goods.insert, so 风扇 3, with 103, leads when sorted by sales.
        Screens.waitUntil(() -> "风扇 3".equals(rows.getItem(0).getTitle()));
        Goods.pullDown(result, "风扇 3");
        Screens.waitUntil(() -> !((SmartRefreshLayout) result.findViewById(R.id.refreshLayout)).isRefreshing());
        // After the refresh finishes, 风扇 3 is still first, so the reload kept the 销量 order.
        assertEquals("风扇 3", rows.getItem(0).getTitle());
        Screens.tapImage(result, R.mipmap.back_black);
        // The back icon finishes the screen, and the wait lasts until it is destroyed.
        Screens.waitUntil(result::isDestroyed);
    }
}
