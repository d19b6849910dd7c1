/*
 * Contract for the audience page's view beyond ChildViewInit: it adds and revokes captions, sets
 * the like and viewer count text, plays the like animation, hides itself and hides the cover
 * background.
 */
package com.cydetec.jglive.activity.audience.view;

import com.ke.live.controller.im.entity.RevokeMsg;
import com.cydetec.jglive.activity.base.view.childview.ChildViewInit;
import com.cydetec.jglive.entity.CaptionItemBean;

import java.util.List;

/**
 * 观众View接口
 */
public interface AudienceView extends ChildViewInit {

    void removeRevokedMessages(List<RevokeMsg.MsgId> waitToRemoveMsg);

    void addCaption(CaptionItemBean bean);

    void showLikeCount(String likeCount);

    void showViewerCount(String viewerCount);

    void hide();

    void showLikeAnimation();

    void hideCoverBackground();
}
