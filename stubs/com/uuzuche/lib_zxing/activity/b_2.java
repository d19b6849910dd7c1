/*
 * Stand-in for the obfuscated start-up call of the QR library (com.uuzuche.lib_zxing, whose
 * published form names it ZXingLibrary.initDisplayOpinion(Context)); no registry serves a library
 * under this obfuscated name. As the original does, it records the screen width the scanner
 * later sizes its frame from.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class b_2 {

    public static int screenWidthPx;

    public static void aB(Context context) {
        if (context == null) {
            return;
        }
        screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
    }
}
