/*
 * Loading indicator that stacks a Lottie refresh animation and a text label, both from one layout,
 * inside a FrameLayout. init runs from both constructors and loads the animation and its image
 * folder. It also sizes the animation to 60 by 45 dp and styles the label, converting dp through
 * getPixel. Visibility drives playback: becoming VISIBLE rewinds and plays the animation, while
 * INVISIBLE or GONE cancels it.
 */
package com.cydetec.jglive.widget.refreshrecycle.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.airbnb.lottie.LottieAnimationView;
import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoadingView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView refreshAnim;
    private TextView mTextView;
    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setVisibility(int visibility) {
        // If a Robust patch takes the call, the method returns here and skips both the visibility
        // change and the animation handling.
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 10248, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        super.setVisibility(visibility);
        // Any value other than VISIBLE stops the animation, so a hidden view does not keep it
        // running.
        if (visibility == VISIBLE) {
            refreshAnim.setFrame(0);
            refreshAnim.playAnimation();
        } else {
            refreshAnim.cancelAnimation();
        }
    }

    public void setText(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10249, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        mTextView.setText(msg);
    }
    public void setText(@StringRes int res){
        if (PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 10250, new Class[]{int.class}, Void.TYPE).isSupported)
            return;
        mTextView.setText(res);
    }
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10251, new Class[0], Void.TYPE).isSupported)
            return;
        // Passing this as root attaches the layout and returns this view, so the lookups find the
        // new children. mTextView must be set before the setText call below.
        View contentView = View.inflate(getContext(), R.layout.live_lib_refresh_loading,this);
        refreshAnim = contentView.findViewById(R.id.img_refresh);
        mTextView = contentView.findViewById(R.id.tv_content);
        refreshAnim.setAnimation(R.raw.live_lib_lottie_refresh);
        setText(R.string.live_lib_interactive_loading);
        // These casts require img_refresh and tv_content to sit in a LinearLayout in the inflated
        // layout; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams lottieLp = (LinearLayout.LayoutParams) refreshAnim.getLayoutParams();
        lottieLp.width = getPixel(60);
        lottieLp.height = getPixel(45);
        refreshAnim.setLayoutParams(lottieLp);
        refreshAnim.setImageAssetsFolder("lib_lottie_refresh");

        LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        tvLp.setMargins(0, getPixel(10), 0, 0);
        mTextView.setLayoutParams(tvLp);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTextView.setTextColor(Color.parseColor("#222222"));
    }

    public int getPixel(float dp) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 10252, new Class[]{float.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        float applyDimension = dp * getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive values. At density 2.75, 60 dp
        // is 165.0 and gives 165, while 45 dp is 123.75 + 0.5 and gives 124.
        return (int) (0.5f + applyDimension);
    }
}
