package com.landatix.hongbaotaoke.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Reaching the Mine tab as the seeded user, and finding a list row by its text. */
final class Mine {
    static Activity tab() {
        Screens.backend();
        Screens.signIn("seed-token-2");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "我的");
        // Waits for the seeded shop name, so the user's data has loaded before the tab is used.
        Screens.waitUntil(() -> Screens.texts(main).contains("淘客小王·掌柜"));
        return main;
    }

    /** Waits until the screen shows all the texts; on a timeout says what it shows. */
    static void shows(Activity a, String... texts) {
        try {
            Screens.waitUntil(() -> Screens.texts(a).containsAll(java.util.Arrays.asList(texts)));
        } catch (AssertionError e) {
            // The timeout is rethrown with what the screen does show; the original error is
            // dropped.
            throw new AssertionError("waited for " + java.util.Arrays.toString(texts) + " on " + Screens.describe(a));
        }
    }

    /** As Android does when a screen opened for a result finishes: hands its result to the screen below. */
    static void back(Activity below, Activity done) {
        // Waits for finishing, so the result code and intent are set before they are passed down.
        Screens.waitUntil(done::isFinishing);
        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The row (a list's child) that shows the text, in any list of the screen; or null. */
    static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    private static View row(View v, String text) {
        // Only RecyclerViews give rows: the direct child holding the text is returned, so a label
        // tapped inside it belongs to that row. Text outside any list gives null.
        if (v instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                if (has(((RecyclerView) v).getChildAt(i), text)) return ((RecyclerView) v).getChildAt(i);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Waits for the row showing the text, then taps the label inside it. */
    static void tap(Activity a, String text, String label) {
        // The row is looked up again after the wait; a list that changed between the two lookups
        // could yield another row.
        Screens.waitUntil(() -> row(a, text) != null);
        Screens.tap(row(a, text), label);
    }

    private static boolean has(View v, String text) {
        // Matching is by contains, so a short text like "甲" matches any text holding it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
