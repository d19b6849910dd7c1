/*
 * Links the server's conversation calls with the local CONV, CONV_MEMBER, MSG, DRAFT, USER and
 * GROUP_CHAT_CONFIG tables. Server data goes through RxHelper and is written by storeConv and
 * storeMembers. buildConvBean turns each row into a ConvBean, joining the latest message, draft
 * and members, and publishConvChanges announces it before the CallBackListener is called. Edits
 * the server must accept first go through thenEdit, which changes the stored row only after the
 * response passes RxHelper.checked. Deleting a conversation also clears its members, messages and
 * drafts, and each change recomputes the total unread count over all local conversations.
 */
package com.cydetec.sdk.im;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvDao;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.ConvMemberDao;
import com.cydetec.sdk.im.db.table.DaoSession;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.DraftDao;
import com.cydetec.sdk.im.db.table.GroupChatConfig;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgDao;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.ConvApi;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvListResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.GroupConvLabel;
import com.cydetec.sdk.im.net.response.GroupConvRoles;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.RxHelper;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Conversations: the server's conversation API and the local CONV / CONV_MEMBER store. Results
 * arrive on the main thread; every change of the local store is also told to the ConvListeners
 * and the unread listeners.
 */
public class ConvImpl {
    /**
     * Type codes sent to the server when creating a conversation; queryConvByUserId uses
     * CONV_TYPE_SINGLE to pick out one-to-one conversations.
     */
    public static final int CONV_TYPE_SINGLE = 1;
    public static final int CONV_TYPE_GROUP = 2;

    /**
     * One Gson serves both directions in fetchGroupConvConfig and fromRow, turning roles and
     * labels into JSON text and back.
     */
    private final Gson mGson = new Gson();

    private static ConvApi api() {
        return IMNetManager.getInstance().getConvApi();
    }

    private static DaoSession session() {
        return DBManager.getInstance().getDaoSession();
    }

