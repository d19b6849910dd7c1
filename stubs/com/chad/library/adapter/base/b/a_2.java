// Replacement for com.chad.library.adapter.base.loadmore.LoadMoreView of BaseRecyclerViewAdapterHelper
// 2.x (JitPack only, not on Maven Central), under the obfuscated name the code uses (b.a_2): the
// "load more" footer row; it shows one of its loading / failed / end views by status.
// Obfuscated names kept as called: ew/ex/ey = loading/fail/end view ids, c(holder) = convert,
// eu() = getLoadMoreStatus.
package com.chad.library.adapter.base.b;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class a_2 {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public abstract int getLayoutId();

    /** id of the loading view */
    public abstract int ew();

    /** id of the failed view */
    public abstract int ex();

    /** id of the end view */
    public abstract int ey();

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    /** getLoadMoreStatus */
    public int eu() {
        return status;
    }

    public void setLoadMoreEndGone(boolean gone) {
        loadMoreEndGone = gone;
    }

    public boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** convert: shows the view of the current status. */
    public void c(BaseViewHolder holder) {
        show(holder, ew(), status == STATUS_LOADING);
        show(holder, ex(), status == STATUS_FAIL);
        show(holder, ey(), status == STATUS_END && !loadMoreEndGone);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View v = holder.R(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
