/*
 * Stores the host's live configuration in an eagerly built singleton. On init it sets up the UI
 * helper and the activity monitor with the given application.
 */
package com.ke.live.basic.neteork;

import android.app.Application;

import com.ke.live.basic.floating.ActivityLifecycleMonitor;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.UIUtils;

/**
 * Start-up of the live core: keeps the application and the host's keys, hooks the activity monitor
 * (top activity, foreground) and the size helper to the application.
 */
public class LiveInitializer {
    /**
     * Built at class load, so getInstance needs no locking; getters return null or false until
     * init runs.
     */
    private static final LiveInitializer INSTANCE = new LiveInitializer();

    private Application application;
    private String appId;
    private String appSecret;
    private String channel;
    private boolean debug;

    public static LiveInitializer getInstance() {
        return INSTANCE;
    }

    private LiveInitializer() {
    }

    /**
     * May be called again: fields are overwritten, and ActivityLifecycleMonitor.init ignores the
     * same application but moves its hook to a new one.
     */
    public void init(Application application, String appId, String appSecret, String channel, boolean debug) {
        this.application = application;
        this.appId = appId;
        this.appSecret = appSecret;
        this.channel = channel;
        this.debug = debug;
        UIUtils.init(application);
        ActivityLifecycleMonitor.init(application);
        LogUtil.d("LiveInitializer", "live core initialised, debug=" + debug);
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }
}
