// Stand-in for io.flutter.view.FlutterNativeView, the Flutter engine (v1 embedding). The real engine
// (flutter_embedding + libflutter.so) is not on Maven Central and would run the app's compiled Dart
// code, which this repository does not contain. This stand-in runs no Dart. It keeps the platform
// channel handlers the plugins install and hands them the calls that a run or a test makes on Dart's
// behalf (dispatchFromDart), so the plugins' own code answers; their replies are checked the way the
// engine's standard codec checks them. Calls from the platform to Dart (send) cannot be delivered:
// they are logged, kept in getMessagesToDart(), and answered "not implemented", as the engine does
// when Dart has no handler.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterNativeView implements BinaryMessenger {
    private static final String TAG = "FlutterNativeView";

    private final Map<String, MethodChannel.MethodCallHandler> mHandlers = new HashMap<>();
    private final List<Message> mMessagesToDart = new ArrayList<>();
    private final FlutterPluginRegistry mPluginRegistry;
    private boolean mAttached = true;

    public FlutterNativeView(Context context) {
        // Flutter's constructor also creates and attaches the native engine; here nothing native
        // starts, and mAttached is true from the start.
        mPluginRegistry = new FlutterPluginRegistry(this, context);
        Log.i(TAG, "Flutter engine not installed: no Dart code runs; channel calls go to the platform handlers only");
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return mPluginRegistry;
    }

    public void attachViewAndActivity(FlutterView flutterView, Activity activity) {
        mPluginRegistry.attach(flutterView, activity);
    }

    public boolean isAttached() {
        return mAttached;
    }

    public void destroy() {
        // Flutter's destroy also detaches the native engine and frees its resources; here only the
        // registry's activity and the handlers go, and later sends return without calling their
        // callback while dispatchFromDart answers notImplemented.
        mPluginRegistry.destroy();
        mHandlers.clear();
        mAttached = false;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            mHandlers.remove(channel);
        } else {
            mHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        if (!mAttached) {
            Log.d(TAG, "FlutterView.send called on a detached view, channel=" + channel);
            return;
        }
        checkEncodable(call.arguments);
        mMessagesToDart.add(new Message(channel, call));
        Log.i(TAG, "not delivered (no Dart runs): " + channel + " " + call.method);
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /** The platform-to-Dart calls sent so far, in order. */
    public List<Message> getMessagesToDart() {
        return Collections.unmodifiableList(mMessagesToDart);
    }

    /**
     * The engine's incoming path: a call that Dart makes on a channel. The channel's handler answers
     * through reply; with no handler the reply is notImplemented (Dart would get MissingPluginException),
     * and an exception thrown by the handler becomes error("error", message, stack trace).
     */
    public void dispatchFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        checkEncodable(call.arguments);
        MethodChannel.MethodCallHandler handler = mAttached ? mHandlers.get(channel) : null;
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, new OnceReply(reply));
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to handle method call", e);
            reply.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }

    /** As the standard message codec: only these value types can cross a channel. */
    static void checkEncodable(Object value) {
        // Any Number passes here, while the engine's standard codec takes only Integer, Short,
        // Byte, Long, Float, Double and BigInteger and rejects others such as BigDecimal.
        if (value == null || value instanceof Boolean || value instanceof Number || value instanceof CharSequence
                || value instanceof byte[] || value instanceof int[] || value instanceof long[]
                || value instanceof float[] || value instanceof double[]) {
            return;
        }
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                checkEncodable(o);
            }
            return;
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                checkEncodable(e.getKey());
                checkEncodable(e.getValue());
            }
            return;
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }

    /** A platform-to-Dart call as it was sent. */
    public static final class Message {
        public final String channel;
        public final String method;

        Message(String channel, MethodCall call) {
            this.channel = channel;
            this.method = call.method;
        }
    }

    /** Each call is answered once, and an answer must be encodable, as in the engine. */
    private static final class OnceReply implements MethodChannel.Result {
        private final MethodChannel.Result mReply;
        private boolean mDone;

        OnceReply(MethodChannel.Result reply) {
            mReply = reply;
        }

        private void submit() {
            if (mDone) {
                throw new IllegalStateException("Reply already submitted");
            }
            mDone = true;
        }

        @Override
        public void success(Object result) {
            checkEncodable(result);
            submit();
            mReply.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            checkEncodable(errorDetails);
            submit();
            mReply.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            submit();
            mReply.notImplemented();
        }
    }
}
