/*
 * Adapts the app's VR explanation interface onto two SDK entry points: the LJVRExplainSdk
 * singleton for recording, playback, waveform, file, upload and media control, and the static
 * LJVRRecorderSdk for a simple timed recorder. Every method apart from constructors first asks the
 * Robust PatchProxy whether the call was handled elsewhere and returns if so; otherwise it
 * forwards its arguments unchanged to the SDK. Caller callbacks are wrapped per call, either in
 * ExplainCallbackAdapter or in anonymous adapters, and each adapter null-checks the caller's
 * object before relaying, so a null callback or dependency just drops the events. The isDebug flag
 * given at construction is the only state, and both SDK init calls receive it.
 */
package com.cydetec.decorationworkflow.vr.sdk;

import android.content.Context;

import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.soundlib.vrrecorder.ILJVRExplainSdk;
import com.cydetec.soundlib.vrrecorder.LJVRExplainSdk;
import com.cydetec.soundlib.vrrecorder.LJVRRecorderSdk;
import com.cydetec.soundlib.vrrecorder.UploadAudioDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VrExplainDependencyImpl implements VrExplainDependency {

    /**
     * Robust redirect slot consulted by every PatchProxy.proxy call in this class; the anonymous
     * and inner classes declare their own slot of the same name, which shadows this one inside
     * them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and read only by init and initSimpleVrRecorder, so both SDKs are
     * started with the same flag.
     */
    private boolean isDebug;

    public VrExplainDependencyImpl(boolean isDebug){
        this.isDebug = isDebug;
    }
    @Override
    public void init(Context context) {
        // When the proxy result reports isSupported, the call has been served by the redirect, so
        // the method returns without touching the SDK. The same guard opens each method below, and
        // its Object array and Class array must stay aligned in count and order with the
        // parameters.
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,8430,new Class[]{Context.class},Void.TYPE).isSupported){
            return;
        }
        // Starts the explain singleton that all the recording, playback and upload methods below
        // reach through getInstance.
        LJVRExplainSdk.getInstance().init(context, isDebug);
    }

    @Override
    public void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback},this,changeQuickRedirect,false,8431,new Class[]{ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // The SDK takes its own callback type, so the caller's callback is wrapped; a null
        // callback is still wrapped, and forwardCallback then silently drops every event.
        LJVRExplainSdk.getInstance().setLJVRAudioSDKCallback(new ExplainCallbackAdapter(callback));
    }

    @Override
    public void startAudioRecord(String token, String classId, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,classId,callback},this,changeQuickRedirect,false,8432,new Class[]{String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // A fresh adapter is built for each call and this class keeps no reference to it, so
        // events from this request go only to the callback passed with it.
        LJVRExplainSdk.getInstance().startAudioRecord(token, classId, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void pauseAudioRecord(ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback},this,changeQuickRedirect,false,8433,new Class[]{ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        LJVRExplainSdk.getInstance().pauseAudioRecord(new ExplainCallbackAdapter(callback));
    }

    @Override
    public void startPlay(String token, String url, int length, ILJVRAudioSDKCallback callback) {
        // The int length is boxed for the Object array while the signature array names
        // Integer.TYPE, so the proxy sees the primitive parameter type.
        if(PatchProxy.proxy(new Object[]{token,url,new Integer(length),callback},this,changeQuickRedirect,false,8434,new Class[]{String.class,String.class,Integer.TYPE,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // Token, url and length are passed through unchanged; this layer does no validation of the
        // range of length.
        LJVRExplainSdk.getInstance().startPlay(token, url, length, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void pauseAudioPlay(ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback},this,changeQuickRedirect,false,8435,new Class[]{ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        LJVRExplainSdk.getInstance().pauseAudioPlay(new ExplainCallbackAdapter(callback));
    }

    @Override
    public void cutAudioRecord(String token, String classId, int length, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,classId,new Integer(length),callback},this,changeQuickRedirect,false,8436,new Class[]{String.class,String.class,Integer.TYPE,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // Same pass-through as startAudioRecord, with length added; any meaning of length is left
        // to the SDK.
        LJVRExplainSdk.getInstance().cutAudioRecord(token, classId, length, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void getWave(String token, String url, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,url,callback},this,changeQuickRedirect,false,8437,new Class[]{String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // Waveform results come back only through the wrapped callback; this method returns
        // nothing itself.
        LJVRExplainSdk.getInstance().getWave(token, url, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void getAudioDuration(String token, String url, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,url,callback},this,changeQuickRedirect,false,8438,new Class[]{String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        LJVRExplainSdk.getInstance().getAudioDuration(token, url, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void deleteAudioFile(String token, String url, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,url,callback},this,changeQuickRedirect,false,8439,new Class[]{String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // Deletion is delegated entirely to the SDK; success or failure is reported only through
        // the wrapped callback.
        LJVRExplainSdk.getInstance().deleteAudioFile(token, url, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void publishAudioRecord(String token, String ljOssApi, String signId, VrUploadDependency uploadDependency) {
        if(PatchProxy.proxy(new Object[]{token,ljOssApi,signId,uploadDependency},this,changeQuickRedirect,false,8440,new Class[]{String.class,String.class,String.class,VrUploadDependency.class},Void.TYPE).isSupported){
            return;
        }
        // Two adapters are built around the single uploadDependency: an UploadAudioDependency that
        // supplies token and cookie on demand and relays doCallbak, and an SDK callback that
        // relays doCallback. Both end in uploadDependency.doCallback, so upload progress and
        // status events share one sink on the caller side.
        LJVRExplainSdk.getInstance().publishAudioRecord(token, ljOssApi, signId, new UploadAudioDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8454,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                // The token is read from uploadDependency each time the SDK asks rather than
                // captured here, so the value at request time is the one used.
                if (uploadDependency != null) {
                    return uploadDependency.getToken();
                }
                // With no uploadDependency the SDK receives an empty string instead of null.
                return "";
            }

            @Override
            public String getCookie() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8455,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                if (uploadDependency != null) {
                    return uploadDependency.getCookie();
                }
                // Same fallback as getToken: an empty cookie when there is no dependency.
                return "";
            }

            @Override
            public void doCallbak(int callback, String filePath) {
                if(PatchProxy.proxy(new Object[]{new Integer(callback),filePath},this,changeQuickRedirect,false,8456,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){
                    return;
                }
                if (uploadDependency != null) {
                    // The SDK names this doCallbak; it is relayed to the dependency's doCallback
                    // with the same code and path.
                    uploadDependency.doCallback(callback, filePath);
                }
            }
        }, new ILJVRExplainSdk.ILJVRAudioSDKCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doCallback(int callback, String value) {
                if(PatchProxy.proxy(new Object[]{new Integer(callback),value},this,changeQuickRedirect,false,8457,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){
                    return;
                }
                if (uploadDependency != null) {
                    // Status events reach the same doCallback as the doCallbak relay above, so a
                    // caller that needs to tell them apart must rely on the callback code.
                    uploadDependency.doCallback(callback, value);
                }
            }
        });

    }

    @Override
    public void uploadAudioRecord(String token, String ljOssApi, String signId, VrUploadDependency uploadDependency) {
        if(PatchProxy.proxy(new Object[]{token,ljOssApi,signId,uploadDependency},this,changeQuickRedirect,false,8441,new Class[]{String.class,String.class,String.class,VrUploadDependency.class},Void.TYPE).isSupported){
            return;
        }
        // Wired exactly like publishAudioRecord, with the same two adapters; only the SDK entry
        // point differs, so a change to one usually belongs in both.
        LJVRExplainSdk.getInstance().uploadAudioRecord(token, ljOssApi, signId, new UploadAudioDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8458,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                if (uploadDependency != null) {
                    return uploadDependency.getToken();
                }
                // Empty-string fallback, as in the publish path.
                return "";
            }

            @Override
            public String getCookie() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8459,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                if (uploadDependency != null) {
                    return uploadDependency.getCookie();
                }
                return "";
            }

            @Override
            public void doCallbak(int callback, String filePath) {
                if(PatchProxy.proxy(new Object[]{new Integer(callback),filePath},this,changeQuickRedirect,false,8460,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){
                    return;
                }
                if (uploadDependency != null) {
                    // Relays to the dependency only when one was given; otherwise the event is
                    // lost.
                    uploadDependency.doCallback(callback, filePath);
                }
            }
        }, new ILJVRExplainSdk.ILJVRAudioSDKCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doCallback(int callback, String value) {
                if(PatchProxy.proxy(new Object[]{new Integer(callback),value},this,changeQuickRedirect,false,8461,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){
                    return;
                }
                if (uploadDependency != null) {
                    uploadDependency.doCallback(callback, value);
                }
            }
        });
    }

    @Override
    public void preparePublishAudioRecord(String url, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{url,callback},this,changeQuickRedirect,false,8442,new Class[]{String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // Unlike most methods here this takes no token, only the url and the wrapped callback.
        LJVRExplainSdk.getInstance().preparePublishAudioRecord(url, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void checkAudioRecord(String token, String url, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,url,callback},this,changeQuickRedirect,false,8443,new Class[]{String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        LJVRExplainSdk.getInstance().checkAudioRecord(token, url, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void downloadAudioRecord(String token, String url, String ljOssApi, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,url,ljOssApi,callback},this,changeQuickRedirect,false,8444,new Class[]{String.class,String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // ljOssApi is forwarded as given, just as in the publish and upload paths.
        LJVRExplainSdk.getInstance().downloadAudioRecord(token, url, ljOssApi, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void stopMedia(String token, String url, ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{token,url,callback},this,changeQuickRedirect,false,8445,new Class[]{String.class,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // Takes the same token and url as playback, so the SDK can tell which media to stop.
        LJVRExplainSdk.getInstance().stopMedia(token, url, new ExplainCallbackAdapter(callback));
    }

    @Override
    public void exitMedia(ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback},this,changeQuickRedirect,false,8446,new Class[]{ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        // exitMedia and release take only a callback and report their outcome through it.
        LJVRExplainSdk.getInstance().exitMedia(new ExplainCallbackAdapter(callback));
    }

    @Override
    public void release(ILJVRAudioSDKCallback callback) {
        if(PatchProxy.proxy(new Object[]{callback},this,changeQuickRedirect,false,8447,new Class[]{ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
            return;
        }
        LJVRExplainSdk.getInstance().release(new ExplainCallbackAdapter(callback));
    }

    @Override
    public void initSimpleVrRecorder(Context context) {
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,8448,new Class[]{Context.class},Void.TYPE).isSupported){
            return;
        }
        // The simple recorder is a separate static SDK with its own init, called with the same
        // isDebug flag as init.
        LJVRRecorderSdk.init(context, isDebug);
    }

    @Override
    public void startSimpleRecorder(int seconds, ILJVRSimpleRecorderStartCallback startCallback) {
        if(PatchProxy.proxy(new Object[]{new Integer(seconds),startCallback},this,changeQuickRedirect,false,8449,new Class[]{Integer.TYPE,ILJVRSimpleRecorderStartCallback.class},Void.TYPE).isSupported){
            return;
        }
        // seconds is passed through unchanged; the anonymous dependency relays start success or
        // error to startCallback, and does nothing when startCallback is null.
        LJVRRecorderSdk.startRecord(seconds, new LJVRRecorderSdk.StartRecordDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8462,new Class[0],Void.TYPE).isSupported){
                    return;
                }
                if (startCallback != null) {
                    // Called when the SDK reports that recording has started.
                    startCallback.onSuccess();
                }
            }

            @Override
            public void onError(int erroCode) {
                if(PatchProxy.proxy(new Object[]{new Integer(erroCode)},this,changeQuickRedirect,false,8463,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
                    return;
                }
                if (startCallback != null) {
                    // The SDK's error code reaches the caller unchanged; no mapping is done here.
                    startCallback.onError(erroCode);
                }
            }
        });
    }

    @Override
    public void startSimpleRecorder(int seconds) {
        if(PatchProxy.proxy(new Object[]{new Integer(seconds)},this,changeQuickRedirect,false,8450,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Overload without a callback: the caller gets no start success or error notice.
        LJVRRecorderSdk.startRecord(seconds);
    }

    @Override
    public void stopSimpleRecorder(String mp3Path, VrUploadDependency uploadDependency) {
        if(PatchProxy.proxy(new Object[]{mp3Path,uploadDependency},this,changeQuickRedirect,false,8451,new Class[]{String.class,VrUploadDependency.class},Void.TYPE).isSupported){
            return;
        }
        // One SDK call stops recording and uploads to mp3Path; the anonymous dependency supplies
        // credentials from uploadDependency and relays the final onSuccess or onError.
        LJVRRecorderSdk.stopRecordAndUpload(mp3Path, new LJVRRecorderSdk.UploadMP3Dependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8464,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                if (uploadDependency != null) {
                    return uploadDependency.getToken();
                }
                // Empty token when no uploadDependency was supplied, matching the explain upload
                // adapters.
                return "";
            }

            @Override
            public String getCookie() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8465,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                if (uploadDependency != null) {
                    return uploadDependency.getCookie();
                }
                // Empty cookie on the same null condition.
                return "";
            }

            @Override
            public void onSuccess() {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8466,new Class[0],Void.TYPE).isSupported){
                    return;
                }
                if (uploadDependency != null) {
                    // Success is relayed only if a dependency was given.
                    uploadDependency.onSuccess();
                }
            }

            @Override
            public void onError(int erroCode) {
                if(PatchProxy.proxy(new Object[]{new Integer(erroCode)},this,changeQuickRedirect,false,8467,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
                    return;
                }
                if (uploadDependency != null) {
                    // The error code is passed through unchanged.
                    uploadDependency.onError(erroCode);
                }
            }
        });
    }

    @Override
    public void cancelSimpleRecorder() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8452,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // Cancel and release delegate straight to the static recorder and report nothing back.
        LJVRRecorderSdk.cancelRecord();
    }

    @Override
    public void releaseSimpleRecorder() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8453,new Class[0],Void.TYPE).isSupported){
            return;
        }
        LJVRRecorderSdk.release();
    }

    /**
     * Non-static inner class, so each instance also holds a reference to the enclosing
     * VrExplainDependencyImpl; it converts the SDK's ILJVRExplainSdk.ILJVRAudioSDKCallback events
     * into calls on the caller-facing ILJVRAudioSDKCallback.
     */
    class ExplainCallbackAdapter implements ILJVRExplainSdk.ILJVRAudioSDKCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null; forwardCallback checks it on every event.
         */
        private ILJVRAudioSDKCallback callback;
        public ExplainCallbackAdapter(ILJVRAudioSDKCallback callback) {
            this.callback = callback;
        }

        @Override
        public void doCallback(int callback, String filePath) {
            if(PatchProxy.proxy(new Object[]{new Integer(callback),filePath},this,changeQuickRedirect,false,8468,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){
                return;
            }
            // The int parameter is also named callback and shadows the field, so this.callback is
            // needed to reach the wrapped object.
            forwardCallback(callback,filePath,this.callback);
        }

        private void forwardCallback(int callback, String filePath, ILJVRAudioSDKCallback standerCallback) {
            if(PatchProxy.proxy(new Object[]{new Integer(callback),filePath,standerCallback},this,changeQuickRedirect,false,8469,new Class[]{Integer.TYPE,String.class,ILJVRAudioSDKCallback.class},Void.TYPE).isSupported){
                return;
            }
            if (standerCallback != null) {
                // Code and path are forwarded unchanged; a null target drops the event without
                // error.
                standerCallback.doCallback(callback, filePath);
            }
        }


    }
}
