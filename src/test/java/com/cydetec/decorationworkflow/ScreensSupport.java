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

import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.AnchorInterceptor;
import com.cydetec.decoration.workflow.base.net.HeaderInterceptor;
import com.cydetec.decoration.workflow.base.net.adapter.LinkCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.rxadapter.LinkRxCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.serverselect.ServerSelectDialog;
import com.cydetec.decorationworkflow.utils.push.PushNotificationHandler;
import com.cydetec.httpservice.common.AbstractDependency;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.router2.Router;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.log.ILogDependency;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.CallAdapter;

/**
 * What the tests of the screens around the main one share: the parts of MyApplication.onCreate
 * these screens need (context holder, HTTP host, push, routes) (when the manifest does not start MyApplication itself), the app's own
 * server setting pointed at a local server, and finding views by their text.
 */
public final class ScreensSupport {

    private ScreensSupport() {
    }

    /** The context holder, the "decorate" HTTP host and the route tables, as MyApplication sets them up. */
    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        if (!"com.cydetec.decorationworkflow.MyApplication".equals(app.getClass().getName())) {
            AppContext context = new AppContext();
            context.setContext(app);
            AppHolder.setContextProvider(context);
            HttpServiceHolder.registerHttpServiceInHost("decorate", new AbstractDependency() {
                @Override
                public List<Interceptor> interceptors() {
                    return Arrays.<Interceptor>asList(new HeaderInterceptor(), AnchorInterceptor.createdInterceptor());
                }

                @Override
                public List<CallAdapter.Factory> callAdapterFactories() {
                    return Arrays.<CallAdapter.Factory>asList(LinkCallAdapterFactory.created(), LinkRxCallAdapterFactory.create());
                }

                @Override
                public boolean loggable() {
                    return false;
                }
            });
            PushManager.getInstance().init(app, new PushNotificationHandler(app), new ILogDependency() {
                @Override
                public void i(String tag, String msg) {
                }

                @Override
                public void e(String tag, String msg, Throwable tr) {
                }
            });
            Router.init(app, app.getPackageName());
            Router.registerModules("app", "module_flutter", "base");
        }
        return app;
    }

    /** Whether the app's route table (AppRouteTable) is in this build. */
    public static boolean appRoutesInBuild() {
        try {
            Class.forName("com.cydetec.router2.AppRouteTable");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Whether the manifest's Application is the program's own (MyApplication). */
    public static boolean programIsApplication() {
        return "com.cydetec.decorationworkflow.MyApplication".equals(RuntimeEnvironment.getApplication().getClass().getName());
    }

    /** The server as the developer page's server switch stores it. */
    public static void useServer(MockWebServer server) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ServerSelectDialog(activity).setServerUrl(server.url("/").toString());
    }

    /** Lets the main looper run for about the given time, so HTTP answers can come in. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 15 s of real time). */
    public static boolean runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            run(10);
        }
        return condition.getAsBoolean();
    }

    /** The next activity the program started, without the system permission screen. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    public static String className(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The dialogs showing now. */
    public static List<Dialog> showing() {
        List<Dialog> out = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.add(d);
            }
        }
        return out;
    }

    /** The visible view showing exactly this text under root, or null. */
    public static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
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
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View button = withText(dialogs.get(i).getWindow().getDecorView(), text);
            if (button != null) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no showing dialog has a \"" + text + "\" button");
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
