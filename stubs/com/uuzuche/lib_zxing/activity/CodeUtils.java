/*
 * Stand-in for the QR library's CodeUtils (com.uuzuche.lib_zxing, published as
 * cn.yipianfengye.android:zxing-library, which no registry serves now), written from its callers.
 * There is no camera driver or decoder in this build: the layout argument and the callback work as
 * in the library, the torch cannot be switched (isLightEnable throws).
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /** Hands the scan layout to the fragment through its arguments. */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    /** Switches the torch: there is no camera here, so this always fails. */
    public static void isLightEnable(boolean isEnable) {
        throw new IllegalStateException("no camera in this build: torch not available");
    }
}
