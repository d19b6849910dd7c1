/*
 * An interface with one method per room control command. Each method gets the received message and
 * its ControlContent, and kicks and forbidden words also get the command's own KickPeople or
 * ForbiddenWords entity.
 */
package com.cydetec.decorate.live.listener;

import com.ke.live.im.entity.ForbiddenWords;
import com.ke.live.im.entity.KickPeople;
import com.ke.live.im.entity.Message;
import com.ke.live.im.entity.ReceiveMessage;

/**
 * Room commands aimed at this user: sent out, room closed, words forbidden or allowed again.
 */
public interface LiveControlListener {
    void onUserKicked(ReceiveMessage msg, Message.ControlContent controlContent, KickPeople kickPeople);

    void onClosed(ReceiveMessage msg, Message.ControlContent close);

    void onForbiddenWords(ReceiveMessage msg, Message.ControlContent controlContent, ForbiddenWords forbiddenWords);
}
