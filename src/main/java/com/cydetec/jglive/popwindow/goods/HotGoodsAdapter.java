/*
 * Binds Goods items to product rows: name, joined tags, price, unit and an image loaded with a
 * placeholder. Tapping a row with a non-empty schema reports the product name to the registered
 * app info provider, if there is one, and passes the schema to the registered click handler. When
 * no click handler is registered the tap does nothing, and the report is skipped too.
 */
package com.cydetec.jglive.popwindow.goods;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.popwindow.bean.Goods;

import java.util.List;

public class HotGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder>
{

    public HotGoodsAdapter()
    {
        super(R.layout.hot_goods_item);
    }

    @Override
    public void convert(BaseViewHolder helper, final  Goods item)
    {
        // A white background sits behind the product image, so the placeholder and any transparent
        // image areas show on white.
        helper.getView(R.id.goods_iv).setBackground(new ColorDrawable(Color.WHITE));
        helper.setText(R.id.goods_name_tv, item.name);
        helper.setText(R.id.goods_label_tv, joinTags(item.tags));
        helper.setText(R.id.goods_price_tv, item.price);
        helper.setText(R.id.tv_price_unit, item.priceUnit);
        LJImageLoader.with(helper.itemView.getContext())
                .url(item.imageUrl)
                .placeHolder(R.drawable.shape_image_place_holder)
                .into(helper.getView(R.id.goods_iv));
        // The listener is set again on every bind so a recycled row captures the item it currently
        // shows.
        helper.getView(R.id.item_root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(item.schema))
                {
                    ClickHandler clickHandler = CallbackRegistry.getInstance().getClickHandler();
                    // Returning here also skips the provider report below, so a click is reported
                    // only when it can be handled.
                    if (clickHandler == null) return;
                    if(CallbackRegistry.getInstance().getAppInfoProvider() != null)
                    {
                        CallbackRegistry.getInstance().getAppInfoProvider().onGoodsClicked(item.name, false);
                    }
                    clickHandler.handleClick(v, item.schema, v.getContext(), "");
                }
            }
        });
    }

    /**
     * Puts " | " only between tags, so ["A", "B", "C"] gives "A | B | C", one tag gives that tag
     * alone, and an empty list gives "". The list must be non-null.
     */
    private String joinTags(List<String> tags)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++)
        {
            sb.append(tags.get(i));
            if (i != tags.size() - 1)
            {
                sb.append(" | ");
            }
        }
        return sb.toString();
    }
}
