/*
 * Parses chat message JSON into send or receive message objects, letting Gson pick each payload's
 * concrete class from its msgType field. Each call builds a fresh factory and Gson instance, so
 * calls share no state.
 */
package com.ke.live.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;
import com.ke.live.im.entity.SendMessage;

public class GsonHelper {
    /**
     * Accepts the notice payload type in addition to the four types that the receive parser maps.
     */
    public  static SendMessage praseSendMeesage(String content){
        RuntimeTypeAdapterFactory<Message.Payload> factory = RuntimeTypeAdapterFactory
                .of(Message.Payload.class, "msgType")
                .registerSubtype(Message.NoticePayload.class, "notice")
                .registerSubtype(Message.TextPayload.class, "text")
                .registerSubtype(Message.FacePayload.class, "face")
                .registerSubtype(Message.ControlPayload.class, "control")
                .registerSubtype(Message.CustomPayload.class, "custom");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(factory).create();
        // The anonymous TypeToken hands Gson the full SendMessage type, and the registered factory
        // takes over wherever a Message.Payload value is read.
        return  gson.fromJson(content,new TypeToken<SendMessage>(){}.getType());
    }


    /**
     * Has no notice mapping, so a received payload labelled notice is not turned into a
     * NoticePayload here.
     */
    public static ReceiveMessage praseReceiveMessage(String content){
        RuntimeTypeAdapterFactory<Message.Payload> factory = RuntimeTypeAdapterFactory
                .of(Message.Payload.class, "msgType")
                .registerSubtype(Message.TextPayload.class, "text")
                .registerSubtype(Message.FacePayload.class, "face")
                .registerSubtype(Message.ControlPayload.class, "control")
                .registerSubtype(Message.CustomPayload.class, "custom");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(factory).create();
        return gson.fromJson(content,new TypeToken<ReceiveMessage>(){}.getType());
    }

}
