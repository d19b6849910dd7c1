/*
 * Opens the container through the router from a plain activity and replays the started intent into
 * a real FlutterContainerActivity. It then checks the view's initial route and the order of
 * lifecycle messages sent to Dart.
 */
package com.ke.flutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.router2.Router;
import com.google.gson.JsonParser;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The water-pressure detail opens the Flutter container through its route (as WaterPressureActivity
 * and WebSchemePresenter do): the page is started at the JSON of its extras, and the container tells
 * the Dart side through DRPlugin that it appeared.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterContainerActivityTest {

    @Test
    public void flutterPageRouteOpensContainerAtItsUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        String detail = "beikesteward://decorate/water/detail?projectOrderId=42";
        // navigate is asserted to succeed before its intent is read from the caller's shadow.
        assertTrue(Router.create("beikesteward://flutter/page").with("flutter_url", detail).navigate(caller));

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(FlutterContainerActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the container from create through resume, the span in which both appear
        // messages are expected.
        FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class, started).setup().get();

        FlutterView view = page.getFlutterView();
        assertNotNull(view.getParent());
        // The initial route is a JSON object of the extras, so flutter_url must carry the detail
        // URL unchanged.
        assertEquals(detail, JsonParser.parseString(view.getInitialRoute()).getAsJsonObject().get("flutter_url").getAsString());
        List<String> toDart = new ArrayList<>();
        for (FlutterNativeView.Message message : view.getFlutterNativeView().getMessagesToDart()) {
            // Only this channel's messages are kept, so traffic on other channels does not disturb
            // the order check.
            if ("flutter_decoration_plugin".equals(message.channel)) {
                toDart.add(message.method);
            }
        }
        assertEquals(List.of("viewWillAppear", "viewDidAppear"), toDart);
    }
}
