/*
 * Shows a list of LabelBean tags as half-width tiles and reports taps on them. onCreateViewHolder
 * and onBindViewHolder pass straight to createItemHolder and bindItem. Those methods inflate the
 * quick-tag layout, size each tile from the screen width, set the label name and attach a click
 * listener that passes the bean and its position to an OnQuickTagClickListener. The list is kept
 * by reference, so changes to it appear only after a notify call.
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
import com.cydetec.decoration.workflow.base.bean.LabelBean;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class Page1QuickAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<LabelBean> mData;

    private OnQuickTagClickListener itemClickListener;

    public void setOnQuickTagClickListener(OnQuickTagClickListener listener){
        this.itemClickListener = listener;
    }

    public Page1QuickAdapter(Context context, List<LabelBean> data) {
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7606, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
        // One tile per list entry, with no header or extra slot.
        return mData.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,
                new Integer(viewType)}, this, changeQuickRedirect, false, 7604, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return ( ViewHolder ) proxyResult.result;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_tag_quick_tag, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder,
                new Integer(position)}, this, changeQuickRedirect, false, 7605, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        // Screen width minus a 52dp margin, split in two. For example, if the margin converts to
        // 156px, a 1080px screen gives (1080 - 156) / 2 = 462px per tile.
        float width = (DeviceUtil.getScreenWidth(mContext) - ResourceUtils.dip2px(mContext, 52.0F)) / 2;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = ( int ) width;
        holder.itemView.setLayoutParams(params);

        holder.textView.setText(mData.get(position).getLabelName());

        // A new listener is set on every bind and captures that bind's position; the bean is read
        // from mData at tap time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7607, new Class[]{View.class}, Void.TYPE).isSupported) return;
                // With no listener set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onQuickTagClick(mData.get(position), position);
                }
            }
        });
    }

    public interface OnQuickTagClickListener {
        void onQuickTagClick(LabelBean bean, int position);
    }

 class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the tv_quick label view that bindItem fills with the tag name.
         */
        private TextView textView;//标题

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_quick);

        }
    }
}
