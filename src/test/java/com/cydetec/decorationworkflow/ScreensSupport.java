/*
 * Shared helpers for screen tests that run on Robolectric's main looper. useServer writes a
 * MockWebServer's base url through the app's own ServerSelectDialog, so later requests go to the
 * local server. run and runUntil advance the looper in 20 ms steps with short real sleeps, which
 * lets answers from other threads arrive between steps. The other helpers inspect what the program
 * did: the next started activity with permission requests skipped, the dialogs still showing, and
 * views found by their trimmed text, which tapInDialog uses to click a button in the topmost
 * dialog that has a match.
 */
package com.cydetec.decorationworkflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.net.serverselect.ServerSelectDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * What the tests of the screens around the main one share: the app's own server setting pointed
 * at a local server, running the main looper, and finding views by their text.
 */
public final class ScreensSupport {

    private ScreensSupport() {
    }

    /**
     * The running program: the manifest's MyApplication has set up the context holder, the
     * "decorate" HTTP host, push and the route tables.
     */
    public static Application init() {
        // Nothing is set up here: Robolectric has already created the manifest's application
        // before the test runs, so this only returns it.
        return RuntimeEnvironment.getApplication();
    }

    /** The server as the developer page's server switch stores it. */
    public static void useServer(MockWebServer server) {
        // The dialog needs an activity context, and a plain Activity that has been set up is
        // enough.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // server.url("/") is the server's base url with its port and a trailing slash.
        new ServerSelectDialog(activity).setServerUrl(server.url("/").toString());
    }

    /** Lets the main looper run for about the given time, so HTTP answers can come in. */
    public static void run(long millis) throws InterruptedException {
        // Example: millis 50 steps at t = 0, 20 and 40, giving 60 ms of looper time, so the time
        // is rounded up to a multiple of 20.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives threads outside the looper time to finish and post their
            // results before the next step.
            Thread.sleep(5);
        }
        // A last idle runs the tasks due now, even when millis is 0 or negative and the loop never
        // ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 15 s of real time). */
    public static boolean runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, not looper time; each run(10) moves the looper 20 ms
        // and also sleeps 5 ms.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            run(10);
        }
        // The condition is read once more, so the result is false only when it still fails after
        // the deadline.
        return condition.getAsBoolean();
    }

    /** The next activity the program started, without the system permission screen. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            // Each call takes the intent off the shadow's queue, so a permission request skipped
            // here is also gone for later callers.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    public static String className(Intent intent) {
        // Null both for a null intent and for an intent with no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The dialogs showing now. */
    public static List<Dialog> showing() {
        List<Dialog> out = new java.util.ArrayList<>();
        // The shown-dialogs list also keeps dialogs that have since been dismissed, hence the
        // isShowing filter.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** The visible view showing exactly this text under root, or null. */
    public static View withText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops at a GONE or
        // INVISIBLE root.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A null text becomes "null" through String.valueOf; the match is exact after trimming,
        // with case and inner spaces kept.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog showing on top. */
    public static void tapInDialog(String text) {
        List<Dialog> dialogs = showing();
        // Searches from the end of the list, taking a dialog shown later as lying on top of the
        // earlier ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View button = withText(dialogs.get(i).getWindow().getDecorView(), text);
            if (button != null) {
                button.performClick();
                return;
            }
        }
        // Fails the test rather than doing nothing, so a missing button cannot pass unnoticed.
        throw new AssertionError("no showing dialog has a \"" + text + "\" button");
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Looks up an id by resource name at run time and gives 0 when the name is unknown.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
