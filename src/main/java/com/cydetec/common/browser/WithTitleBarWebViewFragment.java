/*
 * Base web view fragment with a title bar. It reads its floating and open-animation flags from the
 * arguments in onCreate, and releases its view-bound objects in onDestroyView.
 */
package com.cydetec.common.browser;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

/**
 * @desc: fragment的web获取了 TitleBar
 */
public abstract class WithTitleBarWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    private TitleBarActions mTitleBar;
    private ValueAnimator mAnimator;
    protected boolean mIsFloating;
    protected boolean mOpenAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both flags stay false when the arguments are missing or lack these keys.
            mIsFloating = getArguments().getBoolean("floating");
            mOpenAnim = getArguments().getBoolean("openAnim");
        }
    }

    @Override
    public void onDestroyView() {
        // The title bar reference is dropped together with the view, and any running animator is
        // cancelled so it stops updating once the view is gone.
        mTitleBar = null;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDestroyView();
    }

}
