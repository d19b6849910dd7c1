/*
 * Process-wide singleton entry point of the push SDK. init must run first: its overloads funnel
 * into the four-argument version, which stores the dependencies and creates the PushClientDelegate
 * for registration and the PushEventListener that shows notifications. subscribePush and
 * unSubscribePush then forward to the delegate, and unsubscribing also clears the listener's
 * notifications and seen-push records. The stored dependencies are exposed through getters.
 */
package com.cydetec.sdk.push;

import android.content.Context;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.itf.IPush;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.log.ILogDependency;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.statistics.IStatisticsDependency;
import com.cydetec.sdk.push.statistics.StatisticsImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PushManager implements IPush {

    private static final String TAG = "PushManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance cannot publish a partly built
     * instance to another thread.
     */
    private static volatile PushManager sInstance;
    private PushClientDelegate mPushClientDelegate;
    private PushEventListener mPushEventListener;

    private IPushSdkDependency mPushSdkDependency;
    private ILogDependency mLogDependency;
    private IStatisticsDependency mStatisticsDependency;

    private PushManager() {
    }

    public static PushManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17767, new Class[0], PushManager.class);
        if (proxy.isSupported) {
            return (PushManager) proxy.result;
        }
        // The outer check skips locking once the instance exists; the inner check ensures only the
        // first thread through the lock creates it.
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(Context context, IPushSdkDependency dependency) {
        if (PatchProxy.proxy(new Object[]{context, dependency}, this, changeQuickRedirect, false, 17768, new Class[]{Context.class, IPushSdkDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes null for the log dependency, and the next overload passes null for statistics, so
        // all init calls end in the four-argument version.
        init(context, dependency, null);
    }

    @Override
    public void init(Context context, IPushSdkDependency dependency, ILogDependency logDependency) {
        if (PatchProxy.proxy(new Object[]{context, dependency, logDependency}, this, changeQuickRedirect, false, 17769, new Class[]{Context.class, IPushSdkDependency.class, ILogDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        init(context, dependency, logDependency, null);
    }

    @Override
    public void init(Context context, IPushSdkDependency pushSdkDependency, ILogDependency logDependency, IStatisticsDependency statisticsDependency) {
        if (PatchProxy.proxy(new Object[]{context, pushSdkDependency, logDependency, statisticsDependency}, this, changeQuickRedirect, false, 17770, new Class[]{Context.class, IPushSdkDependency.class, ILogDependency.class, IStatisticsDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // The check comes before any field is assigned, so a failed call leaves the earlier state
        // untouched.
        if (pushSdkDependency == null) {
            throw new RuntimeException("dependency is null！");
        }
        mPushSdkDependency = pushSdkDependency;
        mLogDependency = logDependency;
        mStatisticsDependency = statisticsDependency;

        // Both objects get the application context rather than the passed context, so they do not
        // keep a shorter-lived context such as an Activity.
        mPushClientDelegate = new PushClientDelegate(context.getApplicationContext());
        // The listener registers itself with EventBus in its constructor, so pushes are handled
        // from this point on.
        mPushEventListener = new PushEventListener(context.getApplicationContext(), pushSdkDependency);
        StatisticsImpl.onPushInit(TAG, "init", null);
    }

    /**
     * This and the two getters below return null before init, and the log and statistics ones also
     * return null when the caller passed none.
     */
    public IPushSdkDependency getPushSdkDependency() {
        return mPushSdkDependency;
    }

    public ILogDependency getLogDependency() {
        return mLogDependency;
    }

    public IStatisticsDependency getStatisticsDependency() {
        return mStatisticsDependency;
    }

    @Override
    public void subscribePush(PushParam pushParam) {
        if (PatchProxy.proxy(new Object[]{pushParam}, this, changeQuickRedirect, false, 17771, new Class[]{PushParam.class}, Void.TYPE).isSupported) {
            return;
        }
        subscribePush(pushParam, null);
    }

    @Override
    public void subscribePush(PushParam pushParam, CallBackListener<BaseResponseInfo> callBackListener) {
        if (PatchProxy.proxy(new Object[]{pushParam, callBackListener}, this, changeQuickRedirect, false, 17772, new Class[]{PushParam.class, CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null delegate means init has not run, so the call fails with this message instead of a
        // NullPointerException.
        if (mPushClientDelegate == null) {
            throw new RuntimeException("please use init() first！");
        }
        mPushClientDelegate.registerPush(pushParam, callBackListener);
    }

    @Override
    public void unSubscribePush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        unSubscribePush(null);
    }

    @Override
    public void unSubscribePush(CallBackListener<BaseResponseInfo> callBackListener) {
        if (PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 17774, new Class[]{CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mPushClientDelegate == null || mPushEventListener == null) {
            throw new RuntimeException("please use init() first！");
        }
        // Unregistering comes first; clearing then cancels every shown notification and forgets
        // the seen rpcids.
        mPushClientDelegate.unregisterPush(callBackListener);
        mPushEventListener.clear();
    }
}
