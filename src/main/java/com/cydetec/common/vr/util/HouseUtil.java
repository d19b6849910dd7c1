/*
 * Formats house prices and a short description of a second-hand listing as strings whose unit
 * suffixes come from string resources. getHousePriceDisplayString picks a formatter by house type:
 * type 1 goes to getSecondHandHouseDisplayString and types 2 and 3 go to getRentHousePrice. Any
 * other type falls back to the given display price or the raw number. Each method first checks a
 * Robust PatchProxy hook.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.SecondHandHouseCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.DecimalFormat;

public class HouseUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getHousePriceDisplayString(Context context, int houseType, double houseTotalPrice, String displayPrice) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(houseType),
                Double.valueOf(houseTotalPrice), displayPrice}, null, changeQuickRedirect, true, 5809,
                new Class[]{Context.class, int.class, double.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        switch (houseType) {
            case 1:
                return getSecondHandHouseDisplayString(context, houseTotalPrice);
            case 2:
            case 3:
                return getRentHousePrice(context, houseTotalPrice);
            default:
                // Unknown types use displayPrice as given. Only when it is null or empty is the
                // type logged and the price printed with String.valueOf, so 500 becomes "500.0".
                if (!TextUtils.isEmpty(displayPrice)) {
                    return displayPrice;
                } else {
                    Log.e("HouseUtil", "unknown house type = " + houseType);
                    return String.valueOf(houseTotalPrice);
                }
        }
    }

    public static String getSecondHandHouseDescription(Context context, SecondHandHouseCardBean secondHandHouseCardBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, secondHandHouseCardBean}, null,
                changeQuickRedirect, true, 5810, new Class[]{Context.class, SecondHandHouseCardBean.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Fills the description template with the bedroom count, the hall count, the area rounded
        // to a whole number (89.6 becomes 90) and the orientation passed through StringUtil.trim;
        // secondHandHouseCardBean must not be null.
        return context.getString(R.string.cl_chatui_chat_msg_house_card_house_description,
                secondHandHouseCardBean.houseBedroomCount,
                secondHandHouseCardBean.houseHallCount,
                Long.valueOf(Math.round(secondHandHouseCardBean.area)),
                StringUtil.trim(secondHandHouseCardBean.orientation));
    }

    private static String getSecondHandHouseDisplayString(Context context, double price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Double.valueOf(price)}, null,
                changeQuickRedirect, true, 5811, new Class[]{Context.class, double.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prices of 10000 or more switch to the larger unit. Below that the rounded value is
        // shown, so 8500.4 gives "8500" plus the small unit.
        if (price >= 10000) {
            // Divides price itself by 10000 and stores the result in priceW too, so both now hold
            // the same scaled value.
            double priceW = price /= 10000;
            // Example: 123456789 gives priceW 12345.6789, which is above 10000. Then priceW/100 =
            // 123.456789 rounds to 123, and 123/100 formats as "1.23" with the big unit.
            if (priceW > 10000) { // 大于1亿需要展示两位小数
                price = priceW / 100;
                price = Math.round(price);
                return new DecimalFormat(".##").format(price / 100) + context.getString(R.string.cl_chatui_unit_sell_price_big);
            } else {
                // Shows up to two decimals and drops trailing zeros: 1250000 gives "125" and
                // 1234567 gives "123.46".
                return new DecimalFormat("0.##").format(price) + context.getString(R.string.cl_chatui_unit_sell_price);
            }
        } else {
            return Math.round(price) + context.getString(R.string.cl_chatui_unit_price);
        }
    }

    private static String getRentHousePrice(Context context, double houseTotalPrice) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Double.valueOf(houseTotalPrice)}, null,
                changeQuickRedirect, true, 5812, new Class[]{Context.class, double.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only values strictly above 10000 use the larger unit, so exactly 10000 prints as "10000"
        // with the small rent unit.
        if (houseTotalPrice > 10000) {
            // Scales down by 10000 and rounds to two decimals: 15000 gives 1.5 and 123456 gives
            // 12.35.
            double price = ((double) Math.round(houseTotalPrice / 10000 * 100)) / 100;
            int intPrice = (int) price;
            // Whole values drop the decimal part, so 20000 prints "2" rather than "2.0"; other
            // values print as a double, such as "1.5".
            return price - intPrice == 0 ?
                    intPrice + context.getString(R.string.cl_chatui_unit_rent_price_big) :
                    price + context.getString(R.string.cl_chatui_unit_rent_price_big);
        } else {
            return Math.round(houseTotalPrice) + context.getString(R.string.cl_chatui_unit_rent_price);
        }
    }
}
