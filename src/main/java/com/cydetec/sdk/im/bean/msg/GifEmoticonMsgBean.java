/*
 * Emoticon id, full and thumbnail image URLs, and the image's width and height.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Content of a GIF emoticon message.
 */
public class GifEmoticonMsgBean {
    public int emoticon_id;
    public String url;
    public String thumb_url;
    public int width;
    public int height;
}
