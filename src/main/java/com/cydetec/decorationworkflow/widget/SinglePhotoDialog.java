/*
 * A full-screen dialog that shows one zoomable photo from a URL passed in the "pic_url" argument.
 * onCreate reads the URL, and onCreateView inflates the layout, attaches any tap listeners set
 * beforehand and starts the image load. onDestroy then dismisses the dialog. The listeners must be
 * set before the view is created, since they are read only in onCreateView.
 */
package com.cydetec.decorationworkflow.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.widget.photoview.PhotoView;
import com.cydetec.decoration.workflow.base.widget.photoview.PhotoViewAttacher;
import com.cydetec.decorationworkflow.R;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SinglePhotoDialog extends DialogFragment{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when no arguments were given or the "pic_url" key is absent; the photo then stays
     * empty.
     */
    private String imgUrl;
    /**
     * Read only when the view is created, so setting a listener after onCreateView does not reach
     * the current PhotoView.
     */
    protected PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    protected PhotoViewAttacher.OnViewTapListener viewTapListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9326, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        if(getArguments() != null){
            imgUrl = getArguments().getString("pic_url");
            LogUtils.error("SinglePhotoDialog接收到pic_url："+ imgUrl);
        }
    }

    public void setOnPhotoTapListener(final PhotoViewAttacher.OnPhotoTapListener listener){
        photoTapListener = listener;
    }

    public void setOnViewTapListener(final PhotoViewAttacher.OnViewTapListener listener){
        viewTapListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9327, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.dialog_single_photo, container, false);
        RelativeLayout containerView =view.findViewById(R.id.container);
        PhotoView imageView = view.findViewById(R.id.image);
        if(photoTapListener != null){
            imageView.setOnPhotoTapListener(photoTapListener);
        }
        if(viewTapListener != null){
            imageView.setOnViewTapListener(viewTapListener);
        }
        // A null or empty URL skips the load entirely, leaving the PhotoView without an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            LJImageLoader.with(AppHolder.getContext())
                    .url(imgUrl)
                    .into(imageView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // dismissAllowingStateLoss is used because this runs during teardown, when state may
        // already be saved and a plain dismiss could throw.
        dismissAllowingStateLoss();
    }
}
