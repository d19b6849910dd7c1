/*
 * Holds the content of one share action (title, link, image, description, SMS text and
 * mini-program data) and builds it from a ShareParams through create. create picks the link and
 * the mini-program id and path by share type, then sets shareType and miniProgramType. The
 * remaining fields are filled through setters. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.cydetec.decoration.workflow.base.browser.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.decoration.workflow.base.share.ShareParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class BaseShareEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -5256704943567100512L;

    private String articleTitle;
    private String requestUrl;//webUrl
    private String headImageUrl;//imageUrl
    /**
     * Gson reads and writes this field only under the key articleDiscription, so a JSON key
     * articleDescription does not fill it.
     */
    @SerializedName("articleDiscription")
    private String articleDescription;//description
    private String smsContent;//短信分享独特的分享内容
    private List<String> shareSuccessUrl;
    private String channel;
    private String miniProgramId;
    private String miniProgramPath;
    private String shareImageSource;
    private String shareTrack;
    private int shareType;
    private String imageData;
    private String text;
    private int miniProgramType;


    /**
     * create never calls this form; it leaves SMS content and the mini-program id and path null.
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
    }

    /**
     * @param smsContent 短信分享独特的分享内容
     */
    public BaseShareEntity(String articleTitle, String requestUrl, String headImageUrl, String articleDescription, String smsContent, String appId, String infoPath) {
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDescription = articleDescription;
        this.smsContent = smsContent;
        // appId and infoPath are stored as miniProgramId and miniProgramPath.
        this.miniProgramId = appId;
        this.miniProgramPath = infoPath;
    }

    /**
     * The getters expose requestUrl as the web URL and headImageUrl as the image URL, matching the
     * field notes above.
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

    public String getDescription() {
        return articleDescription;
    }

    public String getSmsContent() {
        return smsContent;
    }

    /**
     * No constructor, setter or create assigns channel or shareSuccessUrl.
     */
    public String getChannel() {
        return channel;
    }

    public List<String> getShareSuccessUrl() {
        return shareSuccessUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getShareImageSource() {
        return shareImageSource;
    }

    public void setShareImageSource(String shareImageSource) {
        this.shareImageSource = shareImageSource;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getShareTrack() {
        return shareTrack;
    }

    public void setShareTrack(String shareTrack) {
        this.shareTrack = shareTrack;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // When a Robust patch handles toString, its string is returned instead of the one built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6419, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the four core fields are printed, under the label SharePublicEntity; share type,
        // mini-program data and the other fields never appear.
        return "SharePublicEntity{" +
                "articleTitle='" + articleTitle + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", articleDescription='" + articleDescription + '\'' +
                '}';
    }

    /**
     * Returns null only when shareParams is null. For share type 3, or an empty type with miniProgram
     * present, the link, app id and path come from miniProgram, or are empty strings when it is null.
     * Other types use schema as the link.
     * SMS content is always empty.
     */
    public static BaseShareEntity create(ShareParams shareParams) {
        // Like the other patched methods, this returns a patch's result unchanged when one is
        // installed for create.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shareParams}, null, changeQuickRedirect, true, 6420, new Class[]{ShareParams.class}, BaseShareEntity.class);
        if (result.isSupported) {
            return (BaseShareEntity) result.result;
        }
        BaseShareEntity entity = null;
        if (shareParams == null)
            return entity;

        // The parsed number drives both the branch below and the switch, while an empty shareType
        // string is handled by the separate isEmpty checks.
        int shareType = SafeParseUtil.parseInt(shareParams.shareType);
        // 小程序分享时链接与路径取自小程序参数
        if (shareType == 3 || (TextUtils.isEmpty(shareParams.shareType) && shareParams.miniProgram != null)) {
            // Example: shareType "3" with miniProgram null lands here with empty link, app id and
            // path, and the switch then leaves shareType at 0.
            entity = new BaseShareEntity(shareParams.title, shareParams.miniProgram != null ? shareParams.miniProgram.webpageUrl : "",
                    shareParams.imageUrl, shareParams.description, "", shareParams.miniProgram != null
                    ? shareParams.miniProgram.appId : "", shareParams.miniProgram != null ? shareParams.miniProgram.path : "");
        } else {
            // Here the link is schema and the mini-program id and path are empty strings.
            entity = new BaseShareEntity(shareParams.title, shareParams.schema, shareParams.imageUrl, shareParams.description, "", "", "");
        }

        //setShareType
        if (!TextUtils.isEmpty(shareParams.shareType)) {
            // Types 0 to 2 are copied as they are. Any other number leaves shareType at its
            // default 0, as does 3 without miniProgram.
            switch (shareType) {
                case 0:
                    entity.setShareType(0);
                    break;
                case 1:
                    entity.setShareType(1);
                    break;
                case 2:
                    entity.setShareType(2);
                    break;
                case 3:
                    if (shareParams.miniProgram == null) {
                        break;
                    }
                    entity.setShareType(3);
                    // miniProgramType is copied only together with share type 3, so it stays 0 for
                    // every other type.
                    entity.setMiniProgramType(shareParams.miniProgram.miniProgramType);
                    break;
            }
        } else if (shareParams.miniProgram != null) {
            // An empty shareType with miniProgram present counts as a mini-program share, the same
            // case that chose the first branch above.
            entity.setShareType(3);
            entity.setMiniProgramType(shareParams.miniProgram.miniProgramType);
        }

        // For non-null input this is never null, because both branches construct an entity.
        return entity;
    }
}
