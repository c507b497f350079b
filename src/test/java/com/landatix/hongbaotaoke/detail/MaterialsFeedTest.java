/*
 * Inserts a materials row into the test backend, with pic_url as a JSON array string pointing at
 * the backend host, for a user with a relation_id. Opens CHY_QunZiActivity and waits for the row's
 * content. Tapping 复制评论 must put comment1 on the clipboard with $淘口令$ replaced by a token between
 * ￥ signs.
 */
package com.landatix.hongbaotaoke.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.CHY_QunZiActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialsFeedTest {
    @Rule
    public final ExternalResource signedIn = GoodsDetailTest.signedIn();

    @Test
    public void feedListsTheBackendMaterialsAndCopiesTheCommentWithTheTaobaoToken() throws Exception {
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
        String host = Screens.backend().store.host;
        Screens.backend().store.insert("materials", new JSONObject().put("content", "今日好物：测试保温杯")
                .put("itemid", GoodsDetailTest.goods.getString("item_id")).put("comment1", "领券下单 $淘口令$ 手慢无")
                .put("comment2", "").put("commission_rate", "10").put("final_price", "39.00").put("shares", 12)
                .put("show_at", "2099-01-01 10:00:00").put("pic_url", new JSONArray().put(host + "/files/t.png").toString()));
        Activity feed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CHY_QunZiActivity.class));
        Screens.waitUntil(() -> Screens.texts(feed).contains("今日好物：测试保温杯"));
        Screens.tap(feed, "复制评论");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls until the clipboard holds the new comment, since the copy can land after the tap
        // returns.
        Screens.waitUntil(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("领券下单 ￥"));
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The token must be one or more digits or capital letters, and the text on both sides must
        // stay unchanged. The copied text is the failure message, so a mismatch shows what was
        // copied.
        assertTrue(copied, copied.matches("领券下单 ￥[0-9A-Z]+￥ 手慢无"));
    }
}
