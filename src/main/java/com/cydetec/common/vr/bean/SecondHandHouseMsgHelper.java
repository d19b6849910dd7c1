/*
 * Builds a house card in code and fills it from a SecondHandHouseCardBean. A ViewHolder is made
 * first against an Activity: it finds the container, builds an image beside a column of three text
 * views, and replaces whatever the container held. setupHouseCardView then loads the image and
 * sets the texts, taking the description and price from HouseUtil.
 */
package com.cydetec.common.vr.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.util.CydetecImageLoader;
import com.cydetec.common.vr.util.HouseUtil;

/**
 * Shows a second-hand house card (image, name, description, price) inside the screen's
 * chat_msg_card_container.
 */
public class SecondHandHouseMsgHelper {

    public static class ViewHolder {
        /**
         * Null when the screen has no such view; the card is then built but never attached.
         */
        public final ViewGroup container;
        public final ImageView houseImage;
        public final TextView houseName;
        public final TextView houseDescription;
        public final TextView housePrice;

        public ViewHolder(Activity activity) {
            container = activity.findViewById(R.id.chat_msg_card_container);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Scaled by density and truncated by the int cast: density 2.0 gives 16 px padding and
            // 160 px image sides, and 1.5 gives 12 and 120.
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            int imageSize = (int) (80 * activity.getResources().getDisplayMetrics().density);
            houseImage = new ImageView(activity);
            houseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(houseImage, new LinearLayout.LayoutParams(imageSize, imageSize));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            houseName = new TextView(activity);
            // setTextSize takes scaled pixels, so these sizes follow the user's font scale.
            houseName.setTextSize(15);
            houseName.setTextColor(0xFF222222);
            houseDescription = new TextView(activity);
            houseDescription.setTextSize(13);
            houseDescription.setTextColor(0xFF666666);
            housePrice = new TextView(activity);
            housePrice.setTextSize(15);
            housePrice.setTextColor(0xFFE03C3C);
            texts.addView(houseName);
            texts.addView(houseDescription);
            texts.addView(housePrice);
            // Zero width with weight 1 gives the text column all the width left beside the image.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (container != null) {
                // Clearing first means a new ViewHolder replaces any earlier card instead of
                // stacking a second one.
                container.removeAllViews();
                container.addView(row);
            }
        }
    }

    /**
     * listener and extra are unused slots of the chat list's card binder (the prompt passes null).
     */
    public static void setupHouseCardView(Context context, ViewHolder vh, SecondHandHouseCardBean bean,
                                          Object listener, Object extra, int defaultImageRes) {
        if (vh == null || bean == null) {
            return;
        }
        // With no URL the default drawable shows at once; otherwise the loader gets the default
        // for both of its image arguments.
        if (TextUtils.isEmpty(bean.houseImgUrl)) {
            vh.houseImage.setImageResource(defaultImageRes);
        } else {
            CydetecImageLoader.loadCenterCrop(context, bean.houseImgUrl, defaultImageRes, defaultImageRes, vh.houseImage);
        }
        // The community name stands in when the house name is empty.
        vh.houseName.setText(!TextUtils.isEmpty(bean.houseName) ? bean.houseName : bean.communityName);
        vh.houseDescription.setText(HouseUtil.getSecondHandHouseDescription(context, bean));
        vh.housePrice.setText(HouseUtil.getHousePriceDisplayString(context, bean.houseType, bean.price, bean.price_text));
    }
}
