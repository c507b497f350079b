/*
 * Robolectric test of the earnings report. It clears the backend orders table and inserts orders
 * for the signed-in user with chosen commission, status, kind and age, plus one order for another
 * user. It then opens IncomesActivity and checks the totals and counts shown for today, and again
 * after tapping 昨日.
 */
package com.landatix.hongbaotaoke.incomes;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.IncomesActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomesTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * created_at is now minus daysAgo whole days, formatted to the second. trade_parent_id joins
     * 8, status, kind and daysAgo, for example 8110 for status 1, kind 1, today. The five orders
     * below get 8110, 8220, 8310, 8211 and 8210, all distinct.
     */
    static void order(int userId, String commission, int status, int kind, long daysAgo) throws Exception {
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        Screens.backend().store.insert("orders", new JSONObject().put("user_id", userId).put("trade_parent_id", "8" + status + kind + daysAgo)
                .put("status", status).put("type", 1).put("commission_type", kind).put("commission_amount", commission).put("created_at", at));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theEarningsReportSumsTheUsersOrdersForEachPeriod() throws Exception {
        Screens.backend().store.table("orders").clear();
        int me = Screens.backend().store.user("seed-token-2").getInt("id");
        order(me, "3.50", 1, 1, 0);
        order(me, "2.00", 2, 2, 0);
        order(me, "9.00", 3, 1, 0);
        order(me, "10.00", 2, 1, 1);
        order(me + 100, "7.00", 2, 1, 0);
        Screens.signIn("seed-token-2");
        Activity a = Screens.open(IncomesActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), 0));
        // Today's total is 5.50 = 3.50 + 2.00, from 2 orders. Three orders are left out: the
        // status-3 order of 9.00, yesterday's 10.00, and the other user's 7.00.
        Screens.waitUntil(() -> "5.50".equals(text(a, R.id.textView95)));
        assertEquals("今日收益", text(a, R.id.textView92));
        assertEquals("2", text(a, R.id.textView96));
        // Per commission kind: kind 1 gives 3.50 from one order and kind 2 gives 2.00 from one
        // order.
        assertEquals("3.50", text(a, R.id.textView4));
        assertEquals("1", text(a, R.id.textView5));
        assertEquals("2.00", text(a, R.id.textView12));
        assertEquals("1", text(a, R.id.textView13));
        assertEquals("2.0", text(a, R.id.textView90));
        Screens.tap(a, "昨日");
        // For yesterday, only the 10.00 order counts, so the total is 10.00 and the count is 1.
        Screens.waitUntil(() -> "10.00".equals(text(a, R.id.textView95)));
        assertEquals("昨日收益", text(a, R.id.textView92));
        assertEquals("1", text(a, R.id.textView96));
    }
}
