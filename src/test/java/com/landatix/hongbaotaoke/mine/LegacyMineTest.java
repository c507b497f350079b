/*
 * Robolectric tests of the old Mine page. page() adds a FragmentMine from oldInstance into the
 * main screen's content area and waits until textView24 shows the expected code. The tests then
 * follow its entries: the custom invite code dialog, the team and fans screens, service,
 * invitation and messages. Fans are seeded as users rows linked by inviter_id. Results are read
 * from custom toasts, screen texts and the backend store.
 */
package com.landatix.hongbaotaoke.mine;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.backend.Store;
import com.landatix.hongbaotaoke.fragment.FragmentMine;
import com.landatix.hongbaotaoke.ui.MessageActivity;
import com.landatix.hongbaotaoke.ui.MyFansActivity;
import com.landatix.hongbaotaoke.ui.MyFansItemActivity;
import com.landatix.hongbaotaoke.ui.MyInvitationActivity;
import com.landatix.hongbaotaoke.ui.ServiceActivity;
import com.landatix.hongbaotaoke.ui.SettingsActivity;
import com.landatix.hongbaotaoke.views.TeamView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The legacy Mine page (FragmentMine, not a tab in this build), shown inside the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMineTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * ABC123 is the value textView24 is expected to show before any custom code is set.
     */
    static View page() {
        return page("ABC123");
    }

    static View page(String code) {
        FragmentActivity main = (FragmentActivity) Mine.tab();
        FragmentMine f = FragmentMine.oldInstance();
        // commitNow attaches the fragment synchronously, so its view can be polled right after.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // The page counts as ready only when textView24 holds the expected code, which requires
        // the user's data to have loaded.
        Screens.waitUntil(() -> f.getView() != null && code.contentEquals(((TextView) f.getView().findViewById(R.id.textView24)).getText()));
        return f.getView();
    }

    /**
     * Inserts a users row whose hashid is F plus the phone from its sixth character on, for
     * example 13700000001 → F000001. inviter_id links the row to its inviter.
     */
    static JSONObject fan(String nickname, String phone, int inviter) throws Exception {
        Store s = Screens.backend().store;
        return s.insert("users", new JSONObject().put("nickname", nickname).put("phone", phone).put("hashid", "F" + phone.substring(5))
                .put("inviter_id", inviter).put("level_id", 0));
    }

    /**
     * These toasts carry their text in a custom view, so the message is read from
     * toast_view_tv_message.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_view_tv_message)).getText().toString();
    }

    @Test
    public void aCustomInviteCodeIsKeptAndATakenOneRefused() throws Exception {
        View page = page();
        Screens.tap(page, "自定义邀请码");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input_own)).setText("HB0001");
        Screens.tap(d.getWindow().getDecorView(), "确定");
        // HB0001 is refused as already used. The same dialog is reused for the next try.
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null && "该邀请码已被使用".equals(toast()));
        ((EditText) d.findViewById(R.id.et_input_own)).setText("myhb88");
        Screens.tap(d.getWindow().getDecorView(), "确定");
        Screens.waitUntil(() -> "邀请码修改成功".equals(toast()));
        // myhb88 is accepted and stored upper-cased as MYHB88.
        assertEquals("MYHB88", Screens.backend().store.user("seed-token-2").getString("hashid"));
        // Closing everything and rebuilding the page with MYHB88 proves the new code comes back
        // from the backend, not just from the open screen.
        Screens.closeAll();
        Screens.tap(page("MYHB88"), "设置");
        Activity settings = Screens.next();
        assertTrue(settings instanceof SettingsActivity);
        Mine.shows(settings, "邀请码  MYHB88");
    }

    @Test
    public void myTeamCountsFansAndListsThemTwoLevelsDeep() throws Exception {
        // 甲 is invited by user 2 and 乙 by 甲, giving two levels. The team screen is expected to
        // show 2人 and 1人.
        JSONObject a = fan("粉丝甲", "13700000001", 2);
        fan("粉丝乙", "13700000002", a.getInt("id"));
        Screens.tap(page(), "我的团队");
        Activity team = Screens.next();
        assertTrue(team instanceof TeamView);
        Mine.shows(team, "红包小助手", "邀请码：HB0001", "2人", "1人");
        Screens.tap(team, "团队人数");
        Activity fans = Screens.next();
        assertTrue(fans instanceof MyFansActivity);
        // The fans list shows the direct fan 甲 with 团队人数 1 (乙). Tapping 甲 then lists 乙 one level
        // down.
        Mine.shows(fans, "粉丝甲", "粉丝 1", "团队人数: 1");
        Screens.tap(fans, "粉丝甲");
        Activity item = Screens.next();
        assertTrue(item instanceof MyFansItemActivity);
        Mine.shows(item, "粉丝乙");
    }

    @Test
    public void serviceInvitationAndMessagesOpenWithTheUsersData() throws Exception {
        // One message is for user 2 and one for user 1. Only the first may show on the messages
        // screen.
        Screens.backend().store.insert("messages", new JSONObject().put("user_id", 2).put("type", 2).put("title", "订单到账").put("message", "您的订单佣金已到账"));
        Screens.backend().store.insert("messages", new JSONObject().put("user_id", 1).put("type", 2).put("title", "别人的消息").put("message", "x"));
        View page = page();
        Screens.tap(page, "专属客服");
        Activity service = Screens.next();
        assertTrue(service instanceof ServiceActivity);
        assertTrue(Screens.texts(service).contains("专属客服微信:hbtk_kefu"));
        service.finish();
        Screens.tap(page, "邀请好友");
        Activity invite = Screens.next();
        assertTrue(invite instanceof MyInvitationActivity);
        // The invitation screen counts as ready once its poster list holds exactly one item.
        Screens.waitUntil(() -> ((EasyRecyclerView) invite.findViewById(R.id.rlvPosterView)).getAdapter().getItemCount() == 1);
        invite.finish();
        Screens.tap(page, "消息");
        Activity messages = Screens.next();
        assertTrue(messages instanceof MessageActivity);
        Mine.shows(messages, "订单到账", "您的订单佣金已到账");
        assertTrue(!Screens.texts(messages).contains("别人的消息"));
    }
}
