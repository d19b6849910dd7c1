/*
 * Immutable snapshot of app and page state at the moment of an event: the app's
 * foreground/background state, the current page's pid, title, UiCode and class name, the previous
 * page's UiCode and class name, and the page parameters. EventBasicBean reads these fields to fill
 * each stored event, and toString reports only the current and previous UiCode and class name.
 */
package com.cydetec.sdk.analytics.internal.event.state;

import com.cydetec.common.utils.base.StringUtil;

import java.util.Map;

public class ActivityStateBean {
    // APP 前后台状态
    public final int mAppState;

    // 当前页 pid
    public final String mCurrentPid;
    // 当前页 PageTitle
    public final String mCurrentPageTitle;

    // 当前页 UiCode
    public final String mCurrentUiCode;
    // 上一页 UiCode
    public final String mPreviousUiCode;

    // 当前页 className
    public final String mCurrentActivity;
    // 上一页 className
    public final String mPreviousActivity;

    // 当前页 pageParam
    public final Map<String, Object> mBasePageParams;

    public ActivityStateBean(int appState, String currentPid, String currentPageTitle,
                             String currentUi, String previousUi,
                             String currentActivity, String previousActivity,
                             Map<String, Object> basePageParams) {
        this.mAppState = appState;
        this.mCurrentPid = currentPid;
        this.mCurrentPageTitle = currentPageTitle;
        this.mCurrentUiCode = currentUi;
        this.mPreviousUiCode = previousUi;
        this.mCurrentActivity = currentActivity;
        this.mPreviousActivity = previousActivity;
        // The map is kept by reference. The final field cannot be reassigned, but entries can
        // still change if the caller mutates the map.
        this.mBasePageParams = basePageParams;
    }

    @Override
    public String toString() {
        return StringUtil.format("curr:[%s, %s], prev:[%s, %s]",
                mCurrentUiCode, mCurrentActivity,
                mPreviousUiCode, mPreviousActivity);
    }
}
