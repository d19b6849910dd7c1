/*
 * Row holder for AdapterView lists: it inflates one layout, caches child views by id, and lets a
 * recycled row find its holder again through the root view's tag. obtain builds a new holder when
 * no view is recycled, and reads the tag otherwise. getRootView writes that tag, so callers must
 * hand out the root through getRootView for reuse to work. findView and setText fill the row, and
 * setText returns the holder so calls chain.
 */
package com.cydetec.decoration.workflow.base.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int layoutId;
    private HolderListAdapter.OnViewInflatedListener inflateListener;
    private View rootView;
    /**
     * Child views keyed by id, filled lazily by findView.
     */
    private SparseArray<View> views;

    public void setInflateListener(HolderListAdapter.OnViewInflatedListener listener) {
        // The root view is reported once per listener; getView sets the same listener again on
        // every bind of a recycled row.
        boolean isNewListener = listener != this.inflateListener;
        this.inflateListener = listener;
        if (isNewListener && listener != null && this.rootView != null) {
            listener.onViewInflated(this.rootView);
        }
    }

    public CommonViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        // attachToRoot is false so the list can attach the returned root itself.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        if (this.inflateListener != null) {
            this.inflateListener.onViewInflated(this.rootView);
        }
    }

    /**
     * Checks the cache first and only then searches the root with findViewById, storing the result
     * so the next call for the same id skips the tree walk; a missing id gives null, which reads
     * back as a miss and is searched again each time.
     */
    public <T extends View> T findView(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7357, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        View cached = this.views.get(i);
        if (cached != null) {
            return (T) cached;
        }
        View found = this.rootView.findViewById(i);
        this.views.put(i, found);
        return (T) found;
    }

    // A recycled view carries its holder in the tag.
    public static final CommonViewHolder obtain(Context context, View view, ViewGroup viewGroup, int i) {
        // The layout id i is used only when a new holder is inflated; a recycled holder keeps the
        // layout it was built with.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, view, viewGroup, new Integer(i)}, null, changeQuickRedirect, true, 7358, new Class[]{Context.class, View.class, ViewGroup.class, Integer.TYPE}, CommonViewHolder.class);
        if (result.isSupported) {
            return (CommonViewHolder) result.result;
        }
        return view == null ? new CommonViewHolder(context, viewGroup, i) : (CommonViewHolder) view.getTag();
    }

    public View getRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7359, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Tagging the root each time it is handed out is what lets obtain recover this holder when
        // the list passes the view back.
        this.rootView.setTag(this);
        return this.rootView;
    }

    /**
     * Returns this so calls chain, such as setText(a, x).setText(b, y); the id must name a
     * TextView or the cast throws ClassCastException.
     */
    public CommonViewHolder setText(int id, CharSequence value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id), value}, this, changeQuickRedirect, false, 7360, new Class[]{Integer.TYPE, CharSequence.class}, CommonViewHolder.class);
        if (result.isSupported) {
            return (CommonViewHolder) result.result;
        }
        ((TextView) findView(id)).setText(value);
        return this;
    }
}
