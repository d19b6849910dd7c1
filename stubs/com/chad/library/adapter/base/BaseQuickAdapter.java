// Replacement for com.chad.library.adapter.base.BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x
// (JitPack only, not on Maven Central), under the obfuscated names the code calls: a list adapter
// over one row layout with a "load more" footer. When the footer is bound while idle, it turns to
// "loading" and asks the listener for the next page (c.es()); ej() / loadMoreFail() / E(gone)
// finish the page as loaded / failed (tap the footer to retry) / no more data.
// Obfuscated names kept as called: e(list) = addData, h(list) = setNewData, E = loadMoreEnd,
// ej = loadMoreComplete, a(view) = setLoadMoreView, a(listener, rv) = setOnLoadMoreListener,
// c = RequestLoadMoreListener with es() = onLoadMoreRequested.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.b.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int LOADING_VIEW = 0x00000222;

    /** RequestLoadMoreListener */
    public interface c {
        /** onLoadMoreRequested */
        void es();
    }

    private final int layoutResId;
    protected List<T> mData;
    private a_2 loadMoreView;
    private c loadMoreListener;
    private boolean loadMoreEnable = false;
    private boolean nextLoadEnable = false;
    private boolean loading = false;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** setLoadMoreView */
    public void a(a_2 view) {
        loadMoreView = view;
    }

    /** setOnLoadMoreListener */
    public void a(c listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = listener != null;
        nextLoadEnable = listener != null;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (old != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** setNewData */
    public void h(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
            loading = false;
            if (loadMoreView != null) {
                loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
            }
        }
        notifyDataSetChanged();
    }

    /** addData */
    public void e(Collection<? extends T> data) {
        if (data == null) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** loadMoreComplete */
    public void ej() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = true;
        loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
        notifyItemChanged(getItemCount() - 1);
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setLoadMoreStatus(a_2.STATUS_FAIL);
        notifyItemChanged(getItemCount() - 1);
    }

    /** loadMoreEnd: no more pages; gone hides the footer. */
    public void E(boolean gone) {
        if (loadMoreView == null || loadMoreListener == null) {
            return;
        }
        loading = false;
        nextLoadEnable = false;
        loadMoreView.setLoadMoreEndGone(gone);
        loadMoreView.setLoadMoreStatus(a_2.STATUS_END);
        notifyDataSetChanged();
    }

    public int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnable || loadMoreView == null) {
            return 0;
        }
        if (!nextLoadEnable && loadMoreView.isLoadEndGone()) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOADING_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING_VIEW) {
            final K holder = createBaseViewHolder(inflater.inflate(loadMoreView.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreView.eu() == a_2.STATUS_FAIL) {
                        loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
                        notifyItemChanged(getItemCount() - 1);
                    }
                }
            });
            return holder;
        }
        return createBaseViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == LOADING_VIEW) {
            if (loadMoreView.eu() == a_2.STATUS_DEFAULT && nextLoadEnable && !loading && loadMoreListener != null) {
                loading = true;
                loadMoreView.setLoadMoreStatus(a_2.STATUS_LOADING);
                final c listener = loadMoreListener;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.es();
                    }
                });
            }
            loadMoreView.c(holder);
            return;
        }
        convert(holder, mData.get(position));
    }
}
