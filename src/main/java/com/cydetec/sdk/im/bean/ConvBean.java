/*
 * Data bean with public fields only, one per conversation property. Renaming a field changes the
 * JSON key it is written under, so the reader would no longer find that value.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation as the IM hands it to its users. The field names are those of
 * common.vr.bean.ConvBean, which reads this bean back from JSON.
 */
public class ConvBean {
    public long convId;
    public int unReadCount;
    public int convType;
    public String name;
    public String avatarUrl;
    public String additionalInfo;
    public Msg latestMsg;
    public DraftBean draftBean;
    public int disturbStatus; //消息免打扰的状态
    public String creator; //群主
    public String admin; //群管理员
    public int atStatus; //@的状态
    public int stickyTopStatus; //置顶的状态
    public long modifyTime;
    public long readedMsgId;
    public String categories;
    /**
     * Starts as an empty list, so callers can iterate it without a null check unless it is
     * replaced with null.
     */
    public List<ShortUserInfo> members = new ArrayList<>();

    @Override
    public String toString() {
        // Prints only id, type, name and unread count; members, the latest message and the draft
        // are left out.
        return "ConvBean{convId=" + convId + ", convType=" + convType + ", name='" + name + "', unReadCount=" + unReadCount + '}';
    }
}
