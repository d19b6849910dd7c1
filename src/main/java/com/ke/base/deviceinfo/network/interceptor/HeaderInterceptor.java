/*
 * Adds User-Agent and Cydetec-Channel headers to every request and, for POST form or multipart
 * bodies, appends a request_ts field holding the current time in whole seconds. Form bodies are
 * rebuilt with their existing fields still encoded. Multipart bodies keep their boundary, type and
 * parts in order. GET and other POST bodies go on with only the headers added. The original URL is
 * logged before the request proceeds.
 */
package com.ke.base.deviceinfo.network.interceptor;

import com.ke.base.deviceinfo.config.APPConfigHelper;
import com.ke.base.deviceinfo.config.BaseParams;
import com.ke.base.deviceinfo.utils.DeviceUtil;
import com.ke.base.deviceinfo.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HeaderInterceptor implements Interceptor
{


    /**
     * The prefix includes "name=", so the text after it starts with the quoted field name.
     */
    private final static String FORM_DATA = "form-data; name=";

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request.Builder builder = chain.request().newBuilder();
        if ("GET".equalsIgnoreCase(chain.request().method()))
        {
        } else if ("POST".equalsIgnoreCase(chain.request().method()))
        {
            if (chain.request().body() instanceof FormBody)
            {
                FormBody formBody = (FormBody) chain.request().body();
                FormBody.Builder newFormBody = new FormBody.Builder();

                for (int i = 0, size = formBody.size(); i < size; i++)
                {
                    // addEncoded keeps the already encoded name and value as they are, so they are
                    // not encoded a second time.
                    newFormBody.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                // Milliseconds are divided down to whole seconds, for example 12345678 ms becomes
                // 12345.
                newFormBody.add("request_ts", (System.currentTimeMillis() / 1000) + "");

                builder.post(newFormBody.build());
            } else if (chain.request().body() instanceof MultipartBody)
            {
                MultipartBody formBody = (MultipartBody) chain.request().body();
                // Reusing the boundary and copying the type, such as form-data, keeps the rebuilt
                // body framed like the original.
                MultipartBody.Builder newBuilder = new MultipartBody.Builder(formBody.boundary());
                newBuilder.setType(formBody.type());


                for (MultipartBody.Part part : formBody.parts())
                {
                    RequestBody content = part.body();
                    // A part without a content type yields null here and is not treated as text.
                    String mediaType = content.contentType() != null ? content.contentType().type() : null;
                    if ("text".equals(mediaType))
                    {
                        Buffer buffer = new Buffer();
                        content.writeTo(buffer);
                        buffer.readString(Charset.forName("UTF-8"));
                        getMultipartKey(part);
                    }
                    // Every part is re-added in its original order, so request_ts ends up as the
                    // last part.
                    newBuilder.addPart(part);
                }
                newBuilder.addFormDataPart("request_ts", (System.currentTimeMillis() / 1000) + "");
                builder.post(newBuilder.build());

            }

        }
        // addHeader appends rather than replaces, so a request that already has User-Agent carries
        // both values.
        builder
                .addHeader("User-Agent", BaseParams.getInstance().getUserAgent())
                .addHeader("Cydetec-Channel", DeviceUtil.getChannel(APPConfigHelper.getContext()));
        LogUtil.e("请求的url是：" + chain.request().url().toString());
        return chain.proceed(builder.build());
    }


    /**
     * Returns the field name from the first Content-Disposition value containing the prefix,
     * dropping the first and last characters as quotes. For example, form-data; name="phone" gives
     * phone. It returns null when no value has the prefix.
     */
    private String getMultipartKey(MultipartBody.Part part){
        Headers headers=part.headers();
        List<String> list= headers.values("Content-Disposition");
        for (String str:list) {
            int index=str.indexOf(FORM_DATA);
            if (index!=-1){
                str=str.substring(index+FORM_DATA.length());
                str=str.substring(1,str.length()-1);
                return str;
            }
        }
        return null;
    }


}
