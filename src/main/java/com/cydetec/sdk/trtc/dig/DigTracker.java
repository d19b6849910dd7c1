/*
 * Sets up event tracking from the A/B experiment config and forwards events to a DigManagerBase
 * subclass. init reads the config, asks the subclass for a manager and a handler, and builds a
 * DigSettings from the parsed values, which the manager then uploads through. Tracking is enabled
 * only if the config's switchOpen is true. trackEvent needs a manager from init or updateDigTag.
 */
package com.cydetec.sdk.trtc.dig;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cydetec.sdk.trtc.TrtcAbTestConfig;
import com.cydetec.slowway.UploaderConfig;

import java.util.Map;

/**
 * {@hide - 埋点上报基类}
 */
public abstract class DigTracker<D extends DigManagerBase, H extends Handler> {

    private Map<String, String> configMap;
    protected boolean switchOpen;
    private String digUrl;
    private String debugDigHost;
    private int maxUploaderCount;
    private int uploadTimeInterval;

    private boolean mIsDebug;
    protected D digManager;
    protected H mHandler;
    protected int timeInterval = 2000;

    public void init(Context context, String digEventType, String appKey, String digTag, boolean isDebug) {
        // With no context nothing is set up, and digManager stays null.
        if (context == null) {
            return;
        }
        mIsDebug = isDebug;
        loadConfig();
        digManager = createDigManager();
        digManager.init(context, digEventType, appKey, digTag, new DigSettings(debugDigHost, digUrl, maxUploaderCount, uploadTimeInterval));
        digManager.setDigEnabled(switchOpen);
        mHandler = getHandler();
    }

    private void loadConfig() {
        configMap = TrtcAbTestConfig.getExperimentMap();
        // Without a config map tracking is off and the URL and count fields stay null or 0, so
        // DigSettings falls back to its defaults.
        if (configMap == null) {
            switchOpen = false;
            return;
        }
        try {
            // parseBoolean gives true only for "true" in any letter case; a missing key gives
            // false.
            switchOpen = Boolean.parseBoolean(configMap.get("switchOpen"));
        } catch (Exception e) {
            switchOpen = true;
        }

        digUrl = configMap.get("digUrl");
        debugDigHost = configMap.get("debugDigHost");
        String maxUploaderCountStr = configMap.get("maxUploaderCount");
        String uploadTimeIntervalStr = configMap.get("uploadTimeInterval");
        // An empty or non-numeric value leaves the field at 0, which DigSettings treats as unset
        // and replaces with its default, for example 60 for the cache count.
        if (!TextUtils.isEmpty(maxUploaderCountStr)) {
            try {
                maxUploaderCount = Integer.parseInt(maxUploaderCountStr);
            } catch (Exception ignored) {
            }
        }

        if (!TextUtils.isEmpty(uploadTimeIntervalStr)) {
            try {
                uploadTimeInterval = Integer.parseInt(uploadTimeIntervalStr);
            } catch (Exception ignored) {
            }
        }

        String timeIntervalStr = configMap.get("timeInterval");
        if (!TextUtils.isEmpty(timeIntervalStr)) {
            try {
                // Surrounding spaces are trimmed, so " 500 " gives 500; a missing or bad value
                // resets to 2000.
                timeInterval = Integer.parseInt(timeIntervalStr.trim());
            } catch (Exception e) {
                timeInterval = 2000;
            }
        } else {
            timeInterval = 2000;
        }
    }

    public abstract H getHandler();
    public abstract D createDigManager();

    public void updateDigTag(String digTag) {
        if (digManager == null) {
            // A manager made here is not initialised. init later calls createDigManager again, so
            // this tag survives only if the factory returns the same instance.
            digManager = createDigManager();
        }
        digManager.setDigTag(digTag);
    }

    public void trackEvent(int eventId, String method, Map<String, Object> eventParams) {
        // Events go out at once rather than being cached, stamped with the current time in
        // milliseconds.
        digManager.doTrack(eventId, method, eventParams, System.currentTimeMillis(), false);
    }

    public void onDestroy() {
        if (mHandler != null) {
            // A null token removes all pending callbacks and messages of this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Because this is a non-static inner class, the server URL and the log flag follow the
     * tracker's isDebug at call time.
     */
    public class DigSettings implements UploaderConfig {

        private String debugUrl = "https://test.dig.example/live.gif";
        private String url = "https://dig.example/live.gif";
        private int cacheMaxCount = 60;
        private int cacheExpireTime = 6000;

        /**
         * Arguments come from debugDigHost, digUrl, maxUploaderCount and uploadTimeInterval; empty
         * strings and values of 0 or below keep the defaults above.
         */
        DigSettings(String debugUrl, String url, int cacheMaxCount, int cacheExpireTime) {
            if (!TextUtils.isEmpty(debugUrl)) {
                this.debugUrl = debugUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }

            if (cacheMaxCount > 0) {
                this.cacheMaxCount = cacheMaxCount;
            }

            if (cacheExpireTime > 0) {
                this.cacheExpireTime = cacheExpireTime;
            }
        }

        @Override
        public String getServerUrl() {
            if (mIsDebug) {
                return this.debugUrl;
            } else {
                return this.url;
            }
        }

        @Override
        public int getCacheMaxCount() {
            return this.cacheMaxCount;
        }

        @Override
        public int getCacheExpireTime() {
            return this.cacheExpireTime;
        }

        @Override
        public boolean isPrintLog() {
            return mIsDebug;
        }

        @Override
        public String getDataUnifiedMark() {
            return "LJTrtcMonitor";
        }

        @Override
        public String getSdkVersion() {
            return "1.0.0";
        }
    }
}
