/*
 * Builds each cell of the share grid from one layout: an icon and a label chosen by ShareType. A
 * ViewHolder stored in the view's tag lets a recycled cell skip the view lookups. ShareDialog
 * loads the channel list through setDatas, and each cell reads its channel with getItem.
 */
package com.cydetec.decoration.workflow.base.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.view.adapter.DataArrayAdapter;

/**
 * Items come from the DataArrayAdapter base, which ShareDialog fills through setDatas.
 */
public class ShareTypeAdapter extends DataArrayAdapter<ShareType> {
    public ShareTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new view is inflated only when no recycled view is offered, and its holder is stored
        // in the tag so later reuse avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = ResourceUtils.inflate(R.layout.adapter_share, parent, false);
            // 设置控件集到convertView
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Every inflated view gets a holder tag, so a recycled view always has one to cast.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShareType shareType = getItem(position);
        // A null item leaves a recycled cell showing the icon and label it had before.
        if (shareType != null) {
            // Each of the six constants has its own case, which sets a fixed drawable and string
            // resource. Adding a constant without a case here would also leave a recycled cell's
            // old contents in place.
            switch (shareType) {
                case WECHAT:
                    viewHolder.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_share_wechat));
                    viewHolder.label.setText(ResourceUtils.getString(R.string.wechat));
                    break;
                case WECHAT_CIRCLE:
                    viewHolder.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.lib_share_wechat_circle));
                    viewHolder.label.setText(ResourceUtils.getString(R.string.wechat_circle));
                    break;
                case QQ:
                    viewHolder.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_share_qq));
                    viewHolder.label.setText(ResourceUtils.getString(R.string.qq));
                    break;
                case IM:
                    viewHolder.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_im_chat));
                    viewHolder.label.setText(ResourceUtils.getString(R.string.agent));
                    break;
                case SMS:
                    viewHolder.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_share_sms));
                    viewHolder.label.setText(ResourceUtils.getString(R.string.btn_sms));
                    break;
                case COPY_LINK:
                    viewHolder.icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.btn_copy_link));
                    viewHolder.label.setText(ResourceUtils.getString(R.string.link));
                    break;

            }
        }

        return convertView;
    }

    /**
     * Holds the icon and label views found once when the cell is inflated.
     */
    static class ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View v) {
            icon = v.findViewById(R.id.iv_share);
            label = v.findViewById(R.id.tv_share);
        }
    }
}
