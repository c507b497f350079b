/*
 * Robolectric tests of app start. launch() resolves the package's launch intent, as the home
 * screen would, and opens it. The first test follows the welcome countdown into the main screen,
 * then into the guide and on to login for a user who is not signed in. The second skips the
 * countdown and checks that the later timed start opens no second main screen. The third signs in
 * and checks that the home tab shows a category inserted in the backend, without moving to another
 * screen.
 */
package com.landatix.hongbaotaoke.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Asks the package manager for the app's own launch intent, so the test opens whichever
     * activity the manifest marks as the launcher.
     */
    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Screens.open(intent);
    }

    @Test
    public void firstOpenCountsDownThenShowsTheGuideAndSendsANewUserToLogIn() {
        // The backend is brought up before launch, but no one is signed in.
        Screens.backend();
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // The countdown starts at 3 (the second test taps 3秒跳过广告), so 2秒 shows it has ticked once.
        Screens.waitUntil(() -> Screens.texts(welcome).contains("2秒跳过广告"));
        Activity main = Screens.next();
        assertTrue(main instanceof MainActivity);
        // The main screen is started before the guide, and the guide is started over it.
        Activity guide = Screens.next();
        assertTrue(guide instanceof GuideActivity);
        ((ViewPager) guide.findViewById(R.id.normalviewpager)).setCurrentItem(2);
        Screens.tap(guide, "立即体验");
        // The guide finishes itself, and with nobody signed in, the next screen is login.
        assertTrue(guide.isFinishing());
        assertTrue(Screens.next() instanceof LoginActivity);
    }

    /** Skipping the countdown opens the main screen; the two seconds' start that follows opens no second one. */
    @Test
    public void skippingTheCountdownOpensTheMainScreenOnce() {
        Screens.backend();
        Activity welcome = launch();
        Screens.tap(welcome, "3秒跳过广告");
        assertTrue(Screens.next() instanceof MainActivity);
        // Waits 2.5 seconds of wall time, longer than the countdown had left, so any timed start
        // has fired.
        long end = System.currentTimeMillis() + 2500;
        Screens.waitUntil(() -> System.currentTimeMillis() > end);
        // Drains every started intent. Intents with no component pass, and any that targets
        // MainActivity fails.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNotEquals(MainActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
    }

    @Test
    public void signedInUserSeesTheHomeCategoriesFromTheBackend() throws Exception {
        // sort 999 and an empty children array make a top-level home category with no
        // subcategories.
        JSONObject cat = new JSONObject().put("name", "测试分类").put("parent_id", 0).put("type", 1).put("status", 1)
                .put("sort", 999).put("taobao", 77).put("children", new JSONArray());
        Screens.backend().store.insert("categories", cat);
        Screens.signIn("seed-token-2");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "首页");
        Screens.waitUntil(() -> Screens.texts(main).contains("测试分类"));
        // Only the next started activity is checked. An intent with no component does not count as
        // a redirect.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no redirect to another screen of the app", next == null || next.getComponent() == null);
    }
}
