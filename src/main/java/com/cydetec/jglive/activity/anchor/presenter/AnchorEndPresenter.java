/*
 * Drives the anchor's end screen by listening for the stop-live control message on the current
 * room and asking the attached AnchorEndView to fill itself in and show. No message arrives until
 * setRoomId has been called, and jumpToListSchema is the back-button path to the list target held
 * in LiveInfoStore.
 */
package com.cydetec.jglive.activity.anchor.presenter;

import android.content.Context;
import android.view.View;

import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.cydetec.jglive.activity.anchor.view.AnchorEndView;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveInfoStore;

public class AnchorEndPresenter extends BasePresenter<AnchorEndView> {
    public AnchorEndPresenter(AnchorEndView view) {
        super(view);
    }


    @Override
    public void setRoomId(String roomId) {
        // Unregister from the old room before super replaces roomId; doing it afterwards would
        // target the new room and leave the old listener attached. On the first call no room is
        // set, so this is skipped.
        if (this.roomId != null) {
            MessageManager.getInstance().unRegisterMessageListener(this.roomId, messageListener);
        }
        super.setRoomId(roomId);
        MessageManager.getInstance().registerMessageListener(this.roomId, messageListener);
    }

    private SimpleMessageImpl messageListener = new SimpleMessageImpl() {

        @Override
        public void onMsgStopLive(ReceiveMessage msg, Message.ControlContent content, LiveStopInfo stopInfo) {
            super.onMsgStopLive(msg, content, stopInfo);
            // The view may already be detached when the message arrives, so show is only called on
            // a live view.
            if (getView() != null) {
                getView().show();
            }
        }
    };

    public void jumpToListSchema(View view, Context context) {
        if (CallbackRegistry.getInstance().getClickHandler() != null && LiveInfoStore.getInstance().getBusinessBean()!= null) {
            CallbackRegistry.getInstance().getClickHandler().handleClick(view,LiveInfoStore.getInstance().getBusinessBean().listSchema,context,"");
        }
    }
}
