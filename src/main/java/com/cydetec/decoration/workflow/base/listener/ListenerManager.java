/*
 * Process-wide registry that broadcasts data-change and completion events to every registered
 * DataListener. getInstance returns one shared instance, created lazily through a holder class.
 * addListener and removeListener edit a copy-on-write list, and notifyChanged and finish call each
 * listener in registration order on the caller's thread.
 */
package com.cydetec.decoration.workflow.base.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy-on-write, so each broadcast iterates a snapshot: a listener may remove itself or others
     * during a broadcast without breaking the loop. A listener added twice is called twice.
     */
    private CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The JVM initializes this holder on first access, so the instance is created once and only
     * when first requested.
     */
    private static class SingletonHolder {
        private static final ListenerManager INSTANCE = new ListenerManager();
    }

    public static ListenerManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6212, new Class[0],
                ListenerManager.class);
        if (result.isSupported) {
            return (ListenerManager) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public void addListener(DataListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6213,
                new Class[]{DataListener.class}, void.class).isSupported) {
            return;
        }
        listeners.add(listener);
    }

    public void notifyChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6214, new Class[0], void.class).isSupported) {
            return;
        }
        for (DataListener listener : listeners) {
            listener.onChanged();
        }
    }

    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6215, new Class[0], void.class).isSupported) {
            return;
        }
        for (DataListener listener : listeners) {
            listener.finish();
        }
    }

    public void removeListener(DataListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6216,
                new Class[]{DataListener.class}, void.class).isSupported) {
            return;
        }
        // Removes only the first match, so a listener added twice stays registered once.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
