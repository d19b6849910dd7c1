/*
 * Gathers memory and external-storage figures into the shared collect map. doCollectAutomatically
 * reads total RAM from /proc/meminfo, available RAM from ActivityManager, and total, available and
 * used bytes of external storage from StatFs. It stores them under fixed keys and then signals
 * completion. When a Robust patch is installed for a method, the patched result replaces that
 * method's body.
 */
package com.ke.base.deviceinfo.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ke.base.deviceinfo.collector.base.SubCollector;
import com.ke.base.deviceinfo.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * @desc: 磁盘内存
 */
public class StorageInfoSubCollector extends SubCollector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StorageInfoSubCollector(Context context, HashMap<String, Object> collectDataMap) {
        super(context, collectDataMap);
    }

    @Override
    public void doCollectAutomatically() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Indices are 0 total, 1 available and 2 used, which is why sdUsedSize reads [2] and
            // sdAvailSize reads [1].
            long[] sdCardMemory = getSDCardMemory();
            // ramTotal is in kB as parsed from /proc/meminfo, while ramAvail and the sd sizes are
            // in bytes.
            put("ramTotal", Long.valueOf(getRamTotal()));
            put("ramAvail", Long.valueOf(getRamAvail()));
            put("sdTotalSize", Long.valueOf(sdCardMemory[0]));
            put("sdUsedSize", Long.valueOf(sdCardMemory[2]));
            put("sdAvailSize", Long.valueOf(sdCardMemory[1]));
            // "mounted" is the value of Environment.MEDIA_MOUNTED, so 1 means the external storage
            // is readable and writable.
            put("sdMounted", Integer.valueOf(Environment.getExternalStorageState().equals("mounted") ? 1 : 0));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // collectDone runs in finally, so completion is still signalled when a read throws and
            // later keys are left unset.
            collectDone();
        }
    }

    @Override
    public void collectDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The default path stores no keys and only reports completion.
        collectDone();
    }

    /**
     * Returns {total, available, used} bytes of external storage; all zero when not mounted.
     */
    public long[] getSDCardMemory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 95, new Class[0], long[].class);
        if (proxy.isSupported) {
            return (long[]) proxy.result;
        }
        long[] sizes = new long[3];
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // StatFs returns int here, and assigning it to a long makes each product below use
            // long arithmetic: 4096 × 2,000,000 = 8,192,000,000 would overflow int.
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            sizes[0] = blockSize * blockCount;
            sizes[1] = availableBlocks * blockSize;
            // Used is total minus available, for example 4096 × (1000 − 250) = 3,072,000.
            // Available counts only blocks usable by applications, so reserved free blocks fall
            // into used.
            sizes[2] = blockSize * (blockCount - availableBlocks);
        }
        return sizes;
    }

    private long getRamTotal() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // first line looks like "MemTotal:  123456 kB"
            String value = bufferedReader.readLine().split(":")[1];
            bufferedReader.close();
            if (value != null) {
                String lower = value.toLowerCase();
                // Lowercasing makes the unit "kb", dropping the last two characters leaves "
                // 123456 ", and trim gives 123456.
                return Long.valueOf(lower.substring(0, lower.length() - 2).trim()).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    private long getRamAvail() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        ActivityManager activityManager = (ActivityManager) this.mContext.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes; a null service leaves the result at 0.
            return memoryInfo.availMem;
        }
        return 0L;
    }

    @Override
    public String[] getRequiredPermissions() {
        // No runtime permissions are needed, because StatFs, /proc/meminfo and getMemoryInfo are
        // read without them.
        return new String[0];
    }

    class Sdcard {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long availSize;
        private long maxSize;
        private long usedSize;

        Sdcard() {
        }

        public long getMaxSize() {
            return this.maxSize;
        }

        public void setMaxSize(long maxSize) {
            this.maxSize = maxSize;
        }

        public long getUsedSize() {
            return this.usedSize;
        }

        public void setUsedSize(long usedSize) {
            this.usedSize = usedSize;
        }

        public long getAvailSize() {
            return this.availSize;
        }

        public void setAvailSize(long availSize) {
            this.availSize = availSize;
        }
    }

    class Ram {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long ramAvail;
        private long ramTotal;

        Ram() {
        }

        public long getRamAvail() {
            return this.ramAvail;
        }

        public void setRamAvail(long ramAvail) {
            this.ramAvail = ramAvail;
        }

        public long getRamTotal() {
            return this.ramTotal;
        }

        public void setRamTotal(long ramTotal) {
            this.ramTotal = ramTotal;
        }
    }
}
