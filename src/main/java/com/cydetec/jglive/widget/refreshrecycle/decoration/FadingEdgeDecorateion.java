/*
 * Adds extra space before the first adapter item and after the last one in a RecyclerView, and
 * gives every other item zero top and bottom offset. RecyclerView calls getItemOffsets for each
 * child during layout, and the two pixel amounts are fixed by the constructor.
 */
package com.cydetec.jglive.widget.refreshrecycle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FadingEdgeDecorateion extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int topOffset;

    private int bottomOffset;

    public FadingEdgeDecorateion(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 10238, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported)
            return;
        // The adapter position is compared with 0 and with the adapter's last index. With 5 items,
        // position 0 gets topOffset, position 4 gets bottomOffset, and a single item gets both.
        int p = parent.getChildAdapterPosition(view);
        outRect.top = 0;
        if (p == 0) {
            outRect.top = topOffset;
        }
        // Without an adapter the method returns after setting only the top.
        if (parent.getAdapter() == null) {
            return;
        }
        int childCount = parent.getAdapter().getItemCount();
        outRect.bottom = 0;
        if (p == childCount - 1) {
            outRect.bottom = bottomOffset;
        }
    }

}
