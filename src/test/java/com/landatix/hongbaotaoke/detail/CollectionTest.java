/*
 * Checks the collect flow from the goods detail screen against the test backend. Tapping 收藏 must
 * write a collections row carrying the goods' final price. The title must then show in browse
 * history and in MyCollectionActivity. A long press there, once confirmed, must remove both the
 * row and the list entry. The signed-in rule, the goods and the detail screen all come from
 * GoodsDetailTest.
 */
package com.landatix.hongbaotaoke.detail;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.BrowseHistoryActivity;
import com.landatix.hongbaotaoke.ui.MyCollectionActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Rule
    public final ExternalResource signedIn = GoodsDetailTest.signedIn();

    /**
     * Matches on contains rather than equality, so a longer text holding the title also counts.
     */
    static boolean shows(Activity a, String text) {
        return Screens.texts(a).stream().anyMatch(t -> t.contains(text));
    }

    static JSONObject collected() {
        for (JSONObject row : Screens.backend().store.rows("collections"))
            if (row.optString("item_id").equals(GoodsDetailTest.goods.optString("item_id"))) return row;
        // Null means the goods item is not collected.
        return null;
    }

    /** The TextView showing the text. */
    static View row(View v, String text) {
        // Depth-first, returning the first match in child order. A null or childless tree without
        // a matching TextView gives null, so callers can poll before the view exists.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void collectedGoodsAppearInMyCollectionAndHistoryAndCanBeRemoved() throws Exception {
        Activity detail = GoodsDetailTest.openDetail();
        Screens.tap(detail, "收藏");
        Screens.waitUntil(() -> collected() != null);
        Screens.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // 39.00 is the final price the stored row must carry.
        assertEquals("39.00", collected().optString("final_price"));

        Activity history = Screens.open(new Intent(detail, BrowseHistoryActivity.class));
        Screens.waitUntil(() -> shows(history, "测试保温杯大容量"));

        Activity mine = Screens.open(MyCollectionActivity.newIntent(detail));
        Screens.waitUntil(() -> shows(mine, "测试保温杯大容量"));
        // The match is the title's TextView inside a row layout. The loop climbs to the view whose
        // parent is the RecyclerView, so the long click goes to the whole row item.
        View item = row(mine.findViewById(R.id.recyclerView), "测试保温杯大容量");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_content_own)).getText().toString().contains("确定取消收藏"));
        // The confirm button is looked up in the dialog's own decor view, because the dialog has a
        // window separate from the activity's views.
        Screens.tap(confirm.getWindow().getDecorView(), "确定");
        // Both must hold: the row gone from the store and the title gone from the list.
        Screens.waitUntil(() -> collected() == null && !shows(mine, "测试保温杯大容量"));
    }
}
