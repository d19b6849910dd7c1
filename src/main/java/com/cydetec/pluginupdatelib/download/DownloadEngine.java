/*
 * Downloads plugin updates with the FileDownloader library and installs each file once it arrives.
 * startDownload turns every update response into a task and starts them all on one queue whose
 * listener is this object. A task tagged with key 1 and a PatchBean is a patch; a task tagged with
 * key 2 and a PluginBean is a full plugin. When a task completes, work moves to a background
 * thread that checks the file's MD5 and, by tag, patches the installed plugin or installs the
 * whole file, then tells the install listener and the manager's status listener. Construction
 * needs LJPluginUpdateManager.sApplicationContext to be set already.
 */
package com.cydetec.pluginupdatelib.download;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.ke.ljplugin.utils.Charsets;
import com.ke.ljplugin.utils.FileUtils;
import com.ke.mobilesafe.api.Tasks;
import com.ke.non_fatal_error.NonFatalErrorClient;
import com.cydetec.pluginupdatelib.IPluginInstallListener;
import com.cydetec.pluginupdatelib.LJPluginUpdateManager;
import com.cydetec.pluginupdatelib.PluginManager;
import com.cydetec.pluginupdatelib.cundong.utils.PatchUtils;
import com.cydetec.pluginupdatelib.dig.DigUploadHelper;
import com.cydetec.pluginupdatelib.model.PatchBean;
import com.cydetec.pluginupdatelib.model.PluginBean;
import com.cydetec.pluginupdatelib.model.UpdateResponse;
import com.cydetec.pluginupdatelib.transfer.IDownloadFromCloud;
import com.cydetec.pluginupdatelib.utils.AppNameUtil;
import com.cydetec.pluginupdatelib.utils.LogUtil;
import com.cydetec.pluginupdatelib.utils.MD5Util;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadEngine extends FileDownloadListener {
    private IPluginInstallListener listener;
    /**
     * Ends with a separator, so appending a file name gives a full path; downloads and patched
     * jars are both written here.
     */
    private final String mDownloadPath;
    private final FileDownloadQueueSet mQueueSet;
    private IDownloadFromCloud mCloudPluginDownloadListener;

    /**
     * Builds the notification the downloader's foreground service shows while it works, with
     * title, text and channel all taken from the name AppNameUtil returns.
     */
    private void initDownloadNotification() {
        // 前台服务notification（通知）
        String broadCastName = AppNameUtil.INSTANCE.getName();
        String contentText = AppNameUtil.INSTANCE.getName() + "功能升级中";
        String ticker = AppNameUtil.INSTANCE.getName() + "功能升级";
        Notification notification = new NotificationCompat.Builder(LJPluginUpdateManager.sApplicationContext).setContentText(contentText).setContentTitle(ticker).build();
        ForegroundServiceConfig config = new ForegroundServiceConfig.Builder().notification(notification).notificationChannelId(broadCastName).notificationChannelName(ticker).needRecreateChannelId(true).build();

        // The cast means the context must be an Application instance, or a ClassCastException is
        // thrown here.
        FileDownloader.setupOnApplicationOnCreate((Application) LJPluginUpdateManager.sApplicationContext).foregroundServiceConfig(config).commit();

    }

    /**
     * 初始化下载器、下载队列与下载目录
     */
    public DownloadEngine() {
        FileDownloader.setup(LJPluginUpdateManager.sApplicationContext);
        initDownloadNotification();
        // Every task added to this queue reports back to this engine, so the overridden callbacks
        // below handle all the downloads it starts.
        mQueueSet = new FileDownloadQueueSet(this);
        // Failed tasks are retried up to three times by the queue before error is called for them.
        mQueueSet.setAutoRetryTimes(3);
        mDownloadPath = LJPluginUpdateManager.sApplicationContext.getDir("download_plugins", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "plugins" + File.separator;
    }

    /**
     * 构建下载队列
     *
     * @param result 待下载的插件更新信息
     */
    public void startDownload(List<UpdateResponse> result) {
        List<BaseDownloadTask> list = new ArrayList<>();

        for (UpdateResponse updateResponse : result) {
            if (updateResponse.plugin != null) {
                String pluginName = updateResponse.plugin.getPluginName();
                // A response only yields a task when its plugin is already known to PluginManager;
                // otherwise it is skipped, even when a full download URL is present.
                PluginInfo pluginInfo = PluginManager.getPluginInfo(pluginName);
                if (!TextUtils.isEmpty(pluginName) && pluginInfo != null) {
                    // A patch is used only when it has a URL and the installed plugin has a file
                    // path to patch; in every other case the full plugin URL is used if one is
                    // given.
                    if (updateResponse.patch != null && !TextUtils.isEmpty(updateResponse.patch.patchDownloadUrl)
                            && !TextUtils.isEmpty(pluginInfo.getPath())) {
                        updateResponse.patch.setPluginName(pluginName);
                        BaseDownloadTask task = FileDownloader.getImpl()
                                .create(updateResponse.patch.getPatchDownloadUrl())
                                .setPath(mDownloadPath, true)
                                .setTag(1, updateResponse.patch);
                        list.add(task);
                    } else {
                        String downloadUrl = updateResponse.plugin.getPluginDownloadUrl();
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            BaseDownloadTask task = FileDownloader.getImpl()
                                    .create(downloadUrl)
                                    .setPath(mDownloadPath, true)
                                    .setTag(2, updateResponse.plugin);
                            list.add(task);
                        }
                    }
                }
            }
            LogUtil.d("start Download method--- ");

        }

        // When no response produced a task, nothing is started and the status listener hears
        // nothing.
        if (mQueueSet != null && list.size() != 0) {
            // All tasks in the list are downloaded in parallel rather than one after another.
            mQueueSet.downloadTogether(list).start();
            if (LJPluginUpdateManager.getsInstance() != null && LJPluginUpdateManager.getsInstance().mUpdateStatusListener != null) {
                LJPluginUpdateManager.getsInstance().mUpdateStatusListener.startDownload();
            }
            LogUtil.d("download queueSet start download");
        } else {
            LogUtil.d("queueSet NullPoint");
        }

    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.d(" this download task  in pending ");
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // This is a fraction, not a percentage: 512 of 2048 bytes gives 0.25, which goes to the
        // cloud listener as 0.25 and to the status listener as 25 after rounding.
        float percent = (soFarBytes / (float) totalBytes);
        LogUtil.d(" download progress in " + percent + "%");
        if (mCloudPluginDownloadListener != null) {
            mCloudPluginDownloadListener.downloadPluginProgress(percent);
        }
        if(LJPluginUpdateManager.getsInstance().mUpdateStatusListener != null) {
            int updateProgressPercent = Math.round(percent * 100);
            LJPluginUpdateManager.getsInstance().mUpdateStatusListener.updateProgress(updateProgressPercent);
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        LogUtil.d(task + "下载完成！");

        // Hashing, patching and installing run off the thread that delivers the callback.
        Tasks.post2Thread(new Runnable() {
            @Override
            public void run() {
                // getPath is the directory set in startDownload, so the file name has to be
                // appended to reach the file.
                String md5 = MD5Util.readMD5(task.getPath() + task.getFilename());
                // If no MD5 can be read, the task ends here and neither listener is told anything.
                if (!TextUtils.isEmpty(md5)) {
                    if (task.getTag(1) != null) {
                        //RP增量升级
                        installPluginWithPatch(task, md5);

                    } else if (task.getTag(2) != null) {
                        //RP安装
                        installPlugin(task, md5);
                    }
                }
            }
        });
    }


    /**
     * Installs a fully downloaded plugin after checking the file's MD5 against the PluginBean's
     * expected value. It then records the MD5 in shared preferences so that a repeated install of
     * the same package can be detected.
     */
    private void installPlugin(BaseDownloadTask task, String md5) {
        PluginBean p = (PluginBean) task.getTag(2);
        //RP完整升级
        if (TextUtils.equals(md5, p.getMd5())) {
            DigUploadHelper.postPluginDownloadSuccess();
            // The plugin is registered with PluginManager before LjPlugin.install runs, and it
            // stays registered even if the install then fails.
            PluginManager.addPlugin(task.getPath() + task.getFilename(), p);
            PluginInfo pluginInfo = LjPlugin.install(task.getPath() + task.getFilename());
            if (pluginInfo != null) {
                LogUtil.d(task.toString() + "RP安装完成！");
                StringBuilder sb = new StringBuilder();
                sb.append("pluginName---: ").append(pluginInfo.getPackageName())
                        .append("Name---: ").append(pluginInfo.getName())
                        .append("Version---: ").append(pluginInfo.getVersion())
                        .append("Version---: ").append(pluginInfo.getVersionValue());
                LogUtil.printLongLog(sb.toString(), 150);
                DigUploadHelper.postPluginInstallSuccess();
                if (listener != null) {
                    listener.success();
                }
                if (LJPluginUpdateManager.getsInstance().mUpdateStatusListener != null) {
                    SharedPreferences sharedPreferences = LJPluginUpdateManager.sApplicationContext.getSharedPreferences("plug_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // 复制一份，SharedPreferences 返回的集合不可直接修改
                    Set<String> md5sSet = new HashSet<>(sharedPreferences.getStringSet("update_plug", new HashSet<>()));
                    // An empty set means no install has been recorded yet, so the MD5 becomes the
                    // first entry and success is reported.
                    if (md5sSet == null || md5sSet.isEmpty()) {
                        md5sSet.add(p.getMd5());
                        editor.putStringSet("update_plug", md5sSet);
                        editor.commit();
                        LJPluginUpdateManager.getsInstance().mUpdateStatusListener.updateSuccess();
                    } else if (md5sSet.contains(p.getMd5())) {
                        DigUploadHelper.postPluginInstallRetry();
                        String filejson = getPlFileJson();
                        new NonFatalErrorClient.ErrorBuilder(1, "PluginUpdate/InstallRetry", "PluginInstallRetry")
                                .errorDescription("插件升级反复弹窗问题")
                                .withCustomJson(filejson)
                                .build()
                                .upload();
                    } else {
                        // This is a new MD5 among earlier ones; it is added to the stored set, and
                        // the set only grows.
                        md5sSet.add(p.getMd5());
                        editor.putStringSet("update_plug", md5sSet);
                        editor.commit();
                        LJPluginUpdateManager.getsInstance().mUpdateStatusListener.updateSuccess();
                    }
                }

            } else {
                LogUtil.d(task.toString() + "Plugin install failed！");
                if (listener != null) {
                    listener.fail();
                }
                if (LJPluginUpdateManager.getsInstance().mUpdateStatusListener != null) {
                    LJPluginUpdateManager.getsInstance().mUpdateStatusListener.updateFailed();
                }

                // The expected plugin description is attached as JSON so that the failed package
                // can be identified.
                new NonFatalErrorClient.ErrorBuilder(1, "Infrastructure/Android/PluginUpdate", "PluginInstallFailed")
                        .errorDescription("下发插件安装失败")
                        .withCustomJson(new Gson().toJson(p))
                        .autoStackTrace().
                        build().
                        upload();
            }

        } else {
            // A hash mismatch is reported as an install failure, with no error upload.
            notifyInstallFailed();
        }


    }

    /**
     * Returns null when the file is missing, unreadable or empty. Otherwise Gson wraps the raw
     * text as a JSON string literal, adding quotes and escapes.
     */
    private String getPlFileJson() {
        File pFileFolder = LJPluginUpdateManager.sApplicationContext.getDir("p_a", Context.MODE_PRIVATE);
        File pFile = new File(pFileFolder, "p.l");

        if (pFile.exists()) {
            String s = null;
            try {
                s = FileUtils.readFileToString(pFile, Charsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String pfileJson = null;
            if (!TextUtils.isEmpty(s)) {
                pfileJson = new Gson().toJson(s);
            }

            return pfileJson;
        }

        return null;
    }

    /**
     * RP增量安装
     */
    private void installPluginWithPatch(BaseDownloadTask task, String md5) {
        String newPluginMd5;
        PatchBean patchBean = (PatchBean) task.getTag(1);

        if (!TextUtils.equals(md5, patchBean.getPatchMd5())) {
            notifyInstallFailed();
            return;
        }
        DigUploadHelper.postPluginDownloadSuccess();
        // This expects the plugin to still be known to PluginManager, as startDownload checked
        // when it queued the task.
        PluginInfo oldPluginInfo = PluginManager.getPluginInfo(patchBean.getPluginName());
        String oldPluginPath = oldPluginInfo.getPath();
        // The rebuilt jar is named after the installed plugin and goes in the download directory,
        // replacing any earlier output with the same name.
        String newPluginPath = mDownloadPath + oldPluginInfo.getName() + ".jar";
        String patchPath = task.getPath() + task.getFilename();
        // Only a return value of 0 is treated as success by the check below.
        int newPlug = PatchUtils.patch(oldPluginPath, newPluginPath, patchPath);

        newPluginMd5 = MD5Util.readMD5(newPluginPath);
        if (newPlug != 0 || !TextUtils.equals(newPluginMd5, patchBean.getPluginMD5())) {
            notifyInstallFailed();
            return;
        }
        // On success only the install listener hears about it; the status listener and the stored
        // MD5 set are left as they were.
        if (LjPlugin.install(newPluginPath) != null) {
            LogUtil.d(task.toString() + "RP增量升级完成！");
            DigUploadHelper.postPluginInstallSuccess();
            if (listener != null) {
                listener.success();
            }
        } else {
            LogUtil.d(task.toString() + "增量升级失败");
            notifyInstallFailed();
        }
    }

    /**
     * This is the shared failure path: the install listener and the status listener each get one
     * failure callback if they are present.
     */
    private void notifyInstallFailed() {
        if (listener != null) {
            listener.fail();
        }
        if (LJPluginUpdateManager.getsInstance().mUpdateStatusListener != null) {
            LJPluginUpdateManager.getsInstance().mUpdateStatusListener.updateFailed();
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.d(" download paused ");
    }

    /**
     * Called once for each task that still fails after the queue's retries, so several failing
     * tasks mean several failure callbacks.
     */
    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        LogUtil.d(" download error_msg ");
        if (task != null) {
            LogUtil.d(task.toString() + " download error_msg ");
            // Only full-download tasks carry key 2; for a patch task this is null, and nothing is
            // removed from PluginManager.
            PluginBean p = (PluginBean) task.getTag(2);
            if (p != null) {
                PluginManager.removePlugin(p);
            }
            DigUploadHelper.postPluginDownloadFail();
            new NonFatalErrorClient.ErrorBuilder(1, "Infrastructure/Android/PluginUpdate", "PluginDownloadError")
                    .errorDescription("升级插件下载失败")
                    .withCustomStackTrace(e)
                    .build()
                    .upload();

        }
        if(LJPluginUpdateManager.getsInstance().mUpdateStatusListener != null) {
            LJPluginUpdateManager.getsInstance().mUpdateStatusListener.updateFailed();
        }

        if (listener != null) {
            listener.fail();
        }
    }

    /**
     * Only logs; the task is not restarted and no listener is told.
     */
    @Override
    public void warn(BaseDownloadTask task) {
        LogUtil.d(" this download task has already in warn ");
        if (task != null) {
            LogUtil.d(task.toString() + " this download task has already in queue ");
        }
    }


}
