/*
 * Decides which base server address the network layer uses. A release address fixed by the app
 * variant applies unless a non-empty value has been saved under the key "server", in which case
 * that value wins. The other constants are alternative addresses that can be stored under that
 * key. APIService reads getServer when it builds its Retrofit instance, and each static method
 * first returns the proxy's result when the redirect hook reports one.
 */
package com.cydetec.decoration.workflow.base.net.serverselect;

import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 保存服务器链接
 */
public class URL {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String SERVER_DEBUG = "http://10.26.21.4:8088";

    public static final String FLUTTER_TEST_SERVER="https://yapi.demo.qunar.com/";

    /**
     * Evaluated once when the class loads, checking the foreman, assistant and channel variants in
     * that order. If none matches, the value is empty, and later changes to those flags never
     * update it.
     */
    public static final String SERVER_RELEASE = AppConfiguration.isForeman() //生产环境
            ? "https://foreman.decor.example" :
            AppConfiguration.isAssistant()
                    ? "https://butler.decor.example" :
                    AppConfiguration.isChannel()
                            ? "https://sales-api-gw.decor.example" : "";

    public static final String SERVER_TEST_RANCHER1 = "http://rancherenv.decor.example:30592";
    public static final String SERVER_TEST_RANCHER2 = "http://rancherenv.decor.example:30243";
    public static final String SERVER_TEST1 = "http://test1-foreman.decor.example";
    public static final String SERVER_PRE = "http://preview-foreman.decor.example";

    public static final String SERVER_GRAY_UPDATE_SRY = "http://10.26.21.78:9709";
    public static final String SERVER_CHANNEL_LJH = "http://sales-api.dev01.decor.example";

    public static final String SERVER_CHANNEL_DEV = "http://dev-sales-api-gw.decor.example";
    public static final String SERVER_CHANNEL_TEST = "http://test-sales-api-gw.decor.example";
    public static final String SERVER_CHANNEL_TEST1 = "http://test1-sales-api-gw.decor.example";
    public static final String SERVER_CHANNEL_PRE = "https://preview-sales-api-gw.decor.example";
    public static final String SERVER_LIXIAOFEI="http://rancherenv.decor.example:30505";
    public static final String SERVER_OFFLINE="http://eden-butler-api.offline.test.decor.example/";
    public static final String SERVER_PRE_BUTLER ="http://preview-butler.decor.example";
    public static final String SERVER_TEST_BUTLER ="http://test1-butler.decor.example";
    public static final String SERVER_DAYU ="http://eden-butler-api.zx-debug6.test.decor.example/";
    public static final String SERVER_TEST_RANCHER="http://rancherenv.decor.example:32257";
    public static final String SERVER_DAYU1 ="http://eden-butler-api.devtest01.test.decor.example/";
    public static final String WORKER_SERVER_DEBUG8 = "http://artisan-foreman.zx-debug8.test.decor.example";
    /**
     * Reads the stored choice on every call instead of caching it, so a newly saved value takes
     * effect at once here. APIService still keeps its built instance until resetRetrofitUrl is
     * called.
     */
    public static String getServer() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6590, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // getString without a default returns an empty string for a missing key, so both a
        // never-set selection and an explicitly emptied one fall back to the release address.
        if (SP.getPublic().getString("server").isEmpty()) {
            return SERVER_RELEASE;
        }
        return SP.getPublic().getString("server");
    }

    public static boolean isStartWithHttps() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6592, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {

            return ((Boolean) proxy.result).booleanValue();
        }
        return getServer().startsWith("https");
    }

    public static boolean isRelease() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6591, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {

            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true whenever the proxy supplies no value, whichever server is selected.
        return true;
    }
}
