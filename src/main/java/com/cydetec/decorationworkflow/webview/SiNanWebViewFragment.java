/*
 * A web-view fragment built on NewJsBridgeWebViewFragment. After the parent sets up its views, it
 * shows the back button, hides the close button and sizes a placeholder view to the status-bar
 * height, so the page sits below the status bar. Each overridden method first asks
 * PatchProxy.proxy whether to take the call. When the result reports isSupported, the method
 * returns without running its own body or the parent's.
 */
package com.cydetec.decorationworkflow.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SiNanWebViewFragment extends NewJsBridgeWebViewFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9236, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9237, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent's setup runs before the visibility changes below, so those changes are
        // applied last.
        super.initView(view);
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        //显示holderView，高度与状态栏一致
        View holderView = view.findViewById(R.id.holderview);
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        // The height is read from the hosting activity each time the view is set up. For example,
        // a 72-pixel status bar gives the holder view a height of 72 pixels.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
        holderView.setLayoutParams(layoutParams);
        holderView.setVisibility(View.VISIBLE);
    }

    /**
     * 使用fragment Hide 、show 时的生命周期
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9238, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // The message is logged only when the fragment becomes visible again through show() while
        // still attached. Hiding adds nothing beyond the parent's handling.
        if (!hidden && isAdded()) {
            LogUtils.error("SiNanWebViewFragment中onHiddenChanged方法执行了");
        }
    }
}
