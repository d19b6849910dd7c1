/*
 * Shows labels in a RecyclerView, one text row per LabelBean, and passes row taps to an optional
 * LabelClickListener. The constructor keeps the data list by reference, and getItemCount and
 * onBindViewHolder read it. Changes to that list therefore show up only when the adapter is
 * notified. Each overridden method first lets PatchProxy answer through changeQuickRedirect.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.bean.LabelBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class Page2QuickAdapter extends RecyclerView.Adapter<Page2QuickAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LabelClickListener itemClickListener;
    private List<LabelBean> mData;

    public Page2QuickAdapter(Context context, List<LabelBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Can be set or replaced at any time. The click handler reads this field when the tap happens,
     * so a listener set after binding still receives taps.
     */
    public void setItemClickListener(LabelClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7612, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_tag_quick_line, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7613, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each bind replaces the row's click handler, so a recycled row reports the label it is
        // showing now.
        holder.textView.setText(mData.get(position).getLabelName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7615, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no listener set, a tap is ignored. Otherwise the label and the position
                // captured when the row was bound are passed on.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mData.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7614, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            return mData.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_quicktag);
        }
    }

    /**
     * Callback for a tapped row. It receives the LabelBean and its adapter position.
     */
    public interface LabelClickListener {
        void onItemClick(LabelBean label, int position);
    }
}
