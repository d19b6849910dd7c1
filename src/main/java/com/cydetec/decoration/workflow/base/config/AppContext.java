/*
 * A mutable holder for an Android Context and a Typeface; AppHolder keeps one as its context
 * provider and reads the Context back through getContext.
 */
package com.cydetec.decoration.workflow.base.config;

import android.content.Context;
import android.graphics.Typeface;

public class AppContext {

    private Typeface typeface;

    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
