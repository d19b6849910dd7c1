/*
 * Fixes the creation order for subclasses: onCreate sets the layout returned by initLayout as the
 * content view and only then calls initView, so views looked up in initView already exist.
 */
package com.cydetec.common.vr.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog whose subclass names its layout (initLayout) and binds its views (initView).
 */
public abstract class ChangeDialog extends Dialog {

    public ChangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
    }

    public abstract void initView();

    public abstract int initLayout();
}
