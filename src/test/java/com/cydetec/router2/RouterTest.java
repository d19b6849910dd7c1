package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ke.flutter.view.FlutterContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as MyApplication.onCreate does
        Router.init(app, app.getPackageName());
        Router.registerModules("app", "module_flutter", "base", "routertest");
    }

    @Test
    public void urlOpensItsActivityWithQueryAndWithExtras() {
        boolean opened = Router.create("beikesteward://flutter/page?from=water")
                .with("flutter_url", "beikesteward://decorate/water/detail?projectOrderId=42")
                .navigate(app);

        assertTrue(opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("water", started.getStringExtra("from"));
        assertEquals("beikesteward://decorate/water/detail?projectOrderId=42", started.getStringExtra("flutter_url"));
    }

    @Test
    public void methodRouteGetsParamArguments() {
        Object result = Router.create("beikesteward://routertest/greet?count=3")
                .with("name", "Li")
                .with("context", app)
                .call();

        assertEquals("Li x3 in " + app.getPackageName(), result);
    }

    @Test
    public void helperVersionAddsOnlyTheRoutesTheTableLacks() {
        assertEquals("LI!", Router.create("beikesteward://routertest/shout").with("name", "li").call());
        assertEquals("li x0 in " + app.getPackageName(),
                Router.create("beikesteward://routertest/greet").with("name", "li").with("context", app).call());
    }

    @Test
    public void unknownUrlTakesNotFoundPath() {
        assertFalse(Router.create("beikejinggong://decorate/nowhere?x=1").navigate(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertNull(Router.create("beikejinggong://decorate/nowhere").call());
        assertTrue(ShadowLog.getLogsForTag("Router").stream()
                .anyMatch(log -> log.msg.contains("no route target for beikejinggong://decorate/nowhere")));
    }
}
