/*
 * Full-screen popup that lists only the installed map apps and starts the chosen one through a
 * shared MapAppLauncher. The constructor runs init at once, which inflates the layout, wires the
 * click listeners and checks each app's install state one time. show dims the host Activity's
 * window from alpha 1.0 to 0.5 over 300 ms and then displays the popup. Every dismissal, whether
 * from the cancel row, the backdrop, an app row or dismiss(), runs the dismiss listener, which
 * animates the alpha back to 1.0. The same poiParams map object goes to whichever launcher method
 * is picked.
 */
package com.cydetec.decorationworkflow.map;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class MapChooserPopup implements View.OnClickListener {
    /**
     * Each anonymous listener below declares its own field with this name, so the PatchProxy
     * checks inside those listeners read the listener's field, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PopupWindow popupWindow;
    private Activity mContext;
    private TextView amapView;
    private TextView amapDivider;
    private TextView baiduMapView;
    private TextView baiduMapDivider;
    private TextView tencentMapView;
    private TextView cancelView;


    private MapAppLauncher launcher;

    /**
     * Kept by reference; the launcher methods may rewrite its "lat" and "lon" in place, so any
     * later use of the same map sees the converted values.
     */
    Map<String, String> poiParams;

    /**
     * All three arguments are stored before init runs, because init needs launcher for the install
     * checks. An app installed after construction does not appear in this popup.
     */
    public MapChooserPopup(Activity mContext, Map<String, String> poiParams, MapAppLauncher launcher) {
        this.mContext = mContext;
        this.poiParams = poiParams;
        this.launcher = launcher;
        init();
    }

    public void show(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 8671, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // On each animation frame, the current value, running from 1.0 down to 0.5, is passed to
        // setWindowAlpha.
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.5f).setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8677, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float alpha = (float) animation.getAnimatedValue();
                setWindowAlpha(alpha);
            }
        });
        anim.start();
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        try {
            // The popup is anchored at the top with zero offsets and sized MATCH_PARENT both ways,
            // so it covers the whole window. Any exception from showing is printed and not
            // rethrown.
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8672, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false before a PopupWindow exists and after the popup is dismissed.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A successful dismissal fires the OnDismissListener set in init, which restores the
            // window alpha.
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with the application context and no parent view; its size comes from the
        // MATCH_PARENT values given to the PopupWindow below.
        View customView = View.inflate(MyApplication.getApplication(), R.layout.call_thirdpart_map_popupwindow, null);
        // A tap on the root view outside any clickable row closes the popup; rows that have their
        // own listener handle their own clicks.
        customView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8678, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A transparent background keeps the area around the rows see-through, so the dimmed
        // Activity shows behind it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable lets the popup receive key input, such as Back, while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8679, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reverses the show animation, raising the alpha from 0.5 back to 1.0 over 300 ms.
                ValueAnimator anim = ValueAnimator.ofFloat(0.5f, 1.0f).setDuration(300);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 8680, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        float alpha = (float) animation.getAnimatedValue();
                        setWindowAlpha(alpha);
                    }
                });
                anim.start();
            }
        });

        amapView = customView.findViewById(R.id.tv_goto_amap);
        amapDivider = customView.findViewById(R.id.tv_goto_amap_divider);
        baiduMapView = customView.findViewById(R.id.tv_goto_baidumap);
        baiduMapDivider = customView.findViewById(R.id.tv_goto_baidumap_divider);
        tencentMapView = customView.findViewById(R.id.tv_goto_tencentmap);

        // A row is clickable only when its app is installed; otherwise the row and its divider are
        // hidden. There is no divider field for tencentMapView, so only that row itself is hidden.
        if (launcher.isAmapInstalled()) {
            amapView.setOnClickListener(this);
        } else {
            amapView.setVisibility(View.GONE);
            amapDivider.setVisibility(View.GONE);
        }
        if (launcher.isBaiduMapInstalled()) {
            baiduMapView.setOnClickListener(this);
        } else {
            baiduMapView.setVisibility(View.GONE);
            baiduMapDivider.setVisibility(View.GONE);
        }
        if (launcher.isTencentMapInstalled()) {
            tencentMapView.setOnClickListener(this);
        } else {
            tencentMapView.setVisibility(View.GONE);
        }

        cancelView = customView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Writes alpha into the Activity window's layout params and sets them back, which applies the
     * change; 1.0 is fully opaque and 0.5 is half dimmed.
     */
    private void setWindowAlpha(float alpha) {
        if (PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 8675, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = alpha;
        mContext.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8676, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancel:
                dismiss(); //取消按钮
                break;
            case R.id.tv_goto_amap:
                // dismiss runs first, so the dimming is undone as the map app opens.
                dismiss();
                launcher.openAmap(mContext, poiParams);
                break;
            case R.id.tv_goto_baidumap:
                dismiss();
                launcher.openBaiduMap(mContext, poiParams);
                break;
            case R.id.tv_goto_tencentmap:
                dismiss();
                launcher.openTencentMap(mContext, poiParams);
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
