/*
 * Holds the activity only weakly, so a frame does not keep it alive, and stores its class name as
 * a string. Emptiness is judged by that name, so a frame stays non-empty after its activity is
 * collected.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

/** One page on the analytics page stack; an empty frame stands for "no current page". */
public class ActivityStateStackFrame {
    public String mPid;
    public String mPageTitle;
    public String mUiCode;
    public Map<String, Object> mBasePageParams;
    int mState;
    private WeakReference<Activity> mActivity;
    private String mActivityClass;

    void set(Activity activity, int state, String uiCode, String pid) {
        mActivity = activity == null ? null : new WeakReference<>(activity);
        mActivityClass = activity == null ? null : activity.getClass().getName();
        mState = state;
        mUiCode = uiCode;
        mPid = pid;
        CharSequence title = activity == null ? null : activity.getTitle();
        mPageTitle = title == null ? null : title.toString();
        // Cleared on every set, so page params never carry over from the page that held the frame
        // before.
        mBasePageParams = null;
    }

    boolean isEmpty() {
        return mActivityClass == null;
    }

    public Activity getActivity() {
        return mActivity == null ? null : mActivity.get();
    }

    public String getActivityClass() {
        return mActivityClass;
    }

    String getActivityId() {
        Activity activity = getActivity();
        // The hex form of the identity hash is independent of equals and steady for the activity's
        // life; it is null once the activity is gone.
        return activity == null ? null : Integer.toHexString(System.identityHashCode(activity));
    }

    public static String getStateDesc(int state) {
        // These are the numbers AnalyticsActivityLifecycleCallbacks dispatches; any other value
        // prints as unknown with its number.
        switch (state) {
            case 1:
                return "create";
            case 2:
                return "saveInstanceState";
            case 3:
                return "start";
            case 4:
                return "resume";
            case 5:
                return "pause";
            case 6:
                return "stop";
            case 7:
                return "destroy";
            default:
                return "unknown(" + state + ")";
        }
    }

    @Override
    public String toString() {
        return isEmpty() ? "[-]" : "[" + mActivityClass + ", " + mUiCode + ", " + getStateDesc(mState) + "]";
    }
}
