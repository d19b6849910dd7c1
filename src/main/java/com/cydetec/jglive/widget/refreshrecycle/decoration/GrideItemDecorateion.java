/*
 * Spaces grid items in a RecyclerView. Every item gets half the column gap on each side and a row
 * gap on top, except items whose layout position is below mSpanCount, which take firstRowTopOffset
 * instead.
 */
package com.cydetec.jglive.widget.refreshrecycle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GrideItemDecorateion extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class assigns none of these fields itself, so they stay 0 unless a subclass or other
     * code sets them.
     */
    protected int mSpanCount;

    protected int rowSpacing;

    protected int firstRowTopOffset;


    protected int columnSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 10239, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported)
            return;
        // Integer halving: a columnSpacing of 20 gives 10 per side and 20 between neighbours,
        // while 15 gives 7 per side and 14 between them.
        outRect.left = columnSpacing / 2;
        outRect.right = columnSpacing / 2;
        outRect.top = rowSpacing;
        if (parent.getChildLayoutPosition(view) < mSpanCount) { //顶部第一排
            outRect.top = firstRowTopOffset;
        }
    }
}
