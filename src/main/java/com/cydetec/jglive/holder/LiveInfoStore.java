/*
 * Single cache of the current live session's user token info and business bean, plus setters that
 * patch fields of the stored bean in place. Both values are null until set, and clear() nulls them
 * again. Every bean-field setter does nothing while no bean is stored, so these setters take
 * effect only after setBusinessBean. The bean is kept by reference, so the in-place updates are
 * seen by any other code holding the same LiveBusinessBean.
 */
package com.cydetec.jglive.holder;

import android.text.TextUtils;

import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.net.api.bean.UserTokenInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveInfoStore {
    private static LiveInfoStore instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserTokenInfo userTokenInfo;
    private LiveBusinessBean businessBean;

    public static LiveInfoStore getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10021, new Class[0],
                LiveInfoStore.class);
        if (result.isSupported) {
            return (LiveInfoStore) result.result;
        }
        if (instance == null) {
            instance = new LiveInfoStore();
        }
        return instance;
    }

    private LiveInfoStore() {
    }

    public void setBusinessBean(LiveBusinessBean businessBean) {
        this.businessBean = businessBean;
    }

    public void setUserTokenInfo(UserTokenInfo userTokenInfo) {
        this.userTokenInfo = userTokenInfo;
    }

    public LiveBusinessBean getBusinessBean() {
        return businessBean;
    }

    public UserTokenInfo getUserTokenInfo() {
        return userTokenInfo;
    }

    /**
     * After this, the field setters below are no-ops until a new bean is stored.
     */
    public void clear() {
        userTokenInfo = null;
        businessBean = null;
    }

    // Only raises the stored "like" count, never lowers it
    public void setLikeCount(int count) {
        // When PatchProxy reports a supported Robust patch for this method, the patch takes over
        // the call and nothing below runs.
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 10022,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Any null along the permissions, statisticsInfo, items chain leaves all counts unchanged.
        if (businessBean != null && businessBean.permissions != null && businessBean.permissions.statisticsInfo != null
                && businessBean.permissions.statisticsInfo.items != null) {
            for (LiveBusinessBean.ItemsBean item : businessBean.permissions.statisticsInfo.items) {
                // Example: a stored like value of 120 stays 120 for count 100 and becomes 150 for
                // count 150; every item keyed "like" is updated, not only the first.
                if (item != null &&
                        TextUtils.equals(item.key, "like") && item.value < count) {
                    item.value = count;
                }
            }
        }
    }

    // Only raises the stored "view" count, never lowers it
    public void setViewCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 10023,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (businessBean != null && businessBean.permissions != null && businessBean.permissions.statisticsInfo != null
                && businessBean.permissions.statisticsInfo.items != null) {
            for (LiveBusinessBean.ItemsBean item : businessBean.permissions.statisticsInfo.items) {
                // The key must equal "view" exactly; items with a null key never match.
                if (item != null && TextUtils.equals(item.key, "view") && item.value < count) {
                    item.value = count;
                }
            }
        }
    }

    public void setStartedTimestamp(long timestamp) {
        // Ignored while no bean is stored; the same holds for setVideoUrl and setStatus.
        if (businessBean != null) {
            businessBean.startedTimestamp = timestamp;
        }
    }

    public void setVideoUrl(String url) {
        if (businessBean != null) {
            businessBean.videoUrl = url;
        }
    }

    public void setStatus(int currentStatus) {
        if (businessBean != null) {
            businessBean.status = currentStatus;
        }
    }
}
