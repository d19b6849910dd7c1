/*
 * Dialog asking whether to go and grant the floating-window permission, built the same way as the
 * exit dialog. The builder attaches a FlotingPermissionDialogConfig that centres it at half dim,
 * switches to the CommonDialogParent theme and sizes it from the screen width. setupViews wires
 * two buttons that dismiss the dialog and then pass the answer to the listener. "No" yields false
 * and "yes" yields true; with no listener set, the buttons only dismiss.
 */
package com.cydetec.jglive.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.cydetec.jglive.R;
import com.cydetec.jglive.util.DimenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p>
 * 悬浮窗权限弹窗
 */
public class FlotingPermissionDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnPermissionListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_floting_permission;
    }

    /**
     * Returns this so the call can be chained onto create.
     */
    public FlotingPermissionDialog setListener(OnPermissionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setupViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 9983, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rootView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9984, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Dismissal comes before the callback in both handlers, so the listener runs after
                // the dialog has been asked to close.
                dismiss();

                if (listener != null) {
                    // false means the user declined to open the permission step.
                    listener.onResult(false);
                }
            }
        });

        rootView.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9985, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                dismiss();

                if (listener != null) {
                    // true asks the listener to go on to the permission step.
                    listener.onResult(true);
                }
            }
        });
    }

    public interface OnPermissionListener {
        void onResult(boolean goPermission);
    }

    public static class FlotingPermissionDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A plain flag that callers set and read through the accessors below; neither create
         * method reads it.
         */
        private boolean needShow = false;

        public void setNeedShow(boolean needShow) {
            this.needShow = needShow;
        }

        public boolean isNeedShow() {
            return needShow;
        }

        public FlotingPermissionDialog create(Context context) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9986, new Class[]{Context.class}, FlotingPermissionDialog.class);
            if (proxy.isSupported) {
                return (FlotingPermissionDialog) proxy.result;
            }

            // Delegates with a null config so that the default config is built for this context.
            return create(null, context);
        }

        public FlotingPermissionDialog create(FlotingPermissionDialogConfig config, Context context) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, context}, this, changeQuickRedirect, false, 9987, new Class[]{FlotingPermissionDialogConfig.class, Context.class}, FlotingPermissionDialog.class);
            if (proxy.isSupported) {
                return (FlotingPermissionDialog) proxy.result;
            }

            // A caller-supplied config is used as is, so it can override any of the base defaults.
            if (config == null) {
                config = new FlotingPermissionDialogConfig(context);
            }
            FlotingPermissionDialog dialog = new FlotingPermissionDialog();
            // Set on the field before showing so that onCreate and onStart read this config
            // through getConfig.
            dialog.config = config;
            return dialog;
        }
    }

    public static final class FlotingPermissionDialogConfig extends BaseDialogConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;

        public FlotingPermissionDialogConfig(Context context) {
            this.context = context;
        }

        @Override
        public int getThemeRes() {
            return R.style.CommonDialogParent;
        }

        @Override
        public int getWidth() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9988, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }

            // Width is the screen width minus 60dp in pixels, 20dp wider than the exit dialog; for
            // example, if 60dp converts to 180 pixels on a 1080-pixel-wide screen, the dialog is
            // 900 pixels wide.
            return DimenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 60.0f);
        }

        @Override
        public int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        public float getDimAmount() {
            // Keeps the half dim of the base default, whereas the exit dialog uses none.
            return 0.5f;
        }
    }
}
