/*
 * Ties a list of URLs to an ImageBrowserExt. The builder-style setters only store listeners.
 * show() creates the default adapter if none was set, registers the page and click listeners,
 * makes the browser visible, binds the adapter and jumps to startIndex. bindAdapter is the one
 * place that pushes the photo-tap listener and the hide-on-view-tap hook into the adapter and
 * installs it in the pager. Setters must run before show() to take effect, except
 * setOnPhotoTapListener, which also updates an adapter already present.
 */
package com.cydetec.decoration.workflow.base.widget.photoview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Gallery over a list of picture URLs in an {@link ImageBrowserExt}: pages by swiping, reports page
 * changes, and a tap beside a picture asks the host to close the gallery through its
 * {@link TapCallback}.
 */
public class IPhotoViewGalleryImpl implements IPhotoViewGallery {
    private final List<String> pictures;
    private final int startIndex;
    private final ImageBrowserExt browser;
    private View.OnClickListener onClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TapCallback callback;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private GalleryPanoramaAdapter adapter;

    public IPhotoViewGalleryImpl(List<String> pictures, int startIndex, ImageBrowserExt browser) {
        this.pictures = pictures;
        this.startIndex = startIndex;
        this.browser = browser;
    }

    public IPhotoViewGalleryImpl setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public IPhotoViewGalleryImpl setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public IPhotoViewGalleryImpl setCallback(TapCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Uses these pages (the default pages are built in {@link #show()}). */
    public void setAdapter(GalleryPanoramaAdapter adapter) {
        this.adapter = adapter;
        // Binding right away means a custom adapter is installed in the pager even before show().
        bindAdapter();
    }

    @Override
    public void show() {
        if (adapter == null) {
            adapter = new GalleryPanoramaAdapter(browser.getContext(), pictures);
        }
        if (pageChangeListener != null) {
            // Removing the listener first keeps a repeated show() from registering it twice and
            // reporting each page change twice.
            browser.getViewPager().removeOnPageChangeListener(pageChangeListener);
            browser.getViewPager().addOnPageChangeListener(pageChangeListener);
        }
        if (onClickListener != null) {
            browser.setOnClickListener(onClickListener);
        }
        browser.setVisibility(View.VISIBLE);
        bindAdapter();
        // The index is set only after the adapter is bound, because ImageBrowserExt ignores an
        // index while the pager has no adapter or too few pages.
        browser.setPagerIndex(startIndex);
    }

    @Override
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        if (adapter != null) {
            adapter.setOnPhotoTapListener(listener);
        }
    }

    private void bindAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.setOnPhotoTapListener(photoTapListener);
        // callback is read at tap time rather than captured, so a setCallback call after show()
        // still takes effect.
        adapter.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (callback != null) {
                    callback.hideGallery();
                }
            }
        });
        // Skips handing the pager the adapter it already holds.
        if (browser.getViewPager().getAdapter() != adapter) {
            browser.setAdapter(adapter);
        }
    }
}
