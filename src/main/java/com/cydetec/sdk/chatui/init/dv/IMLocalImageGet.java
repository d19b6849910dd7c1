/*
 * Resolves fixed local image names used by dynamic-view templates to the chat UI's drawable
 * resources. createBitmap compares the name against six known keys. On a match it decodes the
 * drawable synchronously with the Activity's resources, hands it to the callback and returns true.
 * Any other name, or an Activity already released from its weak reference, yields false without
 * calling the callback.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.bk.dynamic.adapter.BitmapCallback;
import com.bk.dynamic.adapter.BitmapCreator;
import com.cydetec.sdk.chatui.R;

import java.lang.ref.WeakReference;

public class IMLocalImageGet implements BitmapCreator {
    private static final String TAG = "IMLocalImageGet";
    /**
     * The reference is weak, so this object does not keep the Activity alive.
     */
    private WeakReference<Activity> mActivity;

    public IMLocalImageGet(Activity activity){
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public boolean createBitmap(String s, BitmapCallback bitmapCallback) {
        if(mActivity.get() == null){
            // Activity already released, nothing can be decoded
            return false;
        }

        // Held in a local, so the Activity stays strongly reachable for the rest of the call.
        Activity act = mActivity.get();
        // Names must match exactly and are case-sensitive. A null name falls through to false,
        // because equals is called on the literal.
        if ("im_icon_arrow_right_black".equals(s)){
            bitmapCallback.onBitmapReady(BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.chatui_icon_arrow_right_black));
            return true;
        }else if ("im_icon_checkbox_selected".equals(s)){
            bitmapCallback.onBitmapReady(BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.chatui_ic_checkbox_selected));
            return true;
        }else if ("im_icon_checkbox_normal".equals(s)){
            bitmapCallback.onBitmapReady(BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.chatui_ic_checkbox_normal));
            return true;
        }else if ("im_icon_arrow_right_grey".equals(s)){
            bitmapCallback.onBitmapReady(BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.chatui_chat_group_detail_right_arrow));
            return true;
        }else if ("im_icon_card_brow_down".equals(s)){
            bitmapCallback.onBitmapReady(BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.chatui_ic_card_brow_down));
            return true;
        }else if ("im_icon_card_brow_up".equals(s)){
            bitmapCallback.onBitmapReady(BitmapFactory.decodeResource(act.getResources(),
                    R.drawable.chatui_ic_card_brow_up));
            return true;
        }
        return false;
    }
}
