/*
 * Feeds a ViewPager with one PhotoView per URL: each page is built fresh in instantiateItem and
 * removed in destroyItem. Listeners are held here and handed to each page as it is built, so a
 * listener set later reaches existing pages only when they are rebuilt. getItemPosition returns
 * POSITION_NONE so that notifyDataSetChanged rebuilds every live page.
 */
package com.cydetec.decoration.workflow.base.widget.photoview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.imageloader2.loader.LJImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a photo gallery: one {@link PhotoView} per picture URL, loaded through the app's image
 * loader. Long presses and photo taps of every page go to the listeners set here.
 */
public class GalleryPanoramaAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> pictures;
    private View.OnLongClickListener longClickListener;
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;

    public GalleryPanoramaAdapter(Context context, List<String> pictures) {
        this.context = context;
        // A null list becomes an empty one so getCount never throws; a given list is kept by
        // reference, so changes to it show after notifyDataSetChanged.
        this.pictures = pictures == null ? new ArrayList<String>() : pictures;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        // Rebuilding the pages is what passes the new tap listener to pages already on screen; the
        // other setters only reach pages built afterwards.
        notifyDataSetChanged();
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public String getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own PhotoView, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setTag(position);
        photoView.setOnPhotoTapListener(photoTapListener);
        photoView.setOnViewTapListener(viewTapListener);
        // A null long-click listener is not passed on to the page.
        if (longClickListener != null) {
            photoView.setOnLongClickListener(longClickListener);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is attached to the container before its picture is requested, and its size is
        // the full container.
        LJImageLoader.with(context).url(pictures.get(position)).into(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
