/*
 * Runs a scheduled job that reads a JSON list of update responses from the job's extras under
 * "plugin_infos" and passes it to a new DownloadEngine. onStartJob moves the work to a background
 * thread. doWork finishes the job without rescheduling once the downloads are queued, not when
 * they complete. onStopJob sets a flag that only stops work that has not yet begun.
 */
package com.cydetec.pluginupdatelib.download;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ke.mobilesafe.api.Tasks;
import com.cydetec.pluginupdatelib.model.UpdateResponse;
import com.cydetec.pluginupdatelib.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class DownloadJobService extends JobService {
    private boolean isWorking = false;
    private boolean isJobCancelled = false;

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.d("JobService start!");
        isWorking = true;
        startWorkOnNewThread(params); // Services do NOT run on a separate thread
        // Returning true keeps the job open until jobFinished is called in doWork.
        return isWorking; // Answers the question: "Is there still work going on?"
    }

    private void startWorkOnNewThread(final JobParameters params) {
        Tasks.post2Thread(new Runnable() {
            @Override
            public void run() {
                doWork(params);
            }
        });
    }

    private void doWork(final JobParameters params) {
        // The flag is read only once, so a stop that arrives later does not interrupt queuing.
        if (isJobCancelled) {
            return;
        }

        DownloadEngine downloadEngine = new DownloadEngine();
        String updateResMsg = params.getExtras().getString("plugin_infos");
        Type listType = new TypeToken<List<UpdateResponse>>() {
        }.getType();
        List<UpdateResponse> updateResponses = new Gson().fromJson(updateResMsg, listType);
        // Missing or empty JSON, or an empty list, starts no download, but the job is still
        // finished.
        if (updateResponses != null && updateResponses.size() > 0) {
            downloadEngine.startDownload(updateResponses);
        }

        LogUtil.d("Job finished!");
        isWorking = false;
        boolean needsReschedule = false;
        jobFinished(params, needsReschedule);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.d("Job cancelled before being completed.");
        isJobCancelled = true;
        boolean needsReschedule = false;
        jobFinished(params, needsReschedule);
        return false;
    }
}
