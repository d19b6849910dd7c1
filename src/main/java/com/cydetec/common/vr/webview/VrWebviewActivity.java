/*
 * Hosts one VrWebviewFragment full screen and passes the launch extras to it as fragment
 * arguments. The static start methods build the Intent, and onCreate either reuses the fragment
 * restored under the tag "VrWebviewFragment" or adds a new one. Key presses, activity results and
 * orientation requests are then routed through that fragment. After the fragment is set up, a
 * memory check may show a non-cancelable warning that either closes the screen or lets the user
 * continue. Every method first asks PatchProxy whether a hot patch handles the call; if it does,
 * the original body is skipped.
 */
package com.cydetec.common.vr.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.base.CydetecBaseActivity;
import com.cydetec.common.vr.util.MemoryUtils;
import com.cydetec.common.vr.view.WarnConfirmDialog;
import com.cydetec.common.vr.view.gyroscope.GyroscopeImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VrWebviewActivity extends CydetecBaseActivity {
    /**
     * Threshold that judgeSupport compares against the total system memory reported by
     * MemoryUtils; it is checked only when the reported value is above zero.
     */
    private static final float MIN_VR_SUPPORT_MEMORY_SIZE = 2f;
    /**
     * PatchProxy checks this redirect; when it reports isSupported, a patch has handled the call
     * and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra keys; onCreate hands the whole extras bundle to the fragment, which reads them.
     */
    public static final String KEY_URL = "key_url";
    public static final String LOADING_TYPE = "loadingType";
    public static final String SHOW_DEFAULT_COVER = "show_default_cover";

    private VrWebviewFragment mVrWebViewFragment;
    public static final String COVER_URL = "cover_url";

    /**
     * Same as the three-argument overload with a null cover URL.
     */
    public static void startVrWebviewActivity(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 6105, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        startVrWebviewActivity(context, url, null);
    }

    /**
     * Sets SHOW_DEFAULT_COVER to true and adds no COVER_URL extra.
     */
    public static void startVrWebviewActivityWithDefaultCover(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 6106, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VrWebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(SHOW_DEFAULT_COVER, true);
        context.startActivity(intent);
    }

    public static void startVrWebviewActivity(Context context, String url, String coverUrl) {
        if (PatchProxy.proxy(new Object[]{context, url, coverUrl}, null, changeQuickRedirect, true, 6107, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VrWebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(COVER_URL, coverUrl);
        context.startActivity(intent);
    }

    /**
     * Unlike the other starters, this one does not check context for null, and it needs a non-null
     * view because it reads the view's bounds.
     */
    public static void startVrWebviewActivityWithAnimator(Activity context, String url, String coverImgUrl,
                      View view) {
        if (PatchProxy.proxy(new Object[]{context, url, coverImgUrl, view}, null, changeQuickRedirect, true, 6108, new Class[]{Activity.class, String.class, String.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, VrWebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(COVER_URL, coverImgUrl);
        Rect sourceBounds = new Rect();
        // The view's rectangle on screen is sent as the Intent source bounds, so the new screen
        // knows where the tapped image was.
        view.getGlobalVisibleRect(sourceBounds);
        intent.setSourceBounds(sourceBounds);
        if (view instanceof GyroscopeImageView) {
            GyroscopeImageView imageView = (GyroscopeImageView) view;
            // A gyroscope image also passes its current pan offsets, so the new screen can start
            // from the same position.
            intent.putExtra("OFFSET_X", imageView.getOffsetX());
            intent.putExtra("OFFSET_Y", imageView.getOffsetY());
            context.startActivity(intent);
            // Passing 0 and 0 turns off the default window transition, leaving any entry animation
            // to the new screen.
            context.overridePendingTransition(0, 0);
        } else {
            context.startActivity(intent);
            context.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestedOrientation)}, this, changeQuickRedirect, false, 6109, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Orientation requests are dropped until the fragment exists and canRoute() returns true.
        // A request made before onCreate assigns the field is therefore ignored.
        if (mVrWebViewFragment != null && mVrWebViewFragment.canRoute()) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Builds a warning with two outcomes: the stop button closes the activity, and the go-on
     * button only dismisses the dialog and keeps the page.
     */
    private void showNoSupportWarnning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WarnConfirmDialog.Builder builder = new WarnConfirmDialog.Builder(this);
        builder.setTitle(getString(R.string.cl_text_vr_not_support_title));
        builder.setTitleVisibility(true);
        builder.setMessage(getString(R.string.cl_text_vr_not_support_des));
        builder.setMessageVisibility(true);
        builder.setNegativeButton(getString(R.string.cl_text_vr_not_support_btn_stop), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6117, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                VrWebviewActivity.this.finish();
            }
        });
        builder.setPositiveButton(getString(R.string.cl_text_vr_not_support_btn_go_on), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6116, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });

        // Back key is ignored; the dialog can only be closed with its buttons
        builder.setOnBackKeyPressedListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6111, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_webview_container);
        // On recreation the fragment manager restores the tagged fragment, so no second one is
        // added. In that case the field takes the restored fragment. commitAllowingStateLoss avoids
        // the exception thrown once state has been saved.
        Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag("VrWebviewFragment");
        if (restoredFragment instanceof VrWebviewFragment) {
            mVrWebViewFragment = (VrWebviewFragment) restoredFragment;
        }
        if (restoredFragment == null) {
            mVrWebViewFragment = (VrWebviewFragment) Fragment.instantiate(this,
                    VrWebviewFragment.class.getName(), getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, mVrWebViewFragment, "VrWebviewFragment")
                    .commitAllowingStateLoss();
        }
        // The check runs after the fragment has been added, so the page is already loading behind
        // the warning if the user continues.
        if (!judgeSupport()) {
            showNoSupportWarnning();
        }
    }

    /**
     * Returns false only when the reported memory is positive and below the threshold. For
     * example, 1.5 gives false and the warning is shown, while 0 or a negative value counts as
     * unknown and gives true.
     */
    private boolean judgeSupport() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6112, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        float totalMemorySize =
                MemoryUtils.getSystemTotalMemorySizeLong(getApplicationContext());
        if (totalMemorySize > 0 && totalMemorySize < MIN_VR_SUPPORT_MEMORY_SIZE) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6113, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the tagged fragment by hand. If no fragment is attached, the
        // result goes only to the superclass.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VrWebviewFragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 6114, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The fragment sees each key first. If it returns true, the event is consumed and the
        // default handling, such as back closing the activity, is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VrWebviewFragment");
        if (fragment != null && (fragment instanceof VrWebviewFragment)) {
            VrWebviewFragment fragment1 = (VrWebviewFragment) fragment;
            boolean res = fragment1.onKeyDown(keyCode, event);
            if (res) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clearing the field after super.onDestroy means any later setRequestedOrientation call is
        // ignored.
        mVrWebViewFragment = null;
    }
}
