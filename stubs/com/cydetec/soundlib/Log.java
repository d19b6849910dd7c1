// Stand-in for com.cydetec.soundlib.Log, the logger of the maker's sound library (soundlib: LAME
// encoder and VR voice-over SDK, a native AAR that no registry serves). It writes to android.util.Log.
package com.cydetec.soundlib;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
