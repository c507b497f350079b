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

    static View page() {
        return page("ABC123");
    }

    static View page(String code) {
        FragmentActivity main = (FragmentActivity) Mine.tab();
        FragmentMine f = FragmentMine.oldInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Screens.waitUntil(() -> f.getView() != null && code.contentEquals(((TextView) f.getView().findViewById(R.id.textView24)).getText()));
        return f.getView();
    }

    static JSONObject fan(String nickname, String phone, int inviter) throws Exception {
        Store s = Screens.backend().store;
        return s.insert("users", new JSONObject().put("nickname", nickname).put("phone", phone).put("hashid", "F" + phone.substring(5))
                .put("inviter_id", inviter).put("level_id", 0));
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_view_tv_message)).getText().toString();
    }

    @Test
    public void aCustomInviteCodeIsKeptAndATakenOneRefused() throws Exception {
        View page = page();
        page.findViewById(R.id.custom_token).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input_own)).setText("HB0001");
        d.findViewById(R.id.btn_confirm_own).performClick();
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null && "该邀请码已被使用".equals(toast()));
        ((EditText) d.findViewById(R.id.et_input_own)).setText("myhb88");
        d.findViewById(R.id.btn_confirm_own).performClick();
        Screens.waitUntil(() -> "邀请码修改成功".equals(toast()));
        assertEquals("MYHB88", Screens.backend().store.user("seed-token-2").getString("hashid"));
        Screens.closeAll();
        page("MYHB88").findViewById(R.id.tv_settings).performClick();
        Activity settings = Screens.next();
        assertTrue(settings instanceof SettingsActivity);
        Mine.shows(settings, "邀请码  MYHB88");
    }

    @Test
    public void myTeamCountsFansAndListsThemTwoLevelsDeep() throws Exception {
        JSONObject a = fan("粉丝甲", "13700000001", 2);
        fan("粉丝乙", "13700000002", a.getInt("id"));
        page().findViewById(R.id.ll_my_team).performClick();
        Activity team = Screens.next();
        assertTrue(team instanceof TeamView);
        Mine.shows(team, "红包小助手", "邀请码：HB0001", "2人", "1人");
        team.findViewById(R.id.frameLayout1).performClick();
        Activity fans = Screens.next();
        assertTrue(fans instanceof MyFansActivity);
        Mine.shows(fans, "粉丝甲", "粉丝 1", "团队人数: 1");
        Mine.click(fans, "粉丝甲", 0);
        Activity item = Screens.next();
        assertTrue(item instanceof MyFansItemActivity);
        Mine.shows(item, "粉丝乙");
    }

    @Test
    public void serviceInvitationAndMessagesOpenWithTheUsersData() throws Exception {
        Screens.backend().store.insert("messages", new JSONObject().put("user_id", 2).put("type", 2).put("title", "订单到账").put("message", "您的订单佣金已到账"));
        Screens.backend().store.insert("messages", new JSONObject().put("user_id", 1).put("type", 2).put("title", "别人的消息").put("message", "x"));
        View page = page();
        page.findViewById(R.id.rl4).performClick();
        Activity service = Screens.next();
        assertTrue(service instanceof ServiceActivity);
        assertTrue(Screens.texts(service).contains("专属客服微信:hbtk_kefu"));
        service.finish();
        page.findViewById(R.id.rl1).performClick();
        Activity invite = Screens.next();
        assertTrue(invite instanceof MyInvitationActivity);
        Screens.waitUntil(() -> ((EasyRecyclerView) invite.findViewById(R.id.rlvPosterView)).getAdapter().getItemCount() == 1);
        invite.finish();
        page.findViewById(R.id.tv_msg).performClick();
        Activity messages = Screens.next();
        assertTrue(messages instanceof MessageActivity);
        Mine.shows(messages, "订单到账", "您的订单佣金已到账");
        assertTrue(!Screens.texts(messages).contains("别人的消息"));
    }
}
