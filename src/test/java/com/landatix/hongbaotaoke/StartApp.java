package com.landatix.hongbaotaoke;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.landatix.hongbaotaoke.ui.GuideActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does: the replacement backend, then the manifest's launcher in Robolectric,
 * printing each screen it reaches. Run with: mvn test -Dtest=StartApp (-Dtoken=... to start signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** Prints the screen again each time what it shows changes, until it stays the same for a second. */
    private static void printChanges(Activity screen) {
        // An array so the lambda below can read the latest description: a lambda may capture only
        // effectively final locals.
        String[] last = {Screens.describe(screen)};
        while (true) {
            // Restarted each round, so the quiet period is counted from the last change.
            long quietSince = System.currentTimeMillis();
            try {
                Screens.waitUntil(() -> !Screens.describe(screen).equals(last[0])
                        || System.currentTimeMillis() - quietSince > 1200);
            } catch (AssertionError e) {
                return;
            }
            String now = Screens.describe(screen);
            // An unchanged description means 1.2 s passed with no change; a finishing screen has
            // nothing more to show.
            if (now.equals(last[0]) || screen.isFinishing()) return;
            System.out.println("== " + now);
            last[0] = now;
        }
    }

    /** What a user does on the screens of the start: pages through the guide, opens the home tab. */
    private static void actAsUser(Activity screen) {
        if (screen instanceof GuideActivity) {
            ((ViewPager) screen.findViewById(R.id.normalviewpager)).setCurrentItem(2);
            System.out.println("-- taps 立即体验");
            Screens.tap(screen, "立即体验");
        } else if (screen instanceof MainActivity) {
            System.out.println("-- taps 首页");
            Screens.tap(screen, "首页");
            printChanges(screen);
        }
    }

    @Test
    public void start() {
        Screens.backend();
        String token = System.getProperty("token", "");
        if (!token.isEmpty()) Screens.signIn(token); // a user who has signed up and signed in before
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Screens.open(launch);
        System.out.println("== " + Screens.describe(screen));
        printChanges(screen);
        // At most 8 screens, so a start that keeps opening screens still ends.
        for (int i = 0; i < 8; i++) {
            Intent next;
            try {
                next = Screens.nextIntent();
            } catch (AssertionError noMore) {
                break;
            }
            // An intent with no component is meant for another app; it is printed, not opened.
            if (next.getComponent() == null) {
                System.out.println("== (handed to another app) " + next);
                continue;
            }
            screen = Screens.open(next);
            // The condition holds at once: this is a single pass of waitUntil before the screen is
            // described.
            Screens.waitUntil(() -> true);
            System.out.println("== " + Screens.describe(screen));
            printChanges(screen);
            actAsUser(screen);
        }
    }
}
