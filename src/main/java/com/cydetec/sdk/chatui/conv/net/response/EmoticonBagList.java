/*
 * Response body listing the offered emoticon bags, each with a numeric id, a name and an icon URL.
 */
package com.cydetec.sdk.chatui.conv.net.response;

import java.util.List;

/**
 * The emoticon bags on offer (EmotionApi.queryEmotionBagList).
 */
public class EmoticonBagList {
    public List<Bag> list;

    public static class Bag {
        public int bag_id;
        public String name;
        public String icon_url;
    }
}
