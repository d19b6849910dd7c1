/*
 * Builds paths on shared external storage and broadcasts a media scanner request, so that a given
 * file gets indexed into the phone's photo library.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * description: 多媒体相关工具类，用于访问本地相册和照相机数据
 *
 */
public class MediaUtils {

    public static String getExternalStoragePath() {
        // A trailing slash is added so callers can append subpaths directly, as
        // getPhoneExternalCamaraPhotosPath does with "DCIM/Camera".
        return Environment.getExternalStorageDirectory().getPath() + "/";

    }

    /**
     * 获取手机的外部相机相片路径
     */
    public static String getPhoneExternalCamaraPhotosPath() {
        return getExternalStoragePath() + "DCIM/Camera";
    }


    /**
     * 扫描手机相片至手机相片库
     */
    public static void scanPhotos(String photoPath, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(photoPath)));
        context.sendBroadcast(intent);
    }
}
