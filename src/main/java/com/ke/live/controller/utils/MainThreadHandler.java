/*
 * Delays runnables on one shared main-looper Handler. For tagged posts it records a wrapper per
 * post in a tag-keyed map so they can be cancelled together. Each wrapper removes itself from the
 * map just before running the work, so the map holds only posts still pending.
 */
package com.ke.live.controller.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs work later on the main thread. Work posted under a tag can be dropped all at once with
 * {@link #cancelAllRunnables(Object)} (presenters use their own debug string as tag).
 */
public class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<Runnable>> TAGGED = new HashMap<>();

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(final Object tag, final Runnable runnable, long delayMillis) {
        // A null tag falls back to an untagged post that cancelAllRunnables can't reach.
        if (tag == null) {
            postDelayed(runnable, delayMillis);
            return;
        }
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // Forgets itself before running, so the entry is cleared even if the work throws.
                forget(tag, this);
                runnable.run();
            }
        };
        synchronized (TAGGED) {
            List<Runnable> list = TAGGED.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                TAGGED.put(tag, list);
            }
            // Each post gets its own wrapper, so posting the same runnable twice under a tag gives
            // two entries and two runs.
            list.add(wrapper);
        }
        HANDLER.postDelayed(wrapper, delayMillis);
    }

    public static void cancelAllRunnables(Object tag) {
        List<Runnable> list;
        synchronized (TAGGED) {
            // The list is taken out under the lock and the callbacks removed outside it; a wrapper
            // already running is unaffected.
            list = TAGGED.remove(tag);
        }
        if (list != null) {
            for (Runnable r : list) {
                HANDLER.removeCallbacks(r);
            }
        }
    }

    private static void forget(Object tag, Runnable wrapper) {
        synchronized (TAGGED) {
            List<Runnable> list = TAGGED.get(tag);
            if (list == null) {
                return;
            }
            for (Iterator<Runnable> it = list.iterator(); it.hasNext(); ) {
                // Compared by identity, since the list holds distinct wrapper objects.
                if (it.next() == wrapper) {
                    it.remove();
                }
            }
            if (list.isEmpty()) {
                TAGGED.remove(tag);
            }
        }
    }
}
