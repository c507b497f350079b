package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.PDDActivity;
import com.landatix.hongbaotaoke.ui.TaobaoActivity;
import com.landatix.hongbaotaoke.views.JDView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Goods.insert("京东数码", 17, "type", 2);
        Goods.insert("淘宝数码", 2);
        Activity jd = Goods.entrance("京东");
        assertTrue(jd instanceof JDView);
        Goods.listsPagesAndOpens(jd, "京东数码 17", "淘宝数码 2", 20, "京东数码 1");
        TabLayout tabs = jd.findViewById(R.id.tabLayout);
        assertEquals("数码", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        RecyclerView list = jd.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void pinduoduoListsItsGoodsPagesOnAndOpensTheDetail() throws Exception {
        Goods.insert("拼团纸巾", 17, "type", 3);
        Goods.insert("京东纸巾", 2, "type", 2);
        Activity pdd = Goods.entrance("拼多多");
        assertTrue(pdd instanceof PDDActivity);
        Goods.listsPagesAndOpens(pdd, "拼团纸巾 17", "京东纸巾 2", 21, "拼团纸巾 1");
    }

    @Test
    public void taobaoListsItsPickedGoodsPagesOnAndOpensTheDetail() throws Exception {
        Screens.backend().store.insert("banners", new JSONObject().put("place", "entrance").put("name", "淘宝")
                .put("desc", "天天特价").put("url", "landatix://taobao").put("sort", 0));
        Goods.insert("淘宝精选", 17, "tag", 2);
        Goods.insert("淘宝普通", 2);
        Activity tb = Goods.entrance("淘宝");
        assertTrue(tb instanceof TaobaoActivity);
        Goods.listsPagesAndOpens(tb, "淘宝精选 17", "淘宝普通 2", 17, "淘宝精选 1");
    }
}
