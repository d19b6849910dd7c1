/*
 * Writes encoded audio bytes straight to a file. open creates the file if needed and opens a
 * stream on it, onAudioData writes each chunk to the stream, and close closes it. The target path
 * must be set before open, and the audio parameters given to open are not used.
 */
package com.cydetec.sdk.audio_engine.sink;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSink implements OutputSink {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until open succeeds; while it is null, writes are dropped but still reported as
     * success.
     */
    private FileOutputStream mFileOutputStream;
    private String targetFilePath;

    @Override
    public boolean setTargetFilePath(String path) {
        this.targetFilePath = path;
        return true;
    }

    @Override
    public String getTargetFilePath() {
        return targetFilePath;
    }

    @Override
    public boolean open(int sampleRate, int bitsPerSample, int channels) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(sampleRate), new Integer(bitsPerSample), new Integer(channels)}, this, changeQuickRedirect, false, 11012, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        File audioFile = new File(targetFilePath);
        if (!audioFile.exists()) {
            try {
                // createNewFile throws IOException when, for example, the parent directory is
                // missing; open then returns false and no stream exists.
                audioFile.createNewFile();
            } catch (IOException e) {
                Logg.e("FileMuxer", "addTrack createNewFile Exception = ", e);
                return false;
            }
        }
        try {
            // FileOutputStream without append mode truncates an existing file, so each open starts
            // the file over.
            mFileOutputStream = new FileOutputStream(audioFile);
        } catch (FileNotFoundException e) {
            Logg.e("FileMuxer", "addTrack new FileOutputStream Exception = ", e);
            return false;
        }
        return true;
    }

    @Override
    public boolean close() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11013, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (mFileOutputStream != null) {
            try {
                // The field keeps the closed stream, so a later onAudioData write throws
                // IOException there and returns false.
                mFileOutputStream.close();
            } catch (IOException e) {
                Logg.e("FileMuxer", "onDestory close FileOutputStream Exception = ", e);
                return false;
            }
        }
        // Also true when open never created a stream.
        return true;
    }

    @Override
    public boolean onAudioData(byte[] data, int size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, new Integer(size)}, this, changeQuickRedirect, false, 11014, new Class[]{byte[].class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (mFileOutputStream != null) {
            try {
                // Writes the first size bytes of data, so size must not exceed data.length.
                mFileOutputStream.write(data, 0, size);
            } catch (IOException e) {
                Logg.e("FileMuxer", "processDataNext Exception = ", e);
                return false;
            }
        }
        return true;
    }
}
