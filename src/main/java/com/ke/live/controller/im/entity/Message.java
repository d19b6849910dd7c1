/*
 * Base of received and sent messages, with the id and sender fields. The nested classes are the
 * content parts passed to listeners alongside a message.
 */
package com.ke.live.controller.im.entity;

/** A room message and the kinds of content it carries. */
public class Message {
    public long msgId;
    public String roomId;
    public String fromUserId;
    public UserInfo fromUserInfo;

    /** Chat text. */
    public static class TextContent {
        public String text;

        public TextContent() {
        }

        public TextContent(String text) {
            this.text = text;
        }
    }

    /** A room control (stop live, likes, enter/leave, revoke, record, user offline). */
    public static class ControlContent {
        /**
         * Names the control, e.g. "stopLive" or "likesIncrease" in the messages dispatched
         * locally.
         */
        public String command;
        public String text;

        public ControlContent() {
        }

        public ControlContent(String command, String text) {
            this.command = command;
            this.text = text;
        }
    }

    /** A business message (e.g. an admin notice). */
    public static class CustomContent {
        public String type;
        public String data;
    }
}
