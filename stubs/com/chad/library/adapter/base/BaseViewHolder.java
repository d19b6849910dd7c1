// Replacement for com.chad.library.adapter.base.BaseViewHolder of BaseRecyclerViewAdapterHelper 2.x
// (JitPack only, not on Maven Central; the code calls it under the obfuscated names of its build):
// a RecyclerView holder that finds and caches its child views. Obfuscated names kept as called:
// a(id, text) = setText, R(id) = getView.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** setText */
    public BaseViewHolder a(int viewId, CharSequence value) {
        TextView view = R(viewId);
        view.setText(value);
        return this;
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <T extends View> T R(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
