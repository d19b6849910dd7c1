/*
 * Base RecyclerView adapter that keeps a list of items and hands both holder creation and binding
 * to subclasses through BaseViewHolder. onCreateViewHolder asks the subclass's createViewHolder
 * for a holder. onBindViewHolder casts that holder to BaseViewHolder and passes it the item, its
 * position, the item count and both listeners. setItems replaces the whole list and refreshes
 * every row. Each patched method first offers the call to a Robust patch through
 * changeQuickRedirect and runs its own body only when no patch handles it.
 */
package com.cydetec.decoration.workflow.base.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.listener2.BaseItem;
import com.cydetec.decoration.workflow.base.listener2.ItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class BaseRVAdapter<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static hook for Robust hotfix patches; while no patch supports a method, PatchProxy.proxy
     * reports isSupported false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected List<V> items;
    /**
     * Passed to bind as the last argument; only itemListener has a setter in this class.
     */
    private BaseItem<V> itemClickListener;
    private ItemClickListener<V> itemListener;

    /**
     * The view type is not passed, so every row of one adapter gets the same kind of holder.
     */
    public abstract BaseViewHolder createViewHolder(Context context, ViewGroup viewGroup);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 7341, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createViewHolder(viewGroup.getContext(), viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 7342, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((BaseViewHolder) viewHolder).bind(this.items.get(i), i, getItemCount(), this.itemListener, this.itemClickListener);
    }

    public void setItemListener(ItemClickListener<V> listener) {
        this.itemListener = listener;
    }

    public void setItems(List<V> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 7343, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is kept by reference, not copied, so later edits to it only show after another
        // setItems or notify call.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7344, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        List<V> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
