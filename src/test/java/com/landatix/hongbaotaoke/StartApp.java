package com.landatix.hongbaotaoke;

import android.app.Activity;
import android.content.Intent;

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
    @Test
    public void start() {
        Screens.backend();
        String token = System.getProperty("token", "");
        if (!token.isEmpty()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).edit().putString("token", token).apply();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Screens.open(launch);
        System.out.println("== " + Screens.describe(screen));
        for (int i = 0; i < 6; i++) {
            try {
                screen = Screens.next();
            } catch (AssertionError noMore) {
                break;
            }
            Screens.waitUntil(() -> true);
            System.out.println("== " + Screens.describe(screen));
        }
    }
}
