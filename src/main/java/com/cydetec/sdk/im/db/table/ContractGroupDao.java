/*
 * Maps ContractGroup to the CONTRACT_GROUP table for greenDAO. createTable and dropTable manage
 * the schema, and bindValues writes an entity into an insert or update statement. readEntity and
 * readKey read a row back from a cursor, and the key methods let AbstractDao track _id. All of
 * them share one column order: index i in Properties is statement parameter i+1 and cursor column
 * offset+i. Adding or moving a column therefore means changing every method together.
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
 * DAO for table "CONTRACT_GROUP". Written in the form greenDAO 3.2.2 generates it.
 */
public class ContractGroupDao extends AbstractDao<ContractGroup, Long> {

    public static final String TABLENAME = "CONTRACT_GROUP";

    /**
     * Properties of entity ContractGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth Property argument marks Id as the primary key; the last argument is the
         * column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property MemberCount = new Property(3, int.class, "memberCount", false, "MEMBER_COUNT");
    }

    public ContractGroupDao(DaoConfig config) {
        super(config);
    }

    public ContractGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets the call run on an existing database without failing; the same prefix
        // is reused for the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTRACT_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" TEXT ," + // 1: groupId
                "\"GROUP_NAME\" TEXT ," + // 2: groupName
                "\"MEMBER_COUNT\" INTEGER NOT NULL );"); // 3: memberCount
        // GROUP_ID is unique, so two rows with one groupId cannot coexist. A plain insert of a
        // duplicate fails, while insert-or-replace removes the older row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTRACT_GROUP_GROUP_ID ON \"CONTRACT_GROUP\"" +
                " (\"GROUP_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractGroup entity) {
        // Clearing first matters because the statement is reused: a null field is simply not bound
        // and must read as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite's INTEGER PRIMARY KEY assigns the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        // Always bound, matching the NOT NULL column.
        stmt.bindLong(4, entity.getMemberCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractGroup entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        stmt.bindLong(4, entity.getMemberCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null rather than 0, matching an unsaved entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContractGroup readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets a row that also
        // holds other tables' columns be read.
        ContractGroup entity = new ContractGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.getInt(offset + 3) // memberCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContractGroup entity, int offset) {
        // Refills an existing entity in place, using the same column order as the overload that
        // builds a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberCount(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContractGroup entity, long rowId) {
        // Writes the database row id back into the entity, so after insert hasKey becomes true and
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContractGroup entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractGroup entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
