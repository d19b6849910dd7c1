/*
 * Entry point for the map chooser. If no map app is installed, it shows a toast and stops.
 * Otherwise it creates a new MapChooserPopup and shows it over the Activity's decor view. One
 * MapAppLauncher is shared by every popup this helper creates.
 */
package com.cydetec.decorationworkflow.map;

import android.app.Activity;

import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapNavigationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MapChooserPopup chooserPopup;
    private MapAppLauncher launcher = new MapAppLauncher();

    //1.检测是否有相应地图的应用
    //2.弹窗选择应用
    public void showChooser(Activity mContext, Map<String, String> poiParams) {
        if (PatchProxy.proxy(new Object[]{mContext, poiParams}, this, changeQuickRedirect, false, 8670, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!launcher.isAnyMapInstalled()) {
            ToastUtils.toast("没有找到地图应用");
            return;
        }
        // A second call while the previous popup is still open returns here, so a second popup is
        // never stacked on the first.
        if (chooserPopup != null && chooserPopup.isShowing()) {
            return;
        }
        // A popup is created and shown only while none is open.
        if (chooserPopup == null || !chooserPopup.isShowing()) {
            chooserPopup = new MapChooserPopup(mContext, poiParams, launcher);
            chooserPopup.show(mContext.getWindow().getDecorView());
        }
    }


}
