/*
 * Shows a no-animation dialog with a progress bar and a fixed loading message, tied to the
 * Activity it was built with. The content view is inflated in the constructor and attached in
 * onCreate. show and dismiss act only while that Activity is not finishing, and Back closes both
 * the dialog and the Activity.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity context;
    private TextView messageView;
    private ProgressBar progressBar;
    private View view;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_no_animation);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        this.view = ResourceUtils.inflate(R.layout.lib_progress_bar, null);
        this.messageView = (TextView) this.view.findViewById(R.id.tv_content);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Before Lollipop the indeterminate spinner uses this drawable instead of the platform
        // one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateDrawable(ResourceUtils.getResources().getDrawable(R.drawable.mid_progressbar));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7374, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(this.view);
        // Outside touches do not close it; Back is the only user exit, and it also finishes the
        // Activity.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Sizes the window to the inflated layout instead of the dialog's default width.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the bar and message on every show, overwriting any text set earlier.
        this.progressBar.setVisibility(View.VISIBLE);
        this.messageView.setText(R.string.dialog_loading_data);
        // Not showing a window for a finishing Activity avoids a window error from the system.
        if (this.context != null && !this.context.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
       // The dismiss is skipped while the Activity is finishing.
       if( this.context != null && !this.context.isFinishing()) {
           super.dismiss();
       }
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        // Runs after the dialog's own back handling, so backing out of loading leaves the screen.
        this.context.finish();
    }
}
