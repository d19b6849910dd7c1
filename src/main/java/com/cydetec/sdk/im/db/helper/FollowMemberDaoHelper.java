/*
 * Records which users belong to which follow tags, using the FollowMemberDao of the shared
 * session. Rows are read by tag id or by user id. insertFollowMemberList replaces a tag's whole
 * member set, addFollowMember writes one row, and deleteFollowMember removes a user from every
 * tag. Each call fetches the DAO from DaoSessionHelper, so init must have run first.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowMemberDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FollowMemberDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static FollowMemberDaoHelper sInstance;

    private FollowMemberDaoHelper() {
    }

    public static FollowMemberDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17190, new Class[0],
                FollowMemberDaoHelper.class);
        if (result.isSupported) {
            return (FollowMemberDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (FollowMemberDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowMemberDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetched per call so a session rebuilt after a reopen is used.
     */
    private FollowMemberDao getFollowMemberDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17191, new Class[0],
                FollowMemberDao.class);
        if (result.isSupported) {
            return (FollowMemberDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDaoSession().getFollowMemberDao();
    }

    /**
     * 通过标签ID获取成员
     *
     * @param tagId 标签ID
     */
    public List<FollowMember> getMembersByTagId(int tagId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(tagId)}, this, changeQuickRedirect, false,
                17192, new Class[]{int.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        WhereCondition where = FollowMemberDao.Properties.TagId.eq(tagId);
        // Returns every row with this tag id, possibly empty, in the order SQLite returns them.
        return getFollowMemberDao().queryBuilder().where(where).list();
    }

    /**
     * 根据ucId获取成员
     *
     * @param ucid 用户ID
     */
    public List<FollowMember> getMembersByUcId(String ucid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 17193,
                new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // One user can appear under several tags, so this may return several rows, one per tag.
        return getFollowMemberDao().queryBuilder().where(FollowMemberDao.Properties.UcId.eq(ucid)).list();
    }

    /**
     * 批量插入标签成员
     *
     * @param tagId            标签ID
     * @param followMemberList 成员列表
     */
    public void insertFollowMemberList(int tagId, List<FollowMember> followMemberList) {
        if (PatchProxy.proxy(new Object[]{new Integer(tagId), followMemberList}, this, changeQuickRedirect, false, 17194,
                new Class[]{int.class, List.class}, void.class).isSupported) {
            return;
        }
        //先删除原标签成员
        List<FollowMember> followMemberOldList = getMembersByTagId(tagId);
        if (CollectionUtil.isNotEmpty(followMemberOldList)) {
            getFollowMemberDao().deleteInTx(followMemberOldList);
        }

        // Rows are written as given, so a member whose own tag id differs from tagId is stored
        // under that tag and was not covered by the delete above.
        getFollowMemberDao().insertOrReplaceInTx(followMemberList);
    }

    /**
     * 某个用户添加关注
     *
     * @param followMember 标签成员
     */
    public boolean addFollowMember(FollowMember followMember) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{followMember}, this, changeQuickRedirect, false, 17196,
                new Class[]{FollowMember.class}, boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // insertOrReplace returns the row id of the written row, and a positive value is reported
        // as success.
        long result = getFollowMemberDao().insertOrReplace(followMember);
        return result > 0;
    }

    /**
     * 某个用户取消关注
     *
     * @param ucId 用户ID
     */
    public void deleteFollowMember(String ucId) {
        if (PatchProxy.proxy(new Object[]{ucId}, this, changeQuickRedirect, false, 17198, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Matches on user id alone, so the user is removed from every tag, not just one.
        WhereCondition where = FollowMemberDao.Properties.UcId.eq(ucId);
        List<FollowMember> followMemberOldList = getFollowMemberDao().queryBuilder().where(where).list();
        // When nothing matches, the delete call is skipped entirely.
        if (CollectionUtil.isNotEmpty(followMemberOldList)) {
            getFollowMemberDao().deleteInTx(followMemberOldList);
        }
    }
}
