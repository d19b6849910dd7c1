/*
 * Stores router data for plugins in two places. A map of schema strings is turned into bytes with
 * Java object serialization and kept in a private app file. Per-plugin MD5 strings, a version code
 * and a flag live in one shared-preferences store. writeToFile and readFromFile pass through
 * serialize/writeFileData and readFileData/deserialize, and failures are logged and end in an
 * unchanged file or a null result instead of an exception. Every preference method reaches the
 * store through getSharedPreferences, which creates it on first use if initSharedPreferences has
 * not run.
 */
package com.cydetec.router2.schemastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class SchemaFile {

    private static final String TAG = "PluginRouterHandle";
    /**
     * Name of the file in the app's private files directory; each write replaces its whole
     * content.
     */
    private static final String FILE_NAME = "schemaInfo.route";
    /**
     * These keys share one store with the MD5 entries, which are keyed by plugin package name.
     */
    private static final String VERSION_CODE = "version_code";
    private static final String ROUTE_SP = "route_sp";
    private static final String HAS_MD5_FLAG = "has_md5_flag";

    /**
     * Cached store, set by initSharedPreferences or on first use by getSharedPreferences, and null
     * until then.
     */
    private SharedPreferences mPreferences;

    public void writeToFile(Context context, Map<String, String> schemaMaps) {
        // A null or empty map writes nothing, so a file stored earlier stays as it was.
        if (schemaMaps != null && schemaMaps.size() != 0) {
            byte[] datas = serialize(schemaMaps);
            writeFileData(context, datas);
        }
    }

    public Map<String, String> readFromFile(Context context) {
        byte[] datas = readFileData(context);
        // Null comes back when the file is missing, unreadable or empty, or when its bytes cannot
        // be turned back into a map.
        if (datas != null && datas.length != 0) {
            return deserialize(datas);
        } else {
            return null;
        }
    }

    private byte[] serialize(Map<String, String> schemaMaps) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        byte[] datas = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(schemaMaps);
            // The bytes are taken before the streams close; on an IOException datas stays null and
            // writeFileData then returns without writing.
            datas = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            LogUtil.e(TAG, "serialize: " + e.getMessage());
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "serialize: " + e.getMessage());
            }
        }

        return datas;
    }

    /**
     * 将自定义schema数据持久化到本地
     */
    private void writeFileData(Context context, byte[] datas) {
        if (datas == null || datas.length == 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE truncates any existing file, so the new bytes replace the old map
            // rather than being appended.
            fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            if (fos != null) {
                fos.write(datas);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "writeFileData: " + e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "writeFileData: " + e.getMessage());
            }
        }
    }

    /**
     * 读取持久化的自定义schema
     */
    private byte[] readFileData(Context context) {
        FileInputStream fis = null;
        byte[] bytes = null;

        try {
            fis = context.openFileInput(FILE_NAME);
            if (fis != null) {
                // The buffer is sized from available(), the byte count the stream reports as
                // readable without blocking; a missing file throws inside openFileInput and leaves
                // bytes null.
                bytes = new byte[fis.available()];
                fis.read(bytes);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "readFileData:" + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "readFileData:" + e.getMessage());
            }
        }

        return bytes;
    }

    /**
     * 反序列化
     */
    private Map<String, String> deserialize(byte[] datas) {
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        Map<String, String> schemaMaps = null;

        try {
            byteArrayInputStream = new ByteArrayInputStream(datas);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked, and any failure, including an unknown class, is caught and
            // yields null.
            schemaMaps = (Map<String, String>) objectInputStream.readObject();
        } catch (Exception e) {
            LogUtil.e(TAG, "deserialize: " + e.getMessage());
        } finally {
            try {
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "deserialize: " + e.getMessage());
            }
        }

        return schemaMaps;
    }

    public synchronized void savePluginMD5(Context context, String packageName, String md5) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The package name itself is the key, so saving again for the same package overwrites its
        // MD5; apply writes to disk asynchronously.
        editor.putString(packageName, md5);
        editor.apply();
    }

    public String getPluginMD5(Context context, String packageName) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Null means no MD5 has been saved for this package.
        return preferences.getString(packageName, null);
    }

    public synchronized void saveVersionCode(Context context, int versionCode) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(VERSION_CODE, versionCode);
        editor.apply();
    }

    public int getVersionCode(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Returns 0 when no version code has been saved yet, or after clearMD5.
        return preferences.getInt(VERSION_CODE, 0);
    }

    public boolean AllMD5isEmpty(Context context) {
        boolean result = true;
        // For example, with plugins a and b where only b has a stored MD5, the loop passes a,
        // finds b non-empty and returns false; with no plugins, or none with a stored value, it
        // returns true.
        List<PluginInfo> infoList = LjPlugin.getPluginInfoList();
        if (infoList == null || infoList.size() == 0) {
            return true;
        }

        for (PluginInfo info : infoList) {
            String md5 = getPluginMD5(context, info.getPackageName());
            if (!TextUtils.isEmpty(md5)) {
                result = false;
                break;
            }
        }

        return result;
    }

    public synchronized void clearMD5(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // clear removes every entry in the store, including the version code and the MD5 flag, not
        // only the per-plugin MD5 values.
        editor.clear();
        editor.apply();
    }

    public void initSharedPreferences(Context context) {
        // Unlike the lazy path, this uses the given context as is and replaces any store already
        // cached.
        mPreferences = context.getSharedPreferences(ROUTE_SP, Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreferences(Context context) {
        if (mPreferences == null) {
            // The second null check inside the lock stops two threads from both creating the
            // store; the application context is used so that no shorter-lived context is held.
            synchronized (this) {
                if (mPreferences == null) {
                    mPreferences = context.getApplicationContext().getSharedPreferences(ROUTE_SP, Context.MODE_PRIVATE);
                }
            }
        }
        return mPreferences;
    }

    public void saveHasMD5Flag(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Only true is ever written here; clearMD5 is the one method in this class that removes
        // it.
        editor.putBoolean(HAS_MD5_FLAG, true);
        editor.apply();
    }

    public boolean isHasMD5(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // False until saveHasMD5Flag has run.
        return preferences.getBoolean(HAS_MD5_FLAG, false);
    }
}
