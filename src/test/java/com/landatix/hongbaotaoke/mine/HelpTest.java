/*
 * Robolectric tests of the help screens. They cover the school and service pages reached from the
 * Mine tab, the novice tutorial list with its paging, the feedback form, and the school and
 * service help pages with their detail screens. Tests that rely on backend data touch
 * Screens.backend() and sign in as seed-token-2 before opening a screen. Tutorials are seeded into
 * the store beforehand, so the first load already finds them.
 */
package com.landatix.hongbaotaoke.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.FeedBackActivity;
import com.landatix.hongbaotaoke.ui.FeedbackSuccessActivity;
import com.landatix.hongbaotaoke.ui.GoodsWebViewActivity;
import com.landatix.hongbaotaoke.ui.HBSchoolActivity;
import com.landatix.hongbaotaoke.ui.HBSchoolMoreActivity;
import com.landatix.hongbaotaoke.ui.MyKeFuActivity;
import com.landatix.hongbaotaoke.ui.MyKeFuDetailActivity;
import com.landatix.hongbaotaoke.ui.NoviceActivity;
import com.landatix.hongbaotaoke.ui.NoviceDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Help screens; NoviceActivity, FeedBackActivity, HBSchoolActivity and MyKeFuActivity have no caller, so they are opened directly. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Starts the given activity class with an explicit intent on the test application, with no
     * menu tap in between.
     */
    static Activity open(Class<?> c) {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    @Test
    public void schoolAndServiceOpenTheirPagesFromTheMineTab() {
        Activity main = Mine.tab();
        Screens.tap(main, "红堂学院");
        Activity school = Screens.next();
        assertTrue(school instanceof GoodsWebViewActivity);
        assertTrue(Screens.texts(school).contains("红堂学院"));
        school.finish();
        Screens.tap(main, "我的客服");
        Activity kefu = Screens.next();
        assertTrue(Screens.texts(kefu).contains("我的客服"));
    }

    @Test
    public void noviceTutorialsListTheirCategoryAndOpenOne() throws Exception {
        Screens.backend();
        Screens.signIn("seed-token-2");
        Screens.backend().store.insert("novices", new JSONObject().put("category_id", 1).put("title", "如何领券").put("content", "<p>先复制口令</p>").put("thumb", "").put("sort", 1));
        Screens.backend().store.insert("novices", new JSONObject().put("category_id", 2).put("title", "常见问题一").put("content", "x").put("thumb", "").put("sort", 1));
        Activity list = open(NoviceActivity.class);
        Screens.tap(list, "如何领券");
        // 常见问题一 is in category 2, so a list showing category 1 must not contain it.
        assertFalse(Screens.texts(list).contains("常见问题一"));
        Activity detail = Screens.next();
        assertTrue(detail instanceof NoviceDetailActivity);
        assertTrue(Screens.texts(detail).contains("如何领券"));
    }

    /** 17 tutorials: loading more fetches page 2, so each shows once. */
    @Test
    public void noviceTutorialsPageOnWithoutRepeats() throws Exception {
        Screens.backend();
        Screens.signIn("seed-token-2");
        // Sort values 1 to 17 give each tutorial its own position, so a repeat would show up as an
        // extra row.
        for (int i = 1; i <= 17; i++)
            Screens.backend().store.insert("novices", new JSONObject().put("category_id", 1).put("title", "教程" + i).put("content", "x").put("thumb", "").put("sort", i));
        Activity list = open(NoviceActivity.class);
        Screens.waitUntil(() -> Screens.text(list, "教程17") != null);
        // Climbs from the row's text through its parents to the RecyclerView that holds all the
        // rows.
        View v = Screens.text(list, "教程17");
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView rows = (RecyclerView) v;
        // Scrolling to the last loaded row triggers loading more. The adapter must then hold
        // exactly 17, so a repeated page would push the count above 17.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Screens.waitUntil(() -> ((RecyclerArrayAdapter<?>) rows.getAdapter()).getCount() == 17);
        // Position 16 is the last of 17 rows, and 教程1 must become visible after scrolling there.
        rows.scrollToPosition(16);
        Screens.waitUntil(() -> Screens.text(list, "教程1") != null);
    }

    @Test
    public void feedbackNeedsATitleAndIsKept() {
        Screens.backend();
        Screens.signIn("seed-token-2");
        Activity fb = open(FeedBackActivity.class);
        ((EditText) fb.findViewById(R.id.et_content)).setText("希望多些优惠券");
        Screens.tap(fb, "提交");
        // Content alone does not pass: submitting without a title raises 请输入意见标题.
        assertEquals("请输入意见标题", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.et_title)).setText("建议");
        Screens.tap(fb, "提交");
        // With a title added, submission opens the success screen. The test expects one feedbacks
        // row for user id 2 holding the typed content.
        Activity done = Screens.next();
        assertTrue(done instanceof FeedbackSuccessActivity);
        assertTrue(Screens.texts(done).contains("你的反馈已通过"));
        List<JSONObject> kept = Screens.backend().store.rows("feedbacks");
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).optInt("user_id"));
        assertEquals("希望多些优惠券", kept.get(0).optString("content"));
    }

    @Test
    public void schoolAndServiceHelpPagesOpenTheirDetails() {
        Activity school = open(HBSchoolActivity.class);
        // 更多 on the school page and 什么是红堂? on the service page each open their own detail screen.
        Screens.tap(school, "更多");
        assertTrue(Screens.next() instanceof HBSchoolMoreActivity);
        Activity kefu = open(MyKeFuActivity.class);
        Screens.tap(kefu, "什么是红堂?");
        Activity detail = Screens.next();
        assertTrue(detail instanceof MyKeFuDetailActivity);
        assertTrue(Screens.texts(detail).contains("我的客服"));
    }
}
