/*
 * Drives the app's real launch path as one Robolectric test and records every screen it reaches. A
 * local server is started and written into the app's server setting, and a token is stored if one
 * is given. Then the manifest's launcher activity is started. Each screen is snapshotted and then
 * polled in 50 ms looper steps. During polling, consent dialogs and permission requests are
 * answered, until the app starts another activity, the activity is destroyed, or the step limit
 * runs out. The intent the app started becomes the next screen, up to eight screens. StartSupport
 * does all app access, looper time and image output.
 */
package com.cydetec.decorationworkflow;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The start command: runs the program in Robolectric. The Application comes from the manifest,
 * the launcher activity is started, and each activity the program itself starts next is followed.
 * For each screen it prints the class and the texts shown and saves a PNG under the build
 * directory's start/ folder. The app's server setting points at a local server; with
 * -Dstart.token=... a stored session is given first (the path to the main screen). Where the
 * program waits on its user (privacy consent, the system's permission question) the user's "yes"
 * is given and printed as such; nothing else is driven.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The server is started before anything touches the app, because useServer reads its URL.
        // The finally block shuts it down even when a screen throws.
        MockWebServer server = StartSupport.localServer();
        try {
            // This must come before the first activity starts, so the app's first requests already
            // go to the local server.
            StartSupport.useServer(server);
            String token = System.getProperty("start.token");
            // An empty property counts as absent, so running with -Dstart.token= and no value
            // starts as a fresh install.
            if (token != null && !token.isEmpty()) {
                StartSupport.storeToken(token);
                System.out.println("[start] stored session token given");
            }
            System.out.println("[start] application " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName()
                    + ", server " + server.url("/"));
            Intent intent = StartSupport.launcherIntent();
            // shownDialogs returns every dialog still showing on every step. This set makes each
            // one print and save only once, across all steps and screens.
            Set<Dialog> seen = new HashSet<>();
            // The limit of eight stops a chain of activities that keep starting each other. The
            // loop also ends as soon as a screen starts nothing.
            for (int screen = 1; intent != null && screen <= 8; screen++) {
                System.out.println("[start] launching " + intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = StartSupport.start(intent);
                Activity activity = controller.get();
                // 300 ms of looper time lets the first network answers arrive before the first
                // snapshot.
                StartSupport.run(300);
                show(activity, screen);
                // Cleared so the inner loop can tell whether this screen has started a new
                // activity yet.
                intent = null;
                // At most 200 steps of at least 50 ms each, so about 10 s of looper time per
                // screen. A destroyed activity ends the wait early.
                for (int step = 0; step < 200 && intent == null && !activity.isDestroyed(); step++) {
                    StartSupport.run(50);
                    for (Dialog dialog : StartSupport.shownDialogs()) {
                        if (seen.add(dialog)) {
                            showDialog(dialog, screen);
                        }
                        // The consent button is found by its resource name btn_ok. It is tapped on
                        // every step while its dialog still shows, so a dialog that stays open is
                        // tapped again.
                        View ok = dialog.findViewById(StartSupport.id("btn_ok"));
                        if (ok != null && dialog.isShowing()) {
                            System.out.println("[user] taps the consent button of " + dialog.getClass().getSimpleName());
                            ok.performClick();
                        }
                    }
                    // Returns null when no new request is pending, so each permission question is
                    // printed once.
                    String[] allowed = StartSupport.allowPendingPermissions(activity);
                    if (allowed != null) {
                        System.out.println("[user] allows " + Arrays.toString(allowed));
                    }
                    // Permission-screen intents are skipped inside nextStarted, so only the app's
                    // own activities become the next screen.
                    intent = StartSupport.nextStarted();
                }
                // Still null here means the step limit ran out or the activity was destroyed. The
                // screen gets 500 ms more and is shown again as the final state.
                if (intent == null) {
                    StartSupport.run(500);
                    System.out.println("[start] final screen:");
                    show(activity, screen);
                } else {
                    System.out.println("[start] " + activity.getClass().getSimpleName() + " starts " + intent.getComponent().getClassName());
                }
            }
        } finally {
            server.shutdown();
        }
    }

    /**
     * Prints the activity class, its visible texts and the saved PNG path. The file name starts
     * with the screen number, such as "3-" plus the simple class name, so the PNGs sort in launch
     * order.
     */
    private static void show(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        String name = screen + "-" + activity.getClass().getSimpleName();
        System.out.println("[screen " + screen + "] " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + StartSupport.texts(decor));
        System.out.println("  png:   " + StartSupport.savePng(decor, name));
    }

    /**
     * The dialog's PNG carries the same screen number with "-dialog-", so it sorts next to the
     * screen that showed it.
     */
    private static void showDialog(Dialog dialog, int screen) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        System.out.println("[dialog] " + dialog.getClass().getName());
        System.out.println("  texts: " + StartSupport.texts(decor));
        System.out.println("  png:   " + StartSupport.savePng(decor, screen + "-dialog-" + dialog.getClass().getSimpleName()));
    }
}
