/*
 * Stand-in for the QR library's ZXingLibrary (com.uuzuche.lib_zxing, published as
 * cn.yipianfengye.android:zxing-library, which no registry serves now), written from its callers.
 * As the library's initDisplayOpinion does, it records the screen width the scanner later sizes
 * its frame from.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static int screenWidthPx;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
    }
}
