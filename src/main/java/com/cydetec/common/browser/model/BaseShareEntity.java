/*
 * Serializable bundle of share content: title, web link, image URL, description, SMS text,
 * mini-program id and path, plus image source, tracking text, share type and image data. The
 * constructor fills the first seven; the last four have no setter here, so they keep null or 0
 * unless a deserializer writes them. Getters expose every field, some under shorter names such as
 * getTitle and getWebUrl.
 */
package com.cydetec.common.browser.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class BaseShareEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed version id keeps Java-serialized instances readable as long as the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = -5256704943567100512L;
    private String articleTitle;
    private String requestUrl;
    private String headImageUrl;
    private String miniProgramId;
    private String miniProgramPath;
    /**
     * Gson reads and writes this field under the JSON key articleDiscription rather than the field
     * name.
     */
    @SerializedName("articleDiscription")
    private String articleDescription;
    private String smsContent;
    private String shareImageSource;
    private String shareTrack;
    private int shareType;
    private String imageData;

    /**
     * Mind the parameter order: description and SMS text come before the mini-program id and path.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription, String smsContent, String miniProgramId, String miniProgramPath) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
        this.smsContent = smsContent;
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }

    public String getTitle() {
        return this.articleTitle;
    }

    public String getWebUrl() {
        return this.requestUrl;
    }

    public String getImageUrl() {
        return this.headImageUrl;
    }

    public String getDescription() {
        return this.articleDescription;
    }

    public String getSmsContent() {
        return this.smsContent;
    }

    public String getMiniProgramId() {
        return this.miniProgramId;
    }

    public String getMiniProgramPath() {
        return this.miniProgramPath;
    }

    public String getShareImageSource() {
        return this.shareImageSource;
    }

    public String getShareTrack() {
        return this.shareTrack;
    }

    public int getShareType() {
        return this.shareType;
    }

    public String getImageData() {
        return this.imageData;
    }

    public String toString() {
        // A supported patch result replaces the string built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3552, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Only title, URL, image URL and description appear; the other fields are left out of the
        // string.
        return "SharePublicEntity{articleTitle='" + this.articleTitle + "', requestUrl='" + this.requestUrl + "', headImageUrl='" + this.headImageUrl + "', articleDescription='" + this.articleDescription + "'}";
    }
}
