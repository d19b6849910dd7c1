/*
 * Gives screen components a shared base: each constructor inflates the layout id that the subclass
 * supplies, stores the root view, then passes it to the subclass's initViews for setup. Both
 * constructors go through the same inflation step, so getView is already set when initViews runs.
 * A subclass can list its in-flight HTTP calls so that cancelRequests can cancel them, and can
 * keep data in the shared map that clearCache empties.
 */
package com.cydetec.decoration.workflow.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public abstract class BaseView {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected HashMap<String, Object> mCache = new HashMap<>();
    private View mView;
    private Context mContext;

    public BaseView(Context context, ViewGroup viewGroup) {
        this(context, viewGroup, false);
    }

    public BaseView(Context context, ViewGroup viewGroup, boolean attach) {
        mContext = context;
        // initViews runs inside this superclass constructor, so field initialisers in a subclass
        // have not run yet when initViews is called.
        initView2(context, viewGroup, attach);
    }

    private void initView2(Context context, ViewGroup viewGroup, boolean attach) {
        // When PatchProxy reports the call as supported, inflation and initViews are skipped and
        // mView stays null.
        if (PatchProxy.proxy(new Object[]{context, viewGroup, new Byte(attach ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7237, new Class[]{Context.class, ViewGroup.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // With attach false, which the two-argument constructor passes, the inflated view is not
        // added to viewGroup, and viewGroup only supplies its layout params.
        mView = ResourceUtils.getInflater(context).inflate(getLayoutId(), viewGroup, attach);
        initViews(mView);
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 初始化views
     */
    public abstract void initViews(View view);

    /**
     * 获取布局ID
     */
    public abstract int getLayoutId();

    /**
     * 取消所有的http请求
     */
    public void cancelRequests() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<HttpCall> calls = getHttpCalls();
        // getHttpCalls returns null by default, so nothing is cancelled unless a subclass
        // overrides it.
        if (calls != null && calls.size() > 0) {
            for (HttpCall call:calls) call.cancel();
        }
    }

    /**
     *  view有缓存时，清理缓存
     */
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7242, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mCache.clear();
    }

    /**
     * 获取所有的call对象，用于取消请求
     */
    public List<HttpCall> getHttpCalls() {
        return null;
    }
}
