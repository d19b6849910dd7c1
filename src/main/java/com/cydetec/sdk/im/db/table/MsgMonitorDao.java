/*
 * Maps MsgMonitor objects to rows of MSG_MONITOR and back through greenDAO's AbstractDao.
 * AbstractDao calls bindValues when writing, readEntity and readKey when reading, and
 * updateKeyAfterInsert once an insert returns a row id. The createTable schema, the ordinals in
 * Properties, the bind positions and the cursor offsets all follow one column order. A column
 * change must therefore be made in all of them together.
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
 * DAO for table "MSG_MONITOR". Written in the form greenDAO 3.2.2 generates it.
 */
public class MsgMonitorDao extends AbstractDao<MsgMonitor, Long> {

    /**
     * createTable and dropTable spell the table name directly in their SQL instead of reading this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "MSG_MONITOR";

    /**
     * Properties of entity MsgMonitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal is the column's place in the shared order: the bind position is ordinal plus
         * one and the cursor column is offset plus ordinal. EndTime, with ordinal 6, binds at 7
         * and is read at offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgUniqueId = new Property(1, String.class, "msgUniqueId", false, "MSG_UNIQUE_ID");
        public final static Property ConvId = new Property(2, long.class, "convId", false, "CONV_ID");
        public final static Property LocalMsgId = new Property(3, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property StartTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, long.class, "endTime", false, "END_TIME");
    }

    public MsgMonitorDao(DaoConfig config) {
        super(config);
    }

    public MsgMonitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also goes on the index statement, so a call with true on an existing
        // schema creates neither the table nor the index again.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared INTEGER PRIMARY KEY, _id becomes SQLite's rowid alias, so an insert that leaves
        // it NULL gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_MONITOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_UNIQUE_ID\" TEXT ," + // 1: msgUniqueId
                "\"CONV_ID\" INTEGER NOT NULL ," + // 2: convId
                "\"LOCAL_MSG_ID\" INTEGER NOT NULL ," + // 3: localMsgId
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: startTime
                "\"END_TIME\" INTEGER NOT NULL );"); // 6: endTime
        // A second insert carrying an already stored non-null msgUniqueId fails on this unique
        // index. Rows whose value is null do not clash with each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MSG_MONITOR_MSG_UNIQUE_ID ON \"MSG_MONITOR\"" +
                " (\"MSG_UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_MONITOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgMonitor entity) {
        // Cleared first because AbstractDao reuses prepared statements. Without this, a null id or
        // msgUniqueId would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgUniqueId = entity.getMsgUniqueId();
        if (msgUniqueId != null) {
            stmt.bindString(2, msgUniqueId);
        }
        stmt.bindLong(3, entity.getConvId());
        stmt.bindLong(4, entity.getLocalMsgId());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on the raw Android statement;
     * the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgMonitor entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgUniqueId = entity.getMsgUniqueId();
        if (msgUniqueId != null) {
            stmt.bindString(2, msgUniqueId);
        }
        stmt.bindLong(3, entity.getConvId());
        stmt.bindLong(4, entity.getLocalMsgId());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgMonitor readEntity(Cursor cursor, int offset) {
        // The two nullable columns are checked with isNull before reading. The NOT NULL columns
        // are read directly, and status is read with getInt to match its int field.
        MsgMonitor entity = new MsgMonitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgUniqueId
            cursor.getLong(offset + 2), // convId
            cursor.getLong(offset + 3), // localMsgId
            cursor.getInt(offset + 4), // status
            cursor.getLong(offset + 5), // startTime
            cursor.getLong(offset + 6) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgMonitor entity, int offset) {
        // Overwrites every field of the given object, id included, so it matches the row whatever
        // it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgUniqueId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConvId(cursor.getLong(offset + 2));
        entity.setLocalMsgId(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.getLong(offset + 6));
    }

    /**
     * rowId equals _id because that column aliases the rowid. For example, inserting an entity
     * with a null id into an empty table sets its id to 1, so later updates and deletes find its
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(MsgMonitor entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgMonitor entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgMonitor entity) {
        // Unlike getKey, this dereferences the entity without a check, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat loaded objects as changeable and refresh them in
        // place, which the setters on MsgMonitor allow.
        return true;
    }

}
