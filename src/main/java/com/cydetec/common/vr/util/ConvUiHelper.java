/*
 * Helpers for conversation screens that load avatars and pick and name the other party of a
 * conversation. loadAvatar falls back to a default drawable for an empty URL and otherwise hands
 * off to loadCircleImage, which delegates to CydetecImageLoader with one shared circle-crop
 * transformation. getPeerInfo(ConvBean) gets the current user's id through InitSdk and then picks
 * the first member whose ucid differs from it; getPeerDisplayName turns such a member into a
 * label. Each method first lets a Robust PatchProxy hook supply the result.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.common.vr.init.InitSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvUiHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once and reused for every circular image load.
     */
    private static final CircleCrop sCropCircleTransformation = new CircleCrop();

    public static void loadAvatar(Context context, String url, ImageView imageView, int width, int height, boolean circle) {
        // The boolean is passed to the hook as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{context, url, imageView, Integer.valueOf(width), Integer.valueOf(height),
                Byte.valueOf(circle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5803,
                new Class[]{Context.class, String.class, ImageView.class, int.class, int.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        int defaultAvatar = R.drawable.cl_chatui_img_default_avatar;
        // A null or empty URL shows the default avatar at once, without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultAvatar);
            return;
        }
        // width and height are forwarded to loadTransformResizeDimen, which reads them as
        // dimension resource ids, so callers pass R.dimen ids rather than pixel counts.
        loadCircleImage(context, url, imageView, width, height, defaultAvatar);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int width, int height, int defaultImage) {
        if (PatchProxy.proxy(new Object[]{context, url, imageView, Integer.valueOf(width), Integer.valueOf(height),
                Integer.valueOf(defaultImage)}, null, changeQuickRedirect, true, 5804,
                new Class[]{Context.class, String.class, ImageView.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        // The same drawable serves as both placeholder and error image.
        CydetecImageLoader.loadTransformResizeDimen(context, url, sCropCircleTransformation, defaultImage, defaultImage, imageView, width, height);
    }

    /**
     * 获取聊天界面对方的名字(可能有自己的自己的名字---如果是单聊会话互相删除人的情况下)
     */
    public static ShortUserInfo getPeerInfo(String myUcid, ConvBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{myUcid, bean}, null, changeQuickRedirect, true, 5805,
                new Class[]{String.class, ConvBean.class}, ShortUserInfo.class);
        if (result.isSupported) {
            return (ShortUserInfo) result.result;
        }
        // Without the caller's ucid no member can be excluded, so the method returns null.
        if (TextUtils.isEmpty(myUcid)) {
            return null;
        }
        // bean and bean.members must be non-null; an empty member list yields null.
        if (bean.members.isEmpty()) {
            return null;
        }
        //返回第一个不是当前用户的UCID
        for (ShortUserInfo userInfo : bean.members) {
            // myUcid is the receiver of equals, so a member whose ucid is null counts as a peer.
            if (!myUcid.equals(userInfo.ucid)) {
                return userInfo;
            }
        }
        //如果都是同一个ucid---把队员的第一个返回
        return bean.members.get(0);
    }

    /***
     * 详情见上
     */
    public static ShortUserInfo getPeerInfo(ConvBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 5806,
                new Class[]{ConvBean.class}, ShortUserInfo.class);
        if (result.isSupported) {
            return (ShortUserInfo) result.result;
        }
        // Delegates with the id from getMyUserId, so it returns null when that id is empty.
        return getPeerInfo(getMyUserId(), bean);
    }

    /**
     * 得到自己的ID
     */
    public static String getMyUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5807, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the id from InitSdk's current user info on every call; nothing is cached here.
        return InitSdk.getMyInfo().userId;
    }

    /**
     * 获取联系人展示的名字
     */
    public static String getPeerDisplayName(ShortUserInfo peer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{peer}, null, changeQuickRedirect, true, 5808,
                new Class[]{ShortUserInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null peer gives a null name, not an empty string.
        if (peer == null) {
            return null;
        }
        // A non-empty remark wins over the name: remark "Landlord" with name "Agent" yields
        // "Landlord", while an empty remark yields "Agent".
        return TextUtils.isEmpty(peer.remark) ? peer.name : peer.remark;
    }
}
