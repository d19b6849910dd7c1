/*
 * Bottom-anchored dialog base built on DialogFragment that takes its look and callbacks from a
 * BaseDialogConfig. onCreate applies the style and theme, onCreateView inflates the subclass
 * layout and wires Back-key and dismiss handling, onStart sizes and places the window, and
 * onActivityCreated reports the show. Subclasses supply the layout through getLayoutRes and bind
 * their controls in setupViews. The shown flag is shared by showDialog and onDismiss so that each
 * show pairs with one dismissal callback. Every method first asks PatchProxy whether a loaded
 * patch replaces it, and if one does, returns the patch's result instead of running its own body.
 */
package com.cydetec.jglive.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

/**
 * 基础弹窗
 */
public abstract class BaseDialog extends BusinessFixedDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the inflated root weakly so findViewById can reach it without keeping the view tree
     * alive; stays null until onCreateView finds a dialog window.
     */
    private WeakReference<View> viewRef;
    /**
     * Subclass builders set this directly before the dialog is shown; when it is left null,
     * getConfig fills it with defaults.
     */
    protected BaseDialogConfig config;
    /**
     * True from showDialog until the matching onDismiss; a second showDialog while it is true does
     * nothing, and an onDismiss while it is false is ignored.
     */
    private boolean shown = false;

    public abstract int getLayoutRes();

    /**
     * 绑定view,控件
     */
    public abstract void setupViews(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9962, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being restored with its dialog already up, so it
        // counts as shown; otherwise the next onDismiss would be dropped and a later showDialog
        // could add the fragment again.
        if (savedInstanceState != null) {
            shown = true;
        }
        // Runs here, before DialogFragment builds the dialog, so that the style and theme take
        // effect.
        setStyle(getConfig().getStyle(),getConfig().getThemeRes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9963, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // With no inflater there is nothing to inflate, so an empty placeholder is returned and
        // none of the setup below runs.
        if (inflater == null) {
            return new View(getContext());
        }
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        // The listeners, viewRef and setupViews are applied only when a dialog with a window
        // exists; otherwise the bare inflated root is returned and findViewById keeps returning
        // null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Window features must be requested before the dialog receives its content, which
            // DialogFragment sets after this method returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(getConfig().isCanceledOnTouchOutside());
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    PatchProxyResult keyProxy = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 9972, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    if (keyProxy.isSupported) {
                        return (Boolean) keyProxy.result;
                    }
                    // Only the key-up of Back is handled, so onBackPressed fires once per press.
                    // Returning true consumes the event and keeps the dialog open; with the
                    // default isCancelable of true this returns false and the dialog's normal back
                    // handling proceeds.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        getConfig().onBackPressed();
                        return !getConfig().isCancelable();
                    }
                    return false;
                }
            });
            viewRef = new WeakReference<>(rootView);
            // Forwarding to the fragment's own override puts the shown guard and onDismissed in
            // the path of every dismissal, including Back and outside-touch cancels.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 9973, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    BaseDialog.this.onDismiss(dialog);
                }
            });
            // Runs last, after viewRef is set, so subclasses can already call findViewById while
            // binding.
            setupViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // super.onStart shows the dialog; the window attributes are applied after that, on every
        // start, from the config's current values.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // With the defaults this gives wrap-content width and height, BOTTOM gravity, zero offsets
        // and a 0.5 dim, so the dialog sits at the bottom edge over a half-darkened backdrop.
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getConfig().getDimAmount();
        params.width = getConfig().getWidth();
        params.height = getConfig().getHeight();
        params.gravity = getConfig().getGravity();
        params.x = getConfig().getX();
        params.y = getConfig().getY();
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9965, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Fires each time the fragment's activity is created, including after a restore, not only
        // after showDialog.
        getConfig().onShow();
    }

    @Override
    public void showDialog(FragmentManager fm) {
        if (PatchProxy.proxy(new Object[]{fm}, this, changeQuickRedirect, false, 9966, new Class[]{FragmentManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first call sets shown and commits; repeat calls before the dismissal return at once,
        // so the same fragment is not added twice.
        if (shown) {
            return;
        } else {
            shown = true;
        }
        super.showDialog(fm);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 9967, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first dismissal after a show passes, so onDismissed is reported once even if
        // two dismiss events arrive.
        if (!shown) {
            return;
        } else {
            shown = false;
        }
        super.onDismiss(dialog);
        // The dismiss listener set on the dialog in onCreateView routes here.
        getConfig().onDismissed();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Allowing state loss lets dismiss be called after the activity has saved its state
        // without throwing.
        dismissAllowingStateLoss();
    }

    public View findViewById(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 9970, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Returns null before onCreateView has stored the root, and after the root has been
        // garbage-collected.
        if (viewRef == null) {
            return null;
        }
        View rootView = viewRef.get();
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    public BaseDialogConfig getConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9971, new Class[0], BaseDialogConfig.class);
        if (proxy.isSupported) {
            return (BaseDialogConfig) proxy.result;
        }
        // Creates the defaults on first access, so getConfig never returns null.
        if (config == null) {
            config = new BaseDialogConfig();
        }
        return config;
    }

    /**
     * Defaults that subclasses override one method at a time: wrap-content size, no-title style,
     * cancelable by Back and by outside touch, 0.5 dim, bottom gravity, zero offsets, the business
     * default theme, and empty show, dismiss and back hooks.
     */
    public static class BaseDialogConfig {
        public int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        public int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        public int getStyle() {
            return DialogFragment.STYLE_NO_TITLE;
        }
        public boolean isCancelable() {
            return true;
        }

        public float getDimAmount() {
            return 0.5f;
        }

        public boolean isCanceledOnTouchOutside() {
            return true;
        }

        public int getGravity() {
            return Gravity.BOTTOM;
        }

        public int getX() {
            return 0;
        }

        public int getY() {
            return 0;
        }

        public int getThemeRes() {
            return R.style.BusinessDefaultDialogStyle;
        }

        public void onShow() {
        }

        public void onDismissed() {
        }

        public void onBackPressed() {
        }
    }
}
