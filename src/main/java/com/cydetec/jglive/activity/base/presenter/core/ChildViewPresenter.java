/*
 * Base presenter for a live room's child views: it exposes the view held by BasePresenter under a
 * child-view name and passes room id changes on to BasePresenter unchanged.
 */
package com.cydetec.jglive.activity.base.presenter.core;

import com.cydetec.jglive.activity.base.view.childview.ChildViewInit;

/**
 * Presenter of a child view of a live room (the video view, the overlays): the child view it drives
 * and the room it belongs to.
 */
public abstract class ChildViewPresenter<V extends ChildViewInit> extends BasePresenter<V> {

    public ChildViewPresenter(V view) {
        super(view);
    }

    /** The child view; null after onDestroy or once the view is gone. */
    public V getChildView() {
        return getView();
    }

    @Override
    public void setRoomId(String roomId) {
        super.setRoomId(roomId);
    }
}
