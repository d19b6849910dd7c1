/*
 * Builds CustomDialog instances and decides whether an Activity can still host one. The four
 * public factories differ only in whether they pass a title and a second button, and each funnels
 * into buildDialog, which fills a CustomDialog.CustomDialogBuilder. The two call dialogs reuse
 * createTitledDialogWithTwoButtons with a cancel listener and a listener that starts a tel: call
 * intent; the second also posts an EvaluateJSEvent first. canShowDialog chains isActivityUsable,
 * isContextFinished and isWindowAlive. Every method first offers its arguments to PatchProxy.proxy
 * and returns the patched result when isSupported is set, running its own body only otherwise.
 */
package com.cydetec.decoration.workflow.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.event.EvaluateJSEvent;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class DialogHelper {
    /**
     * Read by the PatchProxy.proxy call in every static method of this class; each anonymous
     * listener declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single-button message dialog without a title: buildDialog gets a null title, no second
     * button and no custom view, so buttonText lands on the right.
     */
    public static CustomDialog createMessageDialog(Context context, String message, String buttonText,
                                                   DialogInterface.OnClickListener onClickListener) {
        // The argument array and the Class array mirror this method's parameters in order, and
        // CustomDialog.class is the type the patched result is cast to below, so changing the
        // signature means changing both arrays.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, buttonText, onClickListener}, null,
                changeQuickRedirect, true, 7256,
                new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class},
                CustomDialog.class);
        // When a patch handles the call, its result replaces everything below.
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        return buildDialog(context, null, message, buttonText, onClickListener, null,
                null, null);
    }

    /**
     * Untitled dialog with two buttons: buttonText/onClickListener on the left and
     * secondButtonText/onClickListener2 on the right, but only when both labels are non-empty; for
     * example secondButtonText "" yields a single right button labelled buttonText.
     */
    public static CustomDialog createMessageDialogWithTwoButtons(Context context, String message, String buttonText,
                                                                 DialogInterface.OnClickListener onClickListener, String secondButtonText,
                                                                 DialogInterface.OnClickListener onClickListener2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, buttonText, onClickListener, secondButtonText, onClickListener2}, null,
                changeQuickRedirect, true, 7257,
                new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class, String.class,
                        DialogInterface.OnClickListener.class}, CustomDialog.class);
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        return buildDialog(context, null, message, buttonText, onClickListener, secondButtonText,
                onClickListener2, null);
    }

    /**
     * Titled dialog with one right-hand button; a null or empty message leaves the message unset
     * in buildDialog.
     */
    public static CustomDialog createTitledDialog(Context context, String title, String message, String buttonText,
                                                  DialogInterface.OnClickListener onClickListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, message, buttonText, onClickListener}, null,
                changeQuickRedirect, true, 7258,
                new Class[]{Context.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class},
                CustomDialog.class);
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        return buildDialog(context, title, message, buttonText, onClickListener, null,
                null, null);
    }

    /**
     * The most general public factory; both call dialogs and the titled confirm alias go through
     * it.
     */
    public static CustomDialog createTitledDialogWithTwoButtons(Context context, String title, String message, String buttonText,
                                                                DialogInterface.OnClickListener onClickListener, String secondButtonText,
                                                                DialogInterface.OnClickListener onClickListener2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, message, buttonText, onClickListener, secondButtonText, onClickListener2}, null,
                changeQuickRedirect, true, 7260,
                new Class[]{Context.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class,
                        String.class, DialogInterface.OnClickListener.class}, CustomDialog.class);
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        return buildDialog(context, title, message, buttonText, onClickListener, secondButtonText,
                onClickListener2, null);
    }

    /**
     * Shared builder for the public factories. The title is always passed to the builder, even
     * when null; the message is set only when non-empty. With two non-empty labels, buttonText goes
     * on the left and secondButtonText on the right. If either label is empty, only buttonText and
     * onClickListener are used, on the right, even when buttonText itself is empty.
     */
    private static CustomDialog buildDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener, String secondButtonText, DialogInterface.OnClickListener onClickListener2, View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, message, buttonText, onClickListener, secondButtonText, onClickListener2, view}, null,
                changeQuickRedirect, true, 7261,
                new Class[]{Context.class, String.class, String.class, String.class,
                        DialogInterface.OnClickListener.class,
                        String.class, DialogInterface.OnClickListener.class, View.class}, CustomDialog.class);
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        // Each call creates a fresh builder, so no state is carried from one dialog to the next.
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context).setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Both labels must be present to get two buttons, so a null or empty secondButtonText
        // silently drops the second listener.
        if (TextUtils.isEmpty(buttonText) || TextUtils.isEmpty(secondButtonText)) {
            builder.setRightButton(buttonText, onClickListener);
        } else {
            // Right side takes the second label and left the first: for ("Cancel", "Call") as
            // passed by showCallDialog, Cancel sits left and Call right.
            builder.setRightButton(secondButtonText, onClickListener2);
            builder.setLeftButton(buttonText, onClickListener);
        }
        if (view != null) {
            builder.setContentView(view);
        }
        return builder.create();
    }

    /**
     * Returns the dialog from createTitledDialogWithTwoButtons with the prompt title, the
     * call_prompt text followed directly by phone, cancel on the left and call on the right;
     * nothing here calls show on it.
     */
    public static CustomDialog showCallDialog(final Context context, final String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone}, null, changeQuickRedirect, true, 7262,
                new Class[]{Context.class, String.class}, CustomDialog.class);
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        // The phone string is concatenated as is into the message, so a null phone shows up as the
        // text "null".
        return createTitledDialogWithTwoButtons(context, ResourceUtils.getString(R.string.prompt), ResourceUtils.getString(R.string.call_prompt) + phone,
                ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Each anonymous listener has its own patch hook, separate from the outer
                    // static field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Instance-level proxy (this, false) because onClick is not static;
                        // Void.TYPE marks that there is no return value.
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7264, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Cancel only closes the dialog.
                        dialogInterface.dismiss();
                    }
                }, ResourceUtils.getString(R.string.btn_call), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7265, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // With no number the call button does nothing, not even dismiss, so the
                        // dialog stays open.
                        if (CommonUtils.isEmpty(phone)) {
                            return;
                        }
                        // The message text shows the raw phone while the URI uses the cleaned one,
                        // so the two can differ.
                        String cleanNumber = CommonUtils.cleanNumber(phone);
                        try {
                            Uri uri = Uri.parse("tel:" + cleanNumber);
                            if (uri != null) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer; without the CALL_PHONE permission startActivity throws a
                                // SecurityException, which the catch below turns into the
                                // no_tele_service toast.
                                Intent intent = new Intent("android.intent.action.CALL", uri);
                                // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                            Toast.makeText(context, R.string.no_tele_service, Toast.LENGTH_SHORT).show();
                        }
                        // Reached after success and after failure, but not after the empty-phone
                        // early return.
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * Same as showCallDialog, but jsCallback names a page JavaScript function that is triggered
     * when the call button is pressed.
     */
    public static CustomDialog showCallDialogWithCallback(final Context context, final String phone, final String jsCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone, jsCallback}, null, changeQuickRedirect, true, 7263,
                new Class[]{Context.class, String.class, String.class}, CustomDialog.class);
        if (proxy.isSupported) {
            return (CustomDialog) proxy.result;
        }
        // Same dialog layout as showCallDialog; only the call listener differs.
        return createTitledDialogWithTwoButtons(context, ResourceUtils.getString(R.string.prompt), ResourceUtils.getString(R.string.call_prompt) + phone,
                ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7266, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialogInterface.dismiss();
                    }
                }, ResourceUtils.getString(R.string.btn_call), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 7267, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // As in showCallDialog, an empty phone leaves the dialog open, and here it
                        // also skips the JavaScript event.
                        if (CommonUtils.isEmpty(phone)) {
                            return;
                        }
                        // The event is posted before the call is attempted, so it fires even if
                        // starting the call fails. For example, jsCallback "onCall" becomes the
                        // script "onCall();" under the key "js".
                        if (!TextUtils.isEmpty(jsCallback)) {
                            String evaluateJS = jsCallback + "();";
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("js", evaluateJS);
                            EventBusUtils.post(new EvaluateJSEvent(hashMap));
                        }
                        // From here on the steps match showCallDialog's call listener, so a change
                        // to the dialing path has to be made in both places.
                        String cleanNumber = CommonUtils.cleanNumber(phone);
                        try {
                            Uri uri = Uri.parse("tel:" + cleanNumber);
                            if (uri != null) {
                                Intent intent = new Intent("android.intent.action.CALL", uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                            Toast.makeText(context, R.string.no_tele_service, Toast.LENGTH_SHORT).show();
                        }
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * Returns false for null or a finishing activity and true when the decor view's window token
     * is alive; otherwise the result comes from the window's active state.
     */
    private static boolean isActivityUsable(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7252,
                new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (activity == null) {
            return false;
        } else {
            // The argument is always an Activity here, so this reduces to isFinishing().
            if (isContextFinished(activity)) {
                return false;
            }
            if (isWindowAlive(activity.getWindow().getDecorView())) {
                return true;
            }
            return !activity.getWindow().isActive();
        }
    }

    /**
     * A view counts as alive only when it has a window token and that token's binder both reports
     * alive and answers a ping; any exception from the binder calls is read as not alive.
     */
    private static boolean isWindowAlive(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 7253,
                new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                try {
                    if (windowToken.isBinderAlive() && windowToken.pingBinder()) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Non-Activity contexts are treated as finished, so they can never host a dialog; for example
     * an Application context returns true here.
     */
    private static boolean isContextFinished(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7254,
                new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        } else {
            return true;
        }
    }

    /**
     * Gate for callers before showing a dialog: a Service or Application context fails the
     * instanceof check and returns false without reaching isActivityUsable.
     */
    public static boolean canShowDialog(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7255,
                new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return context instanceof Activity && isActivityUsable((Activity) context);
    }

    // Other names that callers use for the factories above.
    public static CustomDialog createConfirmDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener l, String secondButtonText, DialogInterface.OnClickListener l2) { return createMessageDialogWithTwoButtons(context, message, buttonText, l, secondButtonText, l2); }
    /**
     * Identical to createConfirmDialog: both forward to createMessageDialogWithTwoButtons, so two
     * buttons appear only when both labels are non-empty.
     */
    public static CustomDialog createDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener l, String secondButtonText, DialogInterface.OnClickListener l2) { return createMessageDialogWithTwoButtons(context, message, buttonText, l, secondButtonText, l2); }
    public static CustomDialog createTitledConfirmDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener l, String secondButtonText, DialogInterface.OnClickListener l2) { return createTitledDialogWithTwoButtons(context, title, message, buttonText, l, secondButtonText, l2); }
    /**
     * Overloads createMessageDialog by arity: these five arguments give a titled single-button
     * dialog, while the four-argument form is untitled.
     */
    public static CustomDialog createMessageDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener l) { return createTitledDialog(context, title, message, buttonText, l); }
    /**
     * The three-argument overload builds the call dialog with a JavaScript callback rather than a
     * message dialog; overload resolution picks it for any (Context, String, String) call.
     */
    public static CustomDialog createMessageDialog(Context context, String phone, String jsCallback) { return showCallDialogWithCallback(context, phone, jsCallback); }
    /**
     * Alias of showCallDialog.
     */
    public static CustomDialog createCallDialog(Context context, String phone) { return showCallDialog(context, phone); }
}
