/*
 * Stand-in for the obfuscated start-up call of the QR library (com.uuzuche.lib_zxing, whose
 * published form names it ZXingLibrary.initDisplayOpinion(Context)); no registry serves a library
 * under this obfuscated name. As the original does, it records the screen metrics the scanner
 * later sizes its frame from.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class b_2 {

    public static float density;
    public static int densityDPI;
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float screenWidthDip;
    public static float screenHeightDip;

    public static void aB(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        densityDPI = dm.densityDpi;
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        screenWidthDip = dm.widthPixels / dm.density;
        screenHeightDip = dm.heightPixels / dm.density;
    }
}
