/*
 * Maps Msg objects to the MSG table for greenDAO's AbstractDao, with a caller-supplied String as
 * primary key instead of a row id. createTable builds the 16-column table and an index on
 * conversation id. bindValues writes an entity into a statement by 1-based position, and the
 * readEntity methods rebuild or refresh a Msg from a cursor at a given offset. Properties
 * ordinals, CREATE TABLE order, bind indices (ordinal plus one) and read offsets (offset plus
 * ordinal) form one mapping, so a new column has to be added to all of them and to the Msg
 * constructor call at the same position. Primitive fields map to NOT NULL columns and are always
 * bound; String fields map to nullable columns and are bound only when non-null.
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
 * DAO for table "MSG". Written in the form greenDAO 3.2.2 generates it.
 */
public class MsgDao extends AbstractDao<Msg, String> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column name ID rather than _id, and of type String: the key is chosen by the caller, not
         * generated by SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The numeric ids msgId and localMsgId are ordinary columns, not keys; nothing in the
         * schema makes them unique.
         */
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property LocalMsgId = new Property(2, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property ConvId = new Property(3, long.class, "convId", false, "CONV_ID");
        public final static Property SendTime = new Property(4, long.class, "sendTime", false, "SEND_TIME");
        public final static Property MsgContent = new Property(5, String.class, "msgContent", false, "MSG_CONTENT");
        public final static Property MsgFrom = new Property(6, String.class, "msgFrom", false, "MSG_FROM");
        public final static Property MsgType = new Property(7, int.class, "msgType", false, "MSG_TYPE");
        public final static Property ReceiptTime = new Property(8, long.class, "receiptTime", false, "RECEIPT_TIME");
        public final static Property FilePath = new Property(9, String.class, "filePath", false, "FILE_PATH");
        public final static Property MarkReadedTime = new Property(10, long.class, "markReadedTime", false, "MARK_READED_TIME");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property Hidden = new Property(12, int.class, "hidden", false, "HIDDEN");
        public final static Property MsgAttr = new Property(13, String.class, "msgAttr", false, "MSG_ATTR");
        public final static Property MsgSummary = new Property(14, String.class, "msgSummary", false, "MSG_SUMMARY");
        public final static Property ErrorPrompt = new Property(15, String.class, "errorPrompt", false, "ERROR_PROMPT");
    }

    public MsgDao(DaoConfig config) {
        super(config);
    }

    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so it does not alias SQLite's row id, and an insert
        // with no id bound fails on the NOT NULL constraint instead of receiving a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"LOCAL_MSG_ID\" INTEGER NOT NULL ," + // 2: localMsgId
                "\"CONV_ID\" INTEGER NOT NULL ," + // 3: convId
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 4: sendTime
                "\"MSG_CONTENT\" TEXT ," + // 5: msgContent
                "\"MSG_FROM\" TEXT ," + // 6: msgFrom
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 7: msgType
                "\"RECEIPT_TIME\" INTEGER NOT NULL ," + // 8: receiptTime
                "\"FILE_PATH\" TEXT ," + // 9: filePath
                "\"MARK_READED_TIME\" INTEGER NOT NULL ," + // 10: markReadedTime
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"HIDDEN\" INTEGER NOT NULL ," + // 12: hidden
                "\"MSG_ATTR\" TEXT ," + // 13: msgAttr
                "\"MSG_SUMMARY\" TEXT ," + // 14: msgSummary
                "\"ERROR_PROMPT\" TEXT);"); // 15: errorPrompt
        // A plain, non-unique index, since a conversation holds many messages; it speeds lookups
        // and ordering by CONV_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MSG_CONV_ID ON \"MSG\"" +
                " (\"CONV_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Msg entity) {
        // Statements are reused, so clearing ensures every String left unbound below is stored as
        // NULL rather than a value from the previous message.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves parameter 1 unbound; for an insert that violates the NOT NULL primary
        // key, so every Msg must have its id set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Parameters 2 to 5 are primitives bound unconditionally; unset values are stored as 0,
        // which satisfies their NOT NULL columns.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getLocalMsgId());
        stmt.bindLong(4, entity.getConvId());
        stmt.bindLong(5, entity.getSendTime());
        // Strings are bound only when non-null, so a null message content keeps parameter 6 NULL
        // after the clear above.
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }
        String msgFrom = entity.getMsgFrom();
        if (msgFrom != null) {
            stmt.bindString(7, msgFrom);
        }
        // Back to primitive NOT NULL columns: msgType at 8 and receiptTime at 9, always bound.
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getReceiptTime());
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        // markReadedTime, status and hidden are primitives bound at 11, 12 and 13; each is stored
        // as whatever int or long the entity holds.
        stmt.bindLong(11, entity.getMarkReadedTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getHidden());
        // The last three Strings occupy parameters 14 to 16, the highest index, matching the 16
        // columns in createTable.
        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(14, msgAttr);
        }
        String msgSummary = entity.getMsgSummary();
        if (msgSummary != null) {
            stmt.bindString(15, msgSummary);
        }
        String errorPrompt = entity.getErrorPrompt();
        if (errorPrompt != null) {
            stmt.bindString(16, errorPrompt);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Msg entity) {
        // Same binding as the DatabaseStatement overload for the Android statement type; the two
        // must change together.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getLocalMsgId());
        stmt.bindLong(4, entity.getConvId());
        stmt.bindLong(5, entity.getSendTime());
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(6, msgContent);
        }
        String msgFrom = entity.getMsgFrom();
        if (msgFrom != null) {
            stmt.bindString(7, msgFrom);
        }
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getReceiptTime());
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        stmt.bindLong(11, entity.getMarkReadedTime());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getHidden());
        String msgAttr = entity.getMsgAttr();
        if (msgAttr != null) {
            stmt.bindString(14, msgAttr);
        }
        String msgSummary = entity.getMsgSummary();
        if (msgSummary != null) {
            stmt.bindString(15, msgSummary);
        }
        String errorPrompt = entity.getErrorPrompt();
        if (errorPrompt != null) {
            stmt.bindString(16, errorPrompt);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first column of this entity's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal. With offset 2, for example, the id comes
        // from cursor column 2 and errorPrompt from column 17. Nullable TEXT columns pass through
        // isNull so that NULL stays null.
        Msg entity = new Msg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // msgId
            cursor.getLong(offset + 2), // localMsgId
            cursor.getLong(offset + 3), // convId
            cursor.getLong(offset + 4), // sendTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgFrom
            cursor.getInt(offset + 7), // msgType
            cursor.getLong(offset + 8), // receiptTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filePath
            cursor.getLong(offset + 10), // markReadedTime
            cursor.getInt(offset + 11), // status
            cursor.getInt(offset + 12), // hidden
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msgAttr
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // msgSummary
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // errorPrompt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Refreshes an existing Msg in place, replacing all 16 fields, including setting nullable
        // strings back to null when the stored column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setLocalMsgId(cursor.getLong(offset + 2));
        entity.setConvId(cursor.getLong(offset + 3));
        entity.setSendTime(cursor.getLong(offset + 4));
        entity.setMsgContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgFrom(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setReceiptTime(cursor.getLong(offset + 8));
        entity.setFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMarkReadedTime(cursor.getLong(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setHidden(cursor.getInt(offset + 12));
        entity.setMsgAttr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMsgSummary(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setErrorPrompt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(Msg entity, long rowId) {
        // The row id is ignored: ID is not a row-id alias, so the key is the id the entity already
        // carried into the insert.
        return entity.getId();
    }

    @Override
    public String getKey(Msg entity) {
        // Null-safe: a null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Msg entity) {
        // A null entity throws NullPointerException; a Msg whose id is null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update and refresh, which locate the row by its ID key.
        return true;
    }

}
