/*
 * Thin helpers that tag an Android View with an analytics event id through the SDK's
 * AnalyticsUtils. One of them first adds string extras to the view's extra-param JSON object.
 */
package com.cydetec.decoration.workflow.base.statistics;

import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.util.HashMap;
import java.util.Set;

public class LJAnalyticsUtils {


    public static void setViewId(View view, CharSequence evtId) {

        AnalyticsUtils.setViewId(view, evtId);
    }

    public static void setViewExtraParam(View view, CharSequence evtId, HashMap<String, String> extraParam) {

        // Extras are written into the JsonObject returned for this view; addProperty replaces any
        // earlier value under the same key.
        JsonObject object = AnalyticsUtils.getExtraParamObject(view);
        Set<String> keys = extraParam.keySet();
        for (String key : keys) {
            object.addProperty(key, extraParam.get(key));
        }
        AnalyticsUtils.setViewId(view, evtId);
    }

}
