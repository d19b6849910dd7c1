/*
 * Keeps the list of follow tags in the FollowTagDao of the shared session. insertFollowTagList
 * replaces the whole table with the given tags. getFollowTagList reads the tags back sorted by tag
 * id, and getFollowTagById fetches a single tag. Each call obtains the DAO from DaoSessionHelper,
 * so init must have run first.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.FollowTagDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class FollowTagDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static FollowTagDaoHelper sInstance;

    private FollowTagDaoHelper() {
    }

    public static FollowTagDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17199, new Class[0],
                FollowTagDaoHelper.class);
        if (result.isSupported) {
            return (FollowTagDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (FollowTagDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowTagDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetched per call so a session rebuilt after a reopen is used.
     */
    private FollowTagDao getFollowTagDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17200, new Class[0],
                FollowTagDao.class);
        if (result.isSupported) {
            return (FollowTagDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDaoSession().getFollowTagDao();
    }

    /**
     * 获取标签列表
     */
    public List<FollowTag> getFollowTagList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17201, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Ascending by TagId, so tags stored as 3, 1, 2 come back as 1, 2, 3.
        return getFollowTagDao().queryBuilder().orderAsc(FollowTagDao.Properties.TagId).list();
    }

    /**
     * 批量插入标签
     */
    public void insertFollowTagList(List<FollowTag> followTagList) {
        if (PatchProxy.proxy(new Object[]{followTagList}, this, changeQuickRedirect, false, 17202, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // deleteAll and insertInTx run separately, so the table is empty between them. If the
        // insert throws, for example on two tags sharing a primary key, the old tags are already
        // gone.
        getFollowTagDao().deleteAll();
        getFollowTagDao().insertInTx(followTagList);
    }

    /**
     * 通过标签ID获取标签
     *
     * @param tagId 标签ID
     */
    public FollowTag getFollowTagById(int tagId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(tagId)}, this, changeQuickRedirect, false,
                17203, new Class[]{int.class}, FollowTag.class);
        if (result.isSupported) {
            return (FollowTag) result.result;
        }
        // unique returns null when no tag matches and throws DaoException when more than one does.
        return getFollowTagDao().queryBuilder().where(FollowTagDao.Properties.TagId.eq(tagId)).unique();
    }
}
