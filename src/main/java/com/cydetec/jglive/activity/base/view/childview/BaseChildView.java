/*
 * Base frame for child views that inflate their own layout and own a presenter whose room id and
 * teardown follow the view.
 */
package com.cydetec.jglive.activity.base.view.childview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;

public abstract class BaseChildView<Presenter extends BasePresenter> extends FrameLayout implements ChildViewInit {
    protected String roomId;
    public Presenter presenter;

    public BaseChildView(Context context) {
        this(context, null);
    }

    public BaseChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here: the layout is inflated before initView so children can be
     * found, and presenter is created last, so it is still null inside initView; subclass field
     * initializers have not run yet either.
     */
    public BaseChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, getLayoutRes(), this);
        initView();
        presenter = createPresenter();
    }

    // Hook for subclasses; does nothing by default.
    public void onInitComplete() {

    }

    public abstract Presenter createPresenter();

    public void onDestroy(){
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (presenter != null) {
            presenter.setRoomId(roomId);
        }
    }
}
