/*
 * Hosts the IM tab: it inflates fragment_im and sets a placeholder view's height to the status bar
 * height, so the content starts below the bar. For the foreman role, it applies the status bar
 * tint when the view is created and again each time the fragment is shown through a hide/show
 * transaction.
 */
package com.cydetec.decorationworkflow.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.StatusBarUtils;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8665, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        if(proxyResult.isSupported){
            return (View)proxyResult.result;
        }

        // The tint depends on the host activity, which is set by the time onCreateView runs.
        if (AppConfiguration.isForeman()) {
            StatusBarUtils.setStatusBarTint(getActivity());
        }

        View rootView = inflater.inflate(R.layout.fragment_im, container, false);

        View holderView = rootView.findViewById(R.id.holderview);

        // The layout must contain holderview with layout params already set, or this line throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
        holderView.setLayoutParams(layoutParams);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {


        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8666, new Class[] { boolean.class }, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on hide/show transactions; isAdded ensures getActivity is not null
        // before the tint is applied. The message is logged at error level every time the tab is
        // shown.
        if (!hidden && isAdded()) {
            LogUtils.error("IMFragment", "IMFragment中onHiddenChanged方法执行了");
            if (AppConfiguration.isForeman()) {
                StatusBarUtils.setStatusBarTint(getActivity());
            }
        }
    }

}
