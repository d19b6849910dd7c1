/*
 * Shows ImagePicker's images as a grid, optionally led by a camera tile, and lets the user open or
 * check each image. The constructor reads the camera setting, the selected-image list and the tile
 * size once. onCreateViewHolder picks a camera or image holder from getItemViewType, and
 * onBindViewHolder hands off to that holder's bind. getImage maps adapter positions to the image
 * list, skipping the camera slot. Image taps go to an OnImageClickListener, while check taps
 * update ImagePicker's selection up to its select limit.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ScreenUtil2;
import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Robust patch redirect consulted by each PatchProxy.proxy call in this class and its holders;
     * when a call reports isSupported, the patched result is returned and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImagePicker imagePicker;
    private Activity mActivity;
    /**
     * Read from ImagePicker only in the constructor, so a later change to its camera setting does
     * not reach an existing adapter; it drives the item count, the view type and the position
     * mapping.
     */
    private boolean hasCameraSlot;
    private LayoutInflater mInflater;
    private ArrayList<ImageItem> images;//当前需要显示的所有的图片数据
    private ArrayList<ImageItem> mSelectedImages;//全局保存的已经选中的图片数据
    /**
     * Side length from ScreenUtil2, used as the height of every tile and as both requested
     * thumbnail dimensions.
     */
    private int thumbnailSize;//每个条目的宽高

    private OnImageClickListener itemClickListener;

    public void setOnImageClickListener(OnImageClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * 设置新的图片数据并同时自动刷新UI
     */
    public void setImages(ArrayList<ImageItem> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 7591, new Class[]{ArrayList.class}, Void.TYPE).isSupported) return;
        // A null or empty list is replaced with a fresh empty list so getItemCount and getImage
        // never see null; a non-empty list is kept by reference, and notifyDataSetChanged then
        // rebinds every row.
        if (images == null || images.size() == 0) this.images = new ArrayList<>();//防止数据源为null
        else this.images = images;
        notifyDataSetChanged();
    }

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        mActivity = activity;
        if(images == null || images.size() == 0) this.images = new ArrayList<>();//防止数据源为null
        else this.images = images;
        thumbnailSize = ScreenUtil2.getImageItemWidth(this.mActivity);
        // The picker singleton has to be set up before this adapter is built, since its camera
        // flag and selected list are taken here and kept.
        imagePicker = ImagePicker.getInstance();
        hasCameraSlot = imagePicker.isShowCamera();
        mSelectedImages = imagePicker.getSelectedImages();
        mInflater =  LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,
                new Integer(viewType)}, this, changeQuickRedirect, false, 7592, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) return (RecyclerView.ViewHolder) proxyResult.result;
        // View type 0 (the camera slot) gets the camera layout; any other type gets the image
        // layout.
        return viewType == 0 ? new CameraViewHolder(mInflater.inflate(R.layout.adapter_camera_item, parent, false))
                : new ImageViewHolder(mInflater.inflate(R.layout.adapter_image_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder,
                new Integer(position)}, this, changeQuickRedirect, false, 7593, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) return;
        // The holder class decides the bind path; only image holders need the position, to look up
        // their item.
        if (holder instanceof CameraViewHolder) (( CameraViewHolder ) holder).bind();
        else if (holder instanceof ImageViewHolder) (( ImageViewHolder ) holder).bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With the camera on, positions 0, 1, 2 give types 0, 1, 1; with it off, every position
        // gives 1.
        return hasCameraSlot && position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7594, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
        // The camera tile takes one extra slot: 5 images with the camera on give 6 items.
        return hasCameraSlot ? images.size() + 1 : images.size();
    }

    public ImageItem getImage(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7595, new Class[]{Integer.TYPE}, ImageItem.class);
        if (proxyResult.isSupported) return (ImageItem) proxyResult.result;
        // With the camera on, position 0 is the camera tile and yields null, and position 3 yields
        // images.get(2); with it off, positions map directly to indexes.
        if (hasCameraSlot) {
            if (position == 0) return null;
            return images.get(position - 1);
        } else return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 点击图片的回调接口*/
    public interface OnImageClickListener {
        void onImageClick(View view, ImageItem imageItem, int position);
    }

    /**自定义相机条目*/
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        View cameraView;
        CameraViewHolder(View view) {
            super(view);
            cameraView = view;
        }

        void bind() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7596, new Class[0], Void.TYPE).isSupported) return;
            // Gives the camera tile the same height as the image tiles so the grid rows stay even.
            cameraView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize));
            cameraView.setTag(null);
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7597, new Class[]{View.class}, Void.TYPE).isSupported) return;
                    // Each tap requests CAMERA permission and opens the camera through ImagePicker
                    // only when no permission comes back denied.
                    PermissionHelper.with(mActivity)
                            .permissions(Manifest.permission.CAMERA)
                            .callback(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionResult(List<String> passPermission, List<String> unPassPermission) {
                                    if (PatchProxy.proxy(new Object[]{passPermission,
                                            unPassPermission}, this, changeQuickRedirect, false, 7598, new Class[]{List.class, List.class}, Void.TYPE).isSupported) return;
                                    // If any permission is denied, a dialog appears: cancel only
                                    // dismisses it, while the settings button opens the app
                                    // settings and also finishes the activity.
                                    if (unPassPermission != null && unPassPermission.size() > 0) {
                                        DialogHelper.createMessageDialogWithTwoButtons(mActivity, "请到设置中开启相机权限",
                                                "取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (PatchProxy.proxy(new Object[]{dialog,
                                                                new Integer(which)}, this, changeQuickRedirect, false, 7599, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                                                        dialog.dismiss();
                                                    }
                                                }, "去设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (PatchProxy.proxy(new Object[]{dialog,
                                                                new Integer(which)}, this, changeQuickRedirect, false, 7600, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                                                        dialog.dismiss();
                                                        PermissionHelper.openSettings(mActivity, 1316);
                                                        mActivity.finish();
                                                    }
                                                }).show();
                                    } else {
                                        imagePicker.takePicture(mActivity, 1001);
                                    }
                                }
                            }).begin();
                }
            });
        }
    }

    /**自定义图片条目*/
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbView;
        View maskView;
        View checkArea;
        CheckBox checkBox;
        ImageViewHolder(View view) {
            super(view);
            rootView = view;
            thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
            maskView = view.findViewById(R.id.mask);
            checkArea = view.findViewById(R.id.checkView);
            checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            // The row height is fixed once per holder here, not on each bind; the width follows
            // the parent column.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize));
        }

        void bind(final int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7601, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
            // Null only for the camera position, which never reaches this holder because of
            // getItemViewType; the thumbnail load below also checks for null.
            final ImageItem imageItem = getImage(position);
            // The listeners capture the position and item of this bind, so a tap reports what was
            // last bound to the holder.
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7602, new Class[]{View.class}, Void.TYPE).isSupported) return;
                    if (itemClickListener != null) itemClickListener.onImageClick(rootView, imageItem, position);
                }
            });
            checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7603, new Class[]{View.class}, Void.TYPE).isSupported) return;
                    // The box is toggled first, then tested against the limit. With a limit of 9
                    // and 9 selected, checking a tenth image flips the box on, shows the limit
                    // toast and flips it back without changing the selection. Unchecking is never
                    // blocked, because the test needs the box to be checked.
                    checkBox.setChecked(!checkBox.isChecked());
                    int selectLimit = imagePicker.getSelectLimit();
                    if (checkBox.isChecked() && mSelectedImages.size() >= selectLimit) {
                        Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.ip_select_limit, selectLimit), Toast.LENGTH_SHORT).show();
                        checkBox.setChecked(false);
                        maskView.setVisibility(View.GONE);
                    } else {
                        // Passes the new checked state to ImagePicker, and the mask follows it.
                        imagePicker.addSelectedImageItem(position, imageItem, checkBox.isChecked());
                        maskView.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.GONE);
                    }
                }
            });
            // In multi mode, the mask and box are reset from membership in the selected list, so a
            // recycled holder drops the previous item's state. In single mode the box is hidden
            // and the mask is left as it was.
            if (imagePicker.isMultiMode()) {
                checkBox.setVisibility(View.VISIBLE);
                if (mSelectedImages.contains(imageItem)) {
                    maskView.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                } else {
                    maskView.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                }
            } else checkBox.setVisibility(View.GONE);
            // Loads the thumbnail only when an ImageLoader is set; otherwise the thumb view keeps
            // its previous image.
            if (imagePicker.getImageLoader() != null && imageItem != null) {
                imagePicker.getImageLoader().loadThumbnail(mActivity, imageItem.path, thumbView, thumbnailSize, thumbnailSize);
            }
        }
    }
}
