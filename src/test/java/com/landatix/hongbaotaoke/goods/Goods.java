package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Shared steps of the goods tests: data, a signed-in start, finding and scrolling rows. */
public final class Goods {
    /** Inserts n goods "<prefix> i" with the given fields; returns the first. */
    static JSONObject insert(String prefix, int n, Object... fields) throws Exception {
        JSONObject first = null;
        for (int i = 1; i <= n; i++) {
            JSONObject g = new JSONObject().put("item_id", "77" + prefix.hashCode() + i).put("title", prefix + " " + i).put("short_title", prefix)
                    .put("pic_url", "http://127.0.0.1/files/g.png").put("shop_name", "测试店").put("price", "20.00")
                    .put("coupon_price", "5.00").put("final_price", (15 + i) + ".00").put("volume", 100 + i)
                    .put("commission_rate", 10).put("credit6", "0.05").put("credit7", "0.01").put("status", 1)
                    .put("type", 1).put("shop_type", 1);
            for (int k = 0; k < fields.length; k += 2) g.put((String) fields[k], fields[k + 1]);
            Screens.backend().store.insert("goods", g);
            if (first == null) first = g;
        }
        return first;
    }

    static Activity signedInMain() {
        Screens.backend();
        Screens.signIn("seed-token-2");
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Signed in, taps the home entrance of this name and returns the screen it opens. */
    static Activity entrance(String name) {
        Activity main = signedInMain();
        Screens.tap(main, "首页");
        Screens.tap(main, name);
        return Screens.next();
    }

    /** Scrolls the list showing the text to its end, then drags up past it, as a user asks for more. */
    public static RecyclerView swipeUp(Activity a, String text) {
        Screens.waitUntil(() -> Screens.text(a, text) != null);
        View v = Screens.text(a, text);
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView list = (RecyclerView) v;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.waitUntil(() -> !list.canScrollVertically(1));
        pullUp((View) list.getParent());
        return list;
    }

    /** Drags up on the refresh layout, as a user asks for more at the end of its content. */
    static void pullUp(View pull) {
        drag(pull, pull.getHeight() - 10, -80);
    }

    /** Drags down the refresh layout that holds the text, as a user asks for the list anew at its top. */
    public static void pullDown(Activity a, String text) {
        Screens.waitUntil(() -> Screens.text(a, text) != null);
        View v = Screens.text(a, text);
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        drag(v, 10, 80);
    }

    private static void drag(View pull, float y, int step) {
        long t = SystemClock.uptimeMillis();
        float x = 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + 5 * step, 0));
    }

    /** Waits for the first page, checks the other goods are absent, pages on to total rows and opens the detail of one. */
    static void listsPagesAndOpens(Activity a, String first, String absent, int total, String last) {
        Screens.waitUntil(() -> Screens.text(a, first) != null);
        assertNull(Screens.text(a, absent));
        RecyclerView list = Goods.swipeUp(a, first);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == total);
        for (int p = 0; Screens.text(a, last) == null; p++) { // row by row, each laid out before the next
            int at = p;
            list.scrollToPosition(at);
            Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        }
        Screens.tap(a, last);
        Intent detail = Screens.nextIntent();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
