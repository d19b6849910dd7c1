/*
 * RecyclerView adapter that shows a list of strings, one per row in the item_server_url layout,
 * and reports taps to a listener. onCreateViewHolder and onBindViewHolder forward to
 * createItemViewHolder and bindViewHolder, which do the Robust patch check and the actual work.
 * Each bind sets the row text and attaches a new click listener. That listener hands the row view,
 * its layout position and the bound string to OnItemClickListener.
 */
package com.cydetec.decoration.workflow.base.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.decoration.workflow.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ServerDialogAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> datas;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        /**
         * postion is the holder's layout position when tapped; data is the string bound to that
         * row.
         */
        void onItemClick(View view, int postion, String data);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders for this
        // adapter.
        bindViewHolder((ViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ServerDialogAdapter(List<String> datas, OnItemClickListener listener) {
        // The list is kept by reference; a null list shows no rows.
        this.datas = datas;
        clickListener = listener;
        notifyDataSetChanged();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7353, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // attachToRoot is false so RecyclerView can attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_url, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7354, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.textView.setText(datas.get(position));
        // Each bind replaces the previous listener, so a recycled row reports the string of its
        // latest position.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7356, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With a null listener, taps do nothing.
                if (clickListener != null) {
                    // The position is read from the holder at tap time, while the string comes
                    // from the position captured in this bind; the two agree as long as the row is
                    // rebound whenever it moves.
                    clickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), datas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7355, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as 0 rows, so bindViewHolder is never asked to read it.
        return datas != null ? datas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // R.id.tv must exist in item_server_url, since bindViewHolder sets text and a listener
            // on textView.
            textView = itemView.findViewById(R.id.tv);
        }
    }
}
