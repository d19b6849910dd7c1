/*
 * A NewJsBridgeWebViewFragment that styles the status bar by role: when
 * AppConfiguration.isForeman() is true it applies a tint, otherwise it clears the tint and resets
 * light mode. The styling is applied in onCreate and again each time the fragment is shown through
 * onHiddenChanged, because hide/show switching does not recreate the fragment. initView sizes an
 * optional holderview to the status bar height and makes it visible, reserving that space in the
 * layout.
 */
package com.cydetec.decorationworkflow.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decorationworkflow.R;

public class MineWebViewFragment extends NewJsBridgeWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfiguration.isForeman()){
            StatusBarUtils.setStatusBarTint(getActivity());
        } else {
            // The cast requires the hosting activity to be a BaseActivity, otherwise a
            // ClassCastException is thrown.
            StatusBarUtils.clearStatusBarTint((BaseActivity) getActivity());
            StatusBarUtils.resetStatusBarLightMode(getActivity());
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        View holderview = view.findViewById(R.id.holderview);
        if (holderview != null) {
            ViewGroup.LayoutParams layoutParams = holderview.getLayoutParams();
            // The height is read from the activity, so it matches the current device's status bar.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
            holderview.setLayoutParams(layoutParams);
            holderview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isAdded ensures getActivity returns an attached activity before the status bar is
        // restyled.
        if (!hidden && isAdded()) {
            LogUtils.error("MineWebViewFragment", "MineWebViewFragment中onHiddenChanged方法执行了");
            if (AppConfiguration.isForeman()){
                StatusBarUtils.setStatusBarTint(getActivity());
            } else {
                StatusBarUtils.clearStatusBarTint((BaseActivity) getActivity());
                StatusBarUtils.resetStatusBarLightMode(getActivity());
            }
        }
    }
}
