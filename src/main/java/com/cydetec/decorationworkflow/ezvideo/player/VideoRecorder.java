/*
 * Starts a local recording of an EZPlayer stream into a given file and reports whether the player
 * accepted it. Before recording, it makes sure the file's parent folder exists.
 */
package com.cydetec.decorationworkflow.ezvideo.player;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.videogo.openapi.EZPlayer;

import java.io.File;

/**
 * Records the player's original stream into a local file through the player's local-record API.
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";

    /**
     * Makes the file's folder and starts the player's recording into it. Returns whether the
     * player took the recording.
     */
    public static boolean startRecord(EZPlayer player, String filePath) {
        if (player == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File parent = new File(filePath).getParentFile();
        // A bare file name has no parent and skips this check. An existing folder is reused as it
        // is. Only a failed mkdirs stops the recording before the player is asked.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtils.e(TAG, "cannot create " + parent);
            return false;
        }
        boolean started = player.startLocalRecordWithFile(filePath);
        LogUtils.e(TAG, "startRecord " + filePath + ": " + started);
        return started;
    }
}
