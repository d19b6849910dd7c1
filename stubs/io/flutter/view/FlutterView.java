// Stand-in for io.flutter.view.FlutterView (Flutter v1 embedding), the surface a Flutter UI is drawn
// on. The Flutter engine is not served and runs no Dart here (see FlutterNativeView), so this view
// draws a plain notice saying so, with the initial route it was given, and passes the lifecycle
// calls and channel traffic to its FlutterNativeView.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterView extends SurfaceView implements BinaryMessenger {
    private static final String TAG = "FlutterView";
    public static final String NOTICE = "Flutter engine not installed: this page's Dart UI cannot run";

    private FlutterNativeView mNativeView;
    private String mInitialRoute;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        Activity activity = getActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("Bad context");
        }
        mNativeView = nativeView != null ? nativeView : new FlutterNativeView(activity.getApplicationContext());
        mNativeView.attachViewAndActivity(this, activity);
        setWillNotDraw(false);
        setContentDescription(NOTICE);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FlutterNativeView getFlutterNativeView() {
        return mNativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return mNativeView.getPluginRegistry();
    }

    public void setInitialRoute(String route) {
        mInitialRoute = route;
        send("flutter/navigation", new MethodCall("setInitialRoute", route), null);
        setContentDescription(NOTICE + "; initial route: " + route);
        invalidate();
    }

    public String getInitialRoute() {
        return mInitialRoute;
    }

    public void onStart() {
        setLifecycleState("AppLifecycleState.inactive");
    }

    public void onPostResume() {
        setLifecycleState("AppLifecycleState.resumed");
    }

    public void onPause() {
        setLifecycleState("AppLifecycleState.inactive");
    }

    public void onStop() {
        setLifecycleState("AppLifecycleState.paused");
    }

    private void setLifecycleState(String state) {
        // Flutter sends this state to Dart on the flutter/lifecycle channel; here it is only
        // logged, so it never appears in getMessagesToDart.
        Log.d(TAG, "lifecycle " + state);
    }

    public boolean isAttached() {
        return mNativeView != null && mNativeView.isAttached();
    }

    public void destroy() {
        if (!isAttached()) {
            return;
        }
        mNativeView.destroy();
        mNativeView = null;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        if (!isAttached()) {
            Log.d(TAG, "FlutterView.send called on a detached view, channel=" + channel);
            return;
        }
        mNativeView.send(channel, call, callback);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (mNativeView != null) {
            mNativeView.setMessageHandler(channel, handler);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = mPaint.getTextSize() * 1.5f;
        canvas.drawText(NOTICE, line, line * 2, mPaint);
        if (mInitialRoute != null) {
            canvas.drawText("initial route: " + mInitialRoute, line, line * 3, mPaint);
        }
    }
}
