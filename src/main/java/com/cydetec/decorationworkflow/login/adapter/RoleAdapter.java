/*
 * Shows login roles in a RecyclerView list through BaseRVAdapter, one item_role row per
 * LoginBean.RoleVOBean. setRoleName stores the chosen role code, and each bind compares it with
 * the row's role to pick a bordered or a plain circular avatar, so setRoleName should run before
 * rows bind, or the list must be rebound after it. Row clicks go to the ItemClickListener passed
 * into onBind.
 */
package com.cydetec.decorationworkflow.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.listener2.BaseItem;
import com.cydetec.decoration.workflow.base.listener2.ItemClickListener;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.view.adapter.BaseRVAdapter;
import com.cydetec.decoration.workflow.base.view.adapter.BaseViewHolder;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.transform.CircleBorderTransForm;

public class RoleAdapter extends BaseRVAdapter<LoginBean.RoleVOBean> {
    /**
     * Role code of the selected role. It is null until setRoleName runs, and then only rows whose
     * role is also null match, because TextUtils.equals treats two nulls as equal.
     */
    private String role;

    public void setRoleName(String role) {
        this.role = role;
    }

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parentView) {
        return new ViewHolder(context, parentView, R.layout.item_role);
    }

    /**
     * Inner rather than static so that onBind can read the adapter's role field.
     */
    class ViewHolder extends BaseViewHolder<LoginBean.RoleVOBean> {
        private ImageView icon;
        private TextView nameText;

        public ViewHolder(Context context, ViewGroup parentView, int layoutId) {
            super(context, parentView, layoutId);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
        }

        @Override
        public void onBind(final LoginBean.RoleVOBean item, final int position, int itemViewType, final ItemClickListener<LoginBean.RoleVOBean> itemClickListener, BaseItem<LoginBean.RoleVOBean> data) {
            // A null item leaves the row's previous text, image and click listener in place, since
            // recycled holders are reused without being reset here.
            if(item != null) {
                nameText.setText(item.getRoleName());
                // The matching role gets a circular avatar with a 2dp border in main_color to mark
                // it as selected; every other row gets a plain circle.
                if(TextUtils.equals(role, item.getRole())) {
                    LJImageLoader.with(getContext()).transFormation(new CircleBorderTransForm(getContext(), ResourceUtils.dip2px(getContext(), 2.0f),getContext().getResources().getColor(R.color.main_color))).url(item.getImageUrl()).into(icon);
                } else {
                    LJImageLoader.with(getContext()).asCircle().url(item.getImageUrl()).into(icon);
                }

                // A new listener is set on every bind and captures this bind's item and position,
                // so a recycled row never reports the data of its earlier item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener != null) {
                            itemClickListener.onItemClick(item, itemView, position);
                        }
                    }
                });
            }
        }
    }
}
