/*
 * Carries a scroll event for lists and scroll views and writes it as event id 8. Two factories
 * fill the fields that fit each source and put -1 in the ones that don't, while the screen
 * resolution is computed once per class load and shared. fillAnalyticsEventField copies the basic
 * view fields, then adds resolution, scroll length, index and bottom flag as strings.
 */
package com.cydetec.sdk.analytics.internal.event;

import android.text.TextUtils;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

/**
 * ListView,GridView,ScrollView,RecyclerView的滚动事件载体
 */
public class ListScrollEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 屏幕分辨率
     */
    private static final String SCREEN_RESOLUTION = getScreenResolution();

    /**
     * ListView/GridView/RecyclerView 记录的最大滚动下标，ScrollView 事件为 -1
     */
    public final int mMaxIndex;

    /**
     * ScrollView 记录的滚动长度，列表事件为 -1
     */
    public final int mScrollLength;

    /**
     * 是否滚动到底
     * 1：是
     * 其他：否
     */
    public final int mIsBottom;

    /**
     * For list events scroll length is -1 and the bottom flag is 0, so a list event never reports
     * bottom; maxIndex 42 yields scroll_len -1, index 42, is_bottom 0.
     */
    public static ListScrollEvent newListEvent(ViewEventBasicBean viewEventBasicBean, int maxIndex) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewEventBasicBean, new Integer(maxIndex)}, null,
                changeQuickRedirect, true, 10781, new Class[]{ViewEventBasicBean.class, int.class}, ListScrollEvent.class);
        if (patchResult.isSupported) return (ListScrollEvent)patchResult.result;


        return new ListScrollEvent(viewEventBasicBean,SCREEN_RESOLUTION,-1, maxIndex, 0);
    }

    /**
     * For scroll view events index is -1 and the caller's isBottom is kept as given; toString
     * shows yes only for 1.
     */
    public static ListScrollEvent newScrollViewEvent(ViewEventBasicBean viewEventBasicBean,int scrollLength,int isBottom) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewEventBasicBean, new Integer(scrollLength), new Integer(isBottom)}, null,
                changeQuickRedirect, true, 10782, new Class[]{ViewEventBasicBean.class, int.class, int.class},
                ListScrollEvent.class);
        if (patchResult.isSupported) return (ListScrollEvent)patchResult.result;


        return new ListScrollEvent(viewEventBasicBean,SCREEN_RESOLUTION,scrollLength,-1,isBottom);
    }

    public ViewEventBasicBean mViewEventBasicBean;

    /**
     * 屏幕分辨率
     */
    public final String mScreenResolution;

    private static String getScreenResolution() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10783,
                new Class[0], String.class);
        if (patchResult.isSupported) return (String)patchResult.result;

        // A value such as 1080x2340 becomes 1080*2340; a null or empty result skips the replace
        // and is returned as is.
        String resolution = DeviceUtil.getScreenSize(ContextHolder.appContext());
        if (!TextUtils.isEmpty(resolution)) {
            resolution = resolution.replace('x', '*');
        }
        return resolution;
    }

    /**
     * The argument order puts length before index, and the factories follow it when passing -1
     * into the unused slot.
     */
    private ListScrollEvent(ViewEventBasicBean viewEventBasicBean, String screenResolution, int scrollLength, int maxIndex, int isBottom) {
        this.mViewEventBasicBean = viewEventBasicBean;
        this.mScreenResolution = screenResolution;
        this.mScrollLength = scrollLength;
        this.mMaxIndex = maxIndex;
        this.mIsBottom = isBottom;
    }


    public void fillAnalyticsEventField(AnalyticsEventBean analyticsEventBean){
        if (PatchProxy.proxy(new Object[]{analyticsEventBean}, this, changeQuickRedirect, false, 10784,
                new Class[]{AnalyticsEventBean.class}, void.class).isSupported){
            return;
        }

        // Basic fields go first so the id and properties written after them win on any shared key.
        mViewEventBasicBean.fillAnalyticsEventField(analyticsEventBean);     // 基本信息
        analyticsEventBean.mEventId = "8";                                   // 事件ID
        analyticsEventBean.mEventData.addProperty("resolution", mScreenResolution);
        // Every number is sent as a string, so the -1 placeholders arrive as the text -1.
        analyticsEventBean.mEventData.addProperty("scroll_len", String.valueOf(mScrollLength));
        analyticsEventBean.mEventData.addProperty("index", String.valueOf(mMaxIndex));
        analyticsEventBean.mEventData.addProperty("is_bottom", String.valueOf(mIsBottom));
    }


    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10785,
                new Class[0], String.class);
        if (patchResult.isSupported){
            return (String)patchResult.result;
        }

        return String.format(Locale.ROOT, "ListScrollEvent: %s, length:%d, index:%d, isBottom:%s, %s", this.mScreenResolution, this.mScrollLength, mMaxIndex,
                (mIsBottom == 1 ? "yes" : "no"), this.mViewEventBasicBean.toString());
    }
}
