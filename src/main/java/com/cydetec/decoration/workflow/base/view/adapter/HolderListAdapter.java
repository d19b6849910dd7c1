/*
 * BaseAdapter for ListView-style lists that renders each row through a CommonViewHolder and a
 * subclass convert callback. getView gets a holder, either fresh or from a recycled view's tag,
 * and gives it the inflate listener when one is set. It then lets convert fill the row for the
 * item and returns the root view, which tags it for the next reuse. The data list is held by
 * reference, and setDatas swaps it and refreshes the list.
 */
package com.cydetec.decoration.workflow.base.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public abstract class HolderListAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to each holder in getView when non-null; this class has no setter for it.
     */
    private OnViewInflatedListener inflateListener;
    private Context mContext;
    private List<T> mDatas;
    /**
     * Layout resource used for every row.
     */
    private int viewId;

    public interface OnViewInflatedListener {
        void onViewInflated(View view);
    }

    /**
     * Runs on every getView, for new and recycled rows alike, so it must set every view it changes
     * or old values from another row stay visible.
     */
    public abstract void convert(CommonViewHolder commonViewHolder, T item, int position);

    public HolderListAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mDatas = list;
        this.viewId = layoutId;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7347, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        List<T> list = this.mDatas;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public T getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7348, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        List<T> list = this.mDatas;
        // A null list gives null; with a list, an out-of-range position throws.
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 7349, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // viewId is used only when view is null and a new row must be inflated.
        CommonViewHolder obtain = CommonViewHolder.obtain(this.mContext, view, viewGroup, this.viewId);
        if (this.inflateListener != null) {
            obtain.setInflateListener(this.inflateListener);
        }
        convert(obtain, getItem(i), i);
        // getRootView must come after convert and be the returned view: it tags the root with this
        // holder, which obtain reads when the view is recycled.
        return obtain.getRootView();
    }

    public void setDatas(List<T> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 7350, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits made through it show after notifyDataSetChanged.
     */
    public List<T> getDatas() {
        return this.mDatas;
    }
}
