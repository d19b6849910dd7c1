/*
 * A base adapter holding the data list and the item click and long-click listeners for subclasses
 * to use.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerAdapter<D> extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so subclasses can read its size before any data is added.
     */
    protected List<D> mDatas = new ArrayList<D>();
    /**
     * Null until the setter is called, so a subclass must check before invoking it.
     */
    protected LJSimpleRecyclerView.OnItemClickListener onItemClickListener;
    protected LJSimpleRecyclerView.OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(LJSimpleRecyclerView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(LJSimpleRecyclerView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
