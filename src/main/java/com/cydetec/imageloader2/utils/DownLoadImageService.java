/*
 * When run, loads the image at the URL as a Bitmap through Glide at its original size and reports
 * the outcome to the callback given at construction. The Glide call blocks the calling thread
 * until the load ends, so run it on a background thread.
 */
package com.cydetec.imageloader2.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownLoadImageService implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    public DownLoadImageService(Context context,String url, ImageDownLoadCallBack callBack){
        this.url=url;
        this.callBack=callBack;
        this.context = context;
    }

    @Override
    public void run() {
        // If PatchProxy reports the call as supported, the load is skipped and neither callback
        // fires.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception leaves loadedImage null, so the finally block reports exactly one of
        // success or failure.
        Bitmap loadedImage = null;
        try {
            //不进行尺寸的缩放
            loadedImage= Glide.with(context).asBitmap().load(url).submit(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(loadedImage!=null){
                callBack.onDownLoadSuccess(loadedImage);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }
}
