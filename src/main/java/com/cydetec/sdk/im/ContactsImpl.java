/*
 * Keeps follow tags with their followed users, and the user's own contact groups with their
 * members, in step between the server and the local tables. Server results come through
 * RxHelper.data (the payload) or RxHelper.checked (the whole response). The store helpers write
 * them into the DAO tables, and RxHelper.subscribe hands the outcome to the CallBackListener.
 * Reads rebuild beans from the tables and prefer the full USER row for each member, falling back
 * to the name and avatar copied into the member row. All methods share the one DaoSession from
 * DBManager.
 */
package com.cydetec.sdk.im;

import android.text.TextUtils;

import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.helper.FollowMemberDaoHelper;
import com.cydetec.sdk.im.db.helper.FollowTagDaoHelper;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupDao;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.ContractGroupMemberDao;
import com.cydetec.sdk.im.db.table.DaoSession;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.ContactsApi;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Contacts: follow tags with their members (FOLLOW_TAG / FOLLOW_MEMBER) and the user's own contact
 * groups (CONTRACT_GROUP / CONTRACT_GROUP_MEMBER), kept in step with the server.
 */
public class ContactsImpl {

    /**
     * Looked up on every call rather than kept in a field, so each request uses whatever
     * ContactsApi IMNetManager holds at that moment.
     */
    private static ContactsApi api() {
        return IMNetManager.getInstance().getContactsApi();
    }

    private static DaoSession session() {
        return DBManager.getInstance().getDaoSession();
    }

    // ---------------------------------------------------------------- follow tags

    private List<FollowTagBean> storeFollowData(ContactsInfo info) {
        // A null response or a null list counts as no tags, so both loops run zero times and an
        // empty list is returned.
        List<FollowTagBean> tags = info == null || info.list == null ? new ArrayList<FollowTagBean>() : info.list;
        session();
        List<FollowTag> tagRows = new ArrayList<>();
        for (FollowTagBean tag : tags) {
            // The stored member count is the size of the server's member list for that tag, 0 when
            // it sent none.
            tagRows.add(new FollowTag(null, tag.tag_id, tag.tag, tag.members == null ? 0 : tag.members.size()));
        }
        FollowTagDaoHelper.getInstance().insertFollowTagList(tagRows);
        // Every member is also collected as a USER row, so later reads can build the fuller
        // ShortUserInfo, with remark and pinyin, from it.
        List<User> users = new ArrayList<>();
        for (FollowTagBean tag : tags) {
            List<FollowMember> members = new ArrayList<>();
            if (tag.members != null) {
                for (ShortUserInfo u : tag.members) {
                    members.add(new FollowMember(null, tag.tag_id, u.ucid, u.name, u.avatar));
                    users.add(u.buildUser());
                }
            }
            // Called once per tag, including tags without members, which pass an empty list.
            FollowMemberDaoHelper.getInstance().insertFollowMemberList(tag.tag_id, members);
        }
        // One transaction for all users after every tag is done; a user followed under two tags is
        // in the list twice, and insertOrReplace leaves one row per ucid.
        session().getUserDao().insertOrReplaceInTx(users);
        // When the response had a list, that same list object is returned; otherwise it is the new
        // empty list.
        return tags;
    }

    /**
     * Rebuilds FollowTagBeans from FOLLOW_TAG and FOLLOW_MEMBER, with one USER lookup per member.
     */
    private List<FollowTagBean> loadLocalFollowData() {
        DaoSession s = session();
        List<FollowTagBean> tags = new ArrayList<>();
        for (FollowTag tag : FollowTagDaoHelper.getInstance().getFollowTagList()) {
            FollowTagBean bean = new FollowTagBean();
            bean.tag_id = tag.getTagId();
            bean.tag = tag.getTag();
            for (FollowMember m : FollowMemberDaoHelper.getInstance().getMembersByTagId(tag.getTagId())) {
                // A USER row wins over the copy in FOLLOW_MEMBER; only when it is missing are
                // ucid, name and avatar taken from the member row, so remark and pinyin then stay
                // empty and searchContacts can match such a member only by name.
                User u = s.getUserDao().load(m.getUcId());
                ShortUserInfo info = u != null ? new ShortUserInfo(u) : new ShortUserInfo();
                if (u == null) {
                    info.ucid = m.getUcId();
                    info.name = m.getName();
                    info.avatar = m.getAvatar();
                }
                bean.members.add(info);
            }
            tags.add(bean);
        }
        return tags;
    }

    /**
     * Start-up sync: the server's follow tags replace the local ones.
     */
    public Subscription syncFollowData(CallBackListener<List<FollowTagBean>> callBack) {
        // storeFollowData runs inside the map, so the local rows are written before the callback
        // receives the tags; a failed request writes nothing.
        return RxHelper.subscribe(RxHelper.data(api().fetchFollowList()).map(this::storeFollowData), callBack);
    }

