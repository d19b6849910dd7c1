/*
 * Serves user and public-account calls of the IM. Every public method builds an Observable and
 * hands it, with the caller's CallBackListener, to RxHelper.subscribe, returning the Subscription
 * so the caller can cancel. The Observable is either a local job on the USER table through
 * session() or a server request through api(). Server requests go through RxHelper.data where the
 * callback takes the bare payload, and through RxHelper.checked where it takes the whole
 * BaseResponse. queryUsers joins both paths: it reads local rows first, then sends one server
 * request for the ids not found, and stores the answer so the next call finds those users locally.
 * Local edits also dispatch a conversation user-info update so listeners see the new value.
 */
package com.cydetec.sdk.im;

import android.text.TextUtils;

import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.DaoSession;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.UserApi;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.RxHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Users (local USER table, server look-ups) and public accounts.
 */
public class UserImpl {

    /**
     * Looked up on every call, not cached, so requests always go through the network manager's
     * current UserApi.
     */
    private static UserApi api() {
        return IMNetManager.getInstance().getUserApi();
    }

    /**
     * Fetched anew each time, because DBManager.getDaoSession reopens the store when the IM user
     * changes; a cached session could still point at the previous user's database.
     */
    private static DaoSession session() {
        return DBManager.getInstance().getDaoSession();
    }

    /**
     * Converts server user summaries to User rows and writes them in one transaction. An existing
     * row with the same key is replaced, so a repeated look-up refreshes the stored copy. Null or
     * empty input writes nothing.
     */
    private static void storeUsers(List<ShortUserInfo> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        List<User> rows = new ArrayList<>();
        for (ShortUserInfo u : users) {
            rows.add(u.buildUser());
        }
        session().getUserDao().insertOrReplaceInTx(rows);
    }

    public Subscription insertUserList(final List<User> users, CallBackListener<Boolean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            // Null or empty input skips the write but still reports TRUE.
            if (users != null && !users.isEmpty()) {
                session().getUserDao().insertOrReplaceInTx(users);
            }
            return Boolean.TRUE;
        }), callBack);
    }

    private interface UserEdit {
        void apply(User u);
    }

    /**
     * Shared by the single-field edits: it loads the row by userId, lets edit change it, writes it
     * back, and only then tells the event dispatcher, so listeners read the stored value. A userId
     * with no local row reports FALSE and dispatches nothing, and the server is not contacted.
     */
    private Subscription editUser(final String userId, final UserEdit edit, CallBackListener<Boolean> callBack) {
        return RxHelper.subscribe(RxHelper.local(() -> {
            User u = session().getUserDao().load(userId);
            if (u == null) {
                return Boolean.FALSE;
            }
            edit.apply(u);
            session().getUserDao().update(u);
            IMManager.getInstance().getIMEventDispatcher().dispatchUpdateConvUserInfo(Collections.singletonList(new ShortUserInfo(u)));
            return Boolean.TRUE;
        }), callBack);
    }

    public Subscription updateUserRemark(String userId, final String remark, CallBackListener<Boolean> callBack) {
        return editUser(userId, u -> u.setRemark(remark), callBack);
    }

    public Subscription updateUserAvatar(String userId, final String avatar, CallBackListener<Boolean> callBack) {
        return editUser(userId, u -> u.setAvatar(avatar), callBack);
    }

    public Subscription searchWorkmate(String keyword, CallBackListener<List<ShortUserInfo>> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().searchWorkmate(keyword)), callBack);
    }

    /**
     * Known users from the local store, the others from the server (then stored).
     */
    public Subscription queryUsers(final List<String> userIds, CallBackListener<List<ShortUserInfo>> callBack) {
        // Created per call and filled by the local step. The flatMap reads missing only after that
        // step has run, so the split of ids is known before it decides whether a server request is
        // needed.
        final List<ShortUserInfo> found = new ArrayList<>();
        final List<String> missing = new ArrayList<>();
        Observable<List<ShortUserInfo>> o = RxHelper.local(() -> {
            if (userIds != null) {
                // A null userIds gives an empty result and no request. An id listed twice is
                // looked up twice and may appear twice in the result.
                for (String id : userIds) {
                    User u = session().getUserDao().load(id);
                    if (u != null) {
                        found.add(new ShortUserInfo(u));
                    } else {
                        missing.add(id);
                    }
                }
            }
            return found;
        }).flatMap(local -> missing.isEmpty() ? Observable.just(local)
                : RxHelper.data(api().queryUsers(TextUtils.join(",", missing))).map(remote -> {
                    // Stored before merging so later calls find these users locally.
                    storeUsers(remote);
                    List<ShortUserInfo> all = new ArrayList<>(local);
                    if (remote != null) {
                        all.addAll(remote);
                    }
                    return all;
                }));
        return RxHelper.subscribe(o, callBack);
    }

    public Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<Object>> callBack) {
        // A null list is sent as an empty string; the request is still made.
        return RxHelper.subscribe(RxHelper.checked(api().queryUserBanStatus(userIds == null ? "" : TextUtils.join(",", userIds))), callBack);
    }

    public Subscription fetchAccountMenuInfo(String accountId, CallBackListener<BaseResponse<AccountMenuResult>> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().fetchAccountMenuInfo(accountId)), callBack);
    }

    public Subscription queryUserOrg(String userId, int type, String orgCode, CallBackListener<BaseResponse<OrgResult>> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().queryUserOrg(userId, type, orgCode)), callBack);
    }

    public Subscription fetchAccountDetail(String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().fetchAccountDetail(accountId)), callBack);
    }

    public Subscription setAccountCollapse(String accountId, int collapse, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().setAccountCollapse(accountId, collapse)), callBack);
    }

    public Subscription setAccountStickytop(String accountId, int stickyTop, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().setAccountStickytop(accountId, stickyTop)), callBack);
    }

    public Subscription setAccountAllowMsg(String accountId, int allowMsg, CallBackListener<BaseResponse> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().setAccountAllowMsg(accountId, allowMsg)), callBack);
    }

    public Subscription fetchAccountList(CallBackListener<AccountListBean> callBack) {
        return RxHelper.subscribe(RxHelper.data(api().fetchAccountList()), callBack);
    }

    public Observable<List<AccountDetailInfo>> searchAccount(String keyword) {
        // A null payload becomes an empty list, so callers of either overload get a list and never
        // null from this step.
        return RxHelper.data(api().searchAccount(keyword)).map(list -> list == null ? new ArrayList<AccountDetailInfo>() : list);
    }

    public Subscription searchAccount(String keyword, CallBackListener<List<AccountDetailInfo>> callBack) {
        // Reuses the Observable overload so both share the null-to-empty mapping.
        return RxHelper.subscribe(searchAccount(keyword), callBack);
    }
}
