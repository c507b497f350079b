/*
 * Drives the app's screens under Robolectric as a user would, against a replacement backend.
 * backend() starts or reuses that server and reseeds its store once per application instance;
 * open() and next() push activity controllers onto the shared opened stack, and waitUntil() idles
 * the main looper, destroys finished activities and resumes the one below, until a condition
 * holds. The finders walk visible views depth-first; tap and tapImage click the nearest clickable
 * ancestor, while touch and touchImage dispatch real touch events after checking that a touch at
 * the view's centre reaches it. closeAll() must run after each test so the stack, sticky events
 * and static screen fields start empty.
 */
package com.landatix.hongbaotaoke;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.backend.Backend;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the replacement backend, waiting for the app's answers, following and reading its screens. */
public final class Screens {
    /**
     * The backend this class loader started; it is compared with the one kept in system properties
     * to tell whether another sandbox's copy now holds the port.
     */
    private static Backend backend;
    /**
     * The application object the store was last reset for; a new application object means a new
     * test, so the seed data is loaded again.
     */
    private static Object seededFor;
    /**
     * Controllers of the activities opened here, oldest first; the last entry is the screen in
     * front, and open and destroyFinished keep that order.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The replacement backend on the port that hongbaotaoke.host names (set by the build), started once; each test gets the seed data.
     * A test with other graphics runs in a sandbox of its own, with its own backend: the one that holds the port stops first.
     */
    public static synchronized Backend backend() {
        try {
            // System properties are shared by all sandboxes, so a backend started under another
            // class loader is found here.
            Object running = System.getProperties().get("hongbaotaoke.backend");
            if (backend == null || running != backend) {
                // Called by reflection because the running object may come from another sandbox's
                // class loader, where a cast to this Backend would not hold; stopping it frees the
                // port for the start below.
                if (running != null) running.getClass().getMethod("stop").invoke(running);
                backend = Backend.start(URI.create(System.getProperty("hongbaotaoke.host")).getPort());
                System.getProperties().put("hongbaotaoke.backend", backend);
                // A new backend has been seeded for nobody yet, which forces the reset below.
                seededFor = null;
            }
            // The same application object throughout one test, so the store is reset once per test
            // and keeps what the test writes.
            if (seededFor != RuntimeEnvironment.getApplication()) {
                backend.store.reset();
                seededFor = RuntimeEnvironment.getApplication();
            }
            return backend;
        } catch (Exception e) {
            // Checked reflection and start failures are rethrown unchecked, so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Signs the user of this token in, past the phone/inviter binding and the first-open guide, as a returning user. */
    public static void signIn(String token) {
        // Setting the three flags to 1 marks phone, inviter and new-user steps as done; commit()
        // writes synchronously, so the values are there before the first activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).edit().putString("token", token)
                .putInt("bind_phone", 1).putInt("bind_inviter", 1).putInt("new_people", 1).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_utils", 0).edit().putBoolean("first_open", true).commit();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, since the answers come from real
        // threads.
        long end = System.currentTimeMillis() + 30000; // room for a slower machine
        while (true) {
            // Idling 20 ms of looper time runs the messages posted or due in that span, including
            // callbacks posted from network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Finished activities are torn down before the condition is read, so a condition about
            // the screen below sees it resumed.
            destroyFinished();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // A real pause gives other threads time to deliver; advancing the looper's clock
                // alone does not move them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As Android does, an activity that has finished is destroyed and the one below it comes back. */
    private static void destroyFinished() {
        // Iterates over a copy because entries are removed inside the loop.
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            // Controllers left from an earlier test's application are dropped without lifecycle
            // calls, since that application is gone.
            if (c.get().getApplication() != RuntimeEnvironment.getApplication()) {
                opened.remove(c);
            } else if (c.get().isFinishing()) {
                opened.remove(c);
                c.pause().stop().destroy();
                // The then-top screen comes back: with [Main, Login, Phone] and Phone finishing,
                // Login is restarted and resumed.
                if (!opened.isEmpty()) opened.get(opened.size() - 1).restart().resume();
            }
        }
    }

    /** Closes every screen still open, as a user leaving the app (tests call it after each test). */
    public static void closeAll() {
        for (ActivityController<?> c : new ArrayList<>(opened)) {
            // Only this test's activities get lifecycle calls; stale ones are just cleared with
            // the list.
            if (c.get().getApplication() == RuntimeEnvironment.getApplication()) c.pause().stop().destroy();
        }
        opened.clear();
        MainActivity.isRunning = false; // the app's process ends: its statics start afresh
        EventBus.getDefault().removeAllStickyEvents();
        forgetStaticScreens();
    }

    /** Empties the static fields that keep screens (the app's single-instance fragments), as a new process has them. */
    private static void forgetStaticScreens() {
        try {
            // The path is relative to the working directory; a missing package directory makes
            // listFiles return null, and that package is skipped.
            File root = new File("target/classes");
            for (String pkg : new String[]{"fragment", "ui"}) {
                File[] files = new File(root, "com/landatix/hongbaotaoke/" + pkg).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    if (!f.getName().endsWith(".class")) continue;
                    // Nested classes such as Outer$Inner.class become Outer$Inner, a name
                    // Class.forName accepts.
                    String name = "com.landatix.hongbaotaoke." + pkg + "." + f.getName().replace(".class", "");
                    // initialize false keeps static initialisers from running; the app's class
                    // loader is used so the cleared fields are the ones the running code reads.
                    for (Field field : Class.forName(name, false, MainActivity.class.getClassLoader()).getDeclaredFields()) {
                        int m = field.getModifiers();
                        // Only non-final static fields whose type is a support Fragment or an
                        // Activity, or a subtype, are cleared; final ones cannot be set.
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (Fragment.class.isAssignableFrom(field.getType())
                                || Activity.class.isAssignableFrom(field.getType()))) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next intent the app starts an activity with. */
    public static Intent nextIntent() {
        // A one-element array lets the lambda hand out the intent it polled.
        Intent[] started = new Intent[1];
        // Each poll takes an intent off the shadow application's queue, so an intent returned here
        // is not seen again.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the next activity of the app that it starts (passing over what it hands to the system or other apps). */
    public static Activity next() {
        Intent intent;
        // Intents with no component, such as views of links or requests to other packages, are
        // consumed and skipped until one names a class.
        do {
            intent = nextIntent();
        } while (intent.getComponent() == null);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The activity class is looked up by the name in the intent's component; a name that
            // does not load fails the test.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The screen in front is paused and stopped first, as when a new activity covers it.
            if (!opened.isEmpty()) opened.get(opened.size() - 1).pause().stop();
            // setup() takes the new activity through create, start and resume to visible before it
            // is returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees on the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree, since the recursion stops here.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; for example a blank label and a label showing 5 yield one
        // entry.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView text(View v, String text) {
        return text(v, text, false);
    }

    /** The first such TextView, or with tappable the first that a tap lands on (a title showing the same text is passed over). */
    private static TextView text(View v, String text, boolean tappable) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // With tappable, a TextView that no clickable ancestor holds, such as a title repeating a
        // button's label, is passed over and the search goes on.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && (!tappable || taker(v) != null)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in order, so the first match in layout order wins.
                TextView t = text(((ViewGroup) v).getChildAt(i), text, tappable);
                if (t != null) return t;
            }
        return null;
    }

    public static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text on something that takes a tap, then taps it (its nearest clickable ancestor), as a user does. */
    public static void tap(View root, String text) {
        waitUntil(() -> text(root, text, true) != null);
        press(text(root, text, true));
    }

    /** A finger on the view: the nearest view that takes the touch (clickable, as a listener or a tab makes it) is clicked. */
    private static void press(View v) {
        // tap() waits until text(root, text, true) finds a view with a clickable ancestor, so
        // taker finds one here.
        taker(v).performClick();
    }

    private static View taker(View v) {
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The visible ImageView showing this drawable resource (as its image or its background), or null. */
    public static ImageView image(View v, int drawable) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // A match on either the image drawable or the background counts.
        if (v instanceof ImageView && (shows(((ImageView) v).getDrawable(), drawable) || shows(v.getBackground(), drawable)))
            return (ImageView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = image(((ViewGroup) v).getChildAt(i), drawable);
                if (found != null) return found;
            }
        return null;
    }

    private static boolean shows(android.graphics.drawable.Drawable d, int drawable) {
        // Compares the resource id Robolectric recorded when the drawable was loaded.
        return d != null && shadowOf(d).getCreatedFromResId() == drawable;
    }

    /** Waits for the image, then taps what shows it (its nearest clickable ancestor), as a user does. */
    public static void tapImage(View root, int drawable) {
        waitUntil(() -> image(root, drawable) != null);
        press(image(root, drawable));
    }

    public static void tapImage(Activity a, int drawable) {
        tapImage(a.getWindow().getDecorView(), drawable);
    }

    /** A finger on the text where the window shows it: fails if it is 0 px, off the window or under another control. */
    public static void touch(View root, String text) {
        waitUntil(() -> text(root, text, true) != null);
        touchAt(root, text(root, text, true), text);
    }

    public static void touchImage(View root, int drawable) {
        waitUntil(() -> image(root, drawable) != null);
        // The drawable's resource entry name stands for it in failure messages.
        touchAt(root, image(root, drawable), root.getResources().getResourceEntryName(drawable));
    }

    private static void touchAt(View root, View v, String what) {
        // centre ends up in screen coordinates, origin holds the root's top-left.
        int[] centre = new int[2], origin = new int[2];
        v.getLocationOnScreen(centre);
        centre[0] += v.getWidth() / 2;
        centre[1] += v.getHeight() / 2;
        root.getLocationOnScreen(origin);
        // Root-relative point: a view at (100, 400) sized 200 by 80 has centre (200, 440); with
        // the root at (0, 50), x=200, y=390.
        int x = centre[0] - origin[0], y = centre[1] - origin[1];
        if (v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError(what + " is 0 px");
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) throw new AssertionError(what + " is off the screen");
        // reached works in screen coordinates, while the events below use root-relative ones.
        View reached = reached(root, centre[0], centre[1]);
        // The touch must land on the same clickable view a tap would click; anything drawn above
        // it makes this fail.
        if (reached != taker(v)) throw new AssertionError(what + " is not reached by a touch, " + reached + " is");
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, the up 50 ms later, so the view sees a click rather than
        // a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One idle round runs what the click posted and destroys screens it finished.
        waitUntil(() -> true);
    }

    /** The control a touch at this point of the screen goes to: the topmost clickable view there, as the views hand it on. */
    private static View reached(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Right and bottom edges are exclusive: a view at x 0 with width 100 takes x 0 to 99.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight())
            return null;
        // Children are tried from last to first because later children draw on top; a
        // non-ViewGroup starts at -1 and skips the loop.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View r = reached(((ViewGroup) v).getChildAt(i), x, y);
            if (r != null) return r;
        }
        // A non-clickable view that no child claims returns null, so the touch falls through to
        // views below or to its parent.
        return v.isClickable() ? v : null;
    }

    public static String describe(Activity activity) {
        // Used as an assertion message, naming the screen and everything it shows.
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity));
    }
}
