/*
 * Gives each RecyclerView grid item left, right, top and bottom offsets so that columns and rows
 * are split by even gaps. The column is the adapter position modulo spanCount, and the horizontal
 * spacing is shared out per column. Vertical gaps use a separately chosen value.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A {@link RecyclerView.ItemDecoration} that adds spacing to each item in a grid layout.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int edgeSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, includeEdge, 0);
    }

    /**
     * A negative edgeSpacing makes vertical gaps use spacing; the three-argument form passes 0, so
     * that grid gets no vertical gaps.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 7719, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        int spacing = this.edgeSpacing < 0 ? this.spacing : this.edgeSpacing;
        if (includeEdge) {
            // With spanCount 3 and spacing 10, integer division gives columns (left,right) of
            // (10,3), (7,6) and (4,10): each inner gap sums to 10 and both outer edges get 10.
            outRect.left = this.spacing - column * this.spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * this.spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges the same case gives (0,7), (3,4) and (6,0): the outer sides get
            // nothing and the inner gaps still sum to 10.
            outRect.left = column * this.spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = this.spacing - (column + 1) * this.spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get a top gap, which leaves none above the first row and none
            // below the last.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
