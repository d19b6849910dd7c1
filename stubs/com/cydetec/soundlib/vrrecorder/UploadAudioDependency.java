// Stand-in for com.cydetec.soundlib.vrrecorder.UploadAudioDependency of the maker's VR voice-over
// SDK (soundlib, not served by any registry): the upload credentials/result type the SDK takes.
package com.cydetec.soundlib.vrrecorder;

public interface UploadAudioDependency {
    String getToken();

    String getCookie();

    void doCallbak(int code, String filePath);
}
