/*
 * Tests the wish pond screen: with the user and goods seeded, the pond shows its totals, the
 * seeded credit6 balance and the goods' remaining places. With more goods than fit, a swipe up
 * loads the list on to all of them.
 */
package com.landatix.hongbaotaoke.wish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.goods.Goods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WishPondTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void thePondShowsTheTotalsAndHcGoods() throws Exception {
        Wish.user("8");
        Wish.store().user("seed-token-2").put("credit6", "3.50");
        Wish.hcGoods("蓝牙耳机", "2", 10);
        // Waits until all these texts show at once; "3.50" is the credit6 value seeded above.
        Wish.await(Wish.pond("蓝牙耳机"), "8.00枚", "0个", "3.50", "剩余10名额");
    }

    @Test
    public void theHcGoodsPageOn() throws Exception {
        Wish.user("8");
        for (int i = 1; i <= 16; i++) Wish.hcGoods("帮币好物 " + i, "2", 10);
        Activity main = Wish.pond("帮币好物 1");
        RecyclerView list = Goods.swipeUp(main, "帮币好物 1");
        // Swiping up past the first rows must load the rest, until all 16 seeded goods are in the
        // list.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 16);
    }
}
