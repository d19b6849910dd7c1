/*
 * Holds one display action: an image URL, a title, a schema string and an optional type, with
 * plain getters and setters. It is Serializable, so all four String fields travel with it.
 * toString renders them for logs, unless a Robust patch installed on changeQuickRedirect takes
 * over.
 */
package com.cydetec.decoration.workflow.base.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ActionItem implements Serializable {

    /**
     * Robust hook. While it is null, the PatchProxy check in toString reports unsupported and the
     * normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String imgUrl;
    private String mTitle;
    private String schema;
    private String type;

    /**
     * The three-argument form leaves type null, so toString then prints type='null'.
     */
    public ActionItem(String imgUrl, String mTitle, String schema) {
        this.imgUrl = imgUrl;
        this.mTitle = mTitle;
        this.schema = schema;
    }

    public ActionItem(String imgUrl, String mTitle, String schema, String type) {
        this.imgUrl = imgUrl;
        this.mTitle = mTitle;
        this.schema = schema;
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // When the installed patch supports this method, its result is returned instead of the
        // built string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6256, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ActionItem{" +
                "imgUrl='" + imgUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", schema='" + schema + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
