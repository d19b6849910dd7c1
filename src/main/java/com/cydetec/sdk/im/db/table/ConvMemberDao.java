/*
 * Maps ConvMember objects to the CONV_MEMBER table for greenDAO's AbstractDao, using the same
 * three-column order in createTable, bindValues and readEntity. In that order a Property's ordinal
 * is its cursor position, and the ordinal plus one is its bind index. SQLite assigns the row id
 * when id is null, and the DAO writes it back after insert. CONV_ID is a plain integer with no
 * REFERENCES clause, so the database does not check that a matching CONV row exists.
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
 * DAO for table "CONV_MEMBER". Written in the form greenDAO 3.2.2 generates it.
 */
public class ConvMemberDao extends AbstractDao<ConvMember, Long> {

    public static final String TABLENAME = "CONV_MEMBER";

    /**
     * Properties of entity ConvMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property Ucid = new Property(2, String.class, "ucid", false, "UCID");
    }

    public ConvMemberDao(DaoConfig config) {
        super(config);
    }

    public ConvMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONV_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONV_ID\" INTEGER NOT NULL ," + // 1: convId
                "\"UCID\" TEXT);"); // 2: ucid
        // Each ucid can appear only once per conversation: inserting the same CONV_ID and UCID
        // pair again fails with a constraint error. Rows with a null UCID do not collide, because
        // SQLite treats NULLs in a unique index as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONV_MEMBER_CONV_ID_UCID ON \"CONV_MEMBER\"" +
                " (\"CONV_ID\" ASC,\"UCID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONV_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConvMember entity) {
        // Needed because a null id or ucid is skipped; without clearing, a reused statement would
        // keep the previous member's values at indexes 1 and 3.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // convId is always bound, so a member that was never given one is stored under
        // conversation 0.
        stmt.bindLong(2, entity.getConvId());
        String ucid = entity.getUcid();
        if (ucid != null) {
            stmt.bindString(3, ucid);
        }
    }

    /**
     * Same steps as the overload above, for Android's statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConvMember entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
        String ucid = entity.getUcid();
        if (ucid != null) {
            stmt.bindString(3, ucid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConvMember readEntity(Cursor cursor, int offset) {
        ConvMember entity = new ConvMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // convId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ucid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConvMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setUcid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ConvMember entity, long rowId) {
        // Example: inserting with id null and receiving row id 5 sets getId() to 5, so a later
        // update() or delete() finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConvMember entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConvMember entity) {
        // A null id means the member has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
