/*
 * addHolder and registerCallback each notify across the other list, so every callback meets every
 * holder whichever of the two is added first.
 */
package com.cydetec.recyclerview.holder;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view holders an OrdinaryAdapter has created and the callbacks registered on it; each
 * callback hears of every holder, those created before it was registered included.
 */
public class HolderManager<VH extends OrdinaryAdapter.BindableViewHolder> {
    private final OrdinaryAdapter adapter;
    private final List<VH> holders = new ArrayList<>();
    private final List<HolderCallback<VH>> callbacks = new ArrayList<>();

    public HolderManager(OrdinaryAdapter adapter) {
        this.adapter = adapter;
    }

    public void addHolder(VH holder) {
        // A null holder is neither stored nor reported.
        if (holder == null) {
            return;
        }
        holders.add(holder);
        for (HolderCallback<VH> callback : callbacks) {
            notify(callback, holder);
        }
    }

    public void registerCallback(HolderCallback<VH> callback) {
        // Null and already-registered callbacks are ignored, so no callback is replayed twice;
        // contains compares with equals.
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        for (VH holder : holders) {
            notify(callback, holder);
        }
    }

    /**
     * Because of erasure, a callback for another holder type can still receive any holder; its
     * cast then throws ClassCastException, which is dropped so the remaining callbacks still run.
     */
    private void notify(HolderCallback<VH> callback, VH holder) {
        try {
            callback.onHolderCreated(holder);
        } catch (ClassCastException e) {
            // the callback is for another holder type
        }
    }
}
