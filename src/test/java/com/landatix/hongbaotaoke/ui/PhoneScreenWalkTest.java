/*
 * Walks a new user through the app by touching the points where texts and images are drawn, rather
 * than calling click handlers, so the layout at the configured screen size matters. The walk goes
 * from the launcher intent through the guide pages, the agreement check and phone login with the
 * SMS code the backend stores. It then binds an invite code and claims the new-user envelope.
 * Finally it opens one entry on each main tab and checks that each entry leads off the main
 * screen.
 */
package com.landatix.hongbaotaoke.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** A new user on a phone of 360 by 740 dp, from the launcher to each tab, by touches where the screens show things. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreenWalkTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void aNewUserSignsInAndOpensEachTabByTouch() {
        Screens.backend();
        Screens.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Activity main = Screens.next();
        // The launcher starts the main screen first, with the guide opened on top of it.
        Activity guide = Screens.next();
        ((ViewPager) guide.findViewById(R.id.normalviewpager)).setCurrentItem(2, false);
        Screens.touch(root(guide), "立即体验");
        Activity login = Screens.next();
        Screens.touchImage(root(login), R.drawable.login_uncheck);
        Screens.touch(root(login), "手机号登录");
        Activity phone = Screens.next();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13700000009");
        Screens.touch(root(phone), "获取验证码");
        // Runs pending fragment work so the code dialog exists before it is looked up by tag.
        phone.getFragmentManager().executePendingTransactions();
        Screens.touch(((DialogFragment) phone.getFragmentManager().findFragmentByTag("GetCodeFragmentDialog")).getDialog()
                .getWindow().getDecorView(), "确定");
        // The code is read back from the backend store once it has been recorded for this number.
        Screens.waitUntil(() -> Screens.backend().store.smsCode("13700000009") != null);
        ((EditText) phone.findViewById(R.id.et_code)).setText(Screens.backend().store.smsCode("13700000009"));
        Screens.touch(root(phone), "登录");
        Activity bind = Screens.next();
        ((EditText) bind.findViewById(R.id.et_invit)).setText("ABC123");
        Screens.touch(root(bind), "确定");
        // Binding the invite code brings up the new-user envelope dialog on the main screen.
        Screens.waitUntil(() -> main.getFragmentManager().findFragmentByTag("NewPeopleHBDialog") != null);
        View envelope = ((DialogFragment) main.getFragmentManager().findFragmentByTag("NewPeopleHBDialog")).getDialog()
                .getWindow().getDecorView();
        Screens.touch(envelope, "新人红包 点击领取");
        Screens.touch(envelope, "5元");
        // Each pair is a tab label and an entry on that tab that should open another screen.
        String[][] tabs = {{"首页", "分类"}, {"许愿池", "更多"}, {"我的", "我的钱包"}, {"红包", "创建群聊"}};
        for (String[] tab : tabs) {
            Screens.touch(root(main), tab[0]);
            Screens.touch(root(main), tab[1]);
            Activity opened = Screens.next();
            assertTrue(tab[1] + " opened " + opened, !(opened instanceof MainActivity));
            // Finishing the opened screen returns to the main screen before the next tab is
            // touched.
            opened.finish();
        }
        // The "掌柜" tab is touched without checking that a new screen opens.
        Screens.touch(root(main), "掌柜");
        Screens.touch(root(main), "预抢购");
    }
}
