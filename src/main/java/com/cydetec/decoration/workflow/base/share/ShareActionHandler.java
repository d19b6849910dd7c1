/*
 * Turns a share channel picked in the share dialog into a share of the entity given at
 * construction. onShare sends the two WeChat channels to shareToChannel with a timeline flag; the
 * other channels are left without an action. shareToChannel adds a source parameter to the
 * entity's web URL, then picks a ShareHelper call from the entity's numeric share type. For image
 * shares, findActivity unwraps the context so a LoadingDialog can be shown first.
 */
package com.cydetec.decoration.workflow.base.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;
import com.cydetec.decoration.workflow.base.utils.UrlUtils;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;

import java.util.Map;

/**
 * Used as the ShareDialog listener, so onShare runs when the user taps a grid cell.
 */
public class ShareActionHandler implements ShareDialog.OnShareListener {
    private BaseShareEntity entity;

    public ShareActionHandler(BaseShareEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onShare(Context context, ShareType shareType) {
        switch (shareType) {
            case WECHAT:
                shareWechat(context);
                break;
            case WECHAT_CIRCLE:
                shareWechatCircle(context);
                break;
            // QQ, IM, SMS and COPY_LINK take no action here; the dialog still dismisses itself
            // after onShare returns.
            case QQ:
                break;
            case IM:
                break;
            case SMS:
                break;
            case COPY_LINK:
                break;
        }
    }

    private void shareWechat(Context context) {
        shareToChannel(context,false);
    }

    private void shareWechatCircle(Context context) {
        shareToChannel(context,true);
    }


    /**
     * The flag picks the "timeline" or "wechat" parameter value and is passed on to text, image
     * and webpage sharing; the mini-program call does not receive it.
     */
    private void shareToChannel(Context context,boolean isWechatCircle){
        final String webUrl;
        if (isWechatCircle) {
            webUrl = addShareParams(entity.getWebUrl(), "lianjiafrom", "timeline");
        } else {
            webUrl = addShareParams(entity.getWebUrl(), "lianjiafrom", "wechat");
        }
        // Only values 0 to 3 lead to a share; any other value reaches default and nothing happens.
        int shareType = entity.getShareType();
        switch (shareType) {
            case 3: //小程序分享
                ShareHelper.shareMiniProgram(context, webUrl,
                        entity.getMiniProgramType(), entity.getMiniProgramId(),
                        entity.getMiniProgramPath(), entity.getTitle(), entity.getDescription(), entity.getImageUrl());
                break;
            case 2://文本分享
                ShareHelper.shareText(entity.getText(),isWechatCircle);
                break;
            case 1:// 图片分享
                // The dialog is shown before the image call and handed to it; this method never
                // dismisses it.
                LoadingDialog loadingDialog = new LoadingDialog(findActivity(context));
                loadingDialog.show();
                ShareHelper.shareImageByUrl(entity.getImageUrl(),isWechatCircle,loadingDialog);
                break;
            case 0://网页路径
                // The webpage share gets the tagged URL, null for its sixth argument, and the
                // entity's mini-program id and path.
                ShareHelper.shareWebpageWithImageUrl(webUrl, entity.getTitle(), entity.getDescription(),
                        entity.getImageUrl(), isWechatCircle, null, entity.getMiniProgramId(),
                        entity.getMiniProgramPath());
                break;
            default:
                break;
        }
    }


    // The share dialog hands over its own context, a wrapper around the activity; LoadingDialog
    // needs the activity itself.
    private static Context findActivity(Context context) {
        // Walks down getBaseContext until it reaches an Activity or a context that is not a
        // wrapper; a wrapper whose base is itself stops the loop so it cannot spin forever.
        Context current = context;
        while (!(current instanceof Activity) && current instanceof ContextWrapper
                && ((ContextWrapper) current).getBaseContext() != current) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        // If no Activity turns up, the original context is returned unchanged.
        return current instanceof Activity ? current : context;
    }

    // Appends key=value with '&' when the url already has query parameters, with '?' otherwise
    private String addShareParams(String url, String key, String value) {
        String ljUrl = url;
        // A null or empty URL yields "" rather than a bare parameter.
        if (TextUtils.isEmpty(ljUrl)) {
            return "";
        }
        Map<String, String> params = UrlUtils.parseParams(ljUrl);
        if (params == null || params.size() == 0) {
            ljUrl = ljUrl + "?" + key + "=" + value;
        } else {
            ljUrl = ljUrl + "&" + key + "=" + value;
        }
        return ljUrl;
    }
}
