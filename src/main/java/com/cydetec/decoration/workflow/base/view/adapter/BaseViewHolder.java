/*
 * Abstract RecyclerView holder that inflates its row layout against the parent without attaching
 * it, and leaves binding to subclasses. bind is the entry point the adapter calls; it checks for a
 * Robust patch and otherwise forwards all five arguments unchanged to onBind.
 */
package com.cydetec.decoration.workflow.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.listener2.BaseItem;
import com.cydetec.decoration.workflow.base.listener2.ItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params resolve.
        super(LayoutInflater.from(context).inflate(layoutId, viewGroup, false));
    }

    public Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7345, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return this.itemView.getContext();
    }

    public void bind(V v, int i, int itemCount, ItemClickListener<V> itemClickListener, BaseItem<V> baseItem) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(i), new Integer(itemCount), itemClickListener, baseItem}, this, changeQuickRedirect, false, 7346, new Class[]{Object.class, Integer.TYPE, Integer.TYPE, ItemClickListener.class, BaseItem.class}, Void.TYPE).isSupported) {
            return;
        }
        onBind(v, i, itemCount, itemClickListener, baseItem);
    }

    /**
     * itemCount lets a subclass spot the last row as i == itemCount - 1, for example i 4 with
     * itemCount 5.
     */
    public abstract void onBind(V v, int i, int itemCount, ItemClickListener<V> itemClickListener, BaseItem<V> baseItem);
}
