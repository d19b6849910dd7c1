// Stand-in for io.flutter.plugin.common.MethodCall of the Flutter engine (v1 embedding). The engine is
// not served by Maven Central and cannot run here (no Dart VM); see io.flutter.view.FlutterNativeView.
// Only the members the project calls: the method name, the arguments, argument(key), arguments().
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("Method name must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** As in Flutter: null arguments give null, a Map or JSONObject is looked up, anything else throws. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }
}
