/*
 * Checks which of three map apps are installed and launches one of them on a point. The point is
 * given as a string map with "lat", "lon", "address" and an optional "BD09" flag. Each open method
 * first runs convertFromBd09: when the flag is "1", it rewrites the map in place from BD09 to
 * GCJ-02 coordinates and then removes the flag. Each open method then builds its app's URI from
 * the map values and starts it from the given Activity.
 */
package com.cydetec.decorationworkflow.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class MapAppLauncher {

    /**
     * Every PatchProxy.proxy call in this class reads this field; when a call reports isSupported,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isAmapInstalled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8681, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isPackageInstalled("com.autonavi.minimap");
    }

    public boolean isBaiduMapInstalled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8682, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isPackageInstalled("com.baidu.BaiduMap");
    }

    public boolean isTencentMapInstalled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8683, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isPackageInstalled("com.tencent.map");
    }

    /**
     * getPackageInfo with flags 0 throws NameNotFoundException when the package is absent, which
     * becomes false; any other exception propagates to the caller.
     */
    private boolean isPackageInstalled(String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 8684, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The install check asks the PackageManager; the manifest's <queries> makes the map apps
        // visible to it.
        try {
            AppHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    public boolean isAnyMapInstalled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8685, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The checks short-circuit in this order, so querying stops at the first installed app.
        return isAmapInstalled() || isBaiduMapInstalled() || isTencentMapInstalled();
    }

    public void openAmap(Activity mContext, Map<String, String> poiParams) {
        if (PatchProxy.proxy(new Object[]{mContext, poiParams}, this, changeQuickRedirect, false, 8686, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must run before the reads below, because it replaces "lat" and "lon" in this same
        // map when the BD09 flag is "1".
        convertFromBd09(poiParams);
        String address = poiParams.get("address");
        String latMp = poiParams.get("lat");
        String lonMp = poiParams.get("lon");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // setPackage limits the intent to that one app, so no other handler of the scheme can
        // receive it.
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=decorationworkflow" +
                "&poiname=" + address + "&lat=" + latMp + "&lon=" + lonMp + "&dev=0"));
        mContext.startActivity(intent);
    }

    public void openBaiduMap(Activity mContext, Map<String, String> poiParams) {
        if (PatchProxy.proxy(new Object[]{mContext, poiParams}, this, changeQuickRedirect, false, 8687, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        convertFromBd09(poiParams);
        String latMp = poiParams.get("lat");
        String lonMp = poiParams.get("lon");
        String address = poiParams.get("address");
        Intent intent = new Intent();
        // coord_type=gcj02 matches the converted values, and the latitude comes first: lat 39.9
        // with lon 116.4 gives location=39.9,116.4.
        intent.setData(Uri.parse("baidumap://map/marker?location=" + latMp + "," + lonMp
                + "&title=" + address + "&coord_type=gcj02&src=com.cydetec.decorationworkflow"));
        mContext.startActivity(intent);

    }

    public void openTencentMap(Activity mContext, Map<String, String> poiParams) {
        if (PatchProxy.proxy(new Object[]{mContext, poiParams}, this, changeQuickRedirect, false, 8688, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        convertFromBd09(poiParams);
        String latMp = poiParams.get("lat");
        String lonMp = poiParams.get("lon");
        String address = poiParams.get("address");
        // The same address string fills both the title and addr parts of the URI.
        String city = poiParams.get("address"); //搞不清具体城市
        Intent intent = new Intent();
        intent.setData(Uri.parse("qqmap://map/marker?marker=" +
                "coord:" + latMp + "," + lonMp +
                ";title:" + address +
                ";addr:" + city));
        mContext.startActivity(intent);

    }

    //百度有三种坐标系
    //BD09LL：百度经纬度坐标系，对应百度墨卡托坐标系BD09MC（百度米制坐标），支持百度地图接口。
    //GCJ02：中国国测局坐标系，支持高德地图和腾讯地图接口,对应高德米制坐标。
    //WGS84：GPS采用的坐标系(原始坐标系)
    //BD09为"1"时，把百度坐标就地转换为GCJ02
    private Map<String, String> convertFromBd09(Map<String, String> poiParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{poiParams}, this, changeQuickRedirect, false, 8689, new Class[]{Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Conversion happens only when "BD09" is present and its text equals "1"; any other value,
        // such as "0" or "true", leaves the map untouched.
        if (poiParams.get("BD09") != null && "1".equals(poiParams.get("BD09").toString())) {//是百度的经纬度
            poiParams = bd09ToGcj02(poiParams);
            // With the flag removed, a second call on the same map does nothing, so a map reused
            // for several opens is shifted only once. The flag is removed even when bd09ToGcj02
            // returned early.
            poiParams.remove("BD09");
        }
        return poiParams;
    }

    //此angle为固定值
    public static double bd09Angle = 52.35987755982988;

    //BD09坐标转GCJ02坐标
    private Map<String, String> bd09ToGcj02(Map<String, String> poiParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{poiParams}, this, changeQuickRedirect, false, 8690, new Class[]{Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // If either coordinate is null or empty, the map is returned unchanged. A non-numeric
        // value makes Double.valueOf throw NumberFormatException, which escapes before any intent
        // is started.
        if (TextUtils.isEmpty(poiParams.get("lon")) || TextUtils.isEmpty(poiParams.get("lat"))) {
            return poiParams;
        }
        double bd09_lng = Double.valueOf(poiParams.get("lon"));
        double bd09_lat = Double.valueOf(poiParams.get("lat"));

        // Example: lon 116.4040 and lat 39.9150 give x = 116.3975 and y = 39.9090. The radius and
        // angle of (x, y) then receive small sine and cosine corrections before being turned back
        // into longitude and latitude.
        double x = bd09_lng - 0.0065;
        double y = bd09_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * bd09Angle);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * bd09Angle);

        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // The results replace the inputs in the caller's own map, written as full-precision double
        // strings.
        poiParams.put("lon", String.valueOf(gg_lng));
        poiParams.put("lat", String.valueOf(gg_lat));
        return poiParams;
    }
}
