/*
 * Models a house card carried in message attributes: listing fields, prompt texts for sender and
 * receiver, buttons, validity times, sender and room ids, and an optional invitation. isGrabOrder
 * decides from the invitation whether the card counts as an order to take. The nested Invitation
 * turns its action string into a cancel flag and a cancel type. The int constants name values for
 * houseType and houseState, and all card data sits in public fields with no parcelling.
 */
package com.cydetec.common.vr.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class SecondHandHouseCardBean extends UnknownMsgBean {

    public static final int HOUSE_TYPE_SELL = 1;
    public static final int HOUSE_TYPE_RENT = 2;
    public static final int HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT = 3;
    public static final int HOUSE_TYPE_NEW = 4;


    public static final int HOUSE_STATE_ON_SALE = 1;
    public static final int HOUSE_STATE_SOLD = 2;
    public static final int HOUSE_STATE_STOP_SELLING = 3;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String houseCode;
    public int houseType;
    public int houseState;
    public String houseName;
    public String houseImgUrl;
    public int houseHallCount;//厅
    public int houseBedroomCount;//卧
    public double area;
    public int price;
    public String price_text;
    public String orientation;
    public String schemeUrl;
    public String communityName;
    public String senderPrompt;//发送方文案
    public String receiverPrompt;//接收方文案
    public List<SecondHandHouseButton> buttons;//按钮信息
    public long validTime;//卡片有效时间 时间戳
    public long timeoutTime;//接单有效时间戳
    public String from_user_id;//发送方 ucid
    public String from_user_name;//发送方 name
    public String room_id;//对应的 vr roomId
    public Invitation invitation;//邀约
    public String port;



    /**
     * True only when an invitation exists and its id is non-empty. TextUtils.isEmpty counts both
     * null and "" as empty, so an invitation with id null or "" gives false.
     */
    public boolean isGrabOrder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5543, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return invitation != null && !TextUtils.isEmpty(invitation.id);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5544, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // buttons and invitation print through their own toString. SecondHandHouseButton defines
        // none, so its elements show as default Object text.
        return "SecondHandHouseCardBean{" +
                "houseCode='" + houseCode + '\'' +
                ", houseType=" + houseType +
                ", houseState=" + houseState +
                ", houseName='" + houseName + '\'' +
                ", houseImgUrl='" + houseImgUrl + '\'' +
                ", houseHallCount=" + houseHallCount +
                ", houseBedroomCount=" + houseBedroomCount +
                ", area=" + area +
                ", price=" + price +
                ", price_text='" + price_text + '\'' +
                ", orientation='" + orientation + '\'' +
                ", schemeUrl='" + schemeUrl + '\'' +
                ", communityName='" + communityName + '\'' +
                ", senderPrompt='" + senderPrompt + '\'' +
                ", receiverPrompt='" + receiverPrompt + '\'' +
                ", buttons=" + buttons +
                ", validTime=" + validTime +
                ", timeoutTime=" + timeoutTime +
                ", from_user_id='" + from_user_id + '\'' +
                ", from_user_name='" + from_user_name + '\'' +
                ", room_id='" + room_id + '\'' +
                ", invitation=" + invitation +
                ", port='" + port + '\'' +
                '}';
    }

    /**
     * The action string is read as a state: "send" for an active invitation, and "cancel" or any
     * other value for a cancelled one.
     */
    public static class Invitation {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String action;
        public String id;
        public String timestamp;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5545, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "Invitation{" +
                    "action='" + action + '\'' +
                    ", id='" + id + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
        /**
         * Any action other than exactly "send" counts as cancelled, including null and case
         * variants such as "Send". equals is called on the literal, so a null action does not
         * throw.
         */
        public boolean isCancel(){
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            return !"send".equals(action);
        }
        /**
         * "cancel" gives 2, and every other value gives 3, including "send" and null. A 3 alone
         * therefore does not show a cancellation; isCancel separates out the "send" case.
         */
        public int getCancelType(){
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }

            if ("cancel".equals(action)){
                return 2; //接单被取消
            }else {
                return 3;
            }
        }
    }

    /**
     * One card button: an action string, the ucid it targets and its label text.
     */
    public static class SecondHandHouseButton {
        public String action;
        public String target_ucid;
        public String text;
    }
}
