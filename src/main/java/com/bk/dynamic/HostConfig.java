/*
 * Holds the debug flag and environment name set through setup and turns them into the base address
 * for the model list and model fetch URLs. The state is static and shared by the whole process, so
 * setup should run before the first request builds a URL.
 */
package com.bk.dynamic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HostConfig {

    private static boolean sDebug;

    /**
     * These are the environment names known in debug mode; preview and online map to the same
     * value as the fallback.
     */
    private static Map<String, String> sHostMap = new HashMap<>();
    private static String sEnvironment;

    static {
        sHostMap.put("dev", "http://203.0.113.10:8080");
        sHostMap.put("test", "http://test-api.example");
        sHostMap.put("preview", "https://api.example");
        sHostMap.put("online", "https://api.example");
    }

    public static void setup(boolean debug, String env) {
        HostConfig.sDebug = debug;
        HostConfig.sEnvironment = env;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static String getEnvironment() {
        return sEnvironment;
    }

    static String getHost() {
        return resolveHost(sEnvironment);
    }

    /**
     * A mapped address is used only when debug is on and the name is non-empty and known. Anything
     * else, such as setup(false, "dev") or an unknown name in debug, gets the fallback.
     */
    static String resolveHost(String environment) {

        if (sDebug && !TextUtils.isEmpty(environment)) {
            String host = sHostMap.get(environment);
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
        }

        return "https://api.example";
    }

    static String getModelListUrl() {
        return getHost() + "/model/list";
    }

    static String getModelUrl(String id) {
        return getHost() + String.format("/model/get?id=%s", id);
    }

    static String getModelUrlByName(String name) {
        return getHost() + String.format("/model/get_by_name?name=%s", name);
    }
}
