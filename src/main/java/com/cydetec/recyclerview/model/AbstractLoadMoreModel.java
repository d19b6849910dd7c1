/*
 * Base list item model that records one of four load-more states; the state is null until setState
 * is first called, and only that setter changes it.
 */
package com.cydetec.recyclerview.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public abstract class AbstractLoadMoreModel<VH extends OrdinaryAdapter.BindableViewHolder> extends OrdinaryAdapter.ItemModel<VH> {
    //特殊标志位
    private State state;


    public enum State {
        START,//可以开始了
        COMPLETE,//本分页加载完了
        FINISH,//整个都加载完了，后面没了
        FAILED,//加载失败，待重试
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
