/*
 * Returns the paths of "pdf" and "excel" folders under the app's external cache directory,
 * creating each folder the first time it is missing.
 */
package com.cydetec.decoration.workflow.base.utils;

import com.cydetec.decoration.workflow.base.config.AppHolder;

import java.io.File;

/**
 * 设置缓存files文件夹 的存放路径
 */
public class CacheDirUtils {

    public static String getPdfCacheDir() {
        // getExternalCacheDir returns null when external storage is unavailable, and this chained
        // call would then throw NullPointerException.
        String pdfDirPath = AppHolder.getContext().getExternalCacheDir().getAbsolutePath()
                + File.separator + "pdf";
        File pdfDir = new File(pdfDirPath);
        if(!pdfDir.exists()){
            pdfDir.mkdirs();
        }
        return pdfDirPath;
    }

    public static String getExcelCacheDir() {
        String excelDirPath = AppHolder.getContext().getExternalCacheDir().getAbsolutePath()
                + File.separator + "excel";
        File excelDir = new File(excelDirPath);
        if(!excelDir.exists()){
            excelDir.mkdirs();
        }
        return excelDirPath;
    }

}
