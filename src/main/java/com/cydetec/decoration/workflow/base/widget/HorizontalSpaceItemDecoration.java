/*
 * Adds a right-hand gap after each item except the last one in every group of spanCount adapter
 * positions, treating items as rows of spanCount columns.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int space;
    private int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Skips items when there is no adapter or spanCount is not positive, which also keeps the
        // modulo below from dividing by zero.
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 7373, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported || parent.getAdapter() == null || this.spanCount <= 0) {
            return;
        }
        // Example with spanCount 3: positions 0, 1, 2 and 4 give columns 0, 1, 2 and 1, so only
        // position 2 gets no right gap; a position of -1 gives -1 and does get the gap.
        int index = parent.getChildAdapterPosition(view) % this.spanCount;
        if (index != this.spanCount - 1) {
            outRect.right = this.space;
        }
    }
}
