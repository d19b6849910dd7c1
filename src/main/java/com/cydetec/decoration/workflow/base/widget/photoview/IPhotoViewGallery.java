package com.cydetec.decoration.workflow.base.widget.photoview;

/**
 * A full-screen gallery of photos shown in an {@link ImageBrowserExt}.
 */
public interface IPhotoViewGallery {

    /** Puts the pages into the browser and shows it at the start index. */
    void show();

    /** Tap on a photo of any page. */
    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);
}
