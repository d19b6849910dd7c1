/*
 * Carries the parameters for sharing content to different channels: a title, a link, images, a
 * description, SMS text, a channel list, a mini-program id and path, and a track string. Six
 * fields have getters only: title, URL, head image, description, SMS content and channel list.
 * miniProgramId, miniProgramPath, shareImageSource and shareTrack also have setters. Every getter
 * returns its field unchanged, including null when the field was never assigned.
 */
package com.cydetec.decorationworkflow.commons.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 分享至不同渠道参数
 */

public class ShareWithChannelBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String articleTitle;
    private String requestUrl;
    private String shareImageSource;
    private String headImageUrl;
    private String articleDiscription;
    private String smsContent;
    private List<String> shareChannel;

    /**
     * Getter names differ from field names: getTitle returns articleTitle, getWebUrl returns
     * requestUrl, getImageUrl returns headImageUrl rather than shareImageSource, and
     * getDiscription returns articleDiscription.
     */
    public String getTitle() {
        return articleTitle;
    }

    public String getWebUrl() {
        return requestUrl;
    }

    public String getImageUrl() {
        return headImageUrl;
    }

    public String getDiscription() {
        return articleDiscription;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public List<String> getShareChannel() {
        return shareChannel;
    }

    //小程序id
    private String miniProgramId;
    //小程序path
    private String miniProgramPath;

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    //分享图片来源
    public String getShareImageSource() {
        return shareImageSource;
    }

    public void setShareImageSource(String shareImageSource) {
        this.shareImageSource = shareImageSource;
    }

    private String shareTrack;

    public String getShareTrack() {
        return shareTrack;
    }

    public void setShareTrack(String shareTrack) {
        this.shareTrack = shareTrack;
    }





    @Override
    public String toString() {
        // PatchProxy is asked first; when it reports isSupported, its result string is returned
        // and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8034, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only five fields are printed; smsContent, shareChannel, the mini-program fields and
        // shareTrack are left out of the text.
        return "ShareWithChannelBean{" +
                "articleTitle='" + articleTitle + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", shareImageSource='" + shareImageSource + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", articleDiscription='" + articleDiscription + '\'' +
                '}';
    }
}
