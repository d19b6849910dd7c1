/*
 * Reflective and Robolectric helpers shared by the start command and the screen tests. call and
 * find reach app singletons by class name; useServer and storeToken use them to set app state
 * before launch. localServer answers the launch path's requests by path prefix. run advances the
 * paused main looper while leaving real time for HTTP threads. start, launcherIntent and
 * nextStarted drive activities, and texts, shownDialogs and savePng capture what they show. The
 * static answered field keeps state across calls, so each permission request is answered only
 * once.
 */
package com.cydetec.decorationworkflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the start command and the start tests share. The app is reached only through the manifest,
 * resource names and class names (reflection), so this compiles whatever parts of the app are in
 * the build.
 */
final class StartSupport {

    static final String APP = "com.cydetec.decorationworkflow.MyApplication";

    private StartSupport() {
    }

    /** Calls a public static method, or an instance method on getInstance(), of an app class. */
    static Object call(String className, String method, Object... args) throws Exception {
        // Throws ClassNotFoundException when the named app class is not in the build.
        Class<?> cls = Class.forName(className);
        // Only the name and the argument count are compared, so the first public method of that
        // arity wins. Wrong argument types fail later in invoke.
        Method m = find(cls, method, args);
        if (m == null) {
            throw new NoSuchMethodException(className + "." + method);
        }
        // A static method needs no receiver. Otherwise the class's public no-argument
        // getInstance() is called on every use, and its result is the receiver.
        Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : cls.getMethod("getInstance").invoke(null);
        return m.invoke(target, args);
    }

