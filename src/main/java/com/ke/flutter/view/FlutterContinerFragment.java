/*
 * Shows a single Flutter view as a fragment's content and reads its initial route from the host
 * activity's intent extras. onCreateView builds the view, registers generated and custom plugins
 * on its registry and configures its surface, so every later callback relies on it having run.
 * Lifecycle callbacks forward to the view and send named events through the custom plugin, but
 * only while the fragment is not hidden. Becoming visible again sends only the appear event. Each
 * method first offers its call to PatchProxy and returns early when the redirect handles it.
 */
package com.ke.flutter.view;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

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

/**
 * 只显示一个flutter的fragment
 */
public class FlutterContinerFragment extends Fragment {
    /**
     * Shared across instances. A supported PatchProxy result replaces each method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DRPlugin mJGPlugin;
    private FlutterView mFlutterView;

    /**
     * Returns the host activity's intent extras as one JSON object, or an empty string when there
     * is no intent or no extras. It calls getActivity without a check, so it must run only while
     * the fragment is attached.
     */
    public String buildInitialRoute() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 827, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            Map<String, Object> param = new HashMap<>();
            for (String key : getActivity().getIntent().getExtras().keySet()) {
                param.put(key, getActivity().getIntent().getExtras().get(key));
            }
            return GsonUtils.getGsonInstance().toJson(param);
        }
        return "";
    }

    public void initPlugins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mJGPlugin = new DRPlugin();
        // The registry comes from the view, so onCreateView must create the view before calling
        // this.
        FlutterPluginRegistry pluginRegistry = getFlutterView().getPluginRegistry();
        GeneratedPluginRegistrant.registerWith(pluginRegistry);
        //自定义channel
        mJGPlugin.registerWith(pluginRegistry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 829, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The activity serves as both the context and the source of the route, so the fragment
        // must be attached when its view is created.
        this.mFlutterView = FlutterViewCreator.createView(getActivity(), null, buildInitialRoute());
        initPlugins();
        // setZOrderOnTop draws the surface above the window.
        this.mFlutterView.setBackgroundColor(Color.WHITE);
        // These surface settings are applied after the plugins are registered and before the view
        // is returned, so the container receives an already configured view.
        this.mFlutterView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.mFlutterView.setZOrderOnTop(true);
        return this.mFlutterView;
    }

    public FlutterView getFlutterView() {
        return this.mFlutterView;
    }


    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // While the fragment is hidden, neither the view nor Flutter is told about the start.
        // onHiddenChanged covers the later reveal.
        if (this.mFlutterView != null && !isHidden()) {
            this.mFlutterView.onStart();
            mJGPlugin.invokeFlutterMethod("viewWillAppear", "");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (this.mFlutterView != null && !isHidden()) {
            this.mFlutterView.onPostResume();
            mJGPlugin.invokeFlutterMethod("viewDidAppear", "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden becomes true, nothing is sent. When it becomes false, only viewDidAppear
        // goes out, and the view's own lifecycle methods are not called. The plugin is used
        // without a null check, so this relies on onCreateView having run.
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 832, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || hidden) {
            return;
        }
        mJGPlugin.invokeFlutterMethod("viewDidAppear", "");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (this.mFlutterView != null && !isHidden()) {
            this.mFlutterView.onPause();
            mJGPlugin.invokeFlutterMethod("viewWillDisappear", "");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the activity, the events go out before super.onStop, while the fragment is still
        // started.
        if (this.mFlutterView != null && !isHidden()) {
            this.mFlutterView.onStop();
            mJGPlugin.invokeFlutterMethod("viewDidDisappear", "");
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is destroyed before super.onDestroy, the reverse of the activity's order, and
        // no event is sent to Flutter.
        if (this.mFlutterView != null) {
            this.mFlutterView.destroy();
        }
        super.onDestroy();
    }

}
