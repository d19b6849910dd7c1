/*
 * A single-method callback that HolderManager runs once for each holder, including holders created
 * before it was registered.
 */
package com.cydetec.recyclerview.holder;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Told about each view holder an OrdinaryAdapter creates (registered through
 * OrdinaryAdapter.registerHolderCallback); holders of other types than VH are not passed.
 */
public interface HolderCallback<VH extends OrdinaryAdapter.BindableViewHolder> {
    void onHolderCreated(VH holder);
}
