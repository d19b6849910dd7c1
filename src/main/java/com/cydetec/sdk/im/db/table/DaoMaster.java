/*
 * Entry point to the schema: it records schema version 14, registers a DAO class for each of the
 * twelve tables, and hands the resulting config map to every DaoSession it creates. OpenHelper
 * ties the version to Android's open helper, so a new database file gets all tables on first open.
 */
package com.cydetec.sdk.im.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 14), in the form greenDAO 3.2.2 generates it: knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables already present are left alone and only missing ones are
        // created. With false, the first table that already exists stops the run with an SQL
        // error, and the tables after it are not created.
        ConvDao.createTable(db, ifNotExists);
        ConvMemberDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        MsgCardConfigDao.createTable(db, ifNotExists);
        MsgMonitorDao.createTable(db, ifNotExists);
        ContractGroupDao.createTable(db, ifNotExists);
        ContractGroupMemberDao.createTable(db, ifNotExists);
        FollowTagDao.createTable(db, ifNotExists);
        FollowMemberDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        GroupChatConfigDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's database in greenDAO's Database interface, so both constructors end in
        // the same registration.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConvDao.class);
        registerDaoClass(ConvMemberDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(MsgCardConfigDao.class);
        registerDaoClass(MsgMonitorDao.class);
        registerDaoClass(ContractGroupDao.class);
        registerDaoClass(ContractGroupMemberDao.class);
        registerDaoClass(FollowTagDao.class);
        registerDaoClass(FollowMemberDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(GroupChatConfigDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is created, so ifNotExists false is expected to
            // succeed on the empty database.
            createAllTables(db, false);
        }
    }
}
