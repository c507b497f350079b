/*
 * Robolectric tests that drive goods search from the signed-in main screen into SearchActivity,
 * then into the SearchAfterView results. They check that a keyword filters the goods and that the
 * list pages on to a detail screen. They also check that searched keywords form a history list,
 * and that the sort tabs and the coupon toggle reorder or filter the rows. The helpers read what
 * is on screen: search runs one keyword and returns, history reads the keyword labels, and
 * rows/titles read the results adapter. After each test, the open screens are closed and the
 * static sort and coupon settings are reset, so no test sees another's choice.
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.SearchActivity;
import com.landatix.hongbaotaoke.views.SearchAfterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @After
    public void close() {
        Screens.closeAll();
        SearchAfterView.Companion.setMSort(0); // the app keeps sort and coupon choice in statics till its process ends
        SearchAfterView.Companion.setMOnlyCouponShow(false);
    }

    @Test
    public void aKeywordListsTheMatchingGoodsPagesOnAndOpensTheDetail() throws Exception {
        // The test later expects titles numbered from "蓝牙音箱 1" up to "蓝牙音箱 17", so this seeds more
        // rows than the first page shows.
        Goods.insert("蓝牙音箱", 17, "volume", 5);
        Goods.insert("保温杯", 2);
        Activity main = Goods.signedInMain();
        Screens.tap(main, "首页");
        Screens.tap(main, "搜索商品");
        Activity search = Screens.next();
        assertTrue(search instanceof SearchActivity);
        Screens.tap(search, "搜索");
        // Searching with the field still empty is refused with a toast before any keyword is
        // typed.
        assertEquals("填写搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("蓝牙音箱");
        Screens.tap(search, "搜索");
        Activity result = Screens.next();
        assertTrue(result instanceof SearchAfterView);
        Screens.waitUntil(() -> Screens.text(result, "蓝牙音箱 1") != null);
        // The result list holds only goods matching the keyword, so the other seeded good must not
        // show.
        assertNull(Screens.text(result, "保温杯 1"));
        // Walks up the parents of the first title's view until it reaches the list that holds it.
        RecyclerView list = null;
        for (android.view.View v = Screens.text(result, "蓝牙音箱 1"); list == null; v = (android.view.View) v.getParent())
            if (v instanceof RecyclerView) list = (RecyclerView) v;
        RecyclerView rows = list;
        // Scrolling to the last row is what makes the results ask for the next page.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() >= 17);
        // Each poll scrolls again to the current last row, because row 17 may arrive after an
        // earlier scroll and has to be bound to a view before its text can be found.
        Screens.waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return Screens.text(result, "蓝牙音箱 17") != null;
        });
        Screens.tap(result, "蓝牙音箱 17");
        // The detail screen is checked through the intent that was started, by its component class
        // name.
        Intent detail = Screens.nextIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void searchedKeywordsAreKeptOnceNewestFirstOpenTheirGoodsAndCanBeCleared() throws Exception {
        Goods.insert("台灯", 2);
        Goods.insert("雨伞", 2);
        Activity main = Goods.signedInMain();
        Screens.tap(main, "首页");
        Screens.tap(main, "搜索商品");
        Activity search = Screens.next();
        search(search, "台灯");
        search(search, "雨伞");
        search(search, "台灯");
        // Three searches, "台灯", "雨伞", "台灯", leave two labels. The repeat does not add a second
        // "台灯" and does not move it ahead of "雨伞".
        assertEquals(Arrays.asList("雨伞", "台灯"), history(search));
        Screens.tapImage(search, R.mipmap.back_black);
        Screens.tap(main, "搜索商品");
        Activity again = Screens.next();
        // The history outlives the search screen: a fresh SearchActivity shows the same list.
        assertEquals(Arrays.asList("雨伞", "台灯"), history(again));
        // The tap is limited to the history view, so it hits the label and not a same-text view
        // elsewhere.
        Screens.tap(again.findViewById(R.id.label_history), "台灯");
        Activity result = Screens.next();
        assertTrue(result instanceof SearchAfterView);
        Screens.waitUntil(() -> Screens.text(result, "台灯 1") != null);
        assertNull(Screens.text(result, "雨伞 1"));
        Screens.tapImage(result, R.mipmap.back_black);
        Screens.tap(again, "清除历史");
        // After "清除历史" the history view has no labels left.
        assertEquals(new ArrayList<String>(), history(again));
    }

    /** Types the keyword, searches, sees its goods and comes back. */
    private static void search(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        Screens.tap(search, "搜索");
        Activity result = Screens.next();
        Screens.waitUntil(() -> Screens.text(result, keyword + " 1") != null);
        Screens.tapImage(result, R.mipmap.back_black);
        // Waits for the result screen to be destroyed, so the search screen is on top again before
        // the next keyword is typed.
        Screens.waitUntil(result::isDestroyed);
    }

    private static List<String> history(Activity search) {
        List<String> out = new ArrayList<>();
        ViewGroup labels = search.findViewById(R.id.label_history);
        // Each label is a group whose first child is the TextView with the keyword; they are read
        // in display order.
        for (int i = 0; i < labels.getChildCount(); i++) out.add(((TextView) ((ViewGroup) labels.getChildAt(i)).getChildAt(0)).getText().toString());
        return out;
    }

    @Test
    public void tabsOrderByPriceBothWaysVolumeCommissionAndTheToggleKeepsCouponGoodsOnly() throws Exception {
        // Only 风扇A has coupon_price "0". The other rows' values give the expected orders: price
        // 10, 20, 30 is B, C, A; volume 500, 300, 100 is C, A, B; commission 20, 10, 5 is B, A, C.
        Goods.insert("风扇A", 1, "final_price", "30.00", "volume", 300, "commission_rate", 10, "coupon_price", "0");
        Goods.insert("风扇B", 1, "final_price", "10.00", "volume", 100, "commission_rate", 20);
        Goods.insert("风扇C", 1, "final_price", "20.00", "volume", 500, "commission_rate", 5);
        Activity search = Goods.entrance("搜索商品");
        ((EditText) search.findViewById(R.id.et_search)).setText("风扇");
        Screens.tap(search, "搜索");
        Activity r = Screens.next();
        Screens.waitUntil(() -> titles(r).size() == 3); // the first results show before a tab is tapped
        Screens.tap(r, "综合");
        rows(r, "风扇C 1", "风扇B 1", "风扇A 1");
        Screens.tap(r, "价格");
        rows(r, "风扇B 1", "风扇C 1", "风扇A 1");
        // A second tap on the same price tab reverses the order to highest price first.
        Screens.tap(r, "价格");
        rows(r, "风扇A 1", "风扇C 1", "风扇B 1");
        Screens.tap(r, "销量");
        rows(r, "风扇C 1", "风扇A 1", "风扇B 1");
        Screens.tap(r, "佣金");
        rows(r, "风扇B 1", "风扇A 1", "风扇C 1");
        // Turning on coupon-only drops 风扇A, whose coupon_price is "0", and keeps the commission
        // order of the rest.
        Screens.tapImage(r, R.mipmap.h4_set_button_turnof);
        rows(r, "风扇B 1", "风扇C 1");
        // Tapping the toggle again, now shown as the open image, brings 风扇A back in its commission
        // place.
        Screens.tapImage(r, R.mipmap.h4_set_button_open);
        rows(r, "风扇B 1", "风扇A 1", "风扇C 1");
    }

    /** Waits for the list to hold these titles in this order. */
    private static void rows(Activity r, String... titles) {
        List<String> want = Arrays.asList(titles);
        try {
            Screens.waitUntil(() -> titles(r).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, titles(r));
        }
    }

    private static List<String> titles(Activity r) {
        NewGoodsLvAdapter rows = ((SearchAfterView) r).getMAdapter();
        List<String> out = new ArrayList<>();
        // Reads the adapter behind the results rather than the views, so rows scrolled off screen
        // still count; null items are skipped.
        for (int i = 0; i < rows.getCount(); i++) if (rows.getItem(i) != null) out.add(rows.getItem(i).getTitle());
        return out;
    }
}
