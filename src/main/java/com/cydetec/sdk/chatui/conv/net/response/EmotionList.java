/*
 * Response body pairing one bag's id with its emoticons, given as GifEmoticonMsgBean entries.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

import java.util.List;

/**
 * Emoticons of one bag (EmotionApi.queryEmotionList).
 */
public class EmotionList {
    public int bag_id;
    public List<GifEmoticonMsgBean> list;
}
