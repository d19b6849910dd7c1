/*
 * Stand-in for the maker's object-storage upload SDK (com.cydetec.support.oss, "content
 * component"), which no first-commit file holds and no registry serves. There is no storage
 * service behind it: every upload is answered at once with one failed OSSResponse per path
 * ("not connected"), and updateImageInfo answers onError. Callers then run their failure path.
 */
package com.cydetec.support.oss;

import android.content.Context;

import com.cydetec.support.oss.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class OssService {

    public static final int ERROR_NOT_CONNECTED = -1;

    public OssService(Context context, boolean debug) {
    }

    public void imageUpload(String token, OSSCallback callback, String... paths) {
        List<OSSResponse> responses = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                OSSResponse response = new OSSResponse();
                response.success = false;
                response.url = "";
                response.path = path;
                responses.add(response);
            }
        }
        if (callback != null) {
            callback.onResponse(responses);
        }
    }

    public void updateImageInfo(String token, List<ImageInfo> infos, CommonCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_CONNECTED, "object storage service not available in this build");
        }
    }
}
