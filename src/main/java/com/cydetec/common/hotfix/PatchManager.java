/*
 * Manages one hot-fix patch for the app using the Robust library. It keeps the current patch's
 * details and file path in SharedPreferences, asks a server for patch info, downloads and
 * MD5-checks the patch file, and hands it to LJPatchExecutor to be applied. init must run first:
 * it restores the stored info, drops it if it was built for another inner version, loads a valid
 * local patch, then calls fetchServerPatch. The server request runs on LJThreadPool, and its
 * answer either removes the local patch, keeps it when the MD5 values match, or downloads and
 * loads a replacement. Two CountDownLatch fields let the calling thread wait up to 3 seconds for a
 * patch to be applied; they are released by the apply callback or by the request's finally block.
 */
package com.cydetec.common.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.hotfix.util.Logger;
import com.cydetec.common.hotfix.util.Md5Verifier;
import com.cydetec.common.hotfix.service.PatchApi;
import com.cydetec.common.hotfix.service.Result;
import com.cydetec.common.hotfix.service.ServiceFactory;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.RobustCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lazily created singleton; the state below is shared by the init thread, the LJThreadPool request
 * and the patch callbacks, and the synchronized members all lock this instance.
 */
public final class PatchManager {
    /**
     * Read by every PatchProxy.proxy call in this class; when a patch claims a method, isSupported
     * is true and the method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PatchManager mPatchManager;
    private Context mAppContext;
    private PatchDetail patchInfo;
    private String patchFilePath;
    private String innerVersion;
    private String deviceId;
    /**
     * Stays true when AppUtil.getProcessName returns null; otherwise it is true only when the
     * process name ends with ":coreservice".
     */
    private boolean isCoreServiceProcess = true;
    /**
     * Created only when a synchronous local patch is being loaded; onPatchApplied counts it down
     * to release init's wait.
     */
    private CountDownLatch localPatchLatch;
    /**
     * Created only after three or more pending request attempts; counted down by onPatchApplied,
     * or by the request's finally block when no patch was downloaded.
     */
    private CountDownLatch mServerPatchCountDownLatch;
    /**
     * Set after a successful download so the finally block leaves the server latch for
     * onPatchApplied to release.
     */
    private boolean patchDownloaded = false;
    /**
     * Guards init so its body runs once per process, even when several threads call it.
     */
    private AtomicBoolean mInit = new AtomicBoolean(false);

    private PatchManager() {}

    public static PatchManager getInstance() {
        // Same prelude as every method here: if a loaded patch handles this method, its result is
        // returned and the rest is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3817, new Class[0], PatchManager.class);
        if (patchProxyResult.isSupported) {
            return (PatchManager) patchProxyResult.result;
        }
        if (mPatchManager == null) {
            synchronized (PatchManager.class) {
                // Second null check inside the lock, so two threads that both saw null create only
                // one instance.
                if (mPatchManager == null) {
                    mPatchManager = new PatchManager();
                }
            }
        }
        return mPatchManager;
    }

