// Stand-in for com.cydetec.soundlib.vrrecorder.ILJVRExplainSdk of the maker's VR voice-over SDK
// (soundlib, a native AAR that no registry serves): only its callback type.
package com.cydetec.soundlib.vrrecorder;

public interface ILJVRExplainSdk {
    interface ILJVRAudioSDKCallback {
        void doCallback(int code, String value);
    }
}
