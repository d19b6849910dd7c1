/*
 * Adds access-token, city, device-extension and app identity headers to each request and computes
 * an Authorization signature from the request URL plus its body parameters. For POST form and
 * multipart bodies the body is rebuilt with an extra request_ts field in seconds, and the same
 * field goes into the parameter map that ApiSignUtils signs, so signing happens after the body is
 * rebuilt and before the headers are written. GET requests are signed over the URL with an empty
 * map; other methods get no signature, and the Authorization header is then sent empty.
 */
package com.cydetec.decoration.workflow.base.net;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.ApiSignUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 将需要统一添加到请求头中的参数统一添加到这里
 */
public class HeaderInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Prefix that getMultipartKey looks for inside a part's Content-Disposition value to find the
     * field name.
     */
    private static final String FORM_DATA = "form-data; name=";

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                chain
        }, this, changeQuickRedirect, false, 6519, new Class[]{
                Chain.class
        }, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        String accessToken = UserPrefs.getInstance().getAccessToken();
        Request originRequest = chain.request();
        Request.Builder requestBuilder = originRequest.newBuilder();
        // The full URI string, query included, is what every signing call receives; for GET the
        // map stays empty, so only this URL is passed for signing.
        String url = chain.request().url().uri().toString();
        Map<String, String> paramsMap = new HashMap<>();


        if (!CommonUtils.isEmpty(accessToken)) {
            requestBuilder.addHeader("Cydetec-Access-Token", accessToken);
        }

        // 城市ID（固定值）

        if (!CommonUtils.isEmpty("110000")) {
            // The surrounding check tests a non-empty literal, so this header goes on every
            // request.
            requestBuilder.addHeader("Cydetec-City-Id", "110000");
        }

        // 设备标识扩展参数
        HashMap<String, String> encExtensionMap = new HashMap<>();
        // Device values are stored as returned, while the IMEI is included only when non-empty;
        // getAppendParamsStr joins the map into the single extension header.
        encExtensionMap.put("mac_id", DeviceInfo.getMacAddress(AppHolder.getContext()));
        encExtensionMap.put("lj_device_id_android", DeviceInfo.getDeviceID(AppHolder.getContext()));
        encExtensionMap.put("lj_android_id", DeviceInfo.getAndroidID(AppHolder.getContext()));
        String deviceIMEI = DeviceInfo.getDeviceIMEI(AppHolder.getContext());
        if (!TextUtils.isEmpty(deviceIMEI)) {
            encExtensionMap.put("lj_imei", deviceIMEI);
        }
        encExtensionMap.put("lj_duid", UserPrefs.getInstance().getShuMengId());
        requestBuilder.addHeader("extension", CommonUtils.getAppendParamsStr(encExtensionMap));

        String authorization = null;
        // Method names are compared case-insensitively; methods other than GET and POST, such as
        // PUT, leave authorization null.
        if ("GET".equalsIgnoreCase(chain.request().method())) {
            authorization = ApiSignUtils.getInstance().getSignString(url, paramsMap);
        } else if ("POST".equalsIgnoreCase(chain.request().method())) {
            if (chain.request().body() instanceof FormBody) {
                FormBody originFormBody = (FormBody) chain.request().body();
                FormBody.Builder builder = new FormBody.Builder();
                //获取POST原始参数
                for (int i = 0; i < originFormBody.size(); i++) {
                    // addEncoded copies the already encoded name and value so the form is not
                    // encoded twice, while the map takes the decoded forms for signing.
                    builder.addEncoded(originFormBody.encodedName(i), originFormBody.encodedValue(i));
                    paramsMap.put(originFormBody.name(i), originFormBody.value(i));
                }
                // Milliseconds are divided down to whole seconds, so 1234567890123 becomes
                // "1234567890"; the same string goes into the body and into the signed map so the
                // two agree.
                String request_ts = "" + System.currentTimeMillis() / 1000;
                builder.add("request_ts", request_ts);
                paramsMap.put("request_ts", request_ts);
                authorization = ApiSignUtils.getInstance().getSignString(url, paramsMap);

                // post replaces the original body with the rebuilt one that carries request_ts.
                requestBuilder.post(builder.build());
            } else if ((chain.request().body()) instanceof MultipartBody) {
                MultipartBody originMultipartBody = (MultipartBody) chain.request().body();
                // Reusing the original boundary and type keeps the multipart layout of the rebuilt
                // body the same.
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder(originMultipartBody.boundary());
                multipartBodyBuilder.setType(originMultipartBody.type());
                List<MultipartBody.Part> partList = originMultipartBody.parts();
                for (MultipartBody.Part p : partList) {
                    RequestBody fieldRequestBody = p.body();
                    // Only text parts and plain fields without a content type take part in signing.
                    // Other parts, such as files, are copied through unsigned.
                    if (fieldRequestBody.contentType() == null || fieldRequestBody.contentType().type().equals("text")) {
                        Buffer buffer = new Buffer();
                        fieldRequestBody.writeTo(buffer);
                        String data = buffer.readString(Charset.forName("UTF-8"));
                        String key = getMultipartKey(p);
                        if (key != null) {
                            // Parts whose name cannot be found are read but not signed; they are
                            // still copied below.
                            paramsMap.put(key, data);
                        }
                    }
                    // Every part is copied unchanged, signed or not, and request_ts is added after
                    // them as the last part.
                    multipartBodyBuilder.addPart(p);
                }
                String request_ts = "" + System.currentTimeMillis() / 1000;
                multipartBodyBuilder.addFormDataPart("request_ts", request_ts);
                paramsMap.put("request_ts", request_ts);
                authorization = ApiSignUtils.getInstance().getSignString(url, paramsMap);
                requestBuilder.post(multipartBodyBuilder.build());
            } else {
                // Other POST bodies, for example JSON or a null body, are signed over the URL
                // alone and sent unchanged.
                authorization = ApiSignUtils.getInstance().getSignString(url, null);
            }

        }

        /**
         * Common Header
         */
        addHeaderSafely(requestBuilder, "User-Agent", AppInfo.getUserAgent() == null ? "" : AppInfo.getUserAgent());
        // Null values are swapped for "" so these headers are always sent; the channel is passed
        // as returned, so it is left out when null.
        addHeaderSafely(requestBuilder, "Cydetec-Channel", DeviceInfo.getChannel(AppHolder.getContext()));
        addHeaderSafely(requestBuilder, "Cydetec-Device-Id", DeviceInfo.getDeviceID(AppHolder.getContext()) == null ? "" : DeviceInfo.getDeviceID(AppHolder.getContext()));
        addHeaderSafely(requestBuilder, "Cydetec-Version", AppInfo.getAppVersion() == null ? "" : AppInfo.getAppVersion());
        addHeaderSafely(requestBuilder, "Authorization", authorization == null ? "" : authorization);
        // Cydetec-Home-Role is only sent for the assistant app when a role is stored.
        if (AppConfiguration.isAssistant() && !TextUtils.isEmpty(UserPrefs.getInstance().getCurrentUserRole())) {
            addHeaderSafely(requestBuilder, "Cydetec-Home-Role", UserPrefs.getInstance().getCurrentUserRole());
        }
        // A foreman build gets FOREMAN even if isAssistant is also true; when neither holds, no
        // access-source header is sent.
        if (AppConfiguration.isForeman()) {
            addHeaderSafely(requestBuilder, "X-Cydetec-Access-Source", "FOREMAN");
        } else {
            if (AppConfiguration.isAssistant()) {
                addHeaderSafely(requestBuilder, "X-Cydetec-Access-Source", "HOME");
            }
        }
        return chain.proceed(requestBuilder.build());
    }

    /**
     * 仅在builder、key、value均不为空时添加请求头
     */
    private void addHeaderSafely(Request.Builder builder, String key, String value){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                builder,key,value
        }, this, changeQuickRedirect, false, 6520, new Class[]{
                Request.Builder.class,String.class,String.class
        }, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Only null is filtered out: an empty value still produces a header whose value is empty.
        if (builder != null && key != null && value != null){
            builder.addHeader(key,value);
        }
    }

    /**
     * Returns the quoted name from the first Content-Disposition value that contains the form-data
     * prefix, or null when none does; for form-data; name="title" the substring starts one past
     * the prefix to skip the opening quote and ends one before the end to drop the closing quote,
     * giving title.
     */
    private String getMultipartKey(MultipartBody.Part p){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                p
        }, this, changeQuickRedirect, false, 6521, new Class[]{
                MultipartBody.Part.class
        }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Headers headers = p.headers();
        if (headers != null){
            List<String> contentDispositionList = headers.values("Content-Disposition");
            for (String str : contentDispositionList){
                int index = str.indexOf(FORM_DATA);
                if (index != -1){                                                                       // example: form-data; name="name"
                    return str.substring(index + FORM_DATA.length() + 1, str.length() - 1);
                }
            }
        }
        return null;
    }
}
