/*
 * Checks that GsonHelper turns the payload array of an IM message into typed payload objects,
 * choosing each entry's class from its msgType. A received message may hold text and control
 * entries, and a sent message may hold a notice entry. A received message with a notice entry must
 * fail with a JsonParseException that names the kind.
 */
package com.ke.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.SendMessage;

import org.junit.Test;

/** IM messages with mixed payloads: each payload becomes the kind its "msgType" names. */
public class GsonHelperTest {

    @Test
    public void payloadsTakeTheirKindFromMsgType() {
        // Entries keep their array order, so index 0 must come out as a TextPayload and index 1 as
        // a ControlPayload.
        ReceiveMessage msg = GsonHelper.praseReceiveMessage("{\"msgId\":3,\"fromUserId\":\"u2\","
                + "\"fromUserInfo\":{\"nickname\":\"王工\"},\"payload\":["
                + "{\"msgType\":\"text\",\"content\":{\"text\":\"开播了\"}},"
                + "{\"msgType\":\"control\",\"content\":{\"command\":\"forbid_words\",\"text\":\"已禁言\",\"data\":{\"forbid\":2}}}]}");
        assertEquals("王工", msg.fromUserInfo.nickname);
        assertEquals("开播了", ((Message.TextPayload) msg.payload.get(0)).content.text);
        Message.ControlContent control = ((Message.ControlPayload) msg.payload.get(1)).content;
        assertEquals("forbid_words", control.command);
        // A control's data stays a JSON tree, so the test reads the number 2 through
        // getAsJsonObject rather than a typed field.
        assertEquals(2, control.data.getAsJsonObject().get("forbid").getAsInt());

        SendMessage notice = GsonHelper.praseSendMeesage("{\"payload\":[{\"msgType\":\"notice\",\"content\":{\"text\":\"公告\"}}]}");
        assertEquals("公告", ((Message.NoticePayload) notice.payload.get(0)).content.text);
        // A received message has no notice kind.
        try {
            GsonHelper.praseReceiveMessage("{\"payload\":[{\"msgType\":\"notice\",\"content\":{\"text\":\"公告\"}}]}");
            throw new AssertionError("notice parsed");
        } catch (JsonParseException expected) {
            // The message must name the rejected kind, so a parse failure with some other cause
            // would not pass as this one.
            assertTrue(expected.getMessage().contains("notice"));
        }
    }
}
