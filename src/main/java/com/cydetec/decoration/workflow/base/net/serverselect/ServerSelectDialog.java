/*
 * A server picker dialog that lists candidate base URLs for the current app type and applies a
 * choice. Choosing a URL stores it under SP.server in public storage. It then clears the Retrofit
 * state used by APIService and the static Retrofit held by ServiceWrapper. The current value comes
 * from URL.getServer. Each method checks PatchProxy first and returns early, or returns its
 * result, when that result reports isSupported.
 */
package com.cydetec.decoration.workflow.base.net.serverselect;

import android.app.Activity;

import com.ke.flutter.plugin.platc.network.impl.ServiceWrapper;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 按应用类型提供可选服务器地址的ServerSelectDialog
 */
public class ServerSelectDialog extends BaseServerDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ServerSelectDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setServerUrl(String server) {
        if (PatchProxy.proxy(new Object[]{server}, this, changeQuickRedirect, false, 6571, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SP.getPublic().put(SP.server, server);
        APIService.resetRetrofitUrl();
        resetFlutterRetrofitUrl();
    }

    @Override
    public String getServerUrl() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6572, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return URL.getServer();
    }

    @Override
    public List<String> defaultServerUrlList() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6573, new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // The release server is always first. At most one branch adds more entries, the first of
        // isForeman, isAssistant or isChannel that holds, so a build matching none gets a list of
        // one.
        List<String> url = new ArrayList<>();
        url.add(URL.SERVER_RELEASE);
        if (AppConfiguration.isForeman()) {
            url.add("https://yapi.demo.qunar.com/");
            url.add("http://10.26.21.4:8088");
            url.add("http://test1-foreman.home.corp.example");
            url.add("http://preview-foreman.home.corp.example");
            url.add("http://artisan-foreman.zx-debug8.dec.test.corp.example");
            url.add("http://zhuangxiu1.luban.home.corp.example:32103");
            url.add("http://artisan-foreman.devtest01.dec.test.corp.example");
            url.add("http://artisan-foreman.zx-debug7.dec.test.corp.example");
        } else if (AppConfiguration.isAssistant()) {
            url.add("http://10.26.21.78:9709");
            url.add("http://test1-butler.home.corp.example");
            url.add("http://preview-butler.home.corp.example");
            url.add("http://rancherenv.home.corp.example:32257");
            url.add("http://rancherenv.home.corp.example:30592");
            url.add("http://rancherenv.home.corp.example:30243");
            url.add("http://eden-butler-api.offline.dec.test.corp.example/");
            url.add("http://eden-butler-api.zx-debug6.dec.test.corp.example/");
            url.add("http://eden-butler-api.devtest01.dec.test.corp.example/");
        } else if (AppConfiguration.isChannel()) {
            url.add("https://preview-sales-api-gw.home.corp.example");
            url.add("http://dev-sales-api-gw.home.corp.example");
            url.add("http://test-sales-api-gw.home.corp.example");
            url.add("http://test1-sales-api-gw.home.corp.example");
            url.add("http://sales-api.devuser.10.26.21.108.xip.io");
        }
        return url;
    }

    /**
     * 清空Flutter使用的retrofit对象
     */
    private void resetFlutterRetrofitUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6574, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Looks up a field named "retrofit" declared on ServiceWrapper itself. If it is absent,
        // the stack trace is printed and nothing is changed.
        Field field = null;
        try {
            field = ServiceWrapper.class.getDeclaredField("retrofit");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (field != null) {
            // Allows the write even when the field is not public.
            field.setAccessible(true);
            try {
                // A null target is used, so this writes a static field and sets the stored
                // Retrofit instance to null. A failed access is printed and ignored.
                field.set(null, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
