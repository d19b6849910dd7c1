/*
 * Stand-in for the QR library's scanning fragment (com.uuzuche.lib_zxing, published as
 * cn.yipianfengye.android:zxing-library, which no registry serves now), written from its callers.
 * It shows the scan layout handed in through CodeUtils.setFragmentArgs, but there is no camera
 * driver and no decoder in this build: once the screen is resumed, the scan ends without a code
 * and the callback's onAnalyzeFailed is called (after SCAN_TIMEOUT_MS), as the library does when
 * it cannot decode.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {

    public static final long SCAN_TIMEOUT_MS = 1500;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noCode = new Runnable() {
        @Override
        public void run() {
            if (analyzeCallback != null && isAdded()) {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("CaptureFragment", "no camera/decoder in this build: the scan ends without a code");
        handler.removeCallbacks(noCode);
        handler.postDelayed(noCode, SCAN_TIMEOUT_MS);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(noCode);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
