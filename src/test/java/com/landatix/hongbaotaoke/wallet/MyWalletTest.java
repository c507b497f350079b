/*
 * Checks how the wallet screen sums commission from credit_logs: only the signed-in user's credit1
 * rows count, today's gains and all gains are shown separately, and the balance comes from credit1
 * in the user row.
 */
package com.landatix.hongbaotaoke.wallet;

import android.app.Activity;
import android.content.Intent;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.MyWalletActivity;
import com.landatix.hongbaotaoke.ui.MyWalletYuEActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Inserts a credit_logs row dated daysAgo days back, formatted in local time. The long
     * constant keeps daysAgo * 86400000 from overflowing int.
     */
    static void log(int user, String field, String credit, long daysAgo) throws Exception {
        Screens.backend().store.insert("credit_logs", new JSONObject().put("user_id", user).put("field", field).put("credit", credit)
                .put("remark", "佣金").put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L))));
    }

    @Test
    public void theWalletShowsTodaysAndAllCommissionGainsAndTheBalance() throws Exception {
        JSONObject u = Screens.backend().store.user("seed-token-2").put("credit1", "13.00");
        int me = u.getInt("id");
        // Worked sums: today's gain is 5.00, since the −2.00 row and credit7's 8.00 are left out.
        // All gains are 5.00 + 10.00 = 15.00. The other user's 40.00 must not count, or today's
        // figure would be 45.00.
        log(me, "credit1", "5.00", 0);
        log(me, "credit1", "10.00", 3);
        log(me, "credit1", "-2.00", 0);
        log(me, "credit7", "8.00", 0);
        log(me + 100, "credit1", "40.00", 0);
        Screens.signIn("seed-token-2");
        Activity wallet = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class).putExtra("money", "6.00"));
        Screens.waitUntil(() -> Screens.texts(wallet).contains(" ¥ 10.00元"));
        assertTrue(Screens.texts(wallet).contains(" ¥ 5.00元"));
        assertTrue(Screens.describe(wallet), Screens.texts(wallet).contains(" ¥ 15.00元"));
        // 13.00 comes from the user row's credit1 set above, while the money extra carries 6.00.
        assertTrue(Screens.texts(wallet).contains(" ¥ 13.00元"));
        assertFalse(Screens.texts(wallet).contains(" ¥ -2.00元"));
        assertFalse(Screens.texts(wallet).contains(" ¥ 8.00元"));
        Screens.tap(wallet, "余额");
        assertTrue(Screens.next() instanceof MyWalletYuEActivity);
    }
}
