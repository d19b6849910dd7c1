/*
 * Hosts a Flutter view full-screen inside a fragment activity and links the activity to Flutter.
 * On creation, the view is built with a JSON route made from the launch intent's extras. The
 * generated plugins and a custom plugin are then registered on that view's plugin registry, so the
 * view must exist first. Each later lifecycle callback forwards to the view and then sends a named
 * event through the custom plugin. Activity results go to Flutter as JSON, and the back key
 * becomes a pop call.
 */
package com.ke.flutter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ke.flutter.plugin.DRPlugin;
import com.ke.flutter.utils.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

public class FlutterContainerActivity extends FragmentActivity {
    /**
     * Shared by every instance. Each method passes it to PatchProxy.proxy and, when the returned
     * result is supported, returns that result (or nothing) without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FlutterView mFlutterView;
    /**
     * Created in initPlugins during onCreate. The lifecycle, result and back-key methods all call
     * it without a null check, so they rely on onCreate having completed.
     */
    private DRPlugin mJGPlugin;

    /**
     * Returns all intent extras as one JSON object. For example, an extra id=3 gives {"id":3}.
     * With no intent or no extras it returns an empty string.
     */
    public String buildInitialRoute() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 816, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // Each extra is copied as the Bundle holds it into a plain map so that Gson can write it
        // as one object of key/value pairs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Map<String, Object> param = new HashMap<>();
            for (String key : getIntent().getExtras().keySet()) {
                param.put(key, getIntent().getExtras().get(key));
            }
            return GsonUtils.getGsonInstance().toJson(param);
        }
        return "";
    }

    /**
     * 注册flutter plugin
     */
    public void initPlugins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mJGPlugin = new DRPlugin();
        // The registry is read from the view, so initFlutterView must have set mFlutterView before
        // this runs.
        FlutterPluginRegistry pluginRegistry = getFlutterView().getPluginRegistry();
        GeneratedPluginRegistrant.registerWith(pluginRegistry);
        //自定义channel
        mJGPlugin.registerWith(pluginRegistry);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 818, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The view is created and attached before initPlugins, which reads its plugin registry; in
        // the other order initPlugins would get a null view.
        initFlutterView();
        initPlugins();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 819, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result extras are copied first and the two codes added last, so an extra named
        // requestCode or resultCode is overwritten. For example, requestCode 5, resultCode -1 and
        // an extra name=a send one JSON object holding name "a", requestCode 5 and resultCode -1.
        // With null data, only the two codes are sent.
        Map<String, Object> param = new HashMap<>();
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    param.put(key, bundle.get(key));
                }
            }
        }
        param.put("requestCode", requestCode);
        param.put("resultCode", resultCode);
        String json = GsonUtils.getGsonInstance().toJson(param);
        mJGPlugin.invokeFlutterMethod("onActivityResult", json);
    }


    private void initFlutterView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The extras reach the view only here, as its initial route at creation time.
        this.mFlutterView = FlutterViewCreator.createView(this, null, buildInitialRoute());
        // MATCH_PARENT in both directions makes the view fill the content area it is added to.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(this.mFlutterView, lp);
    }


    public FlutterView getFlutterView() {
        return this.mFlutterView;
    }


    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Each lifecycle callback forwards to the view first and then sends the matching event.
        // With no view, neither step happens.
        if (this.mFlutterView != null) {
            this.mFlutterView.onStart();
            mJGPlugin.invokeFlutterMethod("viewWillAppear", "");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (this.mFlutterView != null) {
            // The resume step reaches the view as onPostResume, right after the activity's own
            // onResume.
            this.mFlutterView.onPostResume();
            mJGPlugin.invokeFlutterMethod("viewDidAppear", "");
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (this.mFlutterView != null) {
            this.mFlutterView.onPause();
            mJGPlugin.invokeFlutterMethod("viewWillDisappear", "");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (this.mFlutterView != null) {
            this.mFlutterView.onStop();
            mJGPlugin.invokeFlutterMethod("viewDidDisappear", "");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Only the view is torn down here, after super.onDestroy. No event is sent to Flutter on
        // destroy.
        if (this.mFlutterView != null) {
            this.mFlutterView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back presses are handed to Flutter as a pop call. The default back behaviour runs only
        // when that call throws.
        try {
            mJGPlugin.invokeFlutterMethod("pop", null);
        } catch (Exception e2) {
            super.onBackPressed();
        }
    }
}
