/*
 * Singleton that PlayEventReporter obtains through the package-private getInstance and uses to
 * forward each pending snapshot to the inherited doTrack. Creation uses double-checked locking on
 * the volatile instance field.
 */
package com.cydetec.sdk.trtc.report;

import com.cydetec.sdk.trtc.dig.DigManagerBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class ReportSender extends DigManagerBase {

    private static volatile ReportSender instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so code outside this package reaches the sender only through
     * PlayEventReporter.getReporterInstance.
     */
    static ReportSender getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18223, new Class[0],
                ReportSender.class);
        if (result.isSupported) {
            return (ReportSender) result.result;
        }
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender();
                }
            }
        }
        return instance;
    }

    private ReportSender() {
        super();
    }

    /**
     * Passes switch id, event name, map and timestamp through unchanged, always with true as the
     * last doTrack argument.
     */
    void send(int switchId, String eventName, Map<String, Object> param, long time) {
        if (PatchProxy.proxy(new Object[]{new Integer(switchId), eventName, param, new Long(time)}, this,
                changeQuickRedirect, false, 18224, new Class[]{int.class, String.class, Map.class, long.class},
                void.class).isSupported) {
            return;
        }
        doTrack(switchId, eventName, param, time, true);
    }
}