    private static String joinIds(List<String> ids) {
        // Example: ["a","b"] becomes "a,b"; null gives an empty string.
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    // ---------------------------------------------------------------- local store

    /**
     * Writes one server conversation into CONV (keeping local unread when the server gives none),
     * its members into CONV_MEMBER and USER, and its latest message into MSG.
     */
    Conv storeConv(DaoSession s, ConvInfoResult r) {
        // The old row is read before it is replaced, to carry over its unread count and latest
        // message id.
        Conv old = s.getConvDao().load(r.conv_id);
        Integer unread = r.unread_count;
        // The server's unread count wins when present, even 0. Only when it is null is the old
        // value kept, e.g. 3 stays 3, and without an old row it becomes 0.
        if (unread == null) {
            unread = old == null ? Integer.valueOf(0) : old.getUnReadCount();
        }
        // The old latest message id is carried over so a server record without latest_msg keeps
        // pointing at the last known message.
        Conv c = new Conv(r.conv_id, r.conv_type, r.name, r.avatar, r.additional_info, old == null ? null : old.getLatestMsgId(),
                unread, r.disturb_status, r.creator, r.admin, r.at_status, r.sticky_top_status,
                r.modify_time, r.readed_msg_id, r.categories);
        if (r.latest_msg != null) {
            Msg msg = r.latest_msg.buildMsg();
            s.getMsgDao().insertOrReplace(msg);
            c.setLatestMsgId(msg.getId());
            // Example: modify_time 1000 with a latest message sent at 1500 becomes 1500, so a new
            // message moves the conversation up in loadLocalConvs.
            if (c.getModifyTime() < msg.getSendTime()) {
                c.setModifyTime(msg.getSendTime());
            }
        }
        // insertOrReplace by conv id rewrites the whole row with the values built above.
        s.getConvDao().insertOrReplace(c);
        // Members are replaced only when the server sent a list; a null list leaves the stored
        // members untouched.
        if (r.members != null) {
            storeMembers(s, r.conv_id, r.members);
        }
        return c;
    }

    void storeMembers(DaoSession s, long convId, List<ShortUserInfo> members) {
        // The conversation's existing rows are deleted first, so the given list becomes the whole
        // membership; an empty list leaves none.
        s.getConvMemberDao().queryBuilder().where(ConvMemberDao.Properties.ConvId.eq(convId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        List<ConvMember> rows = new ArrayList<>();
        List<User> users = new ArrayList<>();
        for (ShortUserInfo u : members) {
            rows.add(new ConvMember(null, convId, u.ucid));
            users.add(u.buildUser());
        }
        // Each member is also upserted into USER, so buildConvBean and other lookups find current
        // names and avatars.
        s.getConvMemberDao().insertOrReplaceInTx(rows);
        s.getUserDao().insertOrReplaceInTx(users);
    }

    /**
     * Joins several tables: the latest message by its id, the conversation's draft, and the
     * members with their USER data.
     */
    ConvBean buildConvBean(DaoSession s, Conv c) {
        ConvBean b = new ConvBean();
        b.convId = c.getConvId();
        b.convType = c.getConvType();
        b.name = c.getName();
        b.avatarUrl = c.getAvatarUrl();
        b.additionalInfo = c.getAdditionalInfo();
        b.unReadCount = c.getUnReadCount();
        b.disturbStatus = c.getDisturbStatus();
        b.creator = c.getCreator();
        b.admin = c.getAdmin();
        b.atStatus = c.getAtStatus();
        b.stickyTopStatus = c.getStickyTopStatus();
        b.modifyTime = c.getModifyTime();
        b.readedMsgId = c.getReadedMsgId();
        b.categories = c.getCategories();
        if (c.getLatestMsgId() != null) {
            b.latestMsg = s.getMsgDao().load(c.getLatestMsgId());
        }
        List<Draft> drafts = s.getDraftDao().queryBuilder().where(DraftDao.Properties.ConvId.eq(c.getConvId())).list();
        if (!drafts.isEmpty()) {
            // Only the first draft row found for the conversation is used.
            Draft d = drafts.get(0);
            b.draftBean = new DraftBean(d.getConvId(), d.getMsgType(), d.getContent(), d.getTime(), d.getMsgAttr());
        }
        for (ConvMember m : s.getConvMemberDao().queryBuilder().where(ConvMemberDao.Properties.ConvId.eq(c.getConvId())).list()) {
            User u = s.getUserDao().load(m.getUcid());
            // A member without a USER row still appears, but with only its ucid set.
            if (u != null) {
                b.members.add(new ShortUserInfo(u));
            } else {
                ShortUserInfo info = new ShortUserInfo();
                info.ucid = m.getUcid();
                b.members.add(info);
            }
        }
        return b;
    }

    ConvBean loadConvBean(long convId) {
        DaoSession s = session();
        Conv c = s.getConvDao().load(convId);
        return c == null ? null : buildConvBean(s, c);
    }

    /**
     * All local conversations: sticky ones first, then the most recently changed.
     */
    List<ConvBean> loadLocalConvs() {
        DaoSession s = session();
        // Both columns sort descending: a higher sticky status comes first, then the newest
        // modifyTime. Example: a sticky conversation changed at 100 comes before a non-sticky one
        // changed at 900.
        List<Conv> convs = s.getConvDao().queryBuilder()
                .orderDesc(ConvDao.Properties.StickyTopStatus, ConvDao.Properties.ModifyTime).list();
        List<ConvBean> beans = new ArrayList<>();
        for (Conv c : convs) {
            beans.add(buildConvBean(s, c));
        }
        return beans;
    }

    /**
     * Tells listeners that these conversations changed and what the total unread count is now.
     */
    void publishConvChanges(List<ConvBean> changed) {
        // A conversation update goes out only when something changed, but the unread total is
        // always sent, computed over all local conversations, so this must run after the local
        // write.
        IMEventDispatcher d = IMManager.getInstance().getIMEventDispatcher();
        if (changed != null && !changed.isEmpty()) {
            d.dispatchConvUpdate(changed);
        }
        d.dispatchUnreadCount(IMManager.getInstance().getRealUnreadMsgCount(loadLocalConvs()));
    }

    void deleteLocalConv(long convId) {
        // The rows are removed before any event is sent, so publishConvChanges(null) below counts
        // unread without the deleted conversation.
        DaoSession s = session();
        s.getConvDao().deleteByKey(convId);
        s.getConvMemberDao().queryBuilder().where(ConvMemberDao.Properties.ConvId.eq(convId)).buildDelete().executeDeleteWithoutDetachingEntities();
        s.getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(convId)).buildDelete().executeDeleteWithoutDetachingEntities();
        s.getDraftDao().queryBuilder().where(DraftDao.Properties.ConvId.eq(convId)).buildDelete().executeDeleteWithoutDetachingEntities();
        IMManager.getInstance().getIMEventDispatcher().dispatchConvDelete(Collections.singletonList(convId));
        publishConvChanges(null);
    }

    /**
     * Store, rebuild and announce one conversation, returning the bean for the callback.
     */
    private ConvBean storeAndPublish(ConvInfoResult r) {
        DaoSession s = session();
        Conv c = storeConv(s, r);
        ConvBean bean = buildConvBean(s, c);
        publishConvChanges(Collections.singletonList(bean));
        return bean;
    }

    /**
     * With replaceAll only CONV is cleared before the loop; storeConv then finds no old row, so a
     * conversation without unread_count gets 0 and no carried latest message id.
     */
    private List<ConvBean> storeList(ConvListResult result, boolean replaceAll) {
        DaoSession s = session();
        List<ConvBean> beans = new ArrayList<>();
        if (replaceAll) {
            s.getConvDao().deleteAll();
        }
        if (result != null && result.list != null) {
            for (ConvInfoResult r : result.list) {
                // The beans are returned but not announced here: syncConv publishes them itself,
                // while fetchDisturbList and searchGroupConv do not.
                beans.add(buildConvBean(s, storeConv(s, r)));
            }
        }
        return beans;
    }

    /**
     * Applies one server-side change to a local conversation and tells the listeners.
     */
    private interface ConvEdit {
        /**
         * Receives the loaded row; thenEdit saves it with update afterwards, so the edit only
         * needs to set fields.
         */
        void apply(Conv c);
    }

    /**
     * The server call comes first; the edit is applied only after the check passes. If the
     * conversation is not stored locally, nothing changes and no event is sent, yet the response
     * is still returned.
     */
    private <R extends BaseResponseInfo> Observable<R> thenEdit(Observable<R> call, final long convId, final ConvEdit edit) {
        return RxHelper.checked(call).map(r -> {
            DaoSession s = session();
            Conv c = s.getConvDao().load(convId);
            if (c != null) {
                edit.apply(c);
                s.getConvDao().update(c);
                publishConvChanges(Collections.singletonList(buildConvBean(s, c)));
            }
            return r;
        });
    }

    // ---------------------------------------------------------------- start-up sync

    /**
     * Full conversation sync: replaces the local conversations with the server's list.
     */
    public Subscription syncConv(CallBackListener<List<ConvBean>> callBack) {
        // Taken before the request, so the reported duration includes the network time and the
        // local writes.
        final long start = System.currentTimeMillis();
        return RxHelper.subscribe(RxHelper.data(api().fetchConvList()).map(result -> {
            List<ConvBean> beans = storeList(result, true);
            // The update time is recorded only after a successful fetch and store.
            UserConfigSP.getInstance(IMManager.getInstance().getContext()).setConvUpdateTime(System.currentTimeMillis());
            IMManager.getInstance().onConvSyncDurationEvent(System.currentTimeMillis() - start, beans.size());
            // Published once after all rows are stored, so listeners get the whole new list in one
            // event.
            publishConvChanges(beans);
            return beans;
        }), callBack);
    }

    /**
     * Refreshes only the settings of the local conversations and of the public accounts.
     */
    public Subscription updateConvConfig(CallBackListener<Pair<ConvConfigList, AccountConfigInfo>> callBack) {
        // zip waits for both requests; if either fails the whole call fails and no config is
        // applied. The account config is not stored here, only passed on in the Pair.
        return RxHelper.subscribe(Observable.zip(RxHelper.data(api().fetchConvConfigList()), RxHelper.data(api().fetchAccountConfig()),
                (ConvConfigList list, AccountConfigInfo account) -> {
                    applyConvConfig(list);
                    return new Pair<>(list, account);
                }), callBack);
    }

    private void applyConvConfig(ConvConfigList list) {
        // Set before the null check, so even an empty response counts as a refresh.
        IM.sLastConvConfigUpdateTime = System.currentTimeMillis();
        if (list == null || list.list == null) {
            return;
        }
        DaoSession s = session();
        List<ConvBean> changed = new ArrayList<>();
        for (ConvConfigInfo info : list.list) {
            Conv c = s.getConvDao().load(info.conv_id);
            // Only conversations already stored are updated; configs for unknown ids are skipped.
            if (c == null) {
                continue;
            }
            // Name and avatar are overwritten only when sent, while disturb and sticky status are
            // always overwritten.
            if (info.name != null) {
                c.setName(info.name);
            }
            if (info.avatar != null) {
                c.setAvatarUrl(info.avatar);
            }
            c.setDisturbStatus(info.disturb_status);
            c.setStickyTopStatus(info.sticky_top_status);
            s.getConvDao().update(c);
            changed.add(buildConvBean(s, c));
        }
        // Called even when no conversation changed, so the unread total is still sent.
        publishConvChanges(changed);
    }

    public Subscription updateConvConfigList(CallBackListener<ConvConfigList> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().fetchConvConfigList()).map(list -> {
            applyConvConfig(list);
            return list;
        }), callBack);
    }

