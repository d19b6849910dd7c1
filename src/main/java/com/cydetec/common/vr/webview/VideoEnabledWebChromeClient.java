/*
 * Keeps at most one full-screen video at a time. onShowCustomView finds the Activity behind the
 * web view's context, adds the video view over android.R.id.content and hides the web view;
 * onHideCustomView, or onBackPressed through it, undoes this and tells WebView through the stored
 * CustomViewCallback. A non-null mVideoView is the full-screen state that every method checks.
 */
package com.cydetec.common.vr.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Lets the page's HTML5 video go full screen: the video view is laid over the whole window (the
 * activity's content frame) while the web view is hidden, and the screen is told through
 * ToggledFullscreenCallback so it can turn and hide the system bars.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View mLoadingView;
    private final WebView mWebView;
    private View mVideoView;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View loadingView, WebView webView) {
        mLoadingView = loadingView;
        mWebView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return mVideoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        ViewGroup content = contentFrame();
        // Without an Activity content frame, or while a video is already full screen, the request
        // is turned down at once through onCustomViewHidden, so WebView is not left waiting for a
        // view that never appears.
        if (content == null || mVideoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mVideoView = view;
        mVideoViewCallback = callback;
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mWebView != null) {
            // INVISIBLE rather than GONE keeps the web view's place and size in the layout while
            // the video covers it.
            mWebView.setVisibility(View.INVISIBLE);
        }
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored here; turning the screen is left to the
        // ToggledFullscreenCallback.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mVideoView == null) {
            return;
        }
        // Removes the video from whatever parent it has now, rather than assuming it is still in
        // the content frame.
        if (mVideoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
        }
        mVideoView = null;
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mVideoViewCallback != null) {
            // Tells WebView the custom view is gone, then clears the callback so it is called only
            // once per show.
            mVideoViewCallback.onCustomViewHidden();
            mVideoViewCallback = null;
        }
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mLoadingView != null) {
            return mLoadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /** Leaves full screen if a video is shown; true when it did. */
    public boolean onBackPressed() {
        if (mVideoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    private ViewGroup contentFrame() {
        if (mWebView == null) {
            return null;
        }
        Context context = mWebView.getContext();
        // Unwraps ContextWrappers until an Activity is reached. A context with no Activity behind
        // it, such as the application context, gives null, and full screen is then turned down.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }
}
