/*
 * Maps FollowMember objects to the FOLLOW_MEMBER table for greenDAO's AbstractDao. createTable
 * builds the table plus a unique index over tag and user, bindValues writes an entity into a
 * statement by 1-based position, and the readEntity methods read a row back from a cursor offset.
 * Properties ordinals, column order, bind indices and read offsets line up one to one and must be
 * changed together. FollowTag queries this DAO through Properties.TagId to resolve its members.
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
 * DAO for table "FOLLOW_MEMBER". Written in the form greenDAO 3.2.2 generates it.
 */
public class FollowMemberDao extends AbstractDao<FollowMember, Long> {

    public static final String TABLENAME = "FOLLOW_MEMBER";

    /**
     * Properties of entity FollowMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1, so TagId is bound at parameter 2 and read at offset + 1, matching the second
         * column in createTable.
         */
        public final static Property TagId = new Property(1, int.class, "tagId", false, "TAG_ID");
        public final static Property UcId = new Property(2, String.class, "ucId", false, "UC_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
    }

    public FollowMemberDao(DaoConfig config) {
        super(config);
    }

    public FollowMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_ID\" INTEGER NOT NULL ," + // 1: tagId
                "\"UC_ID\" TEXT ," + // 2: ucId
                "\"NAME\" TEXT ," + // 3: name
                "\"AVATAR\" TEXT);"); // 4: avatar
        // Composite unique key: the same ucId may sit in many tags, but only once in each. Because
        // UC_ID is nullable and SQLite treats NULLs as distinct in unique indexes, several rows
        // with a null ucId can share one tag.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FOLLOW_MEMBER_TAG_ID_UC_ID ON \"FOLLOW_MEMBER\"" +
                " (\"TAG_ID\" ASC,\"UC_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowMember entity) {
        // Statements are reused, so clearing stops a null field below from inheriting the previous
        // entity's binding; an unbound parameter becomes NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, which makes SQLite assign a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // tagId is a primitive and always bound, so a member whose tag was never set is stored
        // under tag 0.
        stmt.bindLong(2, entity.getTagId());
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowMember entity) {
        // Same binding as the DatabaseStatement overload for the Android statement type; keep both
        // in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTagId());
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(3, ucId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowMember readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. With offset 3, for instance, tagId comes from
        // cursor column 4 and avatar from column 7. Only the NOT NULL TAG_ID is read without an
        // isNull check.
        FollowMember entity = new FollowMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tagId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ucId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // avatar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowMember entity, int offset) {
        // Refreshes an existing instance in place, replacing every field, including setting ucId,
        // name or avatar to null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagId(cursor.getInt(offset + 1));
        entity.setUcId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(FollowMember entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite reports is the new key, and it is
        // written back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowMember entity) {
        // Null-safe: a null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FollowMember entity) {
        // A null entity throws NullPointerException. A non-null entity without an id reports
        // false, meaning it has not been stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update and refresh run against this table.
        return true;
    }

}
