/*
 * Holds the list of notice items. Each item carries its id, title, content, a scheme to open and
 * whether it can be closed.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Notice items the server shows above a conversation list or a conversation (ChatConvTopBarApi).
 */
public class TopBarInfo {
    public List<Item> list;

    public static class Item {
        public String item_id;
        public String title;
        public String content;
        public String scheme;
        public boolean closable;
    }
}
