/*
 * Shows a list of room names as third-width tiles and reports taps on them. onCreateViewHolder and
 * onBindViewHolder pass straight to createItemHolder and bindItem. Those methods inflate the room
 * layout, size each tile from the screen width, set the text and attach a click listener that
 * passes the string and its position to an OnRoomTagClickListener. The list is kept by reference,
 * so changes to it appear only after a notify call.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class Page1RoomAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<String> mData;


    private OnRoomTagClickListener itemClickListener;

    public void setOnRoomTagClickListener(OnRoomTagClickListener listener){
        this.itemClickListener = listener;
    }

    public Page1RoomAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds only this ViewHolder type unless a patch
        // returns something else.
        bindItem(( ViewHolder ) holder, position);
    }
    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7610, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
        // One tile per room name, with no header or extra slot.
        return mData.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,
                new Integer(viewType)}, this, changeQuickRedirect, false, 7608, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return ( ViewHolder ) proxyResult.result;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_tag_room, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder,
                new Integer(position)}, this, changeQuickRedirect, false, 7609, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        // Screen width minus a 64dp margin, split in three. For example, if the margin converts to
        // 192px, a 1080px screen gives (1080 - 192) / 3 = 296px per tile.
        float width = (DeviceUtil.getScreenWidth(mContext) - ResourceUtils.dip2px(mContext, 64.0F)) / 3;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = ( int ) width;
        holder.itemView.setLayoutParams(params);

        holder.textView.setText(mData.get(position));

        // A new listener is set on every bind and captures that bind's position; the name is read
        // from mData at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7611, new Class[]{View.class}, Void.TYPE).isSupported) return;
                // With no listener set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onRoomTagClick(mData.get(position), position);
                }
            }
        });
    }

    public interface OnRoomTagClickListener {
        void onRoomTagClick(String bean, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the tv_room label view that bindItem fills with the room name.
         */
        private TextView textView;//标题

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_room);

        }
    }
}
