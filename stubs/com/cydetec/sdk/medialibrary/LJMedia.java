// Stand-in for com.cydetec.sdk.medialibrary.LJMedia, the JNI Opus/Ogg encoder of the maker's media
// library (native code, served by no registry). It encodes nothing: _createOggEncoder returns 0 (no
// encoder, so no ".opus" file is written), _encodeOgg reports 0 bytes, _destroyOggEncoder does nothing.
package com.cydetec.sdk.medialibrary;

public class LJMedia {
    public static final String NOT_AVAILABLE = "LJMedia stand-in: no Opus encoder in this build, nothing encoded";

    public static long _createOggEncoder(int sampleRate, int channels, int bitrate, int complexity, String path) {
        android.util.Log.w("LJMedia", NOT_AVAILABLE);
        return 0;
    }

    public static int _encodeOgg(long handle, short[] pcm, int length) {
        return 0;
    }

    public static void _destroyOggEncoder(long handle) {
    }
}
