/*
 * Reads and writes conversation drafts through the DraftDao of the shared session. The class is a
 * lazily created singleton with no state of its own. Each operation fetches the DAO anew from
 * DaoSessionHelper, so it follows a session rebuilt after a reopen, and DaoSessionHelper.init must
 * have run first. Lookup by conversation id goes through getDraftByConvIdImpl, which both the
 * public getter and the delete-by-conversation path share.
 */
package com.cydetec.sdk.im.db.helper;

import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.DraftDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DraftDaoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static DraftDaoHelper sInstance;

    public static DraftDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17182, new Class[0],
                DraftDaoHelper.class);
        if (result.isSupported) {
            return (DraftDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (DraftDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new DraftDaoHelper();
                }
            }
        }
        return sInstance;
    }

    private DraftDaoHelper() {
    }


    /**
     * Looked up on each call rather than cached, so a session recreated by getDaoSession is picked
     * up; a null session before init makes this call throw NullPointerException.
     */
    private DraftDao getDraftDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17183, new Class[0],
                DraftDao.class);
        if (result.isSupported) {
            return (DraftDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDaoSession().getDraftDao();
    }

    public List<Draft> getDraftList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17184, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Callers always get a non-null list; an empty table yields an empty list.
        List<Draft> list = getDraftDao().loadAll();
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }

    public Draft getDraftByConvId(long convId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 17185,
                new Class[]{long.class}, Draft.class);
        if (result.isSupported) {
            return (Draft) result.result;
        }
        return getDraftByConvIdImpl(convId);
    }

    public void insertOrUpdateDraft(Draft draft) {
        if (PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false, 17186, new Class[]{Draft.class},
                void.class).isSupported) {
            return;
        }
        if (draft == null) {
            return;
        }
        // insertOrReplace overwrites the row whose primary key matches the draft's, and inserts a
        // new row otherwise.
        getDraftDao().insertOrReplace(draft);
    }

    public void deleteDraft(Draft draft) {
        if (PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false, 17187, new Class[]{Draft.class},
                void.class).isSupported) {
            return;
        }
        if (draft == null) {
            return;
        }
        // Deletion goes by the draft's primary key; a null draft was already ignored above.
        getDraftDao().delete(draft);
    }

    public void deleteDraftByConvId(long convId) {
        if (PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 17188,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        // Only the first draft found for convId is removed; any further drafts with the same
        // convId stay.
        Draft draft = getDraftByConvIdImpl(convId);
        if (draft == null) {
            return;
        }
        getDraftDao().delete(draft);
    }

    private Draft getDraftByConvIdImpl(long convId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 17189,
                new Class[]{long.class}, Draft.class);
        if (result.isSupported) {
            return (Draft) result.result;
        }
        WhereCondition where = DraftDao.Properties.ConvId.eq(convId);
        // The query has no ordering, so when several drafts share a convId, which one comes first
        // depends on the order SQLite returns.
        List<Draft> list = getDraftDao().queryBuilder().where(where).list();
        // Returns null both when no draft matches and when no list comes back.
        return (list != null && !list.isEmpty()) ? list.get(0) : null;
    }
}
