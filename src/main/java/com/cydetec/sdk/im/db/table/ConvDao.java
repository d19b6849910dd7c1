/*
 * Maps Conv objects to the CONV table for greenDAO's AbstractDao, which calls these hooks to
 * insert, update, load and refresh rows. Unlike the member DAOs, here the key convId is a
 * primitive long that the caller supplies and that is bound on every insert, so SQLite never picks
 * it. createTable, both bindValues overloads and both readEntity methods use one fixed order of
 * fifteen columns. In that order a Property's ordinal is its cursor position, and the ordinal plus
 * one is its bind index.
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
 * DAO for table "CONV". Written in the form greenDAO 3.2.2 generates it.
 */
public class ConvDao extends AbstractDao<Conv, Long> {

    public static final String TABLENAME = "CONV";

    /**
     * Properties of entity Conv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key with long.class, which is why readKey, getKey and hasKey below
         * treat the key as always present.
         */
        public final static Property ConvId = new Property(0, long.class, "convId", true, "_id");
        public final static Property ConvType = new Property(1, int.class, "convType", false, "CONV_TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property AdditionalInfo = new Property(4, String.class, "additionalInfo", false, "ADDITIONAL_INFO");
        public final static Property LatestMsgId = new Property(5, String.class, "latestMsgId", false, "LATEST_MSG_ID");
        public final static Property UnReadCount = new Property(6, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property DisturbStatus = new Property(7, int.class, "disturbStatus", false, "DISTURB_STATUS");
        public final static Property Creator = new Property(8, String.class, "creator", false, "CREATOR");
        public final static Property Admin = new Property(9, String.class, "admin", false, "ADMIN");
        public final static Property AtStatus = new Property(10, int.class, "atStatus", false, "AT_STATUS");
        public final static Property StickyTopStatus = new Property(11, int.class, "stickyTopStatus", false, "STICKY_TOP_STATUS");
        public final static Property ModifyTime = new Property(12, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ReadedMsgId = new Property(13, long.class, "readedMsgId", false, "READED_MSG_ID");
        /**
         * The last column: ordinal 14, bound at index 15 and read at offset plus 14.
         */
        public final static Property Categories = new Property(14, String.class, "categories", false, "CATEGORIES");
    }

    public ConvDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this session-aware constructor; the single-argument form builds a DAO with
     * no session.
     */
    public ConvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is used only once here because CONV has no index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column backed by a Java primitive is NOT NULL, and only the String columns accept
        // NULL. Keep this pairing when adding a field, since readEntity reads primitive columns
        // without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"CONV\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: convId
                "\"CONV_TYPE\" INTEGER NOT NULL ," + // 1: convType
                "\"NAME\" TEXT ," + // 2: name
                "\"AVATAR_URL\" TEXT ," + // 3: avatarUrl
                "\"ADDITIONAL_INFO\" TEXT ," + // 4: additionalInfo
                "\"LATEST_MSG_ID\" TEXT ," + // 5: latestMsgId
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 6: unReadCount
                "\"DISTURB_STATUS\" INTEGER NOT NULL ," + // 7: disturbStatus
                "\"CREATOR\" TEXT ," + // 8: creator
                "\"ADMIN\" TEXT ," + // 9: admin
                "\"AT_STATUS\" INTEGER NOT NULL ," + // 10: atStatus
                "\"STICKY_TOP_STATUS\" INTEGER NOT NULL ," + // 11: stickyTopStatus
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 12: modifyTime
                "\"READED_MSG_ID\" INTEGER NOT NULL ," + // 13: readedMsgId
                "\"CATEGORIES\" TEXT);"); // 14: categories
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONV\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conv entity) {
        // Clearing is needed because the nullable String fields are skipped when null; otherwise a
        // reused statement would keep the previous Conv's text at those indexes.
        stmt.clearBindings();
        // The key is always bound, so an insert stores exactly this convId, including 0 for an
        // object that never had one set.
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(5, additionalInfo);
        }
        String latestMsgId = entity.getLatestMsgId();
        if (latestMsgId != null) {
            stmt.bindString(6, latestMsgId);
        }
        // The int values widen to long for binding, and SQLite stores them as INTEGER.
        stmt.bindLong(7, entity.getUnReadCount());
        stmt.bindLong(8, entity.getDisturbStatus());
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(9, creator);
        }
        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(10, admin);
        }
        stmt.bindLong(11, entity.getAtStatus());
        stmt.bindLong(12, entity.getStickyTopStatus());
        stmt.bindLong(13, entity.getModifyTime());
        stmt.bindLong(14, entity.getReadedMsgId());
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(15, categories);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's statement type; any change to one
     * must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Conv entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getConvId());
        stmt.bindLong(2, entity.getConvType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(5, additionalInfo);
        }
        String latestMsgId = entity.getLatestMsgId();
        if (latestMsgId != null) {
            stmt.bindString(6, latestMsgId);
        }
        stmt.bindLong(7, entity.getUnReadCount());
        stmt.bindLong(8, entity.getDisturbStatus());
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(9, creator);
        }
        String admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindString(10, admin);
        }
        stmt.bindLong(11, entity.getAtStatus());
        stmt.bindLong(12, entity.getStickyTopStatus());
        stmt.bindLong(13, entity.getModifyTime());
        stmt.bindLong(14, entity.getReadedMsgId());
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(15, categories);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check, because _id is NOT NULL and the key is a primitive.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Conv readEntity(Cursor cursor, int offset) {
        // Values are passed by position, so the constructor arguments must stay in column order.
        // If two arguments were exchanged, the String columns or the int status columns would swap
        // silently.
        Conv entity = new Conv( //
            cursor.getLong(offset + 0), // convId
            cursor.getInt(offset + 1), // convType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // additionalInfo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latestMsgId
            cursor.getInt(offset + 6), // unReadCount
            cursor.getInt(offset + 7), // disturbStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creator
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // admin
            cursor.getInt(offset + 10), // atStatus
            cursor.getInt(offset + 11), // stickyTopStatus
            cursor.getLong(offset + 12), // modifyTime
            cursor.getLong(offset + 13), // readedMsgId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // categories
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conv entity, int offset) {
        // Refreshes an existing object in place, overwriting all fifteen fields, including the
        // key.
        entity.setConvId(cursor.getLong(offset + 0));
        entity.setConvType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdditionalInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatestMsgId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnReadCount(cursor.getInt(offset + 6));
        entity.setDisturbStatus(cursor.getInt(offset + 7));
        entity.setCreator(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdmin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAtStatus(cursor.getInt(offset + 10));
        entity.setStickyTopStatus(cursor.getInt(offset + 11));
        entity.setModifyTime(cursor.getLong(offset + 12));
        entity.setReadedMsgId(cursor.getLong(offset + 13));
        entity.setCategories(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Conv entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id equals the bound _id, so inserting convId 42
        // yields rowId 42, and this line writes back the same value.
        entity.setConvId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conv entity) {
        // Boxes the primitive key; for any non-null entity the result is never null.
        if (entity != null) {
            return entity.getConvId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conv entity) {
        // Always throws, so AbstractDao methods that choose between insert and update by calling
        // hasKey cannot be used with Conv.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on rows already stored, matched by _id.
        return true;
    }

}
