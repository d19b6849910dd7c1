/*
 * Binds string tags into rows of item_quick_tab for the shared BaseRVAdapter. The row whose text
 * equals selectedTag is highlighted, and taps go to the ItemClickListener handed to onBind.
 * createViewHolder supplies the holder, and onBind sets the text, background and click handler for
 * each item. Both methods first go through PatchProxy with changeQuickRedirect, which can supply
 * the result instead.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.listener2.BaseItem;
import com.cydetec.decoration.workflow.base.listener2.ItemClickListener;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.view.adapter.BaseRVAdapter;
import com.cydetec.decoration.workflow.base.view.adapter.BaseViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class QuickTabAdapter extends BaseRVAdapter<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag text that each row is compared against. Only a row whose text matches it exactly gets
     * the selected background.
     */
    private String selectedTag = "请输入文字";

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, changeQuickRedirect, false, 7616, new Class[]{Context.class, ViewGroup.class}, BaseViewHolder.class);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        } else {
            return new ViewHolder(context, parent, R.layout.item_quick_tab);
        }
    }

    class ViewHolder extends BaseViewHolder<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RelativeLayout tabLayout;
        private TextView textView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            tabLayout = itemView.findViewById(R.id.rl_quick_tab);
            textView = itemView.findViewById(R.id.text);
        }

        @Override
        public void onBind(final String text, final int position, int itemType, final ItemClickListener<String> listener, BaseItem<String> baseItem) {
            if (PatchProxy.proxy(new Object[]{text, new Integer(position), new Integer(itemType), listener, baseItem}, this, changeQuickRedirect, false, 7617, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ItemClickListener.class, BaseItem.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null item leaves the row as it was: no text, background or click handler is set
            // for it.
            if (text != null) {
                textView.setText(text);
                // Both branches set a background explicitly, so a recycled row that was
                // highlighted returns to the normal background when its new text differs.
                if (TextUtils.equals(selectedTag, text)) {
                    LogUtils.error("QuickTabAdapter", "当前选中的标签是：" + selectedTag);
                    tabLayout.setBackgroundResource(R.drawable.bg_quick_tab_select);
                } else {
                    tabLayout.setBackgroundResource(R.drawable.bg_quick_tab_normal);
                }
                // The handler captures this bind's text and position. Rebinding replaces the
                // handler, so a recycled row reports its new item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7618, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // With no listener, a tap does nothing.
                        if (listener != null) {
                            listener.onItemClick(text, itemView, position);
                        }
                    }
                });
            }
        }
    }
}
