package com.cydetec.jglive.activity.anchor.view;

import com.ke.live.controller.im.entity.RevokeMsg;
import com.cydetec.jglive.activity.base.view.childview.ChildViewInit;
import com.cydetec.jglive.entity.CaptionItemBean;

import java.util.List;

/**
 * The UI updates the anchor video view accepts. Values arrive as display text, for example the
 * like count is a String the caller has already formatted.
 */
public interface AnchorVideoCallback extends ChildViewInit {
    //展示直播时长
    void showTime(String time);

    //展示展厅头像
    void showHeaderImage(String boothUrl);

    //展示值
    void showLikeCount(String cnt);

    //显示字幕
    void showCaption(CaptionItemBean captionItemBean);

    //隐藏观看人数
    void hideStatistics();

    //显示播放按钮
    void showPlayButton();

    //隐藏直播操作，显示结束页
    void showPlayButtonHidden();

    //清除被撤回的消息
    void showRevokedMessages(List<RevokeMsg.MsgId> messageIdList);
}
