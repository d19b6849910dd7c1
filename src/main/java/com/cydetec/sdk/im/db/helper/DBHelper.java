/*
 * Opens and migrates one chat database per user through greenDAO's DaoMaster.OpenHelper. The file
 * name is built from the user id and a development flag, so each user and mode gets a separate
 * file. A brand-new database receives every table from DaoMaster. An existing one is brought
 * forward by running step methods in sequence from its stored version up to version 14. Each step
 * drops and recreates a table, creates a new table, or adds a TEXT column through checkAddColumn.
 * Most methods first ask PatchProxy for a patched result and skip their own body when one is
 * supported.
 */
package com.cydetec.sdk.im.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.db.table.ContractGroupDao;
import com.cydetec.sdk.im.db.table.ContractGroupMemberDao;
import com.cydetec.sdk.im.db.table.ConvDao;
import com.cydetec.sdk.im.db.table.ConvMemberDao;
import com.cydetec.sdk.im.db.table.DaoMaster;
import com.cydetec.sdk.im.db.table.DraftDao;
import com.cydetec.sdk.im.db.table.GroupChatConfigDao;
import com.cydetec.sdk.im.db.table.MsgCardConfigDao;
import com.cydetec.sdk.im.db.table.MsgDao;
import com.cydetec.sdk.im.db.table.MsgMonitorDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.OpenHelper {
    /**
     * Static hook read by each PatchProxy.proxy call in this class; when a patch reports
     * isSupported, the calling method returns the patch's result instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = DBHelper.class.getSimpleName();

    public DBHelper(Context context, String ucid, boolean dev) {
        // The file name depends only on ucid and dev, so two helpers built with the same pair open
        // the same file, and different users never share one.
        super(context, buildDBName(ucid, dev));
    }

    private static String buildDBName(String ucid, boolean developMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ucid, new Byte(developMode ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 17160, new Class[]{String.class, boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For ucid "42" with developMode true the builder yields "Chat_42_dev.db3"; with
        // developMode false it yields "Chat_42.db3". A null ucid is appended as the text "null".
        StringBuilder builder = new StringBuilder("Chat_").append(ucid);
        if (developMode) {
            builder.append("_dev");
        }
        return builder.append(".db3").toString();
    }

    @Override
    public void onCreate(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17161,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        // False means no IF NOT EXISTS guard, which suits onCreate because it runs only for a
        // database that has no schema version yet.
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false,
                17162, new Class[]{Database.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // No case has a break, so control falls through from the matching step to the end: an old
        // version of 5 runs updateDB_V_6 through updateDB_V_14 in order. newVersion is only used
        // in the log message, so every recognised path ends after the version-14 step.
        switch (oldVersion) {
            case 1:
                updateDB_V_2(db);
            case 2:
                updateDB_V_3(db);
            case 3:
                updateDB_V_4(db);
            case 4:
                updateDB_V_5(db);
            case 5:
                updateDB_V_6(db);
            case 6:
                updateDB_V_7(db);
            case 7:
                updateDB_V_8(db);
            case 8:
                updateDB_V_9(db);
            case 9:
                updateDB_V_10(db);
            case 10:
                updateDB_V_11(db);
            case 11:
                updateDB_V_12(db);
            case 12:
                updateDB_V_13(db);
            case 13:
                updateDB_V_14(db);
                break;
            // Reached for an old version below 1 or above 13; nothing is migrated, only logged.
            default:
                Logg.e(TAG, "unrecognized db version, oldVersion: %d, newVersion: %d", oldVersion, newVersion);
                break;

        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void updateDB_V_2(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17163,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        // Dropping and recreating discards every stored row in these tables. True on dropTable
        // adds IF EXISTS and true on createTable adds IF NOT EXISTS, so the step does not fail
        // when a table is absent or already present.
        ConvDao.dropTable(db, true);
        ConvDao.createTable(db, true);

        MsgDao.dropTable(db, true);
        MsgDao.createTable(db, true);

        DraftDao.dropTable(db, true);
        DraftDao.createTable(db, true);
    }

    private void updateDB_V_3(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17164,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        ConvDao.dropTable(db, true);
        ConvDao.createTable(db, true);
    }

    private void updateDB_V_4(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17165,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        // Member rows are cleared along with conversations here, so both tables start empty on the
        // new schema.
        ConvDao.dropTable(db, true);
        ConvDao.createTable(db, true);

        ConvMemberDao.dropTable(db, true);
        ConvMemberDao.createTable(db, true);
    }

    private void updateDB_V_5(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17166,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        // Only creates the table; with true it is skipped without error if the table already
        // exists.
        MsgCardConfigDao.createTable(db, true);
    }

    private void updateDB_V_6(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17167,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        MsgDao.dropTable(db, true);
        MsgDao.createTable(db, true);
    }

    private void updateDB_V_7(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17168,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        MsgMonitorDao.createTable(db, true);
    }

    private void updateDB_V_8(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17169,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        ContractGroupDao.createTable(db, true);
        ContractGroupMemberDao.createTable(db, true);
    }

    private void updateDB_V_9(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17170,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        // Drop then create resets this table to its current schema and loses all its rows.
        MsgMonitorDao.dropTable(db, true);
        MsgMonitorDao.createTable(db, true);
    }

    private void updateDB_V_10(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17171,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        //给user表增加标记Mark icon
        Logg.i(TAG, "updateDB_V_10");
        // checkAddColumn skips the ALTER when the column is already present, so this step is
        // harmless on a table that has it.
        checkAddColumn(db, "USER", "MARK_ICON");
    }

    private void updateDB_V_11(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17172,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        //给user表增加标签Mark text icon
        Logg.i(TAG, "updateDB_V_11");
        checkAddColumn(db, "USER", "TEXT_ICON");
    }

    private void updateDB_V_12(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17173,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        //给user表增加标签Mark label
        Logg.i(TAG, "updateDB_V_12");
        checkAddColumn(db, "USER", "LABEL");
    }

    private void updateDB_V_13(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17174,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        //新增群规则表
        Logg.i(TAG, "updateDB_V_13");
        GroupChatConfigDao.createTable(db, true);
    }

    private void updateDB_V_14(Database db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 17175,
                new Class[]{Database.class}, void.class).isSupported) {
            return;
        }
        //会话表，新增支持多tag的Tag字段：CATEGORIES
        Logg.i(TAG, "updateDB_V_14");
        checkAddColumn(db, "CONV", "CATEGORIES");
    }

    /**
     * Adds the column as TEXT unless the table already has it. Errors from both the probe and the
     * ALTER are logged and swallowed, so onUpgrade carries on with the remaining steps.
     */
    private void checkAddColumn(Database database, String tableName, String column) {
        if (PatchProxy.proxy(new Object[]{database, tableName, column}, this, changeQuickRedirect, false, 17176,
                new Class[]{Database.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        boolean isColumnExit = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which is all getColumnIndex needs.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = database.rawQuery(sql, null);
            // getColumnIndex returns -1 for a name not in the result, leaving isColumnExit false
            // so the ALTER below runs.
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                isColumnExit = true;
            }
        } catch (Exception e) {
            Logg.e(TAG, "checkColumn error" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (isColumnExit) {
            return;
        }
        try {
            // For tableName "CONV" and column "CATEGORIES" this runs "ALTER TABLE CONV add column
            // CATEGORIES TEXT". Existing rows get NULL in the new column.
            String sql = "ALTER TABLE " + tableName + " add column " + column + " TEXT";
            database.execSQL(sql);
        } catch (Throwable throwable) {
            Logg.e(TAG, "updateDB error", throwable);
        }
    }

}
