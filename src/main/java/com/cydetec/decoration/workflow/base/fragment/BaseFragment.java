/*
 * Base for fragments driven by a presenter of type T; it wires the presenter, owns a loading
 * dialog and shares page-statistics ids with the host BaseActivity. onCreate runs setPresenter,
 * hands this fragment to the presenter, flags the host activity as having a fragment, and gives
 * the presenter the application context and view. onDetach cancels the presenter's requests and
 * clears its references, and onDestroy unregisters from the event bus. Dialog calls do nothing
 * while no live activity is attached.
 */
package com.cydetec.decoration.workflow.base.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigUtils;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.IStatistics;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment
        implements LoadingView, IStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be assigned by the subclass inside setPresenter; onCreate ignores that method's return
     * value.
     */
    protected T mPresenter;
    public LoadingDialog mProgressBar;
    protected BaseActivity baseActivity;

    private String mPageId;//用于页面级数据埋点上报使用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6490, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setBaseView dereferences mPresenter next, so a setPresenter that leaves mPresenter null
        // makes onCreate throw a NullPointerException.
        setPresenter();
        setBaseView();
        baseActivity = getBaseActivity();
        if (baseActivity != null) {
            // The flag is set on the host only when it is a BaseActivity.
            baseActivity.isHasFragment = true;
        }
        mProgressBar = new LoadingDialog(getActivity());
        // The context is given only when an activity is attached, and the view passed here is what
        // the presenter itself reports through getBaseView.
        if (getPresenter() != null) {
            if (getActivity() != null) {
                getPresenter().setContext(getActivity().getApplicationContext());
            }
            getPresenter().setView(getBaseView());
        }
    }

    /**
     * 获取所在的Activity
     */
    public BaseActivity getBaseActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6491, new Class[0], BaseActivity.class);
        if (proxy.isSupported) {
            return (BaseActivity) proxy.result;
        }
        // A host that is not a BaseActivity throws ClassCastException here, which is caught, so
        // callers get null instead.
        try {
            return (BaseActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 子类实现，设置presenter
     */
    public abstract T setPresenter();

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetach();
        // Pending requests are cancelled before references are cleared, so no callback reaches a
        // detached fragment.
        if (getPresenter() != null) {
            getPresenter().cancelRequests();
            getPresenter().clearReferences();
        }
    }

    public void setBaseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPresenter.setView(this);
    }

    public LoadingView getBaseView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6494, new Class[0], LoadingView.class);
        if (proxy.isSupported) {
            return (LoadingView) proxy.result;
        }
        // Returns whatever the presenter holds, so it is only meaningful after setBaseView has
        // run.
        return mPresenter.getView();
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 某些情况下需要判断activity是否alive,这个时候getActivity有可能为null
     * 此函数作了统一处理
     */
    public boolean isAlive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6496, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // False when no activity is attached or the fragment is detached; both dialog methods
        // check this first.
        if (getActivity() == null || isDetached()) {
            return false;
        }
        return true;
    }

    public void showLoadingDlg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }

        // Show errors, such as a window that is no longer valid, are printed and not rethrown.
        try {
            mProgressBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDlg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6498, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }

        // Dismiss errors are swallowed like those of showLoadingDlg.
        try {
            mProgressBar.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void setPageId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 6502, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mPageId = id;
        // Each new page id is copied to the host BaseActivity so that both report the same page.
        syncPageIdToActivity();
    }

    private void syncPageIdToActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6503, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a BaseActivity host the id is stored only in this fragment.
        if (getBaseActivity() != null) {
            getBaseActivity().setPageId(getPageId());
        }
    }

    @Override
    public String getPageId() {
        // Stays null until setPageId is called.
        return this.mPageId;
    }

    @Override
    public String getReferClassName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6504, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return DigUtils.getReferClassName();
    }

    @Override
    public String getRefer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6505, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The refer comes from the host activity, and is null when the host is not a BaseActivity.
        if (getBaseActivity() != null) {
            return getBaseActivity().getRefer();
        }
        return null;
    }
}
