/*
 * Builds and posts single-event analytics records. A lazily created singleton owns one
 * DigTimelyApiClient. writeToUpload fills request-level DigParams from the AnalyticsSdk dependency
 * and one DigPostItemData from InitSdk static data plus caller extras, then posts them with
 * callbacks that only log.
 */
package com.cydetec.common.vr.log;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.DigTimelyApiClient;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class VrDigLogUpload {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reads InitSdk.sIsDebug on each call instead of capturing it once, choosing the test or
     * production endpoint and whether to print to logcat. As a field initializer it is assigned
     * before the constructor body passes it to the client.
     */
    private DigConfig mDigConfig = new DigConfig() {
        public String getServerType() {
            return InitSdk.sIsDebug ? "http://test.dig.analytics.example/t.gif" : "https://dig.analytics.example/alliance.gif";
        }

        public boolean isPrintLogCat() {
            return InitSdk.sIsDebug;
        }
    };
    private DigApiClient mDigApiClient;

    /**
     * Holder defers creating the instance until getInstance first reads it, and class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class Holder {
        private static final VrDigLogUpload instance = new VrDigLogUpload();
    }

    public static VrDigLogUpload getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5772, new Class[0], VrDigLogUpload.class);
        if (result.isSupported) {
            return (VrDigLogUpload) result.result;
        }
        return Holder.instance;
    }

    private VrDigLogUpload() {
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        // No interceptors are supplied; the list is empty.
        this.mDigApiClient = new DigTimelyApiClient(interceptors, this.mDigConfig);
    }

    public void writeToUpload(String eventId, Map<String, String> extra) {
        if (PatchProxy.proxy(new Object[]{eventId, extra}, this, changeQuickRedirect, false, 5773, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        DigParams digParams = new DigParams();
        List<DigPostItemData> itemList = new ArrayList<>();
        DigPostItemData itemData = new DigPostItemData();
        AnalyticsSdkDependency dependency = AnalyticsSdk.getDependency();
        // Without a dependency the params keep their defaults and the item gets no ssid, but the
        // post still goes ahead.
        if (dependency != null) {
            String channelId = dependency.getChannel();
            digParams.setChannel(channelId);
            digParams.setUdid(dependency.getUdid());
            digParams.setUuid(dependency.getUuid());
            digParams.setUserAgent(AppUtil.getUserAgent(InitSdk.mApplicationContext, channelId));
            digParams.setSsid(dependency.getSsid());
            itemData.setSsid(dependency.getSsid());
        }
        VrLog.log(digParams.toString());
        // The event id is set even when static data is missing.
        itemData.setEventId(eventId);
        itemData.setProductId("YOUR_PRODUCT_ID");
        StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
        // When static data is null, version, device, city, network, OS version, time and user id
        // are all left unset, including the timestamp.
        if (staticData != null) {
            itemData.setAppVersion(staticData.getAppVersion());
            itemData.setDeviceModel(staticData.getSysModel());
            StaticDataHelper.StaticData.ExtraData extraData = staticData.getExtraData();
            if (extraData != null) {
                itemData.setCityId(extraData.getCityId());
            }
            itemData.setNet(staticData.getNetwork());
            itemData.setOsVersion(staticData.getSysVersion());
            itemData.setTime("" + System.currentTimeMillis());
            StaticDataHelper.StaticData.UserInfo userInfo = staticData.getUserInfo();
            if (userInfo != null) {
                itemData.setUcid(userInfo.getUserId());
            }
        }
        JsonObject action = new JsonObject();
        // Each extra entry becomes a string property of the action object; a null or empty map
        // gives an empty object. Keys cannot repeat because they come from a Map.
        if (!(extra == null || extra.isEmpty())) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                action.addProperty(entry.getKey(), entry.getValue());
            }
        }
        itemData.setAction(action);
        itemList.add(itemData);
        VrLog.log(itemData.toString());
        // Each call posts a list holding exactly one item. The outcome is only logged, so a failed
        // upload is not retried here.
        this.mDigApiClient.postMethod(itemList, new DigCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void success() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5774, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VrLog.log("dig upload success");
            }

            public void error(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 5775, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                VrLog.log("dig upload error: " + throwable.getLocalizedMessage());
            }
        }, digParams);
    }
}
