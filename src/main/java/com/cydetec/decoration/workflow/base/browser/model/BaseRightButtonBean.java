/*
 * Describes one right-side button; action, view and drawable carry @IgnoreField, so a Gson built
 * with IgnoreStrategy handles only the four string fields.
 */
package com.cydetec.decoration.workflow.base.browser.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cydetec.decoration.workflow.base.browser.gson.IgnoreField;

public class BaseRightButtonBean {
    public String name;
    public String clickUrl;
    public String textHexColor;     //文字颜色
    public String imageUrl;

    @IgnoreField
    public Runnable action;

    @IgnoreField
    public View view;

    @IgnoreField
    public Drawable drawable;
}
