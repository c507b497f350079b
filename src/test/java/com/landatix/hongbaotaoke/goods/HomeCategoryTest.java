/*
 * Robolectric tests of the home screen's goods lists, driven through the signed-in main screen.
 * The first test inserts a category and goods of two categories, then opens the category's tab. It
 * checks that only its goods show, pages on with an upward pull and opens a detail whose intent
 * carries the row's title. The second test inserts a newer goods item after the picks list has
 * loaded. It checks that pulling the list down from its top brings that item in.
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HomeCategoryTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aCategoryTabListsItsGoodsPagesOnAndOpensTheDetail() throws Exception {
        // The category's taobao id, 9901, is what its goods' cat must match. The 9902 goods belong
        // elsewhere and must stay out of this tab.
        Screens.backend().store.insert("categories", new JSONObject().put("name", "宠物").put("parent_id", 0).put("type", 1)
                .put("status", 1).put("sort", 999).put("taobao", 9901));
        Goods.insert("猫粮", 12, "cat", 9901);
        Goods.insert("狗绳", 2, "cat", 9902);
        Activity main = Goods.signedInMain();
        Screens.tap(main, "首页");
        Screens.waitUntil(() -> Screens.text(main, "宠物") != null);
        Screens.tap(main, "宠物");
        Screens.waitUntil(() -> Screens.text(main, "猫粮 12") != null);
        // 猫粮 12 shows while 猫粮 2 does not, so the first page ends before the oldest rows and
        // paging is needed to reach them.
        assertNull(Screens.text(main, "猫粮 2"));
        assertNull(Screens.text(main, "狗绳 1"));
        RecyclerView list = Goods.swipeUp(main, "猫粮 12");
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Position 12 is the last of the 13 rows, so 猫粮 1 is laid out before it is tapped.
        list.scrollToPosition(12);
        Screens.tap(main, "猫粮 1");
        Intent detail = Screens.nextIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped row's title as its "title" extra.
        assertEquals("猫粮 1", detail.getStringExtra("title"));
    }

    /** Pulling the 优选 tab down lists the goods anew, the newest first. */
    @Test
    public void pullingThePicksDownListsTheNewestGoods() throws Exception {
        // Its updated_at is later than any other goods here, so a newest-first list puts it first.
        Goods.insert("上新", 1, "updated_at", "2026-01-01 00:00:00");
        Activity main = Goods.signedInMain();
        Screens.tap(main, "首页");
        // The home content is built after the tab tap, so the view is waited for before it is
        // read.
        Screens.waitUntil(() -> main.findViewById(R.id.MyHotRecyclerView) != null);
        RecyclerView picks = main.findViewById(R.id.MyHotRecyclerView);
        // More than one row is required because position 0 holds the entrances and goods start
        // below.
        Screens.waitUntil(() -> picks.getAdapter() != null && picks.getAdapter().getItemCount() > 1);
        picks.scrollToPosition(1); // below the entrances
        Screens.waitUntil(() -> Screens.text(main, "上新 1") != null);
        // Inserted after the list loaded, so only a fresh load can show it.
        Goods.insert("再上新", 1, "updated_at", "2026-02-01 00:00:00");
        picks.scrollToPosition(0);
        // 限时抢购 sits at the list's top, so the drag starts on the refresh layout holding the first
        // rows.
        Goods.pullDown(main, "限时抢购");
        Screens.waitUntil(() -> { // the list comes back at its top: the user looks below the entrances again
            picks.scrollToPosition(1);
            return Screens.text(main, "再上新 1") != null;
        });
    }
}
