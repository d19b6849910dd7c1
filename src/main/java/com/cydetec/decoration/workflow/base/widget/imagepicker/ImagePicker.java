package com.cydetec.decoration.workflow.base.widget.imagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.widget.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Settings of the album picker (ImageGridActivity reads them) and the camera capture.
 */
public class ImagePicker {

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private boolean crop;
    private boolean multiMode = true;
    private File takeImageFile;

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

    /**
     * Opens the camera; the photo is written to a new file (see getTakeImagePath) and the result
     * comes back to the activity under requestCode.
     */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeImageFile = createImageFile(activity.getContentResolver());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return a new, empty file in the app's pictures folder
     */
    public File createImageFile(ContentResolver resolver) {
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
