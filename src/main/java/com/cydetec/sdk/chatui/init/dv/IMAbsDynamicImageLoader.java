/*
 * Loads network images for the dynamic-view library through the chat UI's image loader, holding
 * the Activity only weakly so a destroyed screen is neither kept alive nor used. Both entry points
 * log the uri, then stop silently when it is empty or the Activity is gone. Otherwise loadBitmap
 * hands the decoded bitmap back through the caller's callback, while loadImage draws the image
 * center-cropped straight into the ImageView. The same placeholder serves as both the loading and
 * the failure image, and the requested width and height are not used.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bk.dynamic.adapter.BitmapCallback;
import com.bk.dynamic.adapter.ImageLoader2;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.tmall.wireless.vaf.virtualview.a.c;

import java.lang.ref.WeakReference;

public class IMAbsDynamicImageLoader extends ImageLoader2 {
    private static final String TAG = "IMAbsDynamicImageLoader";
    private WeakReference<Activity> mActivity;

    public IMAbsDynamicImageLoader(Activity activity){
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void loadBitmap(final String uri,final BitmapCallback callback, int width, int height) {
        Logg.d(TAG,"#loadBitmap,uri="+uri);
        // On an empty uri or a released Activity the callback is never invoked, so the caller gets
        // no failure signal.
        if (TextUtils.isEmpty(uri)){
            return;
        }

        if(mActivity.get() == null){
            // Activity already released, skip loading silently
            return;
        }

        CydetecImageLoader.loadBitmap(mActivity.get(),uri,
                UiConstant.getImageLoadingPlaceholder(),
                UiConstant.getImageLoadingPlaceholder(),
                new c.b_2(){

                    @Override
                    public void onImageLoadSuccess(Bitmap bitmap) {
                        Logg.d(TAG, "onImageLoadSuccess");
                        // Only this Bitmap success path reaches the library callback, and a null
                        // callback is tolerated.
                        if (callback != null){
                            callback.onBitmapReady(bitmap);
                        }
                    }

                    // Drawable results and failures are only logged, so the caller's
                    // BitmapCallback is left uncalled in these cases.
                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {
                        Logg.d(TAG, "onImageLoadSuccess ");
                    }

                    @Override
                    public void onImageLoadFailed() {
                        Logg.e(TAG, "onImageLoadFailed ");
                    }
                });
    }

    @Override
    public void loadImage(String uri, ImageView imageView, int width, int heiht) {
        Logg.d(TAG,"#loadImage,uri="+uri);
        if (TextUtils.isEmpty(uri)){
            return;
        }

        if(mActivity.get() == null){
            // Activity already released, skip loading silently
            return;
        }

        // Unlike loadBitmap there is no callback here: the loader writes into imageView itself.
        CydetecImageLoader.loadCenterCrop(mActivity.get(),uri,
                UiConstant.getImageLoadingPlaceholder(),
                UiConstant.getImageLoadingPlaceholder(), imageView);
    }
}
