/*
 * Shows the audience end screen when the current room reports that the live has stopped. A message
 * listener is kept per room: on a stop-live message, if a view is still attached, it shows the
 * view and records status 3 in the shared LiveInfoStore. setRoomId moves that listener from the
 * previously set room to the new one.
 */
package com.cydetec.jglive.activity.audience.presenter;

import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.cydetec.jglive.activity.audience.view.AudienceEndView;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.holder.LiveInfoStore;

public class AudienceEndPresenter extends BasePresenter<AudienceEndView> {

    private SimpleMessageImpl messageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LiveStopInfo liveStopInfo) {
            super.onMsgStopLive(receiveMessage, controlContent, liveStopInfo);
            if (getView() != null) {
                getView().show();
                LiveInfoStore.getInstance().setStatus(3);
            }
        }
    };

    public AudienceEndPresenter(AudienceEndView view) {
        super(view);
    }

    @Override
    public void setRoomId(String roomId) {
        // On the first call roomId is still null, so there is nothing to unregister. The old id
        // must be read before super.setRoomId overwrites it, or the listener would stay attached
        // to the old room.
        if (this.roomId != null) {
            MessageManager.getInstance().unRegisterMessageListener(this.roomId, messageListener);
        }
        super.setRoomId(roomId);
        MessageManager.getInstance().registerMessageListener(roomId, messageListener);
    }
}
