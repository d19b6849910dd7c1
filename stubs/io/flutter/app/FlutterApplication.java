// Stand-in for io.flutter.app.FlutterApplication (Flutter v1 embedding), the Application base class of
// a Flutter host. The real one loads the Flutter engine's native library at start; that engine is not
// served and runs no Dart here (see io.flutter.view.FlutterNativeView), so this one only says so.
package io.flutter.app;

import android.app.Application;
import android.util.Log;

public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("FlutterApplication", "Flutter engine not installed: no Dart code will run");
    }
}