    public void init(Context context, String deviceId, String innerVersion) {
        if (PatchProxy.proxy(new Object[]{context, deviceId, innerVersion}, this, changeQuickRedirect, false, 3818, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Flips the flag before the argument checks, so after this point checkInit passes even if
        // init returns early below.
        if (!mInit.compareAndSet(false, true)) {
            Logger.i("PatchManager", "PatchManager was already init!");
            return;
        }

        Logger.i("PatchManager", "start to init PatchManager");
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("PatchManager", "deviceId can not be null !");
            return;
        }
        if (TextUtils.isEmpty(innerVersion)) {
            Logger.e("PatchManager", "innerVersion can not be null !");
            return;
        }
        this.mAppContext = context;
        this.deviceId = deviceId;
        this.innerVersion = innerVersion;

        // Both keys are written by savePatchInfo and savePatchFilePath on an earlier run.
        SharedPreferences hot_fixed_sp = mAppContext.getSharedPreferences("hot_fixed_sp", Context.MODE_PRIVATE);
        String json = hot_fixed_sp.getString("hot_fixed_patch_info", "");
        if (TextUtils.isEmpty(json)) {
            Logger.i("PatchManager", "local patch info is empty");
        } else {
            try {
                patchInfo = new Gson().fromJson(json, PatchDetail.class);
                patchFilePath = hot_fixed_sp.getString("hot_fixed_patch_file_path", "");
                Logger.i("PatchManager", "local patch info :" + patchInfo.toString());
                Logger.i("PatchManager", "local patch file path :" + patchFilePath);
            } catch (JsonSyntaxException e) {
                patchInfo = null;
                patchFilePath = null;
            }
        }
        // Must run after the stored info is read and innerVersion is set, since it compares the
        // two and may delete the file.
        checkLocalPatchVersion();

        final String processName = AppUtil.getProcessName();
        Logger.d("PatchManager", "Application onCreate >>> processName= " + processName);
        if (processName != null) {
            isCoreServiceProcess = processName.endsWith(":coreservice");
        }
        Logger.d("PatchManager", "isCoreServiceProcess = " + isCoreServiceProcess);

        // 本地补丁有效时加载本地补丁，补丁支持同步加载时等待加载完成
        if (hasLocalPatch() && patchFilePath != null && new File(patchFilePath).exists()) {
            // In the core service process, a patch marked mainProcess "1" is not loaded here; any
            // other case loads it.
            if (isCoreServiceProcess && TextUtils.equals("1", patchInfo.mainProcess)) {
            } else if (TextUtils.equals("1", patchInfo.sync)) {
                // The latch is created before loading starts, so onPatchApplied can count it down
                // even if it fires quickly.
                localPatchLatch = new CountDownLatch(1);
                loadServerPatches();
            } else {
                loadServerPatches();
            }
        }

        if (localPatchLatch != null) {
            try {
                Logger.i("PatchManager", "local CountDownLatch await !");
                // Waits at most 3 seconds; the return value is ignored, so on timeout init simply
                // goes on to the server request.
                localPatchLatch.await(3L, TimeUnit.SECONDS);
                Logger.d("PatchManager", "Load local patch finished, cost time : " + (System.currentTimeMillis() - LJHotFixSdk.initStartTime));
            } catch (InterruptedException e) {
                Logger.e("PatchManager", "interrupted while waiting for local patch finish", e);
            }
        }
        fetchServerPatch();
    }

    /**
     * 从服务端拉取补丁信息，并进行补丁下载、加载操作
     *
     */
    private void fetchServerPatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        final SharedPreferences hot_fixed_sp = mAppContext.getSharedPreferences("hot_fixed_sp", Context.MODE_PRIVATE);
        // Counts started request attempts that were not reset. Example: stored 0 gives 1 and
        // stores 1; if the request never completes, the next launch gives 2 and then 3, which
        // switches to the waiting path.
        int patchAsyncTimes = hot_fixed_sp.getInt("hot_fixed_patch_async_failed_times", 0) + 1;
        Logger.i("PatchManager", "patchAsyncTimes = " + patchAsyncTimes);
        if (patchAsyncTimes >= 3) { // 失败次数达到上限，同步等待服务端补丁
            mServerPatchCountDownLatch = new CountDownLatch(1);
        } else { // 未达到上限，增加失败次数
            // commit writes synchronously, so the raised count is on disk before the request
            // starts.
            hot_fixed_sp.edit().putInt("hot_fixed_patch_async_failed_times", patchAsyncTimes).commit();
        }

        final String osVer = Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE;
        // "0" is sent as the patch version when no valid local patch info is held.
        final String patchVersion = isPatchInfoValid(patchInfo) ? patchInfo.patchVersion : "0";

        final PatchApi service = ServiceFactory.createService(PatchApi.class);
        // The call is built on the caller's thread, but execute runs on the pool thread below.
        final HttpCall<Result<PatchInfoVo>> patchCall = service.fetchPatch(innerVersion, deviceId, patchVersion, osVer);
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3837, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Blocking request; any exception skips the counter reset and goes to the
                    // finally block.
                    Result<PatchInfoVo> result = patchCall.execute().body();
                    if (result != null && result.error_code == 0 && result.data != null) {
                        PatchInfoVo data = result.data;
                        if (!data.isHit) {
                            Logger.d("PatchManager", "is not hit!");
                        } else if (data.patchInfo == null) {
                            Logger.d("PatchManager", "patch_info is null !");
                        } else if (data.patchInfo.isJsonArray()) {
                            Logger.d("PatchManager", "patchInfo is return as JsonArray!");
                        } else if (data.patchInfo.isJsonObject()) {
                            // This local patchInfo hides the field; the stored details are reached
                            // through PatchManager.this.patchInfo.
                            PatchDetail patchInfo = new Gson().fromJson(data.patchInfo, PatchDetail.class);
                            Logger.d("PatchManager", "patchInfo:" + patchInfo.toString());
                            // A patch marked deleted removes both stored info and file, then skips
                            // every other check.
                            if (patchInfo.deleted) {
                                Logger.i("PatchManager", "start to remove local patch!");
                                if (hasLocalPatch()) {
                                    cleanPatch();
                                    Logger.i("PatchManager", "local patch has been removed!");
                                }
                            } else if (PatchManager.isPatchInfoValid(patchInfo) && patchInfo.projectSystemInnerVersion.compareToIgnoreCase(innerVersion) == 0) {
                                Logger.i("PatchManager", "get patch info success:patchInfo:" + patchInfo.toString());
                                Logger.d("PatchManager", "isCoreServiceProcess = " + isCoreServiceProcess);
                                // Same process rule as in init: a mainProcess "1" patch is not
                                // handled in the core service process.
                                if (!isCoreServiceProcess || !TextUtils.equals("1", patchInfo.mainProcess)) {
                                    // The local patch is kept only if it is valid, its file exists
                                    // and its MD5 equals the server's; otherwise it is removed and
                                    // downloaded again.
                                    if (hasLocalPatch() && patchFilePath != null && new File(patchFilePath).exists() && TextUtils.equals(PatchManager.this.patchInfo.md5, patchInfo.md5)) {
                                        Logger.i("PatchManager", "local patch matched! patchFilePath: " + patchFilePath);
                                    } else {
                                        Logger.i("PatchManager", "local patch is not match, cleanLocalPatch! patchFilePath: " + patchFilePath);
                                        cleanPatch();
                                        Logger.d("PatchManager", "start download and save patch, cost time : " + (System.currentTimeMillis() - LJHotFixSdk.initStartTime));
                                        downloadAndSavePatch(patchInfo);
                                        Logger.d("PatchManager", "end download and save patch, cost time : " + (System.currentTimeMillis() - LJHotFixSdk.initStartTime));
                                    }
                                }
                            } else {
                                Log.w("PatchManager", "patch info invalid:");
                                Logger.w("PatchManager", "patch invalid:patchInfo:" + patchInfo.toString() + ", localVer: " + innerVersion);
                            }
                        }
                    } else if (result != null && result.error_code > 0) {
                        Log.i("PatchManager", "getPatch apiErr:" + result.error_msg);
                    } else {
                        Log.i("PatchManager", "getPatch error");
                    }
                    // Reached for every completed response, including errors and misses, so only
                    // an exception or a killed process leaves the counter raised.
                    resetPatchAsyncTimes(hot_fixed_sp, patchAsyncTimes);
                } catch (Exception e) {
                    Logger.e("PatchManager", Log.getStackTraceString(e));
                } finally {
                    // Without a download there is no apply callback, so the waiting caller is
                    // released here instead.
                    if (!patchDownloaded && mServerPatchCountDownLatch != null) {
                        Logger.i("PatchManager", "finally countDown mServerPatchCountDownLatch");
                        mServerPatchCountDownLatch.countDown();
                    }
                }
            }
        });

        if (mServerPatchCountDownLatch != null) {
            try {
                Logger.i("PatchManager", "Server Patch CountDownLatch await !");
                // Bounded by 3 seconds like the local wait; if the request or the apply is slower,
                // startup continues without it.
                mServerPatchCountDownLatch.await(3L, TimeUnit.SECONDS);
                Logger.d("PatchManager", "load server's patch finished, cost time : " + (System.currentTimeMillis() - LJHotFixSdk.initStartTime));
            } catch (InterruptedException e) {
                Logger.e("PatchManager", "interrupted while waitting for server patch finish", e);
            }
        }
    }

    /**
     * 重置补丁失败次数
     */
    private void resetPatchAsyncTimes(SharedPreferences hot_fixed_sp, int patchAsyncTimes) {
        if (PatchProxy.proxy(new Object[]{hot_fixed_sp, patchAsyncTimes}, this, changeQuickRedirect, false, 3820, new Class[]{SharedPreferences.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Logger.i("PatchManager", "resetPatchAsyncTimes, patchAsyncTimes = " + patchAsyncTimes);
        // apply writes asynchronously, unlike the commit used when raising the count.
        hot_fixed_sp.edit().putInt("hot_fixed_patch_async_failed_times", 0).apply();
        Logger.i("PatchManager", "reset patchAsyncTimes = 0");
    }

    /**
     * 下载补丁，失败重试
     *
     * @param patchInfo 补丁信息
     */
    private void downloadAndSavePatch(PatchDetail patchInfo) {
        if (PatchProxy.proxy(new Object[]{patchInfo}, this, changeQuickRedirect, false, 3821, new Class[]{PatchDetail.class}, Void.TYPE).isSupported) {
            return;
        }

        File dir = mAppContext.getDir("LjRobustPatch", Context.MODE_PRIVATE);
        String LjRobustPatchDir = dir.getAbsolutePath();
        // One file per inner version, e.g. "<dir>/5.2.0.jar"; a later download for the same
        // version overwrites it.
        String destFilePath = LjRobustPatchDir + File.separator + patchInfo.projectSystemInnerVersion + ".jar";
        boolean success = downloadWithRetry(patchInfo, destFilePath);
        if (success) {
            Logger.i("PatchManager", "patch downLoad successful, patchInfo:" + patchInfo.toString());
            // Only a valid patchInfo reaches here, so the validity check in savePatchInfo passes.
            PatchManager.getInstance().savePatchInfo(patchInfo);
            PatchManager.getInstance().savePatchFilePath(destFilePath);
            // Set before loadServerPatches so the finally block does not release the server latch
            // ahead of the apply callback.
            patchDownloaded = true;

            HotFixStatistic.getInstance().postDownloadSuccess();
            // Loads the patch just saved; onPatchApplied then releases any latch waiting for it.
            loadServerPatches();
        } else {
            HotFixStatistic.getInstance().postDownloadFailed();
            Logger.i("PatchManager", "patch downLoad failed, patchInfo: " + patchInfo.toString());
        }
    }

    /**
     * 下载失败重试
     */
    private synchronized boolean downloadWithRetry(PatchDetail patchInfo, String destFilePath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{patchInfo, destFilePath}, this, changeQuickRedirect, false, 3822, new Class[]{PatchDetail.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }

        int retryTimes = 0;
        boolean success = false;
        // Up to three attempts, stopping at the first MD5 match; e.g. fail, fail, match returns
        // true after three calls.
        while (!success && retryTimes < 3) {
            success = downloadPatch(patchInfo, destFilePath);
            retryTimes++;
        }
        return success;
    }

    private boolean downloadPatch(PatchDetail patchInfo, String destFilePath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{patchInfo, destFilePath}, this, changeQuickRedirect, false, 3823, new Class[]{PatchDetail.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }

        String url = patchInfo.patchUrl;
        // downloadFile reports no error, so the MD5 check alone decides whether this attempt
        // succeeded.
        downloadFile(url, destFilePath);
        boolean matched = Md5Verifier.checkMd5(destFilePath, patchInfo.md5);
        if (matched) {
            Logger.i("PatchManager", "patch's md5 matched");
        } else {
            Logger.w("PatchManager", "patch's md5 is not matched");
        }
        return matched;
    }

    private void downloadFile(String url, String destFilePath) {
        if (PatchProxy.proxy(new Object[]{url, destFilePath}, this, changeQuickRedirect, false, 3824, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        File file = new File(destFilePath);
        // A stale file from an earlier attempt is removed first, so a failed download cannot pass
        // the MD5 check with old bytes.
        if (file.exists()) {
            file.delete();
        }

        InputStream input = null;
        OutputStream output = null;
        try {
            URL cookieUrl = new URL(url);
            input = cookieUrl.openConnection().getInputStream();
            output = null;
            byte[] buffer = new byte[1024];
            output = new FileOutputStream(destFilePath);
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.d("PatchManager", "download file failed: " + e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadServerPatches() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The executor is given this callback, which is the path by which the waiting latches get
        // released.
        new LJPatchExecutor(mAppContext, new PatchManipulateImpl(),
                new RobustCallBack() {
                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                        // The boolean arguments are boxed as Byte values to pass through the
                        // PatchProxy check.
                        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, false, 3838, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        Logger.d("PatchManager", "onPatchListFetched result: " + result);
                        Logger.d("PatchManager", "onPatchListFetched isNet: " + isNet);
                        for (Patch pp : patches){
                            Logger.d("PatchManager", "onPatchListFetched patch: " +  pp.getName());
                        }
                    }

                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 3839, new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        Logger.d("PatchManager", "onPatchFetched result: " + result);
                        Logger.d("PatchManager", "onPatchFetched isNet: " + isNet);
                        Logger.d("PatchManager", "onPatchFetched patch: " + patch.getName());
                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {
                        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, 3840, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        Logger.d("PatchManager", "onPatchApplied patch: " + patch.getName());
                        Logger.d("PatchManager", "onPatchApplied, result = " + result);
                        // Releases init's wait for a synchronous local patch; this runs whether or
                        // not the apply succeeded.
                        if(localPatchLatch != null) {
                            Logger.i("PatchManager", "onPatchApplied countDown Local");
                            localPatchLatch.countDown();
                        }

                        // Also releases fetchServerPatch's wait, which is also what ends it after
                        // a download.
                        if (mServerPatchCountDownLatch != null) {
                            Logger.i("PatchManager", "onPatchApplied countDown mServerPatchCountDownLatch");
                            mServerPatchCountDownLatch.countDown();
                        }
                        // Reports the apply outcome to HotFixStatistic after the latches are
                        // released.
                        if (result) {
                            HotFixStatistic.getInstance().postLoadSuccess();
                        } else {
                            HotFixStatistic.getInstance().postLoadFailed();
                        }
                    }

                    @Override
                    public void logNotify(String log, String where) {
                        if (PatchProxy.proxy(new Object[]{log, where}, this, changeQuickRedirect, false, 3841, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        Logger.d("PatchManager", "logNotify log: " + log);
                        Logger.d("PatchManager", "logNotify where: " + where);
                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String where) {
                        if (PatchProxy.proxy(new Object[]{throwable, where}, this, changeQuickRedirect, false, 3842, new Class[]{Throwable.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        Logger.e("PatchManager", "exceptionNotify where: " + where, throwable);
                    }
                }).start();
    }

    /**
     * 检查本地补丁是否符合当前系统inner版本，如果不符合，则删除旧补丁信息和补丁文件
     *
     */
    private synchronized void checkLocalPatchVersion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: stored inner version "5.1.0" with current "5.2.0" deletes both the stored info
        // and the file; invalid info is left untouched here.
        if (this.isPatchInfoValid(patchInfo) && this.patchInfo.projectSystemInnerVersion.compareToIgnoreCase(innerVersion) != 0) {
            cleanLocalPatchInfo();
            cleanLocalPatchFile();
        }
    }

    private synchronized void cleanLocalPatchFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3827, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Does nothing when no path is stored; otherwise deletes the file, the stored key and the
        // field together.
        if (!TextUtils.isEmpty(patchFilePath)) {
            File file = new File(patchFilePath);
            if (file.exists())
                file.delete();

            SharedPreferences sp = mAppContext.getSharedPreferences("hot_fixed_sp", Context.MODE_PRIVATE);
            sp.edit().remove("hot_fixed_patch_file_path").apply();
            patchFilePath = null;
        }
    }

    private synchronized void cleanLocalPatchInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Does nothing when no info is held; a parse failure in init has already nulled it while
        // leaving the stored JSON in place.
        if (patchInfo != null) {
            SharedPreferences sp = mAppContext.getSharedPreferences("hot_fixed_sp", Context.MODE_PRIVATE);
            sp.edit().remove("hot_fixed_patch_info").apply();
            patchInfo = null;
        }
    }

    /**
     * Requires all six string fields to be non-empty; the deleted flag is not checked here.
     */
    public static boolean isPatchInfoValid(PatchDetail patchInfo) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{patchInfo}, null, changeQuickRedirect, true, 3829, new Class[]{PatchDetail.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }

        if (patchInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(patchInfo.projectSystemInnerVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(patchInfo.patchVersion))
            return false;
        if (TextUtils.isEmpty(patchInfo.md5))
            return false;
        if (TextUtils.isEmpty(patchInfo.patchUrl))
            return false;
        if (TextUtils.isEmpty(patchInfo.sync))
            return false;
        if (TextUtils.isEmpty(patchInfo.mainProcess))
            return false;

        return true;
    }

    public synchronized void savePatchInfo(PatchDetail patchInfo) {
        if (PatchProxy.proxy(new Object[]{patchInfo}, this, changeQuickRedirect, false, 3830, new Class[]{PatchDetail.class}, Void.TYPE).isSupported) {
            return;
        }

        checkInit();
        // Throws rather than storing info that hasLocalPatch would reject.
        if (!isPatchInfoValid(patchInfo)) {
            throw new IllegalArgumentException("PatchManager: patchInfo invalid!");
        }
        this.patchInfo = patchInfo;
        // Replaces the patch's inner version with the local one, which already matched it ignoring
        // case, so checkLocalPatchVersion keeps it on the next start.
        this.patchInfo.projectSystemInnerVersion = innerVersion;
        SharedPreferences sp = mAppContext.getSharedPreferences("hot_fixed_sp", Context.MODE_PRIVATE);
        String json = new Gson().toJson(this.patchInfo);
        sp.edit().putString("hot_fixed_patch_info", json).apply();
    }

    public synchronized void savePatchFilePath(String patchFilePath) {
        if (PatchProxy.proxy(new Object[]{patchFilePath}, this, changeQuickRedirect, false, 3831, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        checkInit();
        // An empty or null path is ignored, and the stored path is left unchanged.
        if (!TextUtils.isEmpty(patchFilePath)) {
            this.patchFilePath = patchFilePath;
            SharedPreferences sp = mAppContext.getSharedPreferences("hot_fixed_sp", Context.MODE_PRIVATE);
            sp.edit().putString("hot_fixed_patch_file_path", patchFilePath).apply();
        }
    }

    public synchronized PatchDetail getPatchInfo() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], PatchDetail.class);
        if (patchProxyResult.isSupported) {
            return (PatchDetail) patchProxyResult.result;
        }

        // Returns whatever is held now, possibly null after cleanup or a failed parse.
        checkInit();
        return patchInfo;
    }

    public synchronized String getPatchFilePath() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3833, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        checkInit();
        return this.patchFilePath;
    }

    public boolean hasLocalPatch() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }

        checkInit();
        // Checks only the in-memory info, not the file; callers test file existence separately.
        return this.isPatchInfoValid(patchInfo);
    }

    private void checkInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3835, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Passes as soon as init has been entered, including an init that returned early on empty
        // arguments.
        if (!mInit.get()) {
            throw new IllegalStateException("must to init patch manager firstly !");
        }
    }

    public void cleanPatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3836, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        checkInit();
        // Removes the info first, then the file; each step skips itself when its field is already
        // empty.
        cleanLocalPatchInfo();
        cleanLocalPatchFile();
    }
}
