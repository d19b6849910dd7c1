/*
 * Keeps a session id that stays the same while the app is in use and is replaced after the app
 * spends about 30 seconds in the background. The id lives in a static field and is mirrored to
 * UserPrefs; a static flag says whether the next start should make a new one. When an activity
 * stops and AppUtil.isForeground reports false, a one-second RxJava timer starts. Starting any
 * activity cancels the timer and refreshes the id only if the timer had already finished; the
 * constructor makes the first id.
 */
package com.cydetec.decoration.workflow.base.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * SessionId是用来统计用户行为的唯一id，分为如下情况
 * 1 app第一次启动
 * 2 app后台超过n时间再切回前台，SessionId会被覆盖
 */
public class SessionTracker implements Application.ActivityLifecycleCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;
    //后台监听时间，超过后sessionid失效
    private static final int BACKGROUND_ALARM_TIME = 30;

    private static final String TAG = SessionTracker.class.getSimpleName();

    /**
     * Tick counter for the current alarm. startAlarm resets it and the takeUntil predicate
     * increments it.
     */
    private long alarmTime = 0;

    private static String SESSION_ID = "";

    /**
     * Static, so every instance shares it. It starts true, so the first refreshSessionId in the
     * process creates an id.
     */
    private static boolean mIsNeedRefresh = true;

    private CompositeSubscription compositeSubscription;

    public SessionTracker() {
        compositeSubscription = new CompositeSubscription();
        refreshSessionId();
    }

    public static String getSessionId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6247, new Class[0], String.class);
        // Before any id is made in this process the static field is empty, so the value saved in
        // UserPrefs is returned instead.
        return proxy.isSupported ? (String) proxy.result : TextUtils.isEmpty(SESSION_ID) ?
                UserPrefs.getInstance().getSessionId() : SESSION_ID;
    }

    public static void refreshSessionId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing while the flag is false, so repeated starts keep the same id. Once a new
        // UUID is made, it is saved and the flag is cleared.
        if (mIsNeedRefresh) {
            SESSION_ID = String.valueOf(UUID.randomUUID());
            UserPrefs.getInstance().setSessionId(SESSION_ID);
            mIsNeedRefresh = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6249, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error(TAG, "onActivityStarted11");
        // Cancelling a pending alarm first means coming back within the window keeps the session.
        // The refresh then acts only if the alarm already completed.
        stopAlarm();
        refreshSessionId();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6250, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A stop during which AppUtil.isForeground still reports true starts no alarm.
        if (!AppUtil.isForeground(activity)) {
            startAlarm();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void startAlarm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        alarmTime = 0;
        // interval emits 0 at once, then 1, 2 and so on each second. startWith adds an extra 0
        // that skip(1) removes again, so the first counted tick is immediate.
        compositeSubscription.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .startWith(0L)
                .skip(1)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 6255, new Class[]{Long.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        Boolean flag = false;
                        alarmTime++;
                        // takeUntil passes on the item that makes this true and then completes, so
                        // onCompleted fires on the 30th tick.
                        if (alarmTime == BACKGROUND_ALARM_TIME) {
                            flag = true;
                        }
                        return flag;
                    }
                })
                .subscribe(new Subscriber<Long>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6253, new Class[0], Void.TYPE).isSupported) {
                            // Completion only marks the id stale; the new id is made on the next
                            // activity start.
                            clearSession();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6254, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                }));
    }

    private void stopAlarm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions() && !compositeSubscription.isUnsubscribed()) {
            // clear unsubscribes the timers but keeps the composite usable, so later startAlarm
            // calls can still add to it.
            compositeSubscription.clear();
        }
    }

    private void clearSession() {
        mIsNeedRefresh = true;
    }
}
