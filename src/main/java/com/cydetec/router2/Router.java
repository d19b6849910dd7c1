/*
 * A static facade plus the concrete builder RealRouter. Each terminal call first asks the
 * interceptors about the URL, then builds a fresh handle chain over the request. navigate(Context)
 * lets the chain start the activity, while navigate(Fragment) takes the chain's Intent and starts
 * it itself. The animation is applied only after a start succeeds.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.router2.util.LogUtil;

/**
 * Entry of the router: loads the route tables at start and builds route requests.
 * Router.create(url).with(key, value).navigate(context) opens the activity registered for url,
 * Router.create(url).call() runs its static method.
 */
public class Router {
    private static final String TAG = "Router";

    /**
     * Loads the tables listed in the app's BuildConfig.ALL_MODULES and the plugin tables.
     */
    public static void init(Context context) {
        RouteTableHub.init(context);
        PluginRouteTableHub.init(context);
    }

    /**
     * As init(Context) with the application context AppHolder holds, reading ALL_MODULES from
     * packageName's BuildConfig; flavor names the app's build flavor, which the tables do not
     * depend on.
     */
    public static void init(String packageName, String flavor) {
        Context context = AppHolder.getContext();
        RouteTableHub.init(context, packageName);
        PluginRouteTableHub.init(context);
    }

    /**
     * Loads com.cydetec.router2.$Module$RouteTable (and its interceptor and IPC tables) of each module.
     */
    public static void registerModules(String... modules) {
        RouteTableHub.registerModules(modules);
    }

    public static void registerPlugin(Context context, String... pluginNames) {
        PluginRouteTableHub.registerPlugin(context, pluginNames);
    }

    public static IRouter create(String url) {
        // A new builder on each call; builders are never shared between requests.
        return new RealRouter(url);
    }

    public static IRouter create(Uri uri) {
        // A null Uri becomes a null URL, which gives a request with a null mUri that the
        // interceptors are never asked about.
        return create(uri == null ? null : uri.toString());
    }

    /**
     * A request found no target: reported in the log of every build.
     */
    public static void sendNoFindError(String completeSchema, String detail) {
        // null as the first argument means no stack trace; the schema, a separator and the detail
        // are joined into one warning line.
        LogUtil.release_w(null, TAG, "no route target for ", completeSchema, ", ", detail);
    }

    private static class RealRouter extends AbsRouter {

        RealRouter(String uri) {
            super(uri);
        }

        /**
         * The chain: app tables, then plugin tables, then RequestHandle.EMPTY.
         */
        private RequestHandle handle() {
            // mDataMap must be rebuilt before the handles read it; rebuilding it here means values
            // added after an earlier navigate or call are still seen.
            mRequest.collectData();
            RouterHandle routerHandle = new RouterHandle(mRequest);
            routerHandle.setNext(new PluginRouterHandle(mRequest));
            return routerHandle;
        }

        private boolean intercepted(Context context) {
            return mRequest.mUri != null && InterceptorManager.intercept(context, mRequest.mUri.toString());
        }

        private void applyAnim(Context context) {
            // Only an Activity can override its pending transition, and passing zero for both
            // would switch the default animation off, so both cases are skipped.
            if (context instanceof Activity && (mRequest.mEnterAnim != 0 || mRequest.mExitAnim != 0)) {
                ((Activity) context).overridePendingTransition(mRequest.mEnterAnim, mRequest.mExitAnim);
            }
        }

        @Override
        public boolean navigate(Context context) {
            // An intercepted request returns false, the same as one with no target, so callers
            // cannot tell the two apart.
            if (intercepted(context)) {
                return false;
            }
            boolean navigated = handle().navigate(context);
            if (navigated) {
                // Applied straight after the start so that it changes the transition just begun.
                applyAnim(context);
            }
            return navigated;
        }

        /**
         * Started through the fragment so that its onActivityResult gets the result.
         */
        @Override
        public boolean navigate(Fragment fragment) {
            // getActivity() is tried first; a fragment with neither an activity nor a context
            // returns false before any interceptor runs.
            Context context = fragment.getActivity();
            if (context == null) {
                context = fragment.getContext();
            }
            if (context == null || intercepted(context)) {
                return false;
            }
            // Only the Intent is taken from the chain; a null Intent means there is no target, and
            // the method returns false.
            Intent intent = handle().getIntent(context);
            if (intent == null) {
                return false;
            }
            // When no activity resolves the Intent, the request is logged and returns false
            // instead of letting the start throw ActivityNotFoundException.
            if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                sendNoFindError(mRequest.getCompleteSchema(), intent.toString());
                return false;
            }
            if (mRequest.mRequestCode < 0) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, mRequest.mRequestCode);
            }
            applyAnim(context);
            return true;
        }

        @Override
        public Object call() {
            // The interceptors get the Context stored under the key "context"; with none there, or
            // a non-Context there, they are asked with null.
            Object context = mRequest.mParamMap.get("context");
            if (intercepted(context instanceof Context ? (Context) context : null)) {
                return null;
            }
            // A null result can also mean the request was intercepted above.
            return handle().call();
        }
    }
}
