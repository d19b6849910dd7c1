/*
 * Confirmation dialog for leaving a live broadcast. The builder pairs a new ExitDialog with an
 * ExitDialogConfig that centres it, switches to the CommonDialogParent theme, removes dimming and
 * sizes it from the screen width. setupViews binds two buttons that each dismiss the dialog and
 * then report the choice to the listener: false for ending the live and true for continuing.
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
 * 退出直播弹窗
 */
public class ExitDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; when it is null, the buttons still dismiss but no result is delivered.
     */
    private OnExitListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_business_exit;
    }

    public void setListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void setupViews(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 9977, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rootView.findViewById(R.id.tv_end_live).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9978, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // In both handlers the dismissal is requested before the result is delivered.
                dismiss();

                if (listener != null) {
                    // false tells the listener that the user chose to end the live.
                    listener.onResult(false);
                }
            }
        });
        rootView.findViewById(R.id.tv_continue_live).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9979, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                dismiss();

                if (listener != null) {
                    // true means the user wants to keep the live running.
                    listener.onResult(true);
                }
            }
        });
    }

    public interface OnExitListener {
        void onResult(boolean continueLive);
    }

    public static class ExitDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ExitDialog create(Context context) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9980, new Class[]{Context.class}, ExitDialog.class);
            if (proxy.isSupported) {
                return (ExitDialog) proxy.result;
            }

            // Passing a null config makes the two-argument create build the default
            // ExitDialogConfig for this context.
            return create(null, context);
        }

        public ExitDialog create(ExitDialogConfig config, Context context) {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, context}, this, changeQuickRedirect, false, 9981, new Class[]{ExitDialogConfig.class, Context.class}, ExitDialog.class);
            if (proxy.isSupported) {
                return (ExitDialog) proxy.result;
            }

            if (config == null) {
                config = new ExitDialogConfig(context);
            }
            ExitDialog dialog = new ExitDialog();
            // Assigned directly, before any lifecycle call, so that getConfig returns this config
            // instead of the BaseDialogConfig defaults.
            dialog.config = config;
            return dialog;
        }
    }

    public static final class ExitDialogConfig extends BaseDialogConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Used only to measure the screen in getWidth.
         */
        private Context context;

        public ExitDialogConfig(Context context) {
            this.context = context;
        }

        @Override
        public int getThemeRes() {
            return R.style.CommonDialogParent;
        }

        @Override
        public int getWidth() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9982, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }

            // Width is the screen width minus 80dp in pixels; for example, if dip2px gives 240 for
            // 80dp on a 1080-pixel-wide screen, the dialog is 840 pixels wide. Height stays
            // wrap-content from the base config.
            return DimenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 80.0f);
        }

        @Override
        public int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        public float getDimAmount() {
            // Zero dim leaves the content behind the dialog undarkened.
            return 0;
        }
    }
}
