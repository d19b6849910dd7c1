/*
 * Lists the share channels, each paired with a string code, and turns code lists into channels.
 * ShareDialog shows these values and ShareActionHandler acts on them.
 */
package com.cydetec.decoration.workflow.base.share;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public enum ShareType {
    WECHAT("wechat"),
    WECHAT_CIRCLE("friends"),
    QQ("qq"),
    IM("im"),
    SMS("sms"),
    COPY_LINK("link");

    private String code;

    ShareType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns null for null or empty input. Only "wechat" and "friends" are recognized; other
     * codes are dropped, while order and duplicates are kept. Example: ["friends","qq","wechat"]
     * gives [WECHAT_CIRCLE, WECHAT], and ["qq"] gives an empty list, which ShareDialog treats as
     * no channels.
     */
    public static List<ShareType> parseChannels(List<String> shareChannel) {
        if (CollectionUtil.isEmpty(shareChannel)) {
            return null;
        }
        List<ShareType> shareTypes = new ArrayList<>();
        for (String c : shareChannel) {
            if (WECHAT.getCode().equals(c)) {
                shareTypes.add(WECHAT);
            } else if (WECHAT_CIRCLE.getCode().equals(c)) {
                shareTypes.add(WECHAT_CIRCLE);
            }
        }
        return shareTypes;
    }

    /**
     * Returns a new array on each call, so a caller can change it without affecting others.
     */
    public static ShareType[] getDefaultTypes() {
        return new ShareType[] {WECHAT, WECHAT_CIRCLE, SMS};
    }

}
