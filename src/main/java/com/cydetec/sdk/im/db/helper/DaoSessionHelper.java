/*
 * Holds the single process-wide greenDAO session for the current user's chat database. init builds
 * a DBHelper for the given user and mode and opens it writable, which runs onCreate or onUpgrade
 * as needed. It then wraps the database in a DaoMaster and a DaoSession without identity caching.
 * The DAO helper classes fetch the session through getDaoSession on every call, and that call
 * reopens the database if it was closed. init must run first; until then getDaoSession returns
 * null.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.db.table.DaoMaster;
import com.cydetec.sdk.im.db.table.DaoSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSessionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private DBHelper mDBHelper;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private SQLiteDatabase mSQLiteDatabase;
    private String mUserId;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static DaoSessionHelper mInstance;

    public static DaoSessionHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17177, new Class[0],
                DaoSessionHelper.class);
        if (result.isSupported) {
            return (DaoSessionHelper) result.result;
        }
        if (mInstance == null) {
            synchronized (DaoSessionHelper.class) {
                if (mInstance == null) {
                    mInstance = new DaoSessionHelper();
                }
            }
        }
        return mInstance;

    }

    private DaoSessionHelper() {
    }


    /**
     * Calling init again, for example for another user, replaces the helper, database and session
     * with ones for the new file, and getUserId then returns the new ucid.
     */
    public void init(Context context, String ucid, boolean developMode) {
        if (PatchProxy.proxy(new Object[]{context, ucid, new Byte(developMode ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 17178, new Class[]{Context.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Logg.i(TAG, "init start,ucid = " + ucid);
        mUserId = ucid;
        mDBHelper = new DBHelper(context, mUserId, developMode);
        setupDatabase(mDBHelper);
        Logg.i(TAG, "init end");
    }

    private void setupDatabase(DBHelper helper) {
        if (PatchProxy.proxy(new Object[]{helper}, this, changeQuickRedirect, false, 17179, new Class[]{DBHelper.class},
                void.class).isSupported) {
            return;
        }
        if (helper == null) {
            return;
        }
        // getWritableDatabase creates or upgrades the file through DBHelper before returning, so
        // the session is built on the latest schema.
        mSQLiteDatabase = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mSQLiteDatabase);
        // IdentityScopeType.None makes every query build fresh entity objects instead of reusing
        // cached ones for the same key.
        mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
    }

    public DaoSession getDaoSession() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17180, new Class[0],
                DaoSession.class);
        if (result.isSupported) {
            return (DaoSession) result.result;
        }
        // Rebuilds master and session only when an existing database has been closed. A null
        // database means init never ran, and the null session is returned unchanged.
        if (mSQLiteDatabase != null && !mSQLiteDatabase.isOpen()) {
            setupDatabase(mDBHelper);
        }
        return mDaoSession;
    }

    public String getUserId() {
        return mUserId;
    }

    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17181, new Class[0], void.class).isSupported) {
            return;
        }
        if (mDaoSession != null) {
            // clear only empties the session's caches; the database stays open.
            mDaoSession.clear();
        }

    }


    private static final String TAG = DaoSessionHelper.class.getSimpleName();
}