    /**
     * The contacts as stored locally; from the server when nothing is stored yet.
     */
    public Subscription fetchContacts(CallBackListener<ContactsInfo> callBack) {
        // Local data is tried first, and the server is asked only when no tag is stored at all;
        // one stored tag, even with no members, is enough to skip the request.
        return RxHelper.subscribe(RxHelper.local(this::loadLocalFollowData).flatMap(local -> {
            if (!local.isEmpty()) {
                ContactsInfo info = new ContactsInfo();
                info.list = local;
                return Observable.just(info);
            }
            // The server's ContactsInfo is stored and then passed on as received, not as the list
            // storeFollowData returns.
            return RxHelper.data(api().fetchFollowList()).map(info -> {
                storeFollowData(info);
                return info;
            });
        }), callBack);
    }

    public Subscription fetchContactsGroup(String groupId, CallBackListener<ContactsInfo> callBack) {
        // Read-only: the group's contacts go straight from the server to the callback and nothing
        // is stored.
        return RxHelper.subscribe(RxHelper.data(api().fetchFollowGroup(groupId)), callBack);
    }

    /**
     * Local follow tags reduced to the members whose name, remark or pinyin contains the keyword
     * (tags without a match are left out).
     */
    public Observable<List<FollowTagBean>> searchContacts(final String keyword) {
        return RxHelper.local(() -> {
            List<FollowTagBean> result = new ArrayList<>();
            // An empty or null keyword gives an empty result rather than every contact, and keeps
            // contains from ever getting a null keyword.
            if (TextUtils.isEmpty(keyword)) {
                return result;
            }
            for (FollowTagBean tag : loadLocalFollowData()) {
                // A fresh bean per tag collects only the matching members, and the tag is kept
                // only if one matched. Example: keyword "zh" against members with namePinyin
                // "zhangsan" and "lisi" keeps the tag with just the first.
                FollowTagBean hit = new FollowTagBean();
                hit.tag_id = tag.tag_id;
                hit.tag = tag.tag;
                for (ShortUserInfo u : tag.members) {
                    if (contains(u.name, keyword) || contains(u.remark, keyword) || contains(u.namePinyin, keyword)) {
                        hit.members.add(u);
                    }
                }
                if (!hit.members.isEmpty()) {
                    result.add(hit);
                }
            }
            return result;
        });
    }

    private static boolean contains(String s, String keyword) {
        // Case-insensitive substring test; a null field never matches. Example: "Alice" contains
        // "LI", because both sides are lower-cased to "alice" and "li".
        return s != null && s.toLowerCase().contains(keyword.toLowerCase());
    }

    public Subscription searchContacts(final String keyword, CallBackListener<ContactsSearchBean> callBack) {
        // The keyword travels with the result so the receiver can tell which query the list
        // answers.
        return RxHelper.subscribe(searchContacts(keyword).map(list -> new ContactsSearchBean(keyword, list)), callBack);
    }

