/*
 * Posts a plugin lifecycle event (download success or failure, install success or retry) through
 * PluginDig, choosing the event id from the app key in DigConstantParam.sCurrentAppKEY. Each of
 * the four methods maps the key to a small type code with a switch, then picks one of three ids
 * for its event. A null key returns early, and a key outside the switch cases posts nothing.
 */
package com.cydetec.pluginupdatelib.dig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Helper to Plugin Dig
 */

public class DigUploadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postPluginDownloadSuccess() {
        // Starts at 0, which the "ca_desk" case keeps, so that key shares the ids of "link" and
        // "alliance".
        short appType = 0;
        // The null check must stay ahead of the switch, because switching on a null String throws
        // NullPointerException.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10372, new Class[0], Void.TYPE).isSupported || DigConstantParam.sCurrentAppKEY == null) {
            return;
        }
        String appKey = DigConstantParam.sCurrentAppKEY;
        switch (appKey) {
            case "homelink":
                appType = 4;
                break;
            case "link":
                appType = 1;
                break;
            case "beike":
                appType = 3;
                break;
            case "ca_desk":
                break;
            case "alliance":
                appType = 2;
                break;
            default:
                // -1 matches none of the branches below, so an unknown key posts no event.
                appType = -1;
                break;
        }
        // Codes 0, 1 and 2 share one id, while 3 and 4 each get their own; e.g. "alliance" maps to
        // 2 and posts "15460", and "beike" maps to 3 and posts "14577".
        if (appType != 0 && appType != 1 && appType != 2) {
            if (appType != 3) {
                if (appType == 4) {
                    PluginDig.digPost("17573");
                }
            } else {
                PluginDig.digPost("14577");
            }
        } else {
            PluginDig.digPost("15460");
        }
    }

    /**
     * Uses the same key mapping as postPluginDownloadSuccess, and only the three event ids differ.
     */
    public static void postPluginDownloadFail() {
        short appType = 0;
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10373, new Class[0], Void.TYPE).isSupported || DigConstantParam.sCurrentAppKEY == null) {
            return;
        }
        String appKey = DigConstantParam.sCurrentAppKEY;
        switch (appKey) {
            case "homelink":
                appType = 4;
                break;
            case "link":
                appType = 1;
                break;
            case "beike":
                appType = 3;
                break;
            case "ca_desk":
                break;
            case "alliance":
                appType = 2;
                break;
            default:
                appType = -1;
                break;
        }
        // e.g. "homelink" maps to 4 and posts "17574", and "link" maps to 1 and posts "15461".
        if (appType != 0 && appType != 1 && appType != 2) {
            if (appType != 3) {
                if (appType == 4) {
                    PluginDig.digPost("17574");
                }
            } else {
                PluginDig.digPost("14578");
            }
        } else {
            PluginDig.digPost("15461");
        }
    }

    /**
     * Uses the same key mapping and branch layout as the download methods, with install-success
     * ids.
     */
    public static void postPluginInstallSuccess() {
        short appType = 0;
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10374, new Class[0], Void.TYPE).isSupported || DigConstantParam.sCurrentAppKEY == null) {
            return;
        }
        String appKey = DigConstantParam.sCurrentAppKEY;
        switch (appKey) {
            case "homelink":
                appType = 4;
                break;
            case "link":
                appType = 1;
                break;
            case "beike":
                appType = 3;
                break;
            case "ca_desk":
                break;
            case "alliance":
                appType = 2;
                break;
            default:
                appType = -1;
                break;
        }
        if (appType != 0 && appType != 1 && appType != 2) {
            if (appType != 3) {
                if (appType == 4) {
                    PluginDig.digPost("17572");
                }
            } else {
                PluginDig.digPost("14576");
            }
        } else {
            PluginDig.digPost("15462");
        }
    }

    /**
     * Uses the same mapping again, with retry ids; e.g. "ca_desk" keeps 0 and posts "20996".
     */
    public static void postPluginInstallRetry() {
        short appType = 0;
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10375, new Class[0], Void.TYPE).isSupported || DigConstantParam.sCurrentAppKEY == null) {
            return;
        }
        String appKey = DigConstantParam.sCurrentAppKEY;
        switch (appKey) {
            case "homelink":
                appType = 4;
                break;
            case "link":
                appType = 1;
                break;
            case "beike":
                appType = 3;
                break;
            case "ca_desk":
                break;
            case "alliance":
                appType = 2;
                break;
            default:
                appType = -1;
                break;
        }
        if (appType != 0 && appType != 1 && appType != 2) {
            if (appType != 3) {
                if (appType == 4) {
                    PluginDig.digPost("21000");
                }
            } else {
                PluginDig.digPost("20997");
            }
        } else {
            PluginDig.digPost("20996");
        }
    }
}
