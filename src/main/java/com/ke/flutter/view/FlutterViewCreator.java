/*
 * Builds a FlutterView backed by its own FlutterNativeView and can tie the view's start, resume,
 * pause, stop and destroy to an androidx Lifecycle. The returned view is not added to any layout;
 * the caller places it.
 */
package com.ke.flutter.view;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

/**
 * Makes the FlutterView of a Flutter page, started at the given initial route (the containers pass
 * their intent extras as JSON, e.g. {"flutter_url":"beikesteward://decorate/water/detail?..."}). As
 * Flutter's add-to-app Flutter.createView: with a lifecycle, the view follows it; without one (as the
 * containers call it) the caller drives onStart/onPostResume/onPause/onStop/destroy itself.
 */
public class FlutterViewCreator {

    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        // A new native view per call; nothing here is shared between views.
        final FlutterNativeView nativeView = new FlutterNativeView(activity);
        final FlutterView flutterView = new FlutterView(activity, null, nativeView);
        // With a null route, setInitialRoute is skipped and the view keeps Flutter's default.
        if (initialRoute != null) {
            flutterView.setInitialRoute(initialRoute);
        }
        if (lifecycle != null) {
            // An observer added after the lifecycle has passed STARTED gets the missed ON_START
            // and ON_RESUME at once, so a view created in onResume still starts.
            lifecycle.addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    flutterView.onStart();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    flutterView.onPostResume();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    flutterView.onPause();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onStop() {
                    flutterView.onStop();
                }

                // After ON_DESTROY the view is destroyed and must not be used again.
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    flutterView.destroy();
                }
            });
        }
        return flutterView;
    }
}
