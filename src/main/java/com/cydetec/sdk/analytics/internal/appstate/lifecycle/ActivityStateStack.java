/*
 * The frame list is only touched inside synchronized methods. The single-value getters go through
 * getStateInfoBean, so they never see a null frame. setCurrentActivity grows the stack and
 * updateCurrentActivity rewrites its top; both reuse an empty top frame instead of stacking more.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages the user went through, newest first (index 0 is the current page, index 1 the page
 * before it). Leaving a page puts an empty frame on top until the next page is entered, so the
 * page left stays the referer of the next one.
 */
public class ActivityStateStack {
    /**
     * A cap applied only when setCurrentActivity pushes: the oldest frames beyond it are dropped
     * from the end.
     */
    private static final int MAX_FRAMES = 10;
    /**
     * One shared frame returned for every missing index; its public fields are seen by every such
     * caller.
     */
    private static final ActivityStateStackFrame EMPTY = new ActivityStateStackFrame();

    private final List<ActivityStateStackFrame> mFrames = new ArrayList<>();

    /** Never null: a missing frame reads as an empty one. */
    public synchronized ActivityStateStackFrame getStateInfoBean(int index) {
        // index must not be negative: only indexes at or past the end read as EMPTY, while a
        // negative one reaches get and throws.
        return index < mFrames.size() ? mFrames.get(index) : EMPTY;
    }

    public String getUiCode(int index) {
        return getStateInfoBean(index).mUiCode;
    }

    public String getActivityClass(int index) {
        return getStateInfoBean(index).getActivityClass();
    }

    public Activity getActivity(int index) {
        return getStateInfoBean(index).getActivity();
    }

    public int getActivityState(int index) {
        return getStateInfoBean(index).mState;
    }

    public synchronized Activity getActivityByActivityId(String activityId) {
        for (ActivityStateStackFrame frame : mFrames) {
            // An empty or null id matches nothing; otherwise the newest frame with that id is
            // returned.
            if (!TextUtils.isEmpty(activityId) && activityId.equals(frame.getActivityId())) {
                return frame.getActivity();
            }
        }
        return null;
    }

    public synchronized void updateActivityState(Activity activity, int state) {
        for (ActivityStateStackFrame frame : mFrames) {
            // Every frame holding the activity is updated; after pages A, B, A the activity sits
            // at both index 0 and index 2.
            if (activity != null && frame.getActivity() == activity) {
                frame.mState = state;
            }
        }
    }

    /** Drops the top frame (the empty one left when the app went to the background). */
    public synchronized void goBackOneFrame() {
        if (!mFrames.isEmpty()) {
            mFrames.remove(0);
        }
    }

    /** Enters a page: fills the empty top frame, updates it when it is this activity, else pushes. */
    public synchronized void setCurrentActivity(Activity activity, int state, String uiCode, String pid) {
        ActivityStateStackFrame top = mFrames.isEmpty() ? null : mFrames.get(0);
        // An empty top is reused and filled, and a top holding this activity is refreshed in
        // place. With no frames, or a top holding another activity, a new frame is pushed at 0.
        if (top == null || (!top.isEmpty() && top.getActivity() != activity)) {
            top = new ActivityStateStackFrame();
            mFrames.add(0, top);
            while (mFrames.size() > MAX_FRAMES) {
                mFrames.remove(mFrames.size() - 1);
            }
        }
        top.set(activity, state, uiCode, pid);
    }

    /** Changes the current page in place; with a null activity marks "no current page". */
    public synchronized void updateCurrentActivity(Activity activity, int state, String uiCode, String pid) {
        if (activity == null) {
            // An empty frame is pushed unless the top is already empty, so repeated calls leave
            // one empty top and update only its state.
            if (mFrames.isEmpty() || !mFrames.get(0).isEmpty()) {
                mFrames.add(0, new ActivityStateStackFrame());
            }
            mFrames.get(0).mState = state;
            return;
        }
        // With no frames yet, one is created for the first page; unlike setCurrentActivity, a top
        // holding another activity is overwritten, not pushed.
        if (mFrames.isEmpty()) {
            mFrames.add(new ActivityStateStackFrame());
        }
        mFrames.get(0).set(activity, state, uiCode, pid);
    }

    @Override
    public synchronized String toString() {
        return "ActivityStateStack" + mFrames;
    }
}
