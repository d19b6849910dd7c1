/*
 * Builds a request signature from a URL's query parameters and extra caller parameters, and
 * separately runs a shell ping against an address. getSignString merges the parsed query map with
 * the caller's map and sorts the entries by key. It then puts the app secret in front, hashes the
 * string with SHA1 through DeviceInfo, and returns Base64 of "appId:sign". The single instance is
 * created in the static block, so getInstance is never null. ping is static and does not use that
 * instance.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.net.Uri;
import android.util.Base64;

import com.homelinkndk.lib.JniClient;
import com.cydetec.decoration.workflow.base.config.AppHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API接收签名算法工具类
 *
 */
public class ApiSignUtils {
    /**
     * Created eagerly in the static initializer when the class loads, so there is no lazy check
     * and no race on first use.
     */
    private static ApiSignUtils instance;
    private static final String TAG = ApiSignUtils.class.getSimpleName();

    private ApiSignUtils() {

    }

    static {
        instance = new ApiSignUtils();
    }

    public static ApiSignUtils getInstance() {
        return instance;
    }

    /**
     * 公用方法: 根据url和param进行参数签名,返回签名字符串
     */
    public String getSignString(String url, Map<String, String> params) {
        // Null when url is null or empty; the null check below then treats that as no query
        // parameters.
        Map<String, String> urlParams = getUrlParams(url);

        // 1.添加参数
        Map<String, String> initParams = new HashMap<>();
        if (urlParams != null) {
            initParams.putAll(urlParams);
        }
        if (params != null) {
            // Caller parameters are added after the URL parameters, so on a shared key the caller
            // wins: url "?a=1" with params {a=2} signs a=2.
            initParams.putAll(params);
        }

        // 2.转为列表
        List<Map.Entry<String, String>> linkedParam = new ArrayList<>(initParams.entrySet());

        // 3.排序
        Collections.sort(linkedParam, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> obj1, Map.Entry<String, String> obj2) {
                // Plain String ordering is case sensitive, so "B" sorts before "a".
                return obj1.getKey().compareTo(obj2.getKey());
            }
        });


        // 4.拼接字符串
        String appSecret = JniClient.GetAppSecret(AppHolder.getContext());
        String appId = JniClient.GetAppId(AppHolder.getContext());
        // The secret comes first, then each key=value pair with no separator between pairs: secret
        // S with {b=2, a=1} gives "Sa=1b=2". A null value is appended as the text "null".
        StringBuilder sb = new StringBuilder(appSecret);
        for (Map.Entry<String, String> p : linkedParam) {
            sb.append(p.getKey() + "=" + p.getValue());
        }

        // 5.SHA1加密并Base64编码
        String sign = DeviceInfo.SHA1ToString(sb.toString());
        // getBytes uses the platform default charset; NO_WRAP keeps the Base64 output on one line
        // without a trailing newline.
        String result = Base64.encodeToString((appId + ":" + sign).getBytes(), Base64.NO_WRAP);

        LogUtils.debug(TAG, "sign result=" + result);

        return result;
    }


    /**
     * 获取url里面的get参数
     *
     */
    private Map<String, String> getUrlParams(String url) {
        // Returns null rather than an empty map; getSignString checks for that.
        if (url == null || url.length() == 0) {
            return null;
        }

        Map<String, String> paramMap = new HashMap<>();
        Uri uri = Uri.parse(url);
        // Names come back decoded, and getQueryParameter returns only the first value of a
        // repeated key, so "?a=1&a=2" yields a=1.
        for (String key : uri.getQueryParameterNames()) {
            String keyStr = key.toString();
            String valueStr = uri.getQueryParameter(keyStr);
            paramMap.put(keyStr, valueStr);
        }
        return paramMap;
    }

    /**
     * 执行ping，返回输出内容或失败信息
     *
     */

    public static String ping(String ip) {
        String result = null;
        try {
            String line = null;
            // Sends three packets and waits at most one second for each reply; exec splits the
            // string on whitespace, so the address becomes the last argument.
            Process process = Runtime.getRuntime().exec("ping -c 3 -W 1 " + ip);
            InputStream input = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            // Standard output is read to the end before waitFor, so the process is not left
            // blocked on a full output pipe.
            while ((line = in.readLine()) != null) {
                stringBuffer.append(line).append("\n");
            }
            LogUtils.error(TAG, "result content : " + stringBuffer.toString());
            // ping的状态
            int status = process.waitFor();
            // Exit status 0 means replies came back and the full output is returned; any other
            // status, and each caught exception, returns text starting with "failed~".
            if (status == 0) {
                result = stringBuffer.toString();

            } else {
                result = "failed~ cannot reach the IP address";
            }
        } catch (IOException e) {
            result = "failed~ IOException";
        } catch (InterruptedException e) {
            result = "failed~ InterruptedException";
        } finally {
            // Runs on every path, including exceptions not caught here, in which case result is
            // still null.
            LogUtils.error(TAG, "result = " + result);
        }
        return result;
    }

}
