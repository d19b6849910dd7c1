/*
 * Maps ContractGroupMember objects to the CONTRACT_GROUP_MEMBER table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and refreshes rows. Each Property's
 * ordinal is both the column's position in a cursor and, plus one, its bind index in a statement.
 * For that reason createTable, the two bindValues methods and both readEntity methods must all
 * keep the same five-column order. A unique index on the pair GROUP_ID and UCID lets a member be
 * stored only once per group.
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
 * DAO for table "CONTRACT_GROUP_MEMBER". Written in the form greenDAO 3.2.2 generates it.
 */
public class ContractGroupMemberDao extends AbstractDao<ContractGroupMember, Long> {

    public static final String TABLENAME = "CONTRACT_GROUP_MEMBER";

    /**
     * Properties of entity ContractGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is _id, declared INTEGER PRIMARY KEY, which SQLite treats as the row id;
         * the Long type lets the key be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Ucid = new Property(2, String.class, "ucid", false, "UCID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
    }

    public ContractGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public ContractGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACT_GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" TEXT ," + // 1: groupId
                "\"UCID\" TEXT ," + // 2: ucid
                "\"NAME\" TEXT ," + // 3: name
                "\"AVATAR\" TEXT);"); // 4: avatar
        // A plain insert of a second row with the same GROUP_ID and UCID fails with a constraint
        // error, but SQLite treats NULLs in a unique index as distinct, so rows whose ucid is null
        // never collide. The same constraint prefix is reused, so IF NOT EXISTS guards the index
        // as well as the table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTRACT_GROUP_MEMBER_GROUP_ID_UCID ON \"CONTRACT_GROUP_MEMBER\"" +
                " (\"GROUP_ID\" ASC,\"UCID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT_GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractGroupMember entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's value at that index instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id stays NULL, which makes SQLite pick a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String ucid = entity.getUcid();
        if (ucid != null) {
            stmt.bindString(3, ucid);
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

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own statement type; the
     * two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractGroupMember entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String ucid = entity.getUcid();
        if (ucid != null) {
            stmt.bindString(3, ucid);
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
        // offset is where this entity's columns begin in the cursor, so the entity can be read
        // from a row that holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContractGroupMember readEntity(Cursor cursor, int offset) {
        ContractGroupMember entity = new ContractGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ucid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // avatar
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object from the cursor, so no stale value survives a
     * reload.
     */
    @Override
    public void readEntity(Cursor cursor, ContractGroupMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUcid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContractGroupMember entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity: inserting with id null and
        // getting row id 12 leaves getId() at 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContractGroupMember entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractGroupMember entity) {
        // A null id means the row has not been stored yet; unlike getKey, this method does not
        // accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
