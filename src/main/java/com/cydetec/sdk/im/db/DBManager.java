/*
 * Process-wide singleton. DAO access, such as UserImpl's, goes through getDaoSession, which checks
 * the current IMParam on every call. A change of logged-in ucid or debug flag therefore takes
 * effect at the next access, without an explicit reopen.
 */
package com.cydetec.sdk.im.db;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.helper.DaoSessionHelper;
import com.cydetec.sdk.im.db.table.DaoSession;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Owns the local store of the IM user: opens the user's database (through DaoSessionHelper) on
 * first use after initIM, reopens it when another user logs in, and drops the session on close.
 */
public class DBManager {
    /**
     * volatile so the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile DBManager sInstance;

    /**
     * User id and debug flag the open session was made for. A null id means nothing has been
     * opened yet, so the first call always initialises.
     */
    private String mUserId;
    private boolean mDev;

    public static DBManager getInstance() {
        if (sInstance == null) {
            synchronized (DBManager.class) {
                if (sInstance == null) {
                    sInstance = new DBManager();
                }
            }
        }
        return sInstance;
    }

    private DBManager() {
    }

    /**
     * The session of the current IM user. Throws IllegalStateException before initIM.
     */
    public synchronized DaoSession getDaoSession() {
        IMManager im = IMManager.getInstance();
        IMParam param = im.getIMParam();
        if (param == null || im.getContext() == null) {
            throw new IllegalStateException("IM database used before initIM");
        }
        boolean dev = param.isDebugPackage();
        // Example: after opening for ucid "a" in release, a call with ucid "b", or with "a" in a
        // debug package, reinitialises; a repeat call for "a" in release reuses the session.
        if (mUserId == null || !mUserId.equals(param.ucid) || mDev != dev) {
            DaoSessionHelper.getInstance().init(im.getContext(), param.ucid, dev);
            mUserId = param.ucid;
            mDev = dev;
        }
        return DaoSessionHelper.getInstance().getDaoSession();
    }

    /**
     * Clears the cached entities of the session; the next getDaoSession of another user opens
     * that user's file.
     */
    public synchronized void close() {
        DaoSessionHelper.getInstance().close();
    }
}
