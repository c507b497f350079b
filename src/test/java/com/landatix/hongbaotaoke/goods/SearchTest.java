package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.SearchActivity;
import com.landatix.hongbaotaoke.views.SearchAfterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aKeywordListsTheMatchingGoodsPagesOnAndOpensTheDetail() throws Exception {
        Goods.insert("蓝牙音箱", 17, "volume", 5);
        Goods.insert("保温杯", 2);
        Activity main = Goods.signedInMain();
        main.findViewById(R.id.btn_home).performClick();
        Screens.waitUntil(() -> Screens.text(main, "搜索商品") != null);
        Screens.text(main, "搜索商品").performClick();
        Activity search = Screens.next();
        assertTrue(search instanceof SearchActivity);
        search.findViewById(R.id.tv_search_btn).performClick();
        assertEquals("填写搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("蓝牙音箱");
        search.findViewById(R.id.tv_search_btn).performClick();
        Activity result = Screens.next();
        assertTrue(result instanceof SearchAfterView);
        Screens.waitUntil(() -> Screens.text(result, "蓝牙音箱 1") != null);
        assertNull(Screens.text(result, "保温杯 1"));
        RecyclerView list = null;
        for (android.view.View v = Screens.text(result, "蓝牙音箱 1"); list == null; v = (android.view.View) v.getParent())
            if (v instanceof RecyclerView) list = (RecyclerView) v;
        RecyclerView rows = list;
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() >= 17);
        Screens.waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return Screens.text(result, "蓝牙音箱 17") != null;
        });
        Screens.tap(result, "蓝牙音箱 17");
        Intent detail = Screens.nextIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
