/*
 * Single holder for the current LiveController that hands out its live player, VOD player, video
 * and IM sub-controllers. A caller stores the controller with setLiveController and drops it with
 * clearLiveController. Between those calls, the four sub-controller getters forward to the stored
 * controller. Outside that window they return null instead of throwing, so callers must null-check
 * the result. A separate enabled flag is kept alongside, and no method in this class reads it.
 */
package com.cydetec.jglive.holder;

import com.ke.live.controller.LiveController;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.video.VideoController;
import com.ke.live.framework.core.video.player.LivePlayerController;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveControllerHolder {
    private static LiveControllerHolder instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before setLiveController and again after clearLiveController; each sub-controller
     * getter tests it before delegating.
     */
    private LiveController liveController;
    /**
     * Starts false and changes only through setEnabled.
     */
    private boolean enabled = false;

    private LiveControllerHolder() {
    }

    /**
     * Created lazily on the first call; later calls return the same holder.
     */
    public static LiveControllerHolder getInstance() {
        // A supported PatchProxy result means a Robust patch handles this call, and its value is
        // returned in place of the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10026, new Class[0],
                LiveControllerHolder.class);
        if (result.isSupported) {
            return (LiveControllerHolder) result.result;
        }
        if (instance == null) {
            instance = new LiveControllerHolder();
        }
        return instance;
    }

    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }

    /**
     * After this, all four sub-controller getters return null until a new controller is set.
     */
    public void clearLiveController() {
        liveController = null;
    }

    public LiveController getLiveController() {
        return liveController;
    }

    public LivePlayerController getLivePlayerController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10027, new Class[0],
                LivePlayerController.class);
        if (result.isSupported) {
            return (LivePlayerController) result.result;
        }
        // Without a controller there is no player to return, so null is reported rather than
        // dereferencing.
        if (liveController == null) {
            return null;
        }
        return liveController.getLivePlayer();
    }

    public VodPlayerController getVodPlayerController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10028, new Class[0],
                VodPlayerController.class);
        if (result.isSupported) {
            return (VodPlayerController) result.result;
        }
        if (liveController == null) {
            return null;
        }
        return liveController.getVodPlayerController();
    }

    public VideoController getVideoController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10029, new Class[0],
                VideoController.class);
        if (result.isSupported) {
            return (VideoController) result.result;
        }
        if (liveController == null) {
            return null;
        }
        return liveController.getVideoController();
    }

    public IMController getIMController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10030, new Class[0],
                IMController.class);
        if (result.isSupported) {
            return (IMController) result.result;
        }
        if (liveController == null) {
            return null;
        }
        return liveController.getIMController();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
