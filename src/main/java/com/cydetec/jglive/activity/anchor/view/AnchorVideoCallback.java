/*
 * Declares the display callbacks an anchor-screen child view must implement beyond ChildViewInit:
 * elapsed time and viewer and like counts as ready-made strings, captions, the list page, the end
 * view, and removal of revoked messages by id.
 */
package com.cydetec.jglive.activity.anchor.view;

import com.ke.live.controller.im.entity.RevokeMsg;
import com.cydetec.jglive.activity.base.view.childview.ChildViewInit;
import com.cydetec.jglive.entity.CaptionItemBean;

import java.util.List;

public interface AnchorVideoCallback extends ChildViewInit {
    //展示直播时长
    void showTime(String time);

    //展示观看人数
    void showViewerCount(String viewerCount);

    //展示值
    void showLikeCount(String likeCount);

    //显示字幕
    void showCaption(CaptionItemBean captionItemBean);

    //显示计时和字幕
    void showTimerAndCaptions();

    //打开列表页
    void openListSchema();

    //隐藏直播操作，显示结束页
    void showEndView();

    //清除被撤回的消息
    void removeRevokedMessages(List<RevokeMsg.MsgId> messageIdList);
}
