/*
 * A LinearLayoutManager whose collection of prefetch positions for nearby items catches an
 * IllegalArgumentException from the base class and logs it, so that a failed prefetch pass does
 * not leave this method. The override first asks PatchProxy whether it handles the call, and
 * returns early if it does.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // When PatchProxy reports the call as supported, the base prefetch collection is skipped
        // entirely.
        if(PatchProxy.proxy(new Object[]{new Integer(dx),new Integer(dy),state,layoutPrefetchRegistry}, this, changeQuickRedirect, false, 9329, new Class[]{int.class,int.class, RecyclerView.State.class, LayoutPrefetchRegistry.class}, Void.TYPE).isSupported){
            return;
        }
        try{
            super.collectAdjacentPrefetchPositions(dx,dy,state,layoutPrefetchRegistry);
        }catch (IllegalArgumentException e){
            Log.e("CustomLLManager","catch exception");
        }
    }
}
