/*
 * A single, lazily created IM object is the entry point for conversation, message, user, draft,
 * contact and push-channel operations. Each call hands its arguments straight to
 * IMManager.getInstance() or to the conv, msg, user, draft, contacts or Mars service object that
 * the manager returns. Every public method first offers its arguments to the Robust PatchProxy
 * through the shared static changeQuickRedirect. When the proxy reports isSupported, the patched
 * result is returned, or a void method simply returns, and the manager is never reached. IM keeps
 * no per-instance state, so all listeners, configuration and connection state live behind
 * IMManager. The many Subscription-returning calls deliver their data to the supplied callback
 * rather than as a return value.
 */
package com.cydetec.sdk;

import android.content.Context;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.itf.BackgroundMsgListener;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsTaskWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class IM {
    /**
     * Shared by every method of every instance and passed to each PatchProxy.proxy call. While no
     * redirect is installed, the proxy reports isSupported as false and each method runs its own
     * delegating body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static long sLastConvConfigUpdateTime;
    /**
     * Declared volatile so that the unlocked null check in getInstance sees a fully constructed
     * IM, and never a reference published before the constructor has finished.
     */
    private static volatile IM mInstance;

    private IM() {
    }

    public static IM getInstance() {
        // As a static method, getInstance passes null for the target and true for the static flag,
        // while every instance method below passes this and false. A patched result is returned as
        // the IM without being stored in mInstance, so a later unpatched call still builds or
        // reuses the real singleton.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10570, new Class[0], IM.class);
        if (proxy.isSupported) {
            return (IM) proxy.result;
        }
        // This first check runs without the lock, so every call after the instance exists skips
        // synchronization entirely.
        if (mInstance == null) {
            synchronized (IM.class) {
                // Rechecked under the class lock. If two threads both saw null above, the first
                // one to enter creates the instance, and the second finds it already set and
                // returns the same object.
                if (mInstance == null) {
                    mInstance = new IM();
                }
            }
        }
        return mInstance;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        // A void method whose proxy reports isSupported returns at once, so the manager never
        // receives this configuration. The same early return guards every void method in this
        // class.
        if (PatchProxy.proxy(new Object[]{httpConfig}, this, changeQuickRedirect, false, 10571, new Class[]{HttpConfig.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().setHttpConfig(httpConfig);
    }

    /**
     * The context and process name are forwarded unchanged. This layer checks neither of them, so
     * a null value reaches IMManager.initCoreProcess as it is.
     */
    public void initCoreProcess(Context context, String processName) {
        if (PatchProxy.proxy(new Object[]{context, processName}, this, changeQuickRedirect, false, 10572, new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().initCoreProcess(context, processName);
    }

    /**
     * This is the two-argument form of initialization. The overload below also hands over a
     * separate application Context, and each form reaches its own initIM overload on the manager.
     */
    public void initIM(Context context, IMParam imParam) {
        if (PatchProxy.proxy(new Object[]{context, imParam}, this, changeQuickRedirect, false, 10573, new Class[]{Context.class, IMParam.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().initIM(context, imParam);
    }

    public void initIM(Context context, Context appContext, IMParam imParam) {
        // The patch signature lists Context.class twice, for context and then appContext, so a
        // patch can tell this overload from the two-argument one by its parameter types alone.
        if (PatchProxy.proxy(new Object[]{context, appContext, imParam}, this, changeQuickRedirect, false, 10574, new Class[]{Context.class, Context.class, IMParam.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().initIM(context, appContext, imParam);
    }

    /**
     * close calls the instance method closeIM, so a call passes two patch checkpoints: first the
     * one for close, and then, if that one is not taken, the one inside closeIM before
     * IMManager.closeIM runs.
     */
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10575, new Class[0], void.class).isSupported) {
            return;
        }
        closeIM();
    }

    /**
     * Shutdown ends here for both entry points, close and closeIM, unless a patch intercepts
     * first. IM holds nothing of its own that would need to be released.
     */
    public void closeIM() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10576, new Class[0], void.class).isSupported) {
            return;
        }
        IMManager.getInstance().closeIM();
    }

    /**
     * Installs the statistics dependency on the manager. IM keeps no copy, so replacing it means
     * calling this method again with the new object.
     */
    public void setStatisticalDependency(IStatisticalDependency statisticalDependency) {
        if (PatchProxy.proxy(new Object[]{statisticalDependency}, this, changeQuickRedirect, false, 10577, new Class[]{IStatisticalDependency.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().setStatisticalDependency(statisticalDependency);
    }

    /**
     * Conversation listeners are held by IMManager, not here. This register call and the
     * unregister below are plain forwards, so any handling of duplicate or null listeners belongs
     * to the manager.
     */
    public void registerConvListener(ConvListener convListener) {
        if (PatchProxy.proxy(new Object[]{convListener}, this, changeQuickRedirect, false, 10578, new Class[]{ConvListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerConvListener(convListener);
    }

    /**
     * Forwards the given listener to the manager's matching unregister method. IM does no lookup
     * of its own before passing it on.
     */
    public void unregisterConvListener(ConvListener convListener) {
        if (PatchProxy.proxy(new Object[]{convListener}, this, changeQuickRedirect, false, 10579, new Class[]{ConvListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterConvListener(convListener);
    }

    /**
     * Message listener registration, forwarded to the manager in the same way as the conversation
     * pair above.
     */
    public void registerMsgListener(MsgListener msgListener) {
        if (PatchProxy.proxy(new Object[]{msgListener}, this, changeQuickRedirect, false, 10580, new Class[]{MsgListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerMsgListener(msgListener);
    }

    /**
     * Counterpart of registerMsgListener. The same listener argument goes to
     * IMManager.unregisterMsgListener.
     */
    public void unregisterMsgListener(MsgListener msgListener) {
        if (PatchProxy.proxy(new Object[]{msgListener}, this, changeQuickRedirect, false, 10581, new Class[]{MsgListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterMsgListener(msgListener);
    }

    /**
     * Registers a background-message listener with IMManager under the name
     * registerBackgroudMsgListener. The removal call below uses the name
     * unregisterBackgroundMsgListener, and callers must spell each one exactly as it appears.
     */
    public void registerBackgroudMsgListener(BackgroundMsgListener backgroundMsgListener) {
        if (PatchProxy.proxy(new Object[]{backgroundMsgListener}, this, changeQuickRedirect, false, 10582, new Class[]{BackgroundMsgListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerBackgroudMsgListener(backgroundMsgListener);
    }

    /**
     * Removal call that pairs with registerBackgroudMsgListener. The listener is forwarded
     * unchanged.
     */
    public void unregisterBackgroundMsgListener(BackgroundMsgListener backgroundMsgListener) {
        if (PatchProxy.proxy(new Object[]{backgroundMsgListener}, this, changeQuickRedirect, false, 10583, new Class[]{BackgroundMsgListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterBackgroundMsgListener(backgroundMsgListener);
    }

    /**
     * Adds a listener for unread message counts. The listener is stored and notified by IMManager,
     * not by IM.
     */
    public void registerMsgUnreadListener(MsgUnreadListener msgUnreadListener) {
        if (PatchProxy.proxy(new Object[]{msgUnreadListener}, this, changeQuickRedirect, false, 10584, new Class[]{MsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerMsgUnreadListener(msgUnreadListener);
    }

    /**
     * Removes an unread-count listener through the manager. Nothing is cached at this layer that
     * would need clearing.
     */
    public void unregisterMsgUnreadListener(MsgUnreadListener msgUnreadListener) {
        if (PatchProxy.proxy(new Object[]{msgUnreadListener}, this, changeQuickRedirect, false, 10585, new Class[]{MsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterMsgUnreadListener(msgUnreadListener);
    }

    /**
     * Registers a per-conversation unread listener with IMManager. It is a separate type from
     * MsgUnreadListener and is added through its own manager method.
     */
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        if (PatchProxy.proxy(new Object[]{convMsgUnreadListener}, this, changeQuickRedirect, false, 10586, new Class[]{ConvMsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerConvMsgUnreadListener(convMsgUnreadListener);
    }

    /**
     * Removal counterpart for the per-conversation unread listener, forwarded as given.
     */
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        if (PatchProxy.proxy(new Object[]{convMsgUnreadListener}, this, changeQuickRedirect, false, 10587, new Class[]{ConvMsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterConvMsgUnreadListener(convMsgUnreadListener);
    }

    /**
     * Registers the transfer-to-platform notice listener on the manager.
     */
    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener transferToPlatformNoticeListener) {
        if (PatchProxy.proxy(new Object[]{transferToPlatformNoticeListener}, this, changeQuickRedirect, false, 10588, new Class[]{TransferToPlatformNoticeListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerTransferToPlatformNoticeListener(transferToPlatformNoticeListener);
    }

    /**
     * Removes the transfer-to-platform notice listener through IMManager.
     */
    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener transferToPlatformNoticeListener) {
        if (PatchProxy.proxy(new Object[]{transferToPlatformNoticeListener}, this, changeQuickRedirect, false, 10589, new Class[]{TransferToPlatformNoticeListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterTransferToPlatformNoticeListener(transferToPlatformNoticeListener);
    }

    /**
     * Unlike the register methods, IM offers no matching remove call for this filter. Passing
     * another filter goes to the same setter on the manager.
     */
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter) {
        if (PatchProxy.proxy(new Object[]{convMsgUnreadFilter}, this, changeQuickRedirect, false, 10590, new Class[]{ConvMsgUnreadFilter.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().setConvMsgUnreadFilter(convMsgUnreadFilter);
    }

    /**
     * Registers a listener for conversation user-info updates with IMManager.
     */
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        if (PatchProxy.proxy(new Object[]{updateConvUserInfoListener}, this, changeQuickRedirect, false, 10591, new Class[]{UpdateConvUserInfoListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerUpdateConvUserInfoListener(updateConvUserInfoListener);
    }

    /**
     * Removal counterpart for the user-info update listener.
     */
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        if (PatchProxy.proxy(new Object[]{updateConvUserInfoListener}, this, changeQuickRedirect, false, 10592, new Class[]{UpdateConvUserInfoListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterUpdateConvUserInfoListener(updateConvUserInfoListener);
    }

    /**
     * Adds a push listener on the manager. setIMPushInfo further down is a separate call that
     * passes push configuration rather than a listener.
     */
    public void registerIMPushListener(IMPushListener imPushListener) {
        if (PatchProxy.proxy(new Object[]{imPushListener}, this, changeQuickRedirect, false, 10593, new Class[]{IMPushListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerIMPushListener(imPushListener);
    }

    /**
     * Removes the push listener through IMManager.
     */
    public void unregisterIMPushListener(IMPushListener imPushListener) {
        if (PatchProxy.proxy(new Object[]{imPushListener}, this, changeQuickRedirect, false, 10594, new Class[]{IMPushListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterIMPushListener(imPushListener);
    }

    /**
     * Notice listener registration, forwarded unchanged.
     */
    public void registerNoticeListener(NoticeListener noticeListener) {
        if (PatchProxy.proxy(new Object[]{noticeListener}, this, changeQuickRedirect, false, 10595, new Class[]{NoticeListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerNoticeListener(noticeListener);
    }

    /**
     * Notice listener removal, forwarded unchanged.
     */
    public void unregisterNoticeListener(NoticeListener noticeListener) {
        if (PatchProxy.proxy(new Object[]{noticeListener}, this, changeQuickRedirect, false, 10596, new Class[]{NoticeListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterNoticeListener(noticeListener);
    }

    /**
     * Another single setter with no remove call in IM. The processor object is handed to IMManager
     * as given.
     */
    public void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor) {
        if (PatchProxy.proxy(new Object[]{msgCustomProcessor}, this, changeQuickRedirect, false, 10597, new Class[]{MsgCustomProcessor.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().setMsgCustomProcessor(msgCustomProcessor);
    }

    public Subscription search(String keyword, CallBackListener<IMSearchBean> callBackListener) {
        // search is the only Subscription call in this class that is forwarded to IMManager itself
        // rather than to one of its sub-implementations. The keyword is passed on without trimming
        // or a null check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyword, callBackListener}, this, changeQuickRedirect, false, 10598, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().search(keyword, callBackListener);
    }

    public Subscription createConv(List<String> userIds, int convType, CallBackListener<ConvCreateBean> callBackListener) {
        // convType is boxed into the args array and declared as Integer.TYPE, so the patch sees an
        // int parameter. For convType 2 the array holds Integer 2, while the createConv call below
        // still passes the primitive.
        Object[] args = {userIds, new Integer(convType), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10599, new Class[]{List.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        // The ternary returns either the patched Subscription or the one from the conv
        // implementation, never both. The userIds list is passed on without being copied.
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().createConv(userIds, convType, callBackListener);
    }

    /**
     * Reads the conversation list through the conv implementation. fetchConvListFromServer below
     * reaches a different method on that same implementation but uses the same callback type.
     */
    public Subscription fetchConvList(CallBackListener<List<ConvBean>> callBackListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10600, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchConvList(callBackListener);
    }

    public Subscription fetchSpecificConvList(List<Integer> convTypes, CallBackListener<List<ConvBean>> callBackListener) {
        // The List<Integer> of type codes is passed as one object, so only List.class appears in
        // the patch signature and the element type is not checked at this layer.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convTypes, callBackListener}, this, changeQuickRedirect, false, 10601, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchSpecificConvList(convTypes, callBackListener);
    }

    /**
     * Calls a different conv implementation method from fetchConvList, with the same
     * List<ConvBean> callback, so callers can share one callback for both.
     */
    public Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> callBackListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10602, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchConvListFromServer(callBackListener);
    }

    public Subscription fetchConvDetail(long convId, CallBackListener<ConvBean> callBackListener) {
        // convId is wrapped in a Long for the args array. For convId 1001 the patch receives Long
        // 1001 declared as Long.TYPE, and every method here with a convId parameter boxes it the
        // same way.
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10603, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchConvDetail(convId, callBackListener);
    }

    /**
     * Unlike the group-management calls that report a BaseResponseInfo, deletion reports a Boolean
     * through its callback.
     */
    public Subscription deleteConv(long convId, CallBackListener<Boolean> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10604, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().deleteConv(convId, callBackListener);
    }

    public Subscription queryConvByUserId(String userId, CallBackListener<ConvBean> callBackListener) {
        // The lookup key is a user id string instead of a convId, so nothing needs boxing and the
        // args array is built inline.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, callBackListener}, this, changeQuickRedirect, false, 10605, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().queryConvByUserId(userId, callBackListener);
    }

    /**
     * Member data comes back as a list of ShortUserInfo, the same element type that searchWorkmate
     * and queryUsers deliver.
     */
    public Subscription fetchConvMemberList(long convId, CallBackListener<List<ShortUserInfo>> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10606, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchConvMemberList(convId, callBackListener);
    }

    /**
     * The title string is forwarded without any length or null check at this layer.
     */
    public Subscription setConvTitle(long convId, String title, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), title, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10607, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().setConvTitle(convId, title, callBackListener);
    }

    /**
     * Takes a single user id, unlike the member methods below, which take a list of ids.
     */
    public Subscription setConvAdmin(long convId, String userId, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), userId, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10608, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().setConvAdmin(convId, userId, callBackListener);
    }

    /**
     * The four member-management calls share the (long, List, callback) shape and differ only in
     * the conv implementation method they reach, so their argument lists are easy to mix up.
     */
    public Subscription addConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), userIds, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10609, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().addConvMembers(convId, userIds, callBackListener);
    }

    /**
     * Same shape as addConvMembers, forwarded to delConvMembers.
     */
    public Subscription delConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), userIds, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10610, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().delConvMembers(convId, userIds, callBackListener);
    }

    /**
     * Same shape, forwarded to banConvMembers.
     */
    public Subscription banConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), userIds, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10611, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().banConvMembers(convId, userIds, callBackListener);
    }

    /**
     * Same shape, forwarded to notBanConvMembers.
     */
    public Subscription notBanConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), userIds, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10612, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().notBanConvMembers(convId, userIds, callBackListener);
    }

    public Subscription setDisturb(long convId, int disturb, CallBackListener<BaseResponseInfo> callBackListener) {
        // disturb is boxed as an Integer and passed on with no range check, so any int value
        // reaches the conv implementation.
        Object[] args = {new Long(convId), new Integer(disturb), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10613, new Class[]{Long.TYPE, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().setDisturb(convId, disturb, callBackListener);
    }

    public Subscription setConvStickyTop(long convId, int stickyTop, CallBackListener<BaseResponseInfo> callBackListener) {
        // stickyTop gets the same Integer boxing as disturb above, and it is likewise not checked
        // at this layer.
        Object[] args = {new Long(convId), new Integer(stickyTop), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10614, new Class[]{Long.TYPE, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().setConvStickyTop(convId, stickyTop, callBackListener);
    }

    /**
     * Takes only a callback. Results arrive as a list of ConvBean.
     */
    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> callBackListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10615, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchDisturbList(callBackListener);
    }

    /**
     * Forwarded to deleteAndLeaveGroupConv. dismissGroupConv below reaches a different method that
     * has the same parameters.
     */
    public Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10616, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().deleteAndLeaveGroupConv(convId, callBackListener);
    }

    /**
     * Same parameters and callback type as deleteAndLeaveGroupConv, so swapping the two calls
     * would still compile.
     */
    public Subscription dismissGroupConv(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10617, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().dismissGroupConv(convId, callBackListener);
    }

    /**
     * menuId, type and value go to getConvImpl in the same order they arrive.
     */
    public Subscription accountMenuClick(long convId, String menuId, String type, String value, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), menuId, type, value, callBackListener};
        // Only convId needs wrapping here, because the three strings and the callback are already
        // objects.
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10618, new Class[]{Long.TYPE, String.class, String.class, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().accountMenuClick(convId, menuId, type, value, callBackListener);
    }

    /**
     * The callback receives a BaseResponse wrapper around ConvConfigInfo, unlike calls whose
     * callbacks are typed to a bare bean.
     */
    public Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10619, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchConvConfigInfo(convId, callBackListener);
    }

    public Subscription enterConv(long convId, String extra, CallBackListener<BaseResponseInfo> callBackListener) {
        // The extra string reaches enterConv without being parsed at this layer.
        Object[] args = {new Long(convId), extra, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10620, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().enterConv(convId, extra, callBackListener);
    }

    /**
     * Takes no extra string, unlike enterConv, and reports a BaseResponseInfo.
     */
    public Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10621, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().leaveConv(convId, callBackListener);
    }

    /**
     * The callback gets the whole BaseResponse wrapping ConvShareResult.
     */
    public Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> callBackListener) {
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10622, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchGroupConvShareInfo(convId, callBackListener);
    }

    public Subscription joinGroupConvByQrcode(String qrcode, CallBackListener<BaseResponse<ConvInfoResult>> callBackListener) {
        // The qrcode string is forwarded exactly as given.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{qrcode, callBackListener}, this, changeQuickRedirect, false, 10623, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().joinGroupConvByQrcode(qrcode, callBackListener);
    }

    /**
     * inviteTime is a long, so it is boxed as a Long and declared as Long.TYPE, like convId.
     */
    public Subscription joinGroupConvByInvitationCard(long convId, String inviter, long inviteTime, String sign, CallBackListener<BaseResponse<ConvInfoResult>> callBackListener) {
        Object[] args = {new Long(convId), inviter, new Long(inviteTime), sign, callBackListener};
        // inviter, inviteTime and sign reach the conv implementation untouched. No validation
        // happens at this layer.
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10624, new Class[]{Long.TYPE, String.class, Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().joinGroupConvByInvitationCard(convId, inviter, inviteTime, sign, callBackListener);
    }

    /**
     * Keyword search restricted to group conversations, with results delivered as a list of
     * ConvBean.
     */
    public Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> callBackListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyword, callBackListener}, this, changeQuickRedirect, false, 10625, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().searchGroupConv(keyword, callBackListener);
    }

    /**
     * Takes only a callback, and the result arrives as a ConvConfigList.
     */
    public Subscription updateConvConfigList(CallBackListener<ConvConfigList> callBackListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10626, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().updateConvConfigList(callBackListener);
    }

    public Subscription fetchConvMsgList(long convId, CallBackListener<List<Msg>> callBackListener) {
        // This is the shortest message fetch and takes only convId. The paged overload below adds
        // count and msgId, and the two reach different overloads on the msg implementation.
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10627, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().fetchConvMsgList(convId, callBackListener);
    }

    public Subscription fetchConvMsgList(long convId, int count, long msgId, CallBackListener<List<Msg>> callBackListener) {
        // count is boxed as an Integer and msgId as a Long, in that order. For convId 5, count 20
        // and msgId 300, the patch sees the array [5L, 20, 300L, callback].
        Object[] args = {new Long(convId), new Integer(count), new Long(msgId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10628, new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().fetchConvMsgList(convId, count, msgId, callBackListener);
    }

    public Subscription sendMsg(long convId, Msg msg, CallBackListener<Msg> callBackListener) {
        // The Msg object is passed on without being copied, and the callback receives a Msg back.
        Object[] args = {new Long(convId), msg, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10629, new Class[]{Long.TYPE, Msg.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().sendMsg(convId, msg, callBackListener);
    }

    /**
     * msgId (long), cmdType (int), payload and attr keep their declared order in both the boxed
     * args array and the Class[].
     */
    public Subscription sendCommandMsg(long convId, long msgId, int cmdType, String payload, String attr, CallBackListener<MsgSendResponse> callBackListener) {
        Object[] args = {new Long(convId), new Long(msgId), new Integer(cmdType), payload, attr, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10630, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, String.class, String.class, CallBackListener.class}, Subscription.class);
        // Its callback is typed to MsgSendResponse, not Msg, and the command is given by cmdType,
        // payload and attr rather than by a Msg object.
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().sendCommandMsg(convId, msgId, cmdType, payload, attr, callBackListener);
    }

    public Subscription resendMsg(long convId, Msg msg, CallBackListener<Msg> callBackListener) {
        // Same shape as sendMsg but a separate method on the msg implementation, so a patch must
        // target each one on its own.
        Object[] args = {new Long(convId), msg, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10631, new Class[]{Long.TYPE, Msg.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().resendMsg(convId, msg, callBackListener);
    }

    public Subscription forwardMsg(long convId, Msg msg, CallBackListener<Msg> callBackListener) {
        // Same (convId, Msg, callback) shape again, forwarded to forwardMsg.
        Object[] args = {new Long(convId), msg, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10632, new Class[]{Long.TYPE, Msg.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().forwardMsg(convId, msg, callBackListener);
    }

    public Subscription markRead(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        // Marks a single conversation through the msg implementation. batchMarkRead below handles
        // several conversations in one call.
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10633, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().markRead(convId, callBackListener);
    }

    public Subscription batchMarkRead(List<ConvBean> convBeans, CallBackListener<BaseResponseInfo> callBackListener) {
        // Takes whole ConvBean objects rather than conversation ids. The list reference is
        // forwarded without being copied.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convBeans, callBackListener}, this, changeQuickRedirect, false, 10634, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().batchMarkRead(convBeans, callBackListener);
    }

    public Subscription syncMsgUnreadCount(CallBackListener<Integer> callBackListener) {
        // The total unread count arrives as an Integer through the callback.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10635, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().syncMsgUnreadCount(callBackListener);
    }

    public Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> callBackListener) {
        // Same Integer callback as syncMsgUnreadCount, but narrowed by a list of conversation type
        // codes.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convTypes, callBackListener}, this, changeQuickRedirect, false, 10636, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().syncMsgUnreadCountByConvTypes(convTypes, callBackListener);
    }

    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBackListener) {
        // Returns the unread conversations as ConvBean objects instead of a count.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10637, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().syncMsgUnreadConvBeanList(callBackListener);
    }

    public Subscription syncConvMsgUnreadCount(long convId, CallBackListener<Integer> callBackListener) {
        // Unread count for one conversation, with convId boxed as a Long in the usual way.
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10638, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().syncConvMsgUnreadCount(convId, callBackListener);
    }

    public Subscription querySecondHandHouseCardMsg(long convId, String houseCode, long startTime, long endTime, CallBackListener<List<Msg>> callBackListener) {
        // Besides the house code, a startTime and endTime pair is boxed as two Longs. For 1000 and
        // 2000, the array holds Long 1000 and then Long 2000 after the house code.
        Object[] args = {new Long(convId), houseCode, new Long(startTime), new Long(endTime), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10639, new Class[]{Long.TYPE, String.class, Long.TYPE, Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().querySecondHandHouseCardMsg(convId, houseCode, startTime, endTime, callBackListener);
    }

    public Subscription queryLocalConvMsgs(long convId, int count, CallBackListener<List<Msg>> callBackListener) {
        // count is boxed as an Integer and passed on unchecked, so a zero or negative value
        // reaches queryLocalConvMsgs as it is.
        Object[] args = {new Long(convId), new Integer(count), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10640, new Class[]{Long.TYPE, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().queryLocalConvMsgs(convId, count, callBackListener);
    }

    public Subscription withdrawMsg(long convId, long msgId, CallBackListener<BaseResponseInfo> callBackListener) {
        // convId and msgId are both longs, so swapping them would still compile. Keep convId
        // first, as both the args array and the delegated call expect.
        Object[] args = {new Long(convId), new Long(msgId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10641, new Class[]{Long.TYPE, Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().withdrawMsg(convId, msgId, callBackListener);
    }

    public Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> callBackListener) {
        // Searches message records across conversations and returns a list, while
        // searchConvMsgRecord below returns a single MsgRecordSearchBean for one conversation.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyword, callBackListener}, this, changeQuickRedirect, false, 10642, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().searchMsgRecord(keyword, callBackListener);
    }

    public Subscription searchConvMsgRecord(long convId, String keyword, CallBackListener<MsgRecordSearchBean> callBackListener) {
        // The keyword goes after the boxed convId in both the args array and the Class[].
        Object[] args = {new Long(convId), keyword, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10643, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().searchConvMsgRecord(convId, keyword, callBackListener);
    }

    public Subscription fetchUniversalCard(long convId, long msgId, String arg, CallBackListener<UniversalCardBean> callBackListener) {
        // The arg string is forwarded without interpretation after convId and msgId.
        Object[] args = {new Long(convId), new Long(msgId), arg, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10644, new Class[]{Long.TYPE, Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().fetchUniversalCard(convId, msgId, arg, callBackListener);
    }

    public Subscription uploadAudio(long convId, File file, CallBackListener<BaseResponse<AudioUploadResult>> callBackListener) {
        // The File is passed as given. IM does not check whether it exists or can be read.
        Object[] args = {new Long(convId), file, callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10645, new Class[]{Long.TYPE, File.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().uploadAudio(convId, file, callBackListener);
    }

    public Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> callBackListener) {
        // Needs no convId: only the Msg and the callback are forwarded to updateLocalMsg.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg, callBackListener}, this, changeQuickRedirect, false, 10646, new Class[]{Msg.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getMsgImpl().updateLocalMsg(msg, callBackListener);
    }

    public Subscription insertUserList(List<User> users, CallBackListener<Boolean> callBackListener) {
        // The user section begins here, with calls going to getUserImpl(). Insertion reports a
        // Boolean through its callback.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{users, callBackListener}, this, changeQuickRedirect, false, 10647, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().insertUserList(users, callBackListener);
    }

    public Subscription updateUserRemark(String userId, String remark, CallBackListener<Boolean> callBackListener) {
        // updateUserRemark and updateUserAvatar both take (String, String, callback), so swapping
        // userId and the value would still compile.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, remark, callBackListener}, this, changeQuickRedirect, false, 10648, new Class[]{String.class, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().updateUserRemark(userId, remark, callBackListener);
    }

    public Subscription updateUserAvatar(String userId, String avatar, CallBackListener<Boolean> callBackListener) {
        // Same parameter shape as updateUserRemark, forwarded to updateUserAvatar.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, avatar, callBackListener}, this, changeQuickRedirect, false, 10649, new Class[]{String.class, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().updateUserAvatar(userId, avatar, callBackListener);
    }

    public Subscription searchWorkmate(String keyword, CallBackListener<List<ShortUserInfo>> callBackListener) {
        // The keyword is forwarded unchanged, and results arrive as a list of ShortUserInfo.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyword, callBackListener}, this, changeQuickRedirect, false, 10650, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().searchWorkmate(keyword, callBackListener);
    }

    public Subscription queryUsers(List<String> userIds, CallBackListener<List<ShortUserInfo>> callBackListener) {
        // Looks up users by a list of ids and returns the same ShortUserInfo element type.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userIds, callBackListener}, this, changeQuickRedirect, false, 10651, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().queryUsers(userIds, callBackListener);
    }

    public Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<Object>> callBackListener) {
        // The callback's BaseResponse carries Object as its data type, so callers must cast
        // whatever the data holds.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userIds, callBackListener}, this, changeQuickRedirect, false, 10652, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().queryUserBanStatus(userIds, callBackListener);
    }

    public Subscription fetchAccountMenuInfo(String accountId, CallBackListener<BaseResponse<AccountMenuResult>> callBackListener) {
        // Menu data for an account, wrapped in BaseResponse<AccountMenuResult>.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountId, callBackListener}, this, changeQuickRedirect, false, 10653, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().fetchAccountMenuInfo(accountId, callBackListener);
    }

    public Subscription queryUserOrg(String userId, int type, String orgCode, CallBackListener<BaseResponse<OrgResult>> callBackListener) {
        // type is boxed inline inside the args array, between userId and orgCode, to match the
        // Class[] order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, new Integer(type), orgCode, callBackListener}, this, changeQuickRedirect, false, 10654, new Class[]{String.class, Integer.TYPE, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().queryUserOrg(userId, type, orgCode, callBackListener);
    }

    public Subscription fetchAccountDetail(String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> callBackListener) {
        // Account detail wrapped in BaseResponse<AccountDetailInfo>. searchAccount below returns
        // the same element type without a wrapper.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountId, callBackListener}, this, changeQuickRedirect, false, 10655, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().fetchAccountDetail(accountId, callBackListener);
    }

    public Subscription setAccountCollapse(String accountId, int collapse, CallBackListener<BaseResponseInfo> callBackListener) {
        // collapse is boxed as an Integer and forwarded with no range check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountId, new Integer(collapse), callBackListener}, this, changeQuickRedirect, false, 10656, new Class[]{String.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().setAccountCollapse(accountId, collapse, callBackListener);
    }

    public Subscription setAccountStickytop(String accountId, int stickyTop, CallBackListener<BaseResponseInfo> callBackListener) {
        // The method name setAccountStickytop is used as it stands on both IM and the user
        // implementation. stickyTop is boxed as an Integer.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountId, new Integer(stickyTop), callBackListener}, this, changeQuickRedirect, false, 10657, new Class[]{String.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().setAccountStickytop(accountId, stickyTop, callBackListener);
    }

    public Subscription setAccountAllowMsg(String accountId, int allowMsg, CallBackListener<BaseResponse> callBackListener) {
        // The callback is typed to the raw BaseResponse with no type argument, unlike the other
        // account setters, which report a BaseResponseInfo.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accountId, new Integer(allowMsg), callBackListener}, this, changeQuickRedirect, false, 10658, new Class[]{String.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().setAccountAllowMsg(accountId, allowMsg, callBackListener);
    }

    public Subscription fetchAccountList(CallBackListener<AccountListBean> callBackListener) {
        // Takes only a callback, and the result arrives as an AccountListBean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10659, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().fetchAccountList(callBackListener);
    }

    public Subscription searchAccount(String keyword, CallBackListener<List<AccountDetailInfo>> callBackListener) {
        // Keyword search over accounts, returning a list of AccountDetailInfo.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyword, callBackListener}, this, changeQuickRedirect, false, 10660, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getUserImpl().searchAccount(keyword, callBackListener);
    }

    public Subscription syncDraftList(CallBackListener<List<DraftBean>> callBackListener) {
        // The draft section begins here, with calls going to getDraftImpl(). This one takes only a
        // callback and returns a list of DraftBean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10661, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getDraftImpl().syncDraftList(callBackListener);
    }

    public Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> callBackListener) {
        // A single draft is looked up by convId, which is boxed as a Long.
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10662, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getDraftImpl().fetchDraftByConvId(convId, callBackListener);
    }

    public Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> callBackListener) {
        // One call serves both inserting and updating a draft, and success is reported as a
        // Boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{draftBean, callBackListener}, this, changeQuickRedirect, false, 10663, new Class[]{DraftBean.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getDraftImpl().insertOrUpdateDraft(draftBean, callBackListener);
    }

    public Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> callBackListener) {
        // Deletes by the whole DraftBean, while deleteDraftByConvId below deletes by convId alone.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{draftBean, callBackListener}, this, changeQuickRedirect, false, 10664, new Class[]{DraftBean.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getDraftImpl().deleteDraft(draftBean, callBackListener);
    }

    public Subscription deleteDraftByConvId(long convId, CallBackListener<Boolean> callBackListener) {
        // The convId-keyed delete reports a Boolean, like the other draft writes.
        Object[] args = {new Long(convId), callBackListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10665, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getDraftImpl().deleteDraftByConvId(convId, callBackListener);
    }

    public Subscription fetchContacts(CallBackListener<ContactsInfo> callBackListener) {
        // The contacts section begins here, with calls going to getContactsImpl(). The result
        // arrives as a ContactsInfo.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10666, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().fetchContacts(callBackListener);
    }

    public Subscription fetchContactsGroup(String groupId, CallBackListener<ContactsInfo> callBackListener) {
        // Same ContactsInfo callback as fetchContacts, narrowed to one group id.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId, callBackListener}, this, changeQuickRedirect, false, 10667, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().fetchContactsGroup(groupId, callBackListener);
    }

    public Subscription searchContacts(String keyword, CallBackListener<ContactsSearchBean> callBackListener) {
        // Contact search delivers a ContactsSearchBean rather than a list.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyword, callBackListener}, this, changeQuickRedirect, false, 10668, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().searchContacts(keyword, callBackListener);
    }

    public Subscription setFollowing(String userId, int following, CallBackListener<BaseResponseInfo> callBackListener) {
        // following is boxed as an Integer and forwarded without a check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, new Integer(following), callBackListener}, this, changeQuickRedirect, false, 10669, new Class[]{String.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().setFollowing(userId, following, callBackListener);
    }

    public Subscription searchFollowStatus(List<String> userIds, CallBackListener<Map<String, Boolean>> callBackListener) {
        // The callback receives a Map from String to Boolean, built by the contacts implementation
        // for the given user ids.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userIds, callBackListener}, this, changeQuickRedirect, false, 10670, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().searchFollowStatus(userIds, callBackListener);
    }

    public Subscription createContractGroup(String groupName, CallBackListener<BaseResponse<CreateContractGroupResult>> callBackListener) {
        // The new group's result arrives wrapped in BaseResponse<CreateContractGroupResult>.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupName, callBackListener}, this, changeQuickRedirect, false, 10671, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().createContractGroup(groupName, callBackListener);
    }

    public Subscription modifyContractGroupName(String groupId, String groupName, CallBackListener<BaseResponseInfo> callBackListener) {
        // groupId and groupName are both strings, so their order must match the delegated call.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId, groupName, callBackListener}, this, changeQuickRedirect, false, 10672, new Class[]{String.class, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().modifyContractGroupName(groupId, groupName, callBackListener);
    }

    public Subscription deleteContractGroup(String groupId, CallBackListener<BaseResponseInfo> callBackListener) {
        // Deletion by group id reports a BaseResponseInfo.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId, callBackListener}, this, changeQuickRedirect, false, 10673, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().deleteContractGroup(groupId, callBackListener);
    }

    public Subscription setMemberToContractGroup(String groupId, String addUcids, String delUcids, CallBackListener<BaseResponseInfo> callBackListener) {
        // addUcids and delUcids travel in the same call as plain strings, and this layer neither
        // parses nor checks them.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId, addUcids, delUcids, callBackListener}, this, changeQuickRedirect, false, 10674, new Class[]{String.class, String.class, String.class, CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().setMemberToContractGroup(groupId, addUcids, delUcids, callBackListener);
    }

    public Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> callBackListener) {
        // Takes only a callback and returns a ContactGroupListResult.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10675, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().fetchContactGroupList(callBackListener);
    }

    public List<ContractGroup> fetchLocalContactGroupList() {
        // Returns its List directly on the calling thread instead of through a callback. A patched
        // result is cast to a raw List.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10676, new Class[0], List.class);
        return proxy.isSupported ? (List) proxy.result : IMManager.getInstance().getContactsImpl().fetchLocalContactGroupList();
    }

    public Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> callBackListener) {
        // Despite the local name, this call still returns a Subscription and reports through a
        // callback, like the server-backed calls.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callBackListener}, this, changeQuickRedirect, false, 10677, new Class[]{CallBackListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getContactsImpl().fetchLocalContactGroupMembersList(callBackListener);
    }

    public ContractGroup getContractGroupById(String groupId) {
        // Returns a ContractGroup value directly, with no callback involved. A patched result is
        // cast to ContractGroup.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 10678, new Class[]{String.class}, ContractGroup.class);
        return proxy.isSupported ? (ContractGroup) proxy.result : IMManager.getInstance().getContactsImpl().getContractGroupById(groupId);
    }

    public List<ContractGroupMember> getContractGroupMember(String groupId) {
        // Member lookup that returns its list directly to the caller, with a patched result cast
        // to a raw List.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 10679, new Class[]{String.class}, List.class);
        return proxy.isSupported ? (List) proxy.result : IMManager.getInstance().getContactsImpl().getContractGroupMember(groupId);
    }

    public void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener) {
        // Registers the login signature listener with IMManager.
        if (PatchProxy.proxy(new Object[]{loginSignatureListener}, this, changeQuickRedirect, false, 10680, new Class[]{LoginSignatureListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerLoginSignatureListener(loginSignatureListener);
    }

    public void unregisterLoginSignatureListener() {
        // Takes no listener argument, unlike the other unregister calls, so the caller does not
        // pass the object it registered.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterLoginSignatureListener();
    }

    public void setIMPushInfo(IMPushInfo imPushInfo) {
        // Push configuration is forwarded to the manager. It is separate from the push listeners
        // registered above.
        if (PatchProxy.proxy(new Object[]{imPushInfo}, this, changeQuickRedirect, false, 10682, new Class[]{IMPushInfo.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().setIMPushInfo(imPushInfo);
    }

    public void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        // Mars push-data listeners are registered on IMManager directly, while Mars tasks go
        // through getMarsServiceProxy().
        if (PatchProxy.proxy(new Object[]{marsPushDataListener}, this, changeQuickRedirect, false, 10683, new Class[]{MarsPushDataListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().registerMarsPushDataListener(marsPushDataListener);
    }

    public void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        // Removal counterpart, also forwarded directly to IMManager.
        if (PatchProxy.proxy(new Object[]{marsPushDataListener}, this, changeQuickRedirect, false, 10684, new Class[]{MarsPushDataListener.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().unregisterMarsPushDataListener(marsPushDataListener);
    }

    public void sendMarsTask(MarsTaskWrapper marsTaskWrapper) {
        // The task wrapper goes to the Mars service proxy that the manager returns on each call.
        // IM keeps no reference to that proxy.
        if (PatchProxy.proxy(new Object[]{marsTaskWrapper}, this, changeQuickRedirect, false, 10685, new Class[]{MarsTaskWrapper.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().getMarsServiceProxy().sendMarsTask(marsTaskWrapper);
    }

    public void cancelMarsTask(MarsTaskWrapper marsTaskWrapper) {
        // Cancellation reaches the same Mars service proxy with the same task wrapper type.
        if (PatchProxy.proxy(new Object[]{marsTaskWrapper}, this, changeQuickRedirect, false, 10686, new Class[]{MarsTaskWrapper.class}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().getMarsServiceProxy().cancelMarsTask(marsTaskWrapper);
    }

    public void setForeground(boolean foreground) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, while the Class[] still
        // declares Boolean.TYPE. The primitive flag itself goes to setForeground unchanged.
        if (PatchProxy.proxy(new Object[]{new Byte(foreground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10687, new Class[]{Boolean.TYPE}, void.class).isSupported) {
            return;
        }
        IMManager.getInstance().getMarsServiceProxy().setForeground(foreground);
    }

    public boolean isMarsConnected() {
        // A patched result is unboxed with booleanValue(), so it must be a non-null Boolean.
        // Otherwise the connection state comes from the Mars service proxy.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10688, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : IMManager.getInstance().getMarsServiceProxy().isMarsConnected();
    }

    public Subscription fetchGroupConvConfig(long convId, CallBackWithEventListener<GroupConvConfig> callBackWithEventListener) {
        // This is the only method in the class whose callback is a CallBackWithEventListener
        // rather than a CallBackListener, and the Class[] declares that type so a patch can match
        // it.
        Object[] args = {new Long(convId), callBackWithEventListener};
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 10689, new Class[]{Long.TYPE, CallBackWithEventListener.class}, Subscription.class);
        return proxy.isSupported ? (Subscription) proxy.result : IMManager.getInstance().getConvImpl().fetchGroupConvConfig(convId, callBackWithEventListener);
    }
}
