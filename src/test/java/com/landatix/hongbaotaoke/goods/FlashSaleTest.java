/*
 * A Robolectric test seeds 17 goods for each hour_type from 1 to 15 and opens the 限时抢购 entrance.
 * It checks that the screen shows goods of a single hour, pages on to all 17 of them, and opens
 * the detail from the last row. The shown hour is read from the screen rather than fixed in the
 * test.
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.GrabItTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void theFlashSaleFromTheHomeEntranceListsTheGoodsOfTheCurrentHourOnlyAndPagesOn() throws Exception {
        for (int h = 1; h <= 15; h++) Goods.insert("秒杀" + h, 17, "hour_type", h);
        Activity sale = Goods.entrance("限时抢购");
        assertTrue(sale instanceof GrabItTabActivity);
        String[] hour = new String[1];
        Screens.waitUntil(() -> {
            // A title such as 秒杀7 1 gives the hour 秒杀7 by dropping its last two characters, and
            // two-digit hours work too: 秒杀12 1 gives 秒杀12.
            for (String t : Screens.texts(sale)) if (t.matches("秒杀\\d+ 1")) hour[0] = t.substring(0, t.length() - 2);
            // Waiting for row 2 as well makes sure the first page has loaded beyond a single row.
            return hour[0] != null && Screens.text(sale, hour[0] + " 2") != null;
        });
        List<String> shown = Screens.texts(sale);
        // Every title starting with 秒杀, cut at its first space, must name the same hour.
        for (String t : shown) if (t.startsWith("秒杀")) assertEquals(hour[0], t.substring(0, t.indexOf(' ')));
        View row = Screens.text(sale, hour[0] + " 1");
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row;
        Screens.waitUntil(() -> { // the "more" row at the end asks for the next page, till an empty one ends the list
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 17 && Screens.text(sale, hour[0] + " 17") != null;
        });
        Screens.tap(sale, hour[0] + " 17");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }
}