    private static Method find(Class<?> cls, String name, Object[] args) {
        for (Method m : cls.getMethods()) {
            // getMethods lists public methods only, including inherited ones, so non-public app
            // methods are never found.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m;
            }
        }
        return null;
    }

    /** The app's own server setting (as the server-switch dialog stores it) and a fresh Retrofit. */
    static void useServer(MockWebServer server) throws Exception {
        // getPublic returns the app's storage object. Its put(String, String) is looked up on its
        // runtime class because its type is not compiled against.
        Object storage = call("com.cydetec.decoration.workflow.base.net.serverselect.SP", "getPublic");
        storage.getClass().getMethod("put", String.class, String.class).invoke(storage, "server",
                server.url("/").toString().replaceAll("/$", ""));
        // Called after the put, so the rebuilt Retrofit picks up the new base URL.
        call("com.cydetec.decoration.workflow.base.net.service.APIService", "resetRetrofitUrl");
    }

    /** A fresh install has no session; a token (when given) is stored as login stores it. */
    static void storeToken(String token) throws Exception {
        call("com.cydetec.decoration.workflow.base.utils.storage.UserPrefs", "setAccessToken", token);
    }

    static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Looks the id up by resource name in the app's own package. getIdentifier returns 0 when
        // no id has that name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    static String string(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // With an unknown name the identifier is 0, and getString throws
        // Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** The local stand-in for the app's server: the answers the start path asks for. */
    static MockWebServer localServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Paths are checked in order and the first prefix that matches wins. getPath includes the
        // query string, which prefix matching ignores.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body;
                // Answers code 2000 with display false.
                if (path.startsWith("/foreman/appapi/v1/info/screen/start")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":{\"display\":false}}";
                } else if (path.startsWith("/foreman/appapi/v1/menu/list")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":{\"menu\":["
                            + "{\"key\":\"home\",\"name\":\"工地\",\"url\":\"" + "http://localhost/h5/home" + "\"},"
                            + "{\"key\":\"im\",\"name\":\"消息\"},"
                            + "{\"key\":\"mine\",\"name\":\"我的\"}]}}";
                } else if (path.startsWith("/foreman/appapi/v1/info/grayversion/search")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":{\"upgradeCode\":1}}";
                } else if (path.startsWith("/foreman/appapi/v1/info/pop-up/home")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":[]}";
                } else if (path.startsWith("/foreman/appapi/v1/auth/sms")) {
                    body = "{\"code\":2000,\"message\":\"验证码已发送\"}";
                } else if (path.matches("/foreman/appapi/v[12]/auth/login.*")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":{\"token\":\"token-2\",\"tgt\":\"tgt-2\"}}";
                } else if (path.startsWith("/foreman/appapi/v1/info/owner/list")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":[{\"title\":\"我的工地\",\"text\":\"3\",\"jumpUrl\":\"\"}]}";
                } else if (path.startsWith("/foreman/info/base-info")) {
                    body = "{\"code\":2000,\"message\":\"ok\",\"data\":{\"realName\":\"王工长\",\"phone\":\"13800000000\"}}";
                } else {
                    // Anything the launch path is not expected to ask for gets a 404 with an error
                    // body and no JSON content type.
                    return new MockResponse().setResponseCode(404).setBody("{\"code\":4004,\"message\":\"not here\"}");
                }
                // Only the matched answers carry the JSON content type.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        // start() binds a free local port, so the URL is known only after this call.
        server.start();
        return server;
    }

    /** Lets the main looper run for the given time, giving the HTTP threads time to answer. */
    static void run(long millis) throws InterruptedException {
        // Time is taken in 50 ms steps, rounded up. For example, run(300) is 6 steps, and run(20)
        // is still one 50 ms step. Each step advances the looper clock, then sleeps 5 ms of real
        // time so OkHttp threads can post their results.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // A final idle runs whatever was posted during the last sleep, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so it
        // is on screen when returned.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // setPackage limits resolution to this app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo info = pm.resolveActivity(intent, 0);
        // The copy keeps the MAIN action and launcher category and adds the explicit class, which
        // start() needs for Class.forName.
        return new Intent(intent).setClassName(app, info.activityInfo.name);
    }

    /**
     * The next activity the program itself started, or null. The system's permission screen
     * (recorded when the program asks for permissions) is not one of the program's screens: its
     * question is answered by allowPendingPermissions.
     */
    static Intent nextStarted() {
        Intent intent;
        do {
            // getNextStartedActivity removes the intent from the recorded queue, so each started
            // activity is returned once. The loop drops permission-request intents.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            // An empty EditText contributes its hint in brackets. For example, hint "Phone" gives
            // "[Phone]".
            if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            // Texts are collected depth-first in child order, and empty ones are dropped.
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    static List<Dialog> shownDialogs() {
        List<Dialog> out = new ArrayList<>();
        // Robolectric's list also keeps dialogs that were dismissed, so only those still showing
        // are returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** The directory for screen PNGs: the build directory's "start" folder. */
    static File outDir() throws Exception {
        Properties p = new Properties();
        // The properties come from the unit-test resources on the classpath. Their
        // android_resource_apk entry names the resource APK, and the "start" folder goes in that
        // file's directory.
        try (InputStream in = StartSupport.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            p.load(in);
        }
        File dir = new File(new File(p.getProperty("android_resource_apk")).getParentFile(), "start");
        // An existing directory is kept as it is.
        dir.mkdirs();
        return dir;
    }

    /** Measures, lays out and draws a window's decor view into a PNG. */
    static File savePng(View decor, String name) throws Exception {
        // Every snapshot is drawn on a fixed 1080×1920 canvas.
        int w = 1080;
        int h = 1920;
        // The width is always exact. A window whose decor height is wrap_content, as a dialog's
        // can be, is measured AT_MOST 1920, so the image is only as tall as its content. Other
        // windows fill 1920.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, decor.getLayoutParams() != null
                        && decor.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        // Bitmap.createBitmap rejects a zero width or height, so a view measured at 0 still gives
        // a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getMeasuredWidth()), Math.max(1, decor.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(outDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The permission request the program is waiting on, answered as a user who allows it. */
    private static ShadowActivity.PermissionsRequest answered;

    static String[] allowPendingPermissions(Activity activity) {
        // Robolectric keeps returning the last request until the activity makes a new one.
        // Comparing identity with answered tells a new request from the one already handled.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // answered is static, so it holds across activities and across calls from the whole run.
        if (request == null || request == answered) {
            return null;
        }
        answered = request;
        // Permissions are granted before the callback, so a checkSelfPermission made inside
        // onRequestPermissionsResult already sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as allowed.
        int[] results = new int[request.requestedPermissions.length];
        // The result callback is invoked directly, because no system dialog exists to send it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }
}
