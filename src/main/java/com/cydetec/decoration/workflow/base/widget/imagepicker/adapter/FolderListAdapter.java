/*
 * Backs an adapter view listing image folders: each row shows the folder's name, its image count,
 * a square cover thumbnail and a check mark on the selected row. The folder list and
 * selectedPosition are the shared state. setFolders and setSelectedPosition change them and call
 * notifyDataSetChanged, so rows are rebound through getView, which reads each folder via
 * getFolder. Thumbnails are loaded by the image loader held by the ImagePicker singleton, at a
 * size from ScreenUtil2. Most methods first ask PatchProxy whether a redirect in
 * changeQuickRedirect handles the call, and return its result if it does.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.widget.imagepicker.util.ScreenUtil2;
import com.cydetec.decoration.workflow.base.widget.imagepicker.ImagePicker;
import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageFolder;
import com.cydetec.decoration.workflow.base.widget.imagepicker.loader.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class. When the proxy reports
     * isSupported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ImageFolder> folders;
    private ImagePicker imagePicker;
    private int imageSize;
    /**
     * Index of the row that shows the check mark. Because it starts at 0, the first folder is
     * marked until setSelectedPosition changes it.
     */
    private int selectedPosition = 0;// 选中的位置
    private Activity mActivity;
    private LayoutInflater mInflater;

    public FolderListAdapter(Activity activity, List<ImageFolder> folders) {
        this.mActivity = activity;
        // A null or empty argument is replaced by a new empty list, so getCount, getFolder and
        // setFolders' clear() do not run on a null field.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders = new ArrayList<>();
        }
        imagePicker = ImagePicker.getInstance();
        // Cover thumbnails are requested as imageSize by imageSize squares.
        imageSize = ScreenUtil2.getImageItemSize(mActivity);
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFolders(List<ImageFolder> folders) {
        if (PatchProxy.proxy(new Object[]{folders}, this, changeQuickRedirect, false, 7582, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-empty list replaces the held reference. A null or empty one empties the current
        // list in place instead, and the rows are then rebuilt.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7583, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            return folders.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    public ImageFolder getFolder(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7584, new Class[]{Integer.TYPE}, ImageFolder.class);
        if (result.isSupported) {
            return (ImageFolder) result.result;
        } else {
            return folders.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so an id follows the index and not the folder when
        // setFolders changes the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 7585, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        FolderViewHolder holder;
        // Rows are recycled. A new row is inflated, and its holder is attached as the view's tag.
        // A reused convertView already carries the holder that FolderViewHolder's constructor
        // stored there.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_folder_list_item, parent, false);
            holder = new FolderViewHolder(convertView);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        ImageFolder folder = getFolder(position);
        holder.folderName.setText(folder.name);
        // The count text is the string resource formatted with the folder's image total; a folder
        // with 12 images passes 12.
        holder.imageCount.setText(mActivity.getString(R.string.ip_folder_image_count, folder.images.size()));

        ImageLoader imageLoader = imagePicker.getImageLoader();
        // The cover is loaded again on every bind, so a reused row shows the cover of its new
        // folder.
        imageLoader.loadImage(mActivity, folder.cover.path, holder.coverView, imageSize, imageSize);

        // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows keep
        // the same layout.
        if (selectedPosition == position) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7586, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Selecting the position that is already selected returns early, which skips rebinding
        // every visible row.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Caches the four child views of a row so that getView does not look them up on each bind. The
     * constructor stores the holder as the row's tag.
     */
    private class FolderViewHolder {
        ImageView coverView;
        TextView folderName;
        TextView imageCount;
        ImageView checkMark;

        public FolderViewHolder(View itemView) {
            coverView = itemView.findViewById(R.id.iv_cover);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            imageCount = itemView.findViewById(R.id.tv_image_count);
            checkMark = itemView.findViewById(R.id.iv_folder_check);
            itemView.setTag(this);
        }
    }
}
