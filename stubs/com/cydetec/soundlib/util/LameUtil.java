// Stand-in for com.cydetec.soundlib.util.LameUtil, the JNI binding of the LAME MP3 encoder in the
// maker's sound library (native code, served by no registry). It encodes nothing: init/close do
// nothing, encode and flush report 0 bytes of MP3, so an ".mp3"
// written through it is empty.
package com.cydetec.soundlib.util;

public class LameUtil {
    public static final String NOT_AVAILABLE = "LAME stand-in: no MP3 encoder in this build, nothing encoded";

    public static void init(int inSampleRate, int inChannel, int outSampleRate, int outBitrate, int quality) {
        android.util.Log.w("LameUtil", NOT_AVAILABLE);
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
