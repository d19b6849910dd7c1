/*
 * Maps Draft objects to the DRAFT table for greenDAO's AbstractDao, which calls these hooks while
 * inserting, updating, loading and refreshing. createTable builds the table and its unique index.
 * bindValues copies an entity into a prepared statement by 1-based parameter position, and the
 * readEntity methods copy a cursor row back by column offset. The ordinals in Properties, the
 * CREATE TABLE column order, the bind indices and the read offsets must all agree, so adding or
 * moving a column means changing all four together.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DRAFT". Written in the form greenDAO 3.2.2 generates it.
 */
public class DraftDao extends AbstractDao<Draft, Long> {

    public static final String TABLENAME = "DRAFT";

    /**
     * Properties of entity Draft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds a column at its ordinal plus
         * one, and readEntity reads it at offset plus ordinal. For example, MsgAttr at ordinal 5
         * is bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property MsgAttr = new Property(5, String.class, "msgAttr", false, "MSG_ATTR");
    }

    public DraftDao(DaoConfig config) {
        super(config);
    }

    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so createTable(db, true) runs against an
        // existing schema without failing on either statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONV_ID\" INTEGER NOT NULL ," + // 1: convId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 2: msgType
                "\"CONTENT\" TEXT ," + // 3: content
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"MSG_ATTR\" TEXT);"); // 5: msgAttr
        // Unique on CONV_ID: a plain insert of a second draft for the same conversation fails with
        // a constraint error, while insertOrReplace replaces the earlier row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DRAFT_CONV_ID ON \"DRAFT\"" +
                " (\"CONV_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Draft entity) {
        // Statements are reused across entities. Clearing first leaves every parameter skipped
        // below as NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and because _id is an INTEGER PRIMARY KEY, SQLite
        // then picks a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
        stmt.bindLong(3, entity.getMsgType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getTime());
        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(6, msgAttr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Draft entity) {
        // Same binding as the DatabaseStatement overload, for the Android statement type; the two
        // must be changed together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
        stmt.bindLong(3, entity.getMsgType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getTime());
        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(6, msgAttr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that SQL NULL comes back as Java null, while NOT
        // NULL columns are read directly. With offset 0 the draft occupies cursor columns 0 to 5.
        Draft entity = new Draft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // convId
            cursor.getInt(offset + 2), // msgType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // msgAttr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        // Overwrites every field of an existing instance in place. A NULL CONTENT or MSG_ATTR
        // clears the old value rather than keeping it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setMsgAttr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Draft entity, long rowId) {
        // _id aliases SQLite's row id, so the insert's row id is the key: inserting with a null id
        // that receives row id 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Draft entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Draft entity) {
        // A null entity throws NullPointerException here, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
