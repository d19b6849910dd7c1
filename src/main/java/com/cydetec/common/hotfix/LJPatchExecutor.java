/*
 * Patch executor that replaces the context stored by the superclass constructor with the
 * application context, so the executor never retains an Activity or Service.
 */
package com.cydetec.common.hotfix;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustCallBack;

public class LJPatchExecutor extends PatchExecutor {

    public LJPatchExecutor(Context context, PatchManipulate manipulate, RobustCallBack callBack){
        super(context, manipulate, callBack);
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

}
