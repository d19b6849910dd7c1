// Stand-in for io.flutter.plugin.common.BinaryMessenger of the Flutter engine (v1 embedding). The real
// one moves encoded bytes between the platform and a running Dart isolate; this engine runs no Dart, so
// the stand-in carries the decoded method calls as objects (see io.flutter.view.FlutterNativeView).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Platform side: install (or with null remove) the handler for calls arriving on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Platform to Dart: send a call on a channel; callback (may be null) gets Dart's reply. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
