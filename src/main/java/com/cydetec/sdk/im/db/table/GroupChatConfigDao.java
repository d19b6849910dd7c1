/*
 * Maps GroupChatConfig entities to the GROUP_CHAT_CONFIG table for greenDAO, keyed by the
 * primitive long convId stored in _id. createTable defines five columns in the order fixed by
 * Properties, the bindValues overloads write an entity at statement positions 1 to 5, and readKey
 * and both readEntity methods read cursor offsets 0 to 4 in that same order. Because convId always
 * holds a number, every bind writes it and hasKey has no way to tell a new entity from a stored
 * one. Every overridden method except isEntityUpdateable first passes its arguments to PatchProxy
 * and returns the patched result when it reports isSupported.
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
 * DAO for table "GROUP_CHAT_CONFIG".
 */
public class GroupChatConfigDao extends AbstractDao<GroupChatConfig, Long> {
    /**
     * Redirect handed to each PatchProxy.proxy call in this class, checked before the method body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "GROUP_CHAT_CONFIG";

    /**
     * Properties of entity GroupChatConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * convId is a primitive long serving as primary key on _id, so the key column never reads
         * back as null.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "_id");
        public final static Property ConvType = new Property(1, int.class, "convType", false, "CONV_TYPE");
        public final static Property Privilege = new Property(2, int.class, "privilege", false, "PRIVILEGE");
        /**
         * roles and userLabels are the only String properties and the only columns left nullable
         * in the table.
         */
        public final static Property Roles = new Property(3, String.class, "roles", false, "ROLES");
        public final static Property UserLabels = new Property(4, String.class, "userLabels", false, "USER_LABELS");
    }

    /**
     * Unlike FollowTagDao, the session is only passed to the base class and not kept in a field.
     */
    public GroupChatConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        if (PatchProxy
                .proxy(
                        new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17377,
                        new Class[]{Database.class, boolean.class}, void.class)
                .isSupported) {
            return;
        }
        // IF NOT EXISTS applies only to the table here, as this schema creates no index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY NOT NULL, so the convId bound by the entity becomes the row's
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_CHAT_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: convId
                "\"CONV_TYPE\" INTEGER NOT NULL ," + // 1: convType
                "\"PRIVILEGE\" INTEGER NOT NULL ," + // 2: privilege
                "\"ROLES\" TEXT," + // 3: roles
                "\"USER_LABELS\" TEXT);"); // 4: userLabels
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GroupChatConfig entity) {
        if (PatchProxy
                    .proxy(
                            new Object[]{stmt, entity}, this, changeQuickRedirect, false, 17379,
                            new Class[]{DatabaseStatement.class, GroupChatConfig.class},
                            void.class)
                    .isSupported) {
            return;
        }
        // Clearing first keeps a null roles or userLabels from carrying over the previous entity's
        // string; those positions then go out as NULL.
        stmt.clearBindings();
 
        // convId is always bound, so an insert stores the entity's own id instead of letting
        // SQLite choose one.
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());
        stmt.bindLong(3, entity.getPrivilege());
 
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(4, roles);
        }
 
        String userLabels = entity.getUserLabels();
        if (userLabels != null) {
            stmt.bindString(5, userLabels);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GroupChatConfig entity) {
        if (PatchProxy
                .proxy(
                        new Object[]{stmt, entity}, this, changeQuickRedirect, false, 17380,
                        new Class[]{SQLiteStatement.class, GroupChatConfig.class}, void.class)
                .isSupported) {
            return;
        }
        // Mirrors the DatabaseStatement overload position for position; a change to one must be
        // made in the other.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());
        stmt.bindLong(3, entity.getPrivilege());
 
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(4, roles);
        }
 
        String userLabels = entity.getUserLabels();
        if (userLabels != null) {
            stmt.bindString(5, userLabels);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 17381, new Class[]{Cursor.class, int.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // No null check, because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GroupChatConfig readEntity(Cursor cursor, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, 17382, new Class[]{Cursor.class, int.class}, GroupChatConfig.class);
        if (result.isSupported) {
            return (GroupChatConfig) result.result;
        }
        // Offsets 0 to 4 follow the Properties ordinals; only the two TEXT columns turn SQL NULL
        // into null.
        GroupChatConfig entity = new GroupChatConfig( //
            cursor.getLong(offset + 0), // convId
            cursor.getInt(offset + 1), // convType
            cursor.getInt(offset + 2), // privilege
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roles
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userLabels
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupChatConfig entity, int offset) {
        if (PatchProxy.proxy(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, 17383, new Class[]{Cursor.class, GroupChatConfig.class, int.class}, void.class).isSupported) {
            return;
        }
        // Refills an existing entity in place with the same column mapping as the constructing
        // readEntity.
        entity.setConvId(cursor.getLong(offset + 0));
        entity.setConvType(cursor.getInt(offset + 1));
        entity.setPrivilege(cursor.getInt(offset + 2));
        entity.setRoles(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserLabels(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GroupChatConfig entity, long rowId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, 17384, new Class[]{GroupChatConfig.class, long.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Writes the rowid back as convId; since an INTEGER PRIMARY KEY column is the rowid, this
        // equals the convId that was bound at insert.
        entity.setConvId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupChatConfig entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 17385, new Class[]{GroupChatConfig.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        } else if (entity != null) {
            return entity.getConvId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupChatConfig entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 17386, new Class[]{GroupChatConfig.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a patch this always throws: with a primitive key every entity looks keyed, so
        // whether it is stored cannot be judged from the key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
