/*
 * Builds and shows a dialog from a DialogConfig delegate and acts as that delegate's Dismissable
 * handle. showDialog closes any dialog still showing. createDialog then inflates the delegate's
 * layout, creates the dialog through DialogFactory, lets the delegate bind its views and take this
 * manager as its handle, configures the window, and applies the dismiss listener and cancel flags.
 * A new Dialog is built on every show, so state set on the previous one is not carried over. With
 * a null delegate every setting falls back to -1, null or false, and no layout is inflated.
 */
package com.cydetec.decorationworkflow.dialog.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decorationworkflow.dialog.base.Dismissable;
import com.cydetec.decorationworkflow.dialog.base.DialogConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogManager implements Dismissable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Replaced on every showDialog and null until the first one.
     */
    private Dialog mDialog;
    private DialogConfig delegate;

    public DialogManager(Context context, DialogConfig delegate) {
        this.delegate = delegate;
        setContext(context);
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    private void createDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int i = getLayoutId();
        LayoutInflater from = ResourceUtils.getInflater();
        // A layout id of -1 means no view is inflated and the dialog gets no content view.
        View view = i == -1 ? null : from.inflate(i, null);
        mDialog = DialogFactory.create(mContext, getStyleId(), view, null);
        // Binding happens after the dialog exists but before it is shown, so the delegate's views
        // and handle are ready before the user can click.
        bindDialogView(view);
        configureWindow(mDialog.getWindow());
        mDialog.setOnDismissListener(getOnDismissListener());
        mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        mDialog.setCancelable(isCancelable());
    }

    public DialogConfig getDelegate() {
        return delegate;
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing first means repeated show calls leave one dialog visible instead of stacking
        // several.
        dismissDialog();
        createDialog();
        // The dialog is shown only for an Activity that is not finishing; with any other context
        // it is still built but stays hidden, and isShowing reports false.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a showing dialog is dismissed; the reference is kept, so isShowing afterwards
        // reports false.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void configureWindow(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 8831, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each flag appears in both value and mask, so these two are switched on and all other
        // window flags keep their state.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
        if (getAnimationId() != -1) {
            window.setWindowAnimations(getAnimationId());
        }
        // The delegate runs last so its window settings, such as TwoButtonDialog's full width,
        // override those made here.
        if (this.delegate != null) {
            this.delegate.configureWindow(window);
        }
    }

    private void bindDialogView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8832, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // init runs only when a view was inflated, but the delegate receives this manager as its
        // handle in either case.
        if (view != null && this.delegate != null) {
            this.delegate.init(view);
        }
        if (this.delegate != null) {
            this.delegate.setDismissCallback(this);
        }
    }

    private int getLayoutId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8833, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // -1 with no delegate, which createDialog reads as no layout.
        return this.delegate == null ? -1 : this.delegate.getLayoutResId();
    }

    private int getStyleId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8834, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // -1 with no delegate, which DialogFactory reads as the default theme.
        return this.delegate == null ? -1 : this.delegate.getThemeResId();
    }

    public int getAnimationId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8835, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // DialogConfig names no window animation (getGravity is the gravity), so the theme's
        // animations stay in place.
        return -1;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8836, new Class[0], DialogInterface.OnDismissListener.class);
        if (result.isSupported) {
            return (DialogInterface.OnDismissListener) result.result;
        }
        return this.delegate == null ? null : this.delegate.getOnDismissListener();
    }

    public boolean isCanceledOnTouchOutside() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8837, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isCanceledOnTouchOutside();
        }
        return false;
    }

    public boolean isCancelable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8838, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.delegate != null) {
            return this.delegate.isCancelable();
        }
        return false;
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8839, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.mDialog != null) {
            return this.mDialog.isShowing();
        }
        return false;
    }

    /**
     * Same as showDialog: any current dialog is closed and a fresh one is built.
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showDialog();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismissDialog();
    }

    /**
     * Changes only the current dialog; the next showDialog rebuilds from delegate.isCancelable, so
     * this setting is lost then, and before the first show it does nothing.
     */
    public void setCancelable(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8842, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.mDialog != null) {
            this.mDialog.setCancelable(state);
        }
    }
}
