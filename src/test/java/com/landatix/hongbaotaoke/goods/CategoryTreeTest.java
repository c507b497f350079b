/*
 * A Robolectric test walks from the home tab's 分类 arrow to the category tree, taps the
 * second-level category 连衣裙, and checks that the result screen searches for that name. closeAll
 * after the test finishes the screens it opened.
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.SuperCatActivity;
import com.landatix.hongbaotaoke.views.SearchAfterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home "分类" arrow opens the category tree; a second-level category searches its name. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aSubCategorySearchesItsGoods() {
        Activity main = Goods.signedInMain();
        Screens.tap(main, "首页");
        Screens.tap(main, "分类");
        Activity tree = Screens.next();
        assertTrue(tree instanceof SuperCatActivity);
        Screens.tap(tree, "连衣裙");
        Activity result = Screens.next();
        assertTrue(result instanceof SearchAfterView);
        // A seeded goods whose title holds 连衣裙 appears, while one without it never does, so the
        // results are filtered by the category name.
        Screens.waitUntil(() -> Screens.text(result, "夏季新款碎花连衣裙女") != null);
        assertNull(Screens.text(result, "纯棉短袖T恤女宽松"));
    }
}
