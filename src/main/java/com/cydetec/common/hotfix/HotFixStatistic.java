/*
 * Reports patch download and load outcomes to the dig statistics service. LJHotFixSdk.init calls
 * init once with the host's dig parameters, extra params and app key, and until then every post
 * method does nothing. Each post method maps the app key to an event item id, builds a one-item
 * payload through buildPostData and sends it with the shared DigTimelyApiClient. DigConfigImpl
 * chooses that client's endpoint from the same app key.
 */
package com.cydetec.common.hotfix;

import android.util.Log;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.DigTimelyApiClient;
import com.cydetec.common.hotfix.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HotFixStatistic {

    private DigApiClient mDigApiClient;
    private DigParams mDigParams;
    private Map<String, String> extraParams;

    private static volatile HotFixStatistic instance;
    /**
     * Static so that DigConfigImpl, a static nested class, can read it; init writes it through an
     * instance reference.
     */
    private static String appKey;

    /**
     * Guards init: compareAndSet lets only the first call set the client and params, and the post
     * methods test it so they stay silent before init.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);

    private HotFixStatistic() {
    }

    public void init(DigParams mDigParams, Map<String, String> extraParams, String appKey) {
        if (mInit.compareAndSet(false, true)) {
            this.appKey = appKey;
            mDigApiClient = new DigTimelyApiClient(null, new DigConfigImpl());
            this.mDigParams = mDigParams;
            this.extraParams = extraParams;
        }
    }

    /**
     * Double-checked locking; instance is volatile so a thread that sees it non-null also sees it
     * fully constructed.
     */
    public static HotFixStatistic getInstance() {
        if (instance == null) {
            synchronized (HotFixStatistic.class) {
                if (instance == null) {
                    instance = new HotFixStatistic();
                }
            }
        }
        return instance;
    }

    public void postDownloadSuccess() {
        if (mInit.get()) {
            // Unlisted app keys keep this default; link, alliance and ca_desk send 20518 and beike
            // and homelink send 20520, e.g. appKey "beike" posts download_successful with "20520".
            String itemId = "10099";
            switch (appKey) {
                case "link":
                case "alliance":
                    itemId = "20518";
                    break;
                case "ca_desk":
                    itemId = "20518";
                    break;
                case "beike":
                case "homelink":
                    itemId = "20520";
                    break;
                default:
                    break;
            }
            // No callback is passed here, so a failed send is not logged, unlike the two load
            // events.
            mDigApiClient.postMethod(buildPostData("download_successful", itemId, extraParams), null, mDigParams);
        }
    }

    public void postDownloadFailed() {
        if (mInit.get()) {
            // Failure ids are 20519 for link, alliance and ca_desk, 20521 for beike and homelink,
            // and 10099 for anything else.
            String itemId = "10099";
            switch (appKey) {
                case "link":
                case "alliance":
                    itemId = "20519";
                    break;
                case "ca_desk":
                    itemId = "20519";
                    break;
                case "beike":
                case "homelink":
                    itemId = "20521";
                    break;
                default:
                    break;
            }
            mDigApiClient.postMethod(buildPostData("download_failed", itemId, extraParams), null, mDigParams);
        }
    }

    public void postLoadSuccess() {
        if (mInit.get()) {
            // For load success, link, alliance and ca_desk use 20520 while beike and homelink use
            // 20518.
            String itemId = "10099";
            switch (appKey) {
                case "link":
                case "alliance":
                    itemId = "20520";
                    break;
                case "ca_desk":
                    itemId = "20520";
                    break;
                case "beike":
                case "homelink":
                    itemId = "20518";
                    break;
                default:
                    break;
            }
            // A send error is logged with its stack trace; success needs no action.
            mDigApiClient.postMethod(buildPostData("load_successful", itemId, extraParams), new DigCallBack() {
                @Override
                public void success() {

                }

                @Override
                public void error(Throwable throwable) {
                    Logger.e("DigStatistic", Log.getStackTraceString(throwable));
                }
            }, mDigParams);
        }
    }

    public void postLoadFailed() {
        if (mInit.get()) {
            // e.g. appKey "homelink" sends load_failed with item id "20519", and an unlisted key
            // sends "10099".
            String itemId = "10099";
            switch (appKey) {
                case "link":
                case "alliance":
                    itemId = "20521";
                    break;
                case "ca_desk":
                    itemId = "20521";
                    break;
                case "beike":
                case "homelink":
                    itemId = "20519";
                    break;
                default:
                    break;
            }
            mDigApiClient.postMethod(buildPostData("load_failed", itemId, extraParams), new DigCallBack() {
                @Override
                public void success() {
                }

                @Override
                public void error(Throwable throwable) {
                    Logger.e("DigStatistic", Log.getStackTraceString(throwable));
                }
            }, mDigParams);
        }
    }

    /**
     * Builds the one-element list postMethod expects. The patch md5, app name and inner version
     * are added only when a local patch exists, and they are read from LJHotFixSdk's dependency,
     * which must be set by then; the flag naming the outcome is always added.
     */
    private List<DigPostItemData> buildPostData(String flag, String eventId, Map<String, String> params) {
        JsonObject bodyObject = new JsonObject();
        if (PatchManager.getInstance().hasLocalPatch()) {
            bodyObject.addProperty("current_patch_md5", PatchManager.getInstance().getPatchInfo().md5);
            bodyObject.addProperty("app_name", LJHotFixSdk.getDependency().getAppKey());
            bodyObject.addProperty("project_inner_version", LJHotFixSdk.getDependency().getInnerVersion());
        }
        bodyObject.addProperty("flag", flag);
        List<DigPostItemData> digPostItemDataList = new ArrayList<>();
        DigPostItemData digPostItemData = new DigPostItemData();
        digPostItemData.setEventId(eventId);
        digPostItemData.setAction(bodyObject);
        // With extra params the item is tagged event app_plugin_load and carries ucid, ssid and
        // pid; a key missing from the map comes back as null.
        if (params != null) {
            digPostItemData.event = "app_plugin_load";
            String ucid = params.get("ucid");
            String ssid = params.get("ssid");
            String pid = params.get("pid");
            digPostItemData.setUcid(ucid);
            digPostItemData.setSsid(ssid);
            digPostItemData.setProductId(pid);
        }
        digPostItemDataList.add(digPostItemData);
        return digPostItemDataList;
    }


    /**
     * Chooses the report endpoint from the static appKey. link, alliance and ca_desk share one
     * path, and beike and homelink each have their own. When the dependency reports debug, the
     * plain-http test host is used instead, and unknown keys keep the default.
     */
    private static class DigConfigImpl implements DigConfig {
        @Override
        public String getServerType() {
            String url = "https://stats.example/t.gif";

            switch (appKey) {
                case "link":
                case "alliance":
                case "ca_desk":
                    url = "https://stats.example/alliance.gif";
                    if (LJHotFixSdk.getDependency().isDebug()) {
                        url = "http://test.stats.example/alliance.gif";
                    }
                    break;
                case "beike":
                    url = "https://stats.example/bigc.gif";
                    if (LJHotFixSdk.getDependency().isDebug()) {
                        url = "http://test.stats.example/bigc.gif";
                    }
                    break;
                case "homelink":
                    url = "https://stats.example/t.gif";
                    if (LJHotFixSdk.getDependency().isDebug()) {
                        url = "http://test.stats.example/t.gif";
                    }
                    break;
                default:
                    break;
            }
            return url;
        }

        @Override
        public boolean isPrintLogCat() {
            // Client log output follows the hotfix Logger's debug flag.
            return Logger.isDebug();
        }
    }
}
