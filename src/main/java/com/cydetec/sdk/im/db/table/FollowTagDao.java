/*
 * Maps FollowTag entities to rows of the FOLLOW_TAG table for greenDAO. createTable builds the
 * table plus a unique index on TAG_ID, the two bindValues overloads write an entity's fields into
 * a statement by position, and readKey and the readEntity methods rebuild entities from cursor
 * columns in the same order. The column order fixed in Properties (0 id, 1 tagId, 2 tag, 3
 * memberCount) is the contract all these methods share, with statement bind positions one higher
 * than cursor offsets. Every overridden method except isEntityUpdateable first offers the call to
 * PatchProxy and returns the patched result when isSupported is true. The key is a nullable Long
 * id that the database fills in on insert.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOLLOW_TAG".
 */
public class FollowTagDao extends AbstractDao<FollowTag, Long> {
    /**
     * Redirect handed to each PatchProxy.proxy call in this class, checked before the method body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must stay equal to the table name spelled out in createTable's CREATE TABLE and CREATE INDEX
     * statements.
     */
    public static final String TABLENAME = "FOLLOW_TAG";

    /**
     * Properties of entity FollowTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, flagged true and mapped to column _id; each ordinal must
         * match the cursor offset used in readEntity and be one less than the bind position in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TAG_ID is covered by the unique index made in createTable, so two rows with the same
         * tagId cannot both be stored.
         */
        public final static Property TagId = new Property(1, int.class, "tagId", false, "TAG_ID");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property MemberCount = new Property(3, int.class, "memberCount", false, "MEMBER_COUNT");
    }

    /**
     * Kept so attachEntity can hand the session to each entity it attaches.
     */
    private DaoSession daoSession;

    public FollowTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // A static method, so null is passed as the target and the boolean is boxed as a Byte of 1
        // or 0 for the proxy.
        if (PatchProxy
                .proxy(
                        new Object[] { db, new Byte(ifNotExists ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect,
                        true, 17366, new Class[] { Database.class, boolean.class }, void.class)
                .isSupported) {
            return;
        }
        // With ifNotExists true, both the table and the index statements carry IF NOT EXISTS, so
        // running this on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so a row inserted without a bound id gets a rowid from
        // SQLite; TAG is the only column allowed to hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_ID\" INTEGER NOT NULL ," + // 1: tagId
                "\"TAG\" TEXT," + // 2: tag
                "\"MEMBER_COUNT\" INTEGER NOT NULL );"); // 3: memberCount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FOLLOW_TAG_TAG_ID ON FOLLOW_TAG"
                + " (\"TAG_ID\" ASC);");
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FollowTag entity) {
        if (PatchProxy
                    .proxy(
                            new Object[] { stmt, entity }, this, changeQuickRedirect, false, 17368, new Class[] { DatabaseStatement.class, FollowTag.class },
                            void.class)
                    .isSupported) {
            return;
        }
        // Clears the previous entity's values, so a position left unbound here (null id or null
        // tag) goes out as NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound so SQLite assigns the key; updateKeyAfterInsert then
        // stores it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTagId());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
        stmt.bindLong(4, entity.getMemberCount());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, FollowTag entity) {
        if (PatchProxy
                .proxy(
                        new Object[] { stmt, entity }, this, changeQuickRedirect, false, 17369, new Class[] { SQLiteStatement.class, FollowTag.class }, void.class)
                .isSupported) {
            return;
        }
        // Mirrors the DatabaseStatement overload position for position; a change to one must be
        // made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTagId());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
        stmt.bindLong(4, entity.getMemberCount());
    }

    @Override
    public final void attachEntity(FollowTag entity) {
        if (PatchProxy
                .proxy(
                        new Object[] { entity }, this, changeQuickRedirect, false, 17370, new Class[] { FollowTag.class }, void.class)
                .isSupported) {
            return;
        }
        // The base class attaches first, then the entity receives the session kept at
        // construction.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 17371, new Class[]{Cursor.class, int.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Offset 0 is the _id column; a SQL NULL yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FollowTag readEntity(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 17372, new Class[]{Cursor.class, int.class}, FollowTag.class);
        if (result.isSupported) {
            return (FollowTag) result.result;
        }
        // Each column is read at offset plus its ordinal, so this entity's columns can sit after
        // other columns in the same cursor; tagId and memberCount are NOT NULL and read without a
        // null check.
        FollowTag entity = new FollowTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tagId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
            cursor.getInt(offset + 3) // memberCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowTag entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 17373, new Class[]{Cursor.class, FollowTag.class, int.class}, void.class).isSupported) {
            return;
        }
        // Refills an existing entity in place with the same column mapping as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagId(cursor.getInt(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberCount(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FollowTag entity, long rowId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 17374, new Class[]{FollowTag.class, long.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Copies the rowid SQLite assigned into the entity, e.g. rowId 42 makes getId() return 42,
        // so later updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FollowTag entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 17375, new Class[]{FollowTag.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        } else if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FollowTag entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 17376, new Class[]{FollowTag.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (entity.getId() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
