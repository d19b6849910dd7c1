package com.cydetec.decoration.workflow.base.widget.imagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageItem;
import com.cydetec.decoration.workflow.base.widget.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings and selection of the album picker (ImageGridActivity and its adapters read them) and
 * the camera capture.
 */
public class ImagePicker {

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean multiMode = true;
    private File takeImageFile;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final List<OnImageSelectedListener> selectedListeners = new ArrayList<>();

    /** Told when an image is added to or removed from the selection. */
    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    /** The selection of the open picker (the list itself: the grid adapter reads it). */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    /** Adds the item to the selection (isAdd) or removes it, and tells the listeners. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
        for (OnImageSelectedListener listener : new ArrayList<>(selectedListeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    /**
     * Opens the camera; the photo is written to a new file (see getTakeImagePath) and the result
     * comes back to the activity under requestCode.
     */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeImageFile = newImageFile();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the file of the current capture: the one the last takePicture had the camera write
     * to (callers read the taken photo through it), or a new file when there has been none
     */
    public File createImageFile(ContentResolver resolver) {
        if (takeImageFile == null) {
            takeImageFile = newImageFile();
        }
        return takeImageFile;
    }

    private File newImageFile() {
        File dir = AppHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(AppHolder.getContext().getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The file the last takePicture wrote to. */
    public String getTakeImagePath(ContentResolver resolver) {
        return takeImageFile != null ? takeImageFile.getAbsolutePath() : null;
    }

    public Uri getTakeImageUri(ContentResolver resolver) {
        return takeImageFile != null ? Uri.fromFile(takeImageFile) : null;
    }
}
