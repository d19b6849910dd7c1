/*
 * Called by IPhotoViewGalleryImpl when a page reports a tap beside its picture.
 */
package com.cydetec.decoration.workflow.base.widget.photoview;

/**
 * Asks the host of a photo gallery to close it (a single tap on a page).
 */
public interface TapCallback {
    void hideGallery();
}
