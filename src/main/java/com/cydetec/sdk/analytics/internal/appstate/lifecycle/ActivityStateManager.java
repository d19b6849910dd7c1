/*
 * Tracks the current and previous Activities by feeding lifecycle notifications into an
 * ActivityStateStack, and turns them into analytics events through AnalyticsEventDispatcher.
 * onActivityLifecycleEvent is the entry point: it records the state on the stack, runs the handler
 * for that state (enter, resume, leave, stop or destroy), records the state again and logs the
 * stack. The instance registers itself with AppStartStopMonitor when it is created, so app start
 * and stop arrive through onAppStart and onAppStop. Query methods read stack frame 0 as the
 * current page and frame 1 as the previous one.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;

import com.cydetec.sdk.analytics.internal.appstate.PageDataManager;
import com.cydetec.sdk.analytics.internal.event.state.ActivityStateBean;
import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityStateManager implements AppStartStopCallback {

    /**
     * Every method except getInstance and the constructor first offers its call to PatchProxy and
     * returns the supplied result when it is marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All methods share this stack; index 0 is read as the current page, 1 as the previous page
     * and 2 as the page before that.
     */
    private final ActivityStateStack mStateStack = new ActivityStateStack();

    /**
     * This runs once, when the holder class first loads; from then on AppStartStopMonitor calls
     * onAppStart and onAppStop on this instance.
     */
    private ActivityStateManager() {
        //注册app启动/停止监听器
        AppStartStopMonitor.getInstance().registerCallback(this);
    }

    public static ActivityStateManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public ActivityStateBean getActivityState() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10714, argsClass, ActivityStateBean.class);
        if (patchProxyResult.isSupported) {
            return (ActivityStateBean) patchProxyResult.result;
        }

        // Fields are read directly off both frames, so this relies on getStateInfoBean returning a
        // frame object for indexes 0 and 1.
        ActivityStateStackFrame stateInfoBean0 = mStateStack.getStateInfoBean(0);
        ActivityStateStackFrame stateInfoBean1 = mStateStack.getStateInfoBean(1);

        // Frame 0's pid, page title, ui code, activity class and page params are combined with
        // frame 1's ui code and class as the previous page, plus the app state from
        // AppStartStopMonitor.
        ActivityStateBean stateBean = new ActivityStateBean(
                AppStartStopMonitor.getInstance().getAppState(),
                stateInfoBean0.mPid,
                stateInfoBean0.mPageTitle,
                stateInfoBean0.mUiCode, stateInfoBean1.mUiCode,
                stateInfoBean0.getActivityClass(),
                stateInfoBean1.getActivityClass(),
                stateInfoBean0.mBasePageParams);

        return stateBean;
    }

    public String getCurrentUiCode() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10715, argsClass, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The current-page getters read index 0; the previous-page getters below read index 1.
        return mStateStack.getUiCode(0);
    }

    public String getPreviousUiCode() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10716, argsClass, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return mStateStack.getUiCode(1);
    }

    public String getCurrentActivityClass() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10717, argsClass, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return mStateStack.getActivityClass(0);
    }

    public String getPreviousActivityClass() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10718, argsClass, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return mStateStack.getActivityClass(1);
    }

    public Activity getCurrentActivity() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10719, argsClass, Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        return mStateStack.getActivity(0);
    }

    public Activity getPreviousActivity() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10720, argsClass, Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        return mStateStack.getActivity(1);
    }

    public Activity getActivityByActivityId(String activityId) {

        Class[] argsClass = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activityId}, this, changeQuickRedirect, false, 10721, argsClass, Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        return mStateStack.getActivityByActivityId(activityId);
    }

    /**
     * Only the previous frame's state is exposed, as one of the ints the stack was last given for
     * that frame.
     */
    public int getPreviousActivityState() {

        Class[] argsClass = new Class[]{};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10723, argsClass, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        return mStateStack.getActivityState(1);
    }

    /**
     * 获取指定activity的 ActivityStateBean
     */
    public ActivityStateBean getActivityState(Activity activity) {

        Class[] argsClass = new Class[]{Activity.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10724, argsClass, ActivityStateBean.class);
        if (patchProxyResult.isSupported) {
            return (ActivityStateBean) patchProxyResult.result;
        }
        // Matching is by reference against frames 0, 1 and 2 in that order; an Activity that is
        // deeper in the stack or not on it yields null.
        ActivityStateStackFrame stateInfoBean0 = mStateStack.getStateInfoBean(0);
        ActivityStateStackFrame stateInfoBean1 = mStateStack.getStateInfoBean(1);

        if (activity == stateInfoBean0.getActivity()) {

            //activity在栈中的index是0（activity在栈顶）
            ActivityStateBean stateBean = new ActivityStateBean(
                    AppStartStopMonitor.getInstance().getAppState(),
                    stateInfoBean0.mPid,
                    stateInfoBean0.mPageTitle,
                    stateInfoBean0.mUiCode,
                    stateInfoBean1.mUiCode,
                    stateInfoBean0.getActivityClass(),
                    stateInfoBean1.getActivityClass(),
                    stateInfoBean0.mBasePageParams);

            return stateBean;
        }

        //从栈中获取index为2的页面frame
        ActivityStateStackFrame stateInfoBean2 = mStateStack.getStateInfoBean(2);

        //activity在栈中的index是1，直接返回相关信息
        if (activity == stateInfoBean1.getActivity()) {

            // For example, with frames A, B and C at indexes 0, 1 and 2, asking for B yields B's
            // pid, title, ui code and params, with C as the previous page.
            ActivityStateBean stateBean = new ActivityStateBean(
                    AppStartStopMonitor.getInstance().getAppState(),
                    stateInfoBean1.mPid,
                    stateInfoBean1.mPageTitle,
                    stateInfoBean1.mUiCode,
                    stateInfoBean2.mUiCode,/*前一个页面取自index为2的frame*/
                    stateInfoBean1.getActivityClass(),
                    stateInfoBean2.getActivityClass(),/*前一个页面取自index为2的frame*/
                    stateInfoBean1.mBasePageParams);

            return stateBean;
        }

        // At index 2 no deeper frame is read, so both previous-page fields stay null.
        if (activity == stateInfoBean2.getActivity()) {

            ActivityStateBean stateBean = new ActivityStateBean(
                    AppStartStopMonitor.getInstance().getAppState(),
                    stateInfoBean2.mPid,
                    stateInfoBean2.mPageTitle,
                    stateInfoBean2.mUiCode,
                    null,/*无效值*/
                    stateInfoBean2.getActivityClass(),
                    null,/*无效值*/
                    stateInfoBean2.mBasePageParams);

            return stateBean;
        }
        return null;
    }

    /**
     * activity 生命周期回调通知
     *
     * @param activity
     * @param state
     */
    public void onActivityLifecycleEvent(Activity activity, int state) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(state)}, this, changeQuickRedirect, false, 10726, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (LJAnalyticsLog.LOG) {
            LJAnalyticsLog.d("ActivityStateManager", "onActivityLifecycleEvent: %s, %s", AnalyticsTools.getSimpleClassName(activity), ActivityStateStackFrame.getStateDesc(state));
        }

        // The state is recorded before the switch, so the handlers read an up-to-date stack, and
        // again after it, because onEnterActivity and onLeaveActivity rewrite the top frame
        // through setCurrentActivity and updateCurrentActivity.
        mStateStack.updateActivityState(activity, state);

        // Values are routed as follows: 3 to onEnterActivity, 4 to onResume, 5 to onLeaveActivity,
        // 6 to AppStartStopMonitor.onActivityStopped and 7 to PageDataManager's cleanup; any other
        // value only updates the stack and is logged.
        switch (state) {
            case 3:
                onEnterActivity(activity, state);
                break;
            case 4:
                onResume(activity);
                break;
            case 5:
                onLeaveActivity(activity);
                break;
            case 6:
                AppStartStopMonitor.getInstance().onActivityStopped(activity);
                break;
            case 7:
                PageDataManager.getInstance().onActivityDestroyed(activity);
                break;
        }

        mStateStack.updateActivityState(activity, state);

        // dump prints the whole stack only when debug logging is on; after state 4 a separator
        // line is also passed to the logger.
        dump();

        if (state == 4) {
            LJAnalyticsLog.d("ActivityStateManager", "===============");
        }
    }

    @Override
    public void onAppStart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10727, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // A start is reported as "1" and the stack then moves back one frame; onAppStop reports
        // "0" and leaves the stack untouched.
        AnalyticsEventDispatcher.getInstance().onAppStartStopEvent("1");
        mStateStack.goBackOneFrame();
    }

    @Override
    public void onAppStop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 10728, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        AnalyticsEventDispatcher.getInstance().onAppStartStopEvent("0");
    }

    private void reportEnterActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10729, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Activities that AnalyticsTools treats as multi-page send a page event rather than an
        // Activity event; both kinds carry "1" here and "0" in onLeaveActivity.
        if (AnalyticsTools.isMultiPageActivity(activity)) {
            AnalyticsEventDispatcher.getInstance().onPageEnterLeaveEvent(activity, "1");
        } else {
            AnalyticsEventDispatcher.getInstance().onActivityEnterLeaveEvent(activity, "1");
        }
    }

    private void onResume(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10730, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // getCurrentActivity is null when the top frame holds no Activity. Because onLeaveActivity
        // passes null to updateCurrentActivity, a resume after a leave can take this path and
        // record the entry with state 4.
        boolean isNewActivity = getCurrentActivity() == null;
        if (isNewActivity) {
            //NOTE 尚无当前activity时，在resume中补记进入
            onEnterActivity(activity, 4);
        }
        // The enter event is sent on every resume, not only for new Activities, so returning to a
        // page reports it again.
        reportEnterActivity(activity);
    }

    /**
     * 进入activity回调
     *
     * @param activity current
     * @param state    {@link ActivityState}
     */
    public void onEnterActivity(Activity activity, @ActivityState int state) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(state)}, this, changeQuickRedirect, false, 10731, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The start monitor is notified first; the Activity then becomes the top frame with its ui
        // code and pid.
        AppStartStopMonitor.getInstance().onActivityStarted(activity);
        mStateStack.setCurrentActivity(activity, state, AnalyticsTools.getUiCode(activity), AnalyticsTools.getPid(activity));
    }

    /**
     * 离开activity
     */
    private void onLeaveActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10732, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        AnalyticsEventDispatcher instance = AnalyticsEventDispatcher.getInstance();
        if (AnalyticsTools.isMultiPageActivity(activity)) {
            // For multi-page Activities, beforeActivityLeave runs on the page's collector group
            // before the leave event is dispatched.
            PageDataManager.getInstance().beforeActivityLeave(activity);
            instance.onPageEnterLeaveEvent(activity, "0");
        } else {
            instance.onActivityEnterLeaveEvent(activity, "0");
        }
        // After the leave is reported, the top frame is rewritten with a null Activity, state 1
        // and a null ui code and pid; onResume tests the current Activity for null to decide
        // whether to record a new entry.
        mStateStack.updateCurrentActivity(null, 1, null, null);
    }

    private void dump() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (LJAnalyticsLog.LOG) {
            LJAnalyticsLog.d("ActivityStateManager", "" + mStateStack);
        }
    }

    private static class InstanceHolder {
        /**
         * The instance is built on the first getInstance call, and its constructor registers it
         * with AppStartStopMonitor at that point.
         */
        static ActivityStateManager sInstance = new ActivityStateManager();
    }
}
