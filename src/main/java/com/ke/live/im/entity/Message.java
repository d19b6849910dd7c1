/*
 * Gson-shaped model of a room message. The outer fields say who sent it, in which room and when,
 * and payload holds one or more parts. Each part is a Payload subclass wrapping a typed content
 * class, and only msgType tells which subclass a part is.
 */
package com.ke.live.im.entity;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * One IM message of a live room (old live core). Its body is a list of payloads; the JSON field
 * "msgType" of each payload names its kind (text, face, notice, control, custom), see GsonHelper.
 */
public class Message {
    /**
     * These are compared with a payload's msgType to tell chat text from room commands.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_CONTROL = "control";

    public long msgId;
    public String roomId;
    public String fromUserId;
    public UserInfo fromUserInfo;
    public long timestamp;
    public List<Payload> payload;

    /**
     * Abstract, so Gson cannot build it directly. Reading a list of payloads needs a factory that
     * picks the subclass by msgType, such as RuntimeTypeAdapterFactory.
     */
    public abstract static class Payload {
        public String msgType;
    }

    public static class TextContent {
        public String text;
    }

    public static class FaceContent {
        public String faceId;
        public String text;
    }

    public static class NoticeContent {
        public String text;
    }

    /**
     * A room command (enter room, kick, close, forbid words ...): the command name, the text to show
     * and the command's own data.
     */
    public static class ControlContent {
        public String command;
        public String text;
        /**
         * Left as raw JSON because its shape depends on command, for example a ForbiddenWords or
         * KickPeople object.
         */
        public JsonElement data;
    }

    public static class CustomContent {
        public String type;
        /**
         * Also kept as raw JSON, so its shape is decided by whoever reads it.
         */
        public JsonElement data;
    }

    public static class TextPayload extends Payload {
        public TextContent content;
    }

    public static class FacePayload extends Payload {
        public FaceContent content;
    }

    public static class NoticePayload extends Payload {
        public NoticeContent content;
    }

    public static class ControlPayload extends Payload {
        public ControlContent content;
    }

    public static class CustomPayload extends Payload {
        public CustomContent content;
    }
}
