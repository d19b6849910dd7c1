/*
 * Maps MsgCardConfig objects to the MSG_CARD_CONFIG table for greenDAO's AbstractDao. createTable
 * builds the table and a unique index on message type, bindValues writes an entity into a
 * statement, and the readEntity methods read one back from a cursor. Properties ordinals, column
 * order, bind positions and read offsets correspond exactly and must be edited as a set.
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
 * DAO for table "MSG_CARD_CONFIG". Written in the form greenDAO 3.2.2 generates it.
 */
public class MsgCardConfigDao extends AbstractDao<MsgCardConfig, Long> {

    public static final String TABLENAME = "MSG_CARD_CONFIG";

    /**
     * Properties of entity MsgCardConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgType = new Property(1, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Config = new Property(2, String.class, "config", false, "CONFIG");
        /**
         * Ordinal 3, so UpdateTime is bound at parameter 4 and read at offset + 3.
         */
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public MsgCardConfigDao(DaoConfig config) {
        super(config);
    }

    public MsgCardConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_CARD_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 1: msgType
                "\"CONFIG\" TEXT ," + // 2: config
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 3: updateTime
        // Unique on MSG_TYPE: a plain insert of a second config for one type fails, while
        // insertOrReplace replaces the existing row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MSG_CARD_CONFIG_MSG_TYPE ON \"MSG_CARD_CONFIG\"" +
                " (\"MSG_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_CARD_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgCardConfig entity) {
        // Clearing resets parameters left over from a previously bound entity, so a null config is
        // stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, _id stays NULL and SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgType());
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
        // updateTime is a primitive and always bound; an unset value is stored as 0, which
        // satisfies NOT NULL.
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgCardConfig entity) {
        // Same binding as the DatabaseStatement overload, for the Android statement type; keep
        // both in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgType());
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgCardConfig readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 3 become id, msgType, config and updateTime. Only id and
        // config are nullable and checked with isNull.
        MsgCardConfig entity = new MsgCardConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // config
            cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgCardConfig entity, int offset) {
        // Overwrites every field of an existing instance, with a NULL CONFIG clearing the previous
        // text.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgType(cursor.getInt(offset + 1));
        entity.setConfig(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgCardConfig entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the row id, which becomes the entity's key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgCardConfig entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgCardConfig entity) {
        // A null entity throws NullPointerException; an entity with a null id counts as unsaved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits update and refresh for these entities.
        return true;
    }

}
