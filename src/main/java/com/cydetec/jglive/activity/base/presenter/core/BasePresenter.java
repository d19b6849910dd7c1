/*
 * Base for presenters that hold their view weakly plus a room id; getView yields null after
 * onDestroy or once the view is collected, so callers must null-check it.
 */
package com.cydetec.jglive.activity.base.presenter.core;

import com.cydetec.jglive.activity.base.view.childview.ChildViewInit;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends ChildViewInit> {

    protected WeakReference<V> mView;

    protected String roomId;

    public BasePresenter(V view) {
        this.mView = new WeakReference<>(view);
    }

    public V getView() {
        if (this.mView == null) {
            return null;
        }
        return mView.get();
    }

    public final Object toDebugString() {
        return this.getClass() + "@" + Integer.toHexString(hashCode());
    }

    public void onDestroy(){
        mView = null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