    /**
     * Follows (1) or unfollows (0) the user, then refreshes the local follow data.
     */
    public Subscription setFollowing(final String userId, final int following, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().setFollowing(userId, following)).flatMap(r -> {
            // On unfollow the user's member rows are removed locally at once, before the follow
            // list is fetched again.
            if (following == 0) {
                session();
                FollowMemberDaoHelper.getInstance().deleteFollowMember(userId);
            }
            // The refreshed data is only stored; the follow response r is what the callback gets,
            // and a failed refresh also yields r, so the caller sees success whenever the follow
            // call passed the check.
            return RxHelper.data(api().fetchFollowList()).map(info -> {
                storeFollowData(info);
                return r;
            }).onErrorReturn(t -> r);
        }), callBack);
    }

    public Subscription searchFollowStatus(List<String> userIds, CallBackListener<Map<String, Boolean>> callBack) {
        // The ids go as one comma-joined string, e.g. ["u1","u2"] becomes "u1,u2"; a null list
        // sends an empty string.
        return RxHelper.subscribe(RxHelper.data(api().searchFollowStatus(userIds == null ? "" : TextUtils.join(",", userIds))), callBack);
    }

    // ---------------------------------------------------------------- contact groups

    private ContractGroup findGroup(String groupId) {
        // The first row with this group id, or null when none is stored.
        List<ContractGroup> list = session().getContractGroupDao().queryBuilder()
                .where(ContractGroupDao.Properties.GroupId.eq(groupId)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    private List<ContractGroupMember> findMembers(String groupId) {
        return session().getContractGroupMemberDao().queryBuilder()
                .where(ContractGroupMemberDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * Removes the group row and then all its member rows; the members are removed even when the
     * group row was already gone.
     */
    private void deleteLocalGroup(String groupId) {
        ContractGroup g = findGroup(groupId);
        if (g != null) {
            session().getContractGroupDao().delete(g);
        }
        session().getContractGroupMemberDao().deleteInTx(findMembers(groupId));
    }

    private ContactGroupListResult storeContactGroups(ContactGroupListResult result) {
        DaoSession s = session();
        // Both tables are cleared first, so the server list replaces every local group; a null
        // result leaves them empty.
        s.getContractGroupDao().deleteAll();
        s.getContractGroupMemberDao().deleteAll();
        if (result != null && result.list != null) {
            for (ContactGroupListResult.ContactGroup g : result.list) {
                List<ContractGroupMember> members = new ArrayList<>();
                if (g.members != null) {
                    for (ShortUserInfo u : g.members) {
                        members.add(new ContractGroupMember(null, g.group_id, u.ucid, u.name, u.avatar));
                    }
                }
                // The stored member count is the number of members the server sent for that group.
                s.getContractGroupDao().insert(new ContractGroup(null, g.group_id, g.group_name, members.size()));
                s.getContractGroupMemberDao().insertOrReplaceInTx(members);
            }
        }
        return result;
    }

    private Observable<ContactGroupListResult> refreshContactGroups() {
        // Every full fetch rewrites the local group tables through storeContactGroups before the
        // result moves on.
        return RxHelper.data(api().fetchContactGroupList()).map(this::storeContactGroups);
    }

    public Subscription createContractGroup(final String groupName, CallBackListener<BaseResponse<CreateContractGroupResult>> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().createContractGroup(groupName)).map(r -> {
            // The group is stored locally with 0 members only when the server returned its id;
            // otherwise the response still reaches the callback and nothing is stored.
            if (r.data != null && r.data.group_id != null) {
                session().getContractGroupDao().insertOrReplace(new ContractGroup(null, r.data.group_id, groupName, 0));
            }
            return r;
        }), callBack);
    }

    public Subscription modifyContractGroupName(final String groupId, final String groupName, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().modifyContractGroupName(groupId, groupName)).map(r -> {
            // Only a group already stored locally is renamed; the server call has succeeded either
            // way.
            ContractGroup g = findGroup(groupId);
            if (g != null) {
                g.setGroupName(groupName);
                session().getContractGroupDao().update(g);
            }
            return r;
        }), callBack);
    }

    public Subscription deleteContractGroup(final String groupId, CallBackListener<BaseResponseInfo> callBack) {
        return RxHelper.subscribe(RxHelper.checked(api().deleteContractGroup(groupId)).map(r -> {
            // Local rows are removed only after the response passed RxHelper.checked.
            deleteLocalGroup(groupId);
            return r;
        }), callBack);
    }

    /**
     * Adds and removes members of a contact group (comma-separated ucids), then reloads the groups.
     */
    public Subscription setMemberToContractGroup(String groupId, String addUcids, String delUcids, CallBackListener<BaseResponseInfo> callBack) {
        // After the change the whole group list is fetched and rewritten instead of patching
        // members locally; a failed refresh is swallowed and the change response r is still
        // delivered.
        return RxHelper.subscribe(RxHelper.checked(api().setMemberToContractGroup(groupId, addUcids, delUcids))
                .flatMap(r -> refreshContactGroups().map(g -> r).onErrorReturn(t -> r)), callBack);
    }

    public Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> callBack) {
        return RxHelper.subscribe(refreshContactGroups(), callBack);
    }

    public List<ContractGroup> fetchLocalContactGroupList() {
        // Synchronous read on the caller's thread with no server call.
        return session().getContractGroupDao().loadAll();
    }

    public Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> callBack) {
        // Builds the same shape as a server ContactGroupListResult from the local tables, so
        // cached groups can be shown the way fetched ones are.
        return RxHelper.subscribe(RxHelper.local(() -> {
            ContactGroupListResult result = new ContactGroupListResult();
            result.list = new ArrayList<>();
            for (ContractGroup g : fetchLocalContactGroupList()) {
                ContactGroupListResult.ContactGroup group = new ContactGroupListResult.ContactGroup();
                group.group_id = g.getGroupId();
                group.group_name = g.getGroupName();
                group.members = new ArrayList<>();
                for (ContractGroupMember m : findMembers(g.getGroupId())) {
                    // Same fallback as for follow members: the USER row first, else the ucid, name
                    // and avatar kept in the group member row.
                    User u = session().getUserDao().load(m.getUcid());
                    ShortUserInfo info = u != null ? new ShortUserInfo(u) : new ShortUserInfo();
                    if (u == null) {
                        info.ucid = m.getUcid();
                        info.name = m.getName();
                        info.avatar = m.getAvatar();
                    }
                    group.members.add(info);
                }
                result.list.add(group);
            }
            return result;
        }), callBack);
    }

    /**
     * Synchronous and local only; null when the group is not stored.
     */
    public ContractGroup getContractGroupById(String groupId) {
        return findGroup(groupId);
    }

    public List<ContractGroupMember> getContractGroupMember(String groupId) {
        return findMembers(groupId);
    }
}