    // ---------------------------------------------------------------- queries

    public Subscription createConv(final List<String> userIds, int convType, CallBackListener<ConvCreateBean> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().createConv(joinIds(userIds), convType)).map(r -> {
            // Checked before storeAndPublish because that inserts the row; afterwards the test
            // would always find it.
            boolean isNew = session().getConvDao().load(r.conv_id) == null;
            return new ConvCreateBean(isNew, storeAndPublish(r));
        }), callBack);
    }

    public Subscription fetchConvList(CallBackListener<List<ConvBean>> callBack) {
        // Local only; syncConv or fetchConvListFromServer fetch from the server.
        return RxHelper.subscribe(RxHelper.local(this::loadLocalConvs), callBack);
    }

    public Subscription fetchSpecificConvList(final List<Integer> convTypes, CallBackListener<List<ConvBean>> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            List<ConvBean> result = new ArrayList<>();
            for (ConvBean b : loadLocalConvs()) {
                // A null convTypes means no filter; an empty list yields nothing.
                if (convTypes == null || convTypes.contains(b.convType)) {
                    result.add(b);
                }
            }
            return result;
        }), callBack);
    }

    public Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> callBack) {
        // Same as syncConv, so all local conversations are replaced by the server list.
        return syncConv(callBack);
    }

    public Subscription fetchConvDetail(long convId, CallBackListener<ConvBean> callBack) {
        // The detail is stored and announced like any other server conversation.
        return RxHelper.subscribe(RxHelper.data(api().fetchConvDetail(convId)).map(this::storeAndPublish), callBack);
    }

    public Subscription deleteConv(final long convId, CallBackListener<Boolean> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().deleteConv(convId)).map(r -> {
            // Local rows are removed only after the server accepted the delete; the callback then
            // gets true.
            deleteLocalConv(convId);
            return Boolean.TRUE;
        }), callBack);
    }

    /**
     * The local one-to-one conversation with the user, else a new one from the server.
     */
    public Subscription queryConvByUserId(final String userId, CallBackListener<ConvBean> callBack) {
        Observable<ConvBean> local = RxHelper.local(() -> {
            DaoSession s = session();
            // Goes through every conversation the user belongs to and returns the first one-to-one
            // one; group conversations are skipped.
            for (ConvMember m : s.getConvMemberDao().queryBuilder().where(ConvMemberDao.Properties.Ucid.eq(userId)).list()) {
                Conv c = s.getConvDao().load(m.getConvId());
                if (c != null && c.getConvType() == CONV_TYPE_SINGLE) {
                    return buildConvBean(s, c);
                }
            }
            return null;
        });
        // Only when no local one-to-one conversation exists is one created on the server with this
        // single user id; the result is stored and announced.
        return RxHelper.subscribe(local.flatMap(bean -> bean != null ? Observable.just(bean)
                : RxHelper.data(api().createConv(userId, CONV_TYPE_SINGLE)).map(this::storeAndPublish)), callBack);
    }

    public Subscription fetchConvMemberList(final long convId, CallBackListener<List<ShortUserInfo>> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().fetchConvMemberList(convId)).map(members -> {
            // A null member list is treated as empty, so storeMembers then clears the
            // conversation's members.
            List<ShortUserInfo> list = members == null ? new ArrayList<ShortUserInfo>() : members;
            storeMembers(session(), convId, list);
            // Listeners get the member info even though the conversation row itself is unchanged.
            IMManager.getInstance().getIMEventDispatcher().dispatchUpdateConvUserInfo(list);
            return list;
        }), callBack);
    }

    public Subscription setConvTitle(long convId, final String title, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(thenEdit(api().setConvTitle(convId, title), convId, c -> c.setName(title)), callBack);
    }

    public Subscription setConvAdmin(long convId, final String userId, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(thenEdit(api().setConvAdmin(convId, userId), convId, c -> c.setAdmin(userId)), callBack);
    }

    private Subscription changeMembers(String action, final long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBack) {
        // After the change the membership is fetched again and replaces the local members; fetch
        // errors are swallowed and r is returned, and a null member list leaves the local members
        // as they were.
        return RxHelper.subscribe(RxHelper.checked(api().changeConvMembers(action, convId, joinIds(userIds))).flatMap(r ->
                RxHelper.data(api().fetchConvMemberList(convId)).map(members -> {
                    if (members != null) {
                        storeMembers(session(), convId, members);
                        IMManager.getInstance().getIMEventDispatcher().dispatchUpdateConvUserInfo(members);
                    }
                    return r;
                }).onErrorReturn(t -> r)), callBack);
    }

    public Subscription addConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBack) {
        return changeMembers("add", convId, userIds, callBack);
    }

    public Subscription delConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBack) {
        return changeMembers("del", convId, userIds, callBack);
    }

    public Subscription banConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBack) {
        // Ban and notban use the same endpoint with another action, but change nothing locally and
        // refetch no members.
        return RxHelper.subscribe(RxHelper.checked(api().changeConvMembers("ban", convId, joinIds(userIds))), callBack);
    }

    public Subscription notBanConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().changeConvMembers("notban", convId, joinIds(userIds))), callBack);
    }

    public Subscription setDisturb(long convId, final int disturb, CallBackListener<BaseResponseInfo> callBack) {
        // Local disturb status changes only through thenEdit, after the server accepted it.
        return RxHelper.subscribe(thenEdit(api().setDisturb(convId, disturb), convId, c -> c.setDisturbStatus(disturb)), callBack);
    }

    public Subscription setConvStickyTop(long convId, final int stickyTop, CallBackListener<BaseResponseInfo> callBack) {
        // The new sticky status also changes where the conversation sorts in loadLocalConvs.
        return RxHelper.subscribe(thenEdit(api().setConvStickyTop(convId, stickyTop), convId, c -> c.setStickyTopStatus(stickyTop)), callBack);
    }

    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> callBack) {
        // With replaceAll false the disturbed conversations are merged into the local ones, and no
        // listener is told.
        return RxHelper.subscribe(RxHelper.data(api().fetchDisturbList()).map(result -> storeList(result, false)), callBack);
    }

    public Subscription deleteAndLeaveGroupConv(final long convId, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().deleteAndLeaveGroupConv(convId)).map(r -> {
            // Leaving clears the conversation locally the same way a delete does.
            deleteLocalConv(convId);
            return r;
        }), callBack);
    }

    public Subscription dismissGroupConv(final long convId, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().dismissGroupConv(convId)).map(r -> {
            deleteLocalConv(convId);
            return r;
        }), callBack);
    }

    public Subscription accountMenuClick(long convId, String menuId, String type, String value, CallBackListener<BaseResponseInfo> callBack) {
        // This call and the ones down to fetchGroupConvShareInfo only pass the server response on
        // and touch no local table.
        return RxHelper.subscribe(RxHelper.checked(api().accountMenuClick(convId, menuId, type, value)), callBack);
    }

    public Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().fetchConvConfigInfo(convId)), callBack);
    }

    public Subscription enterConv(long convId, String extra, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().enterConv(convId, extra)), callBack);
    }

    public Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().leaveConv(convId)), callBack);
    }

    public Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().fetchGroupConvShareInfo(convId)), callBack);
    }

    private Observable<BaseResponse<ConvInfoResult>> storeJoined(Observable<BaseResponse<ConvInfoResult>> call) {
        // The joined conversation is stored and announced only when the response carries it; the
        // full response is returned either way.
        return RxHelper.checked(call).map(r -> {
            if (r.data != null) {
                storeAndPublish(r.data);
            }
            return r;
        });
    }

    public Subscription joinGroupConvByQrcode(String qrcode, CallBackListener<BaseResponse<ConvInfoResult>> callBack) {
        return RxHelper.subscribe(storeJoined(api().joinGroupConvByQrcode(qrcode)), callBack);
    }

    public Subscription joinGroupConvByInvitationCard(long convId, String inviter, long inviteTime, String sign, CallBackListener<BaseResponse<ConvInfoResult>> callBack) {
        return RxHelper.subscribe(storeJoined(api().joinGroupConvByInvitationCard(convId, inviter, inviteTime, sign)), callBack);
    }

    /**
     * Local conversations whose name contains the keyword.
     */
    public Observable<List<ConvBean>> searchCommonConv(final String keyword) {
        return RxHelper.local(() -> {
            DaoSession s = session();
            List<ConvBean> beans = new ArrayList<>();
            if (TextUtils.isEmpty(keyword)) {
                return beans;
            }
            // The pattern wraps the keyword in % on both sides, so it matches anywhere in the
            // name; SQLite's LIKE ignores case for ASCII letters by default.
            for (Conv c : s.getConvDao().queryBuilder().where(ConvDao.Properties.Name.like("%" + keyword + "%")).list()) {
                beans.add(buildConvBean(s, c));
            }
            return beans;
        });
    }

    /**
     * Group conversations the server finds for the keyword.
     */
    public Observable<List<ConvBean>> searchGroupConv(String keyword) {
        // Results are merged into CONV, so they show up in later local lists, but no listener is
        // told.
        return RxHelper.data(api().searchGroupConv(keyword)).map(result -> storeList(result, false));
    }

    public Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> callBack) {
        return RxHelper.subscribe(searchGroupConv(keyword), callBack);
    }

    /**
     * The stored rules first (onEvent, when there are any), then the server's (stored again).
     */
    public Subscription fetchGroupConvConfig(final long convId, final CallBackWithEventListener<GroupConvConfig> callBack) {
        // Reads the stored rules; null when none is stored for this conversation.
        Observable<GroupConvConfig> local = RxHelper.local(() -> {
            GroupChatConfig row = session().getGroupChatConfigDao().load(convId);
            return row == null ? null : fromRow(row);
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(cached -> {
            if (cached != null && callBack != null) {
                callBack.onEvent(cached);
            }
        });
        // The server's rules are stored with roles and labels as JSON text; a null config stores
        // nothing and is passed on.
        Observable<GroupConvConfig> remote = RxHelper.data(api().fetchGroupConvConfig(convId)).map(config -> {
            if (config != null) {
                session().getGroupChatConfigDao().insertOrReplace(new GroupChatConfig(convId, config.conv_type, config.privilege,
                        mGson.toJson(config.roles), mGson.toJson(config.user_labels)));
            }
            return config;
        });
        // Moves back to the IM scheduler before the request; the cached value is ignored in
        // flatMap, and the remote result is what the callback finally gets.
        return RxHelper.subscribe(local.observeOn(com.cydetec.sdk.im.util.IMExecutor.getIMScheduler()).flatMap(cached -> remote), callBack);
    }

    private GroupConvConfig fromRow(GroupChatConfig row) {
        // Reverses the storage in fetchGroupConvConfig, turning the JSON text back into roles and
        // labels.
        GroupConvConfig config = new GroupConvConfig();
        config.conv_id = row.getConvId();
        config.conv_type = row.getConvType();
        config.privilege = row.getPrivilege();
        config.roles = mGson.fromJson(row.getRoles(), GroupConvRoles.class);
        // The TypeToken keeps the element type GroupConvLabel, which a plain List.class would
        // lose.
        config.user_labels = mGson.fromJson(row.getUserLabels(), new TypeToken<List<GroupConvLabel>>() {
        }.getType());
        return config;
    }
}
