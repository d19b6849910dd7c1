/*
 * Singleton entry point of the IM SDK that wires the host app to networking, logging, monitoring,
 * the Mars long link and the local sync services. initIM stores the contexts and parameters, sets
 * up each subsystem in a fixed order and then starts an asynchronous chain: time calibration, then
 * OAuth refresh and user config, then syncData, whose conversation sync finally starts IMService.
 * The conversation, message, user, draft and contacts helpers and the event dispatcher are created
 * lazily by their getters and reused. Every listener register or unregister call goes through the
 * dispatcher. closeIM tears down the dispatcher registration, the database and the services, after
 * which initIM may run again.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.LogZ;
import com.cydetec.common.log.Logg;
import com.cydetec.common.log.logx.LogCacheProxy;
import com.cydetec.common.log.logx.LogNetworkProxy;
import com.cydetec.common.log.logx.LogZBaseParams;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.log.upload.UploadDependency;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UserConfigBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.BackgroundMsgListener;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.monitor.IMMonitorManager;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.OauthInfo;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.AppUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.mars.MarsLongLinkIdentify;
import com.cydetec.sdk.mars.MarsLongLinkIdentifyListener;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsServiceProfile;
import com.cydetec.sdk.mars.MarsServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Also acts as the SDK's IStatisticalDependency, so internal code can report events here, and they
 * are passed on to whatever delegate the host set.
 */
public class IMManager implements IStatisticalDependency {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous class below declares its
     * own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IMManager";
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile IMManager sInstance;

    /**
     * Host context used for UserConfigSP, monitoring, LogZ, the log directory and the Mars
     * service; set once by initIM and not cleared by closeIM.
     */
    private Context mContext;
    /**
     * Used only to start IMService after conversation sync; the two-argument initIM passes the
     * same context for both fields.
     */
    private Context mPluginContext;
    private IMParam mIMParam;
    /**
     * Guards against a second initIM; set before any setup step runs and cleared only by closeIM.
     */
    private boolean mIsInitialized;
    /**
     * Lazily built by getIMEventDispatcher, so listeners can be added before initIM; initIM
     * registers it and closeIM unregisters it.
     */
    private IMEventDispatcher mIMEventDispatcher;

    /**
     * These helpers are created on first getter call and are not reset by closeIM, so the same
     * objects serve a later initIM.
     */
    private ConvImpl mConvImpl;
    private MsgImpl mMsgImpl;
    private UserImpl mUserImpl;
    private DraftImpl mDraftImpl;
    private ContactsImpl mContactsImpl;

    /**
     * Host-supplied processor, held here for other SDK code to read; closeIM drops it, so it must
     * be set again after a re-init.
     */
    private MsgCustomProcessor mMsgCustomProcessor;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private HttpConfig mHttpConfig;

    /**
     * Optional filter applied by getRealUnreadMsgCount before summing; cleared by closeIM.
     */
    private ConvMsgUnreadFilter mConvMsgUnreadFilter;

    /**
     * Delegate for the three statistical callbacks; while it is null, those events are silently
     * dropped.
     */
    private IStatisticalDependency mStatisticalDependency;
    /**
     * Built on demand by getMsgSyncService and quit and nulled by closeIMService, so each session
     * gets a fresh instance.
     */
    private MsgSyncService mMsgSyncService;

    /**
     * If PatchProxy reports the call as handled, its result is returned; otherwise the usual
     * double-checked lazy creation runs.
     */
    public static IMManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16786, new Class[0], IMManager.class);
        if (result.isSupported) {
            return (IMManager) result.result;
        }
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Intentionally empty: nothing is usable until initIM supplies a context and parameters.
     */
    private IMManager() {

    }

    public Context getContext() {
        return mContext;
    }

    public Context getPluginContext() {
        return mPluginContext;
    }

    public IMParam getIMParam() {
        return mIMParam;
    }

    /**
     * Null before initIM; afterwards it is the ucid, which initIM may already have replaced with
     * the OAuth user_id.
     */
    public String getUserId() {
        return mIMParam == null ? null : mIMParam.ucid;
    }

    /**
     * @return 获取校准后的当前毫秒数
     */
    public long getLocalCalibrationTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16787, new Class[0], long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Before initIM there is no context to read the stored offset from, so the uncalibrated
        // device clock is returned.
        if (mContext == null) {
            return System.currentTimeMillis();
        }
        return getLocalCalibrationTime(mContext);
    }

    /**
     * @return 获取校准后的当前毫秒数
     */
    public long getLocalCalibrationTime(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16788, new Class[]{Context.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The offset is written by syncTimeConfig as server timestamp minus local time; e.g.
        // server 1,000,500 and local 1,000,000 store 500, so a later local reading of 2,000,000
        // yields 2,000,500.
        long timeDiff = UserConfigSP.getInstance(context).getServerTimeDifference();
        return System.currentTimeMillis() + timeDiff;
    }

    public HttpConfig getHttpConfig() {
        return mHttpConfig;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        mHttpConfig = httpConfig;
    }

    /**
     * Convenience overload for hosts with no separate plugin context; the same context serves both
     * roles.
     */
    public void initIM(Context context, IMParam imParam) {
        if (PatchProxy.proxy(new Object[]{context, imParam}, this, changeQuickRedirect, false, 16789, new Class[]{Context.class, IMParam.class}, void.class).isSupported) {
            return;
        }
        initIM(context, context, imParam);
    }

    /**
     * Setup order matters: parameters and stored user id first, then networking, since both the
     * Mars setup and syncTimeConfig use IMNetManager and IMUri, and last the async sync chain. The
     * method returns before any network work completes.
     */
    public void initIM(Context context, Context pluginContext, IMParam imParam) {
        if (PatchProxy.proxy(new Object[]{context, pluginContext, imParam}, this, changeQuickRedirect, false, 16790, new Class[]{Context.class, Context.class, IMParam.class}, void.class).isSupported) {
            return;
        }
        // Nothing is stored and mIsInitialized stays false in this case, so a later call with
        // valid arguments can still initialize.
        if (context == null || pluginContext == null || imParam == null) {
            // 一项为空就失败
            return;
        }
        // A repeat call throws in a debug environment so the mistake surfaces; in other
        // environments it is ignored and the first parameters stay in effect.
        if (mIsInitialized) {
            if (imParam.isDebugEnv) {
                throw new RuntimeException("can't repeat initIM!");
            } else {
                return;
            }
        }
        // The flag is set before any subsystem starts, so a call that gets past the guard is the
        // one initialization until closeIM.
        mIsInitialized = true;

        // 宿主app相关
        mPluginContext = pluginContext;
        mContext = context;

        // Overwrites any user agent the caller put in imParam with the SDK's own, built from the
        // host context.
        imParam.ua = AppUtils.getIMSDKUserAgent(context);

        // 优先使用oauthInfo中的user_id
        if (imParam.oauthInfo != null && !TextUtils.isEmpty(imParam.oauthInfo.user_id)) {
            // E.g. ucid "a" with oauthInfo.user_id "b" makes "b" the id stored in UserConfigSP,
            // LogSdk, LogZ and MsgSyncService; an empty user_id keeps "a".
            imParam.ucid = imParam.oauthInfo.user_id;
        }
        // The caller's object is kept by reference, and later steps change it in place:
        // syncTimeConfig sets timeDifference and refreshOauthToken replaces oauthInfo, so the
        // caller sees both changes.
        mIMParam = imParam;
        // Resets the shared conversation-config update time to 0 for each fresh initialization.
        IM.sLastConvConfigUpdateTime = 0;
        // Persisted before anything reads UserConfigSP, so calibration and config code see the
        // current user and environment.
        UserConfigSP.getInstance(mContext).setUserID(imParam.ucid);
        UserConfigSP.getInstance(mContext).setDev(imParam.isDebugPackage());

        //网络接口
        IMNetManager.getInstance().init(imParam.serverEnv);

        //监控初始化
        initIMMonitor(mContext);

        //log sdk 初始化
        initLogUploadDependency();

        //网络消息更新
        getIMEventDispatcher().register();

        //长链服务
        initMarsService(mContext);

        //同步时间校准
        syncTimeConfig();
    }

    private void initIMMonitor(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16791, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Monitoring uses the host context, not the plugin context.
        IMMonitorManager.init(context);
    }

    /**
     * Configures two separate log paths: LogSdk files go up through the SDK's media API, while
     * LogZ reports and zip archives go by plain OkHttp to a monitor endpoint chosen by the debug
     * flag. Both read mIMParam, so this must run after initIM has stored it.
     */
    private void initLogUploadDependency() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16792, new Class[0], void.class).isSupported) {
            return;
        }
        LogSdk.setUcId(mIMParam.ucid);
        // LogSdk calls uploadLog for each file it wants sent; the callback gets null on success
        // and the wrapped error on failure.
        LogSdk.setUploadDependency(new UploadDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void uploadLog(File logFile, final UploadCallback callback) {
                if (PatchProxy.proxy(new Object[]{logFile, callback}, this, changeQuickRedirect, false, 16840, new Class[]{File.class, UploadCallback.class}, void.class).isSupported) {
                    return;
                }
                // 自己实现日志上传
                RequestBody body = RequestBody.create(MultipartBody.FORM, logFile);
                MultipartBody.Part formData = MultipartBody.Part.createFormData("log", logFile.getName(), body);
                Observable<BaseResponseInfo> uploadLogRx = IMNetManager.getInstance().getMediaApi().uploadLog(formData);
                // The request runs on the IM executor and the callback runs on the main thread; a
                // null callback is tolerated in both branches.
                uploadLogRx.subscribeOn(Schedulers.from(IMExecutor.getIMExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 16841, new Class[]{BaseResponseInfo.class}, void.class).isSupported) {
                            return;
                        }
                        // Any emitted response counts as success here; errno inside
                        // BaseResponseInfo is not checked.
                        if (callback != null)
                            callback.onUploadFinished(null);
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 16842, new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        // The Rx error is wrapped in a plain Exception, as the UploadCallback
                        // contract takes one.
                        if (callback != null)
                            callback.onUploadFinished(new Exception(throwable));
                    }
                });
            }
        });

        // Device id comes from the caller's parameters, while model and OS version come from the
        // running device.
        LogZBaseParams baseParams = new LogZBaseParams.Builder()
                .setDeviceId(mIMParam.deviceId)
                .setModel(Build.MODEL)
                .setPlatform("android")
                .setSdkVersion(AppUtils.getIMSDKVersion())
                .setOsVersion(Build.VERSION.RELEASE)
                .build();

        // The final argument passes the debug-package flag, the same flag that picks the debug or
        // release endpoint in both network callbacks.
        LogZ.init(mContext, baseParams, new LogCacheProxy() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getLogDir() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16857, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // IM-sdk加日志zip生成目录
                return mContext.getExternalCacheDir().getAbsolutePath();
            }
        }, new LogNetworkProxy() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override//上传上报数据
            public boolean onRequest(JSONObject data) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16858, new Class[]{JSONObject.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                Log.e("logx", data.toString());
                // A new OkHttpClient is built for every report, so no connection pool is shared
                // between calls.
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requstBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
                // Debug packages post to the test monitor host, all others to the production host.
                String url = mIMParam.isDebugPackage() ?
                        "http://test-im-app-monitor.example/debug/upload" :
                        "https://im-app-monitor.example/debug/upload";
                Request.Builder builder = new Request.Builder().url(url).post(requstBody);
                Request request = builder.build();
                Call call = okHttpClient.newCall(request);
                // OkHttp runs these callbacks on its own threads, not the main thread, and both
                // branches only log.
                call.enqueue(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 16860, new Class[]{Call.class, IOException.class}, void.class).isSupported) {
                            return;
                        }
                        Log.e("logx", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 16861, new Class[]{Call.class, Response.class}, void.class).isSupported) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            Log.e("logx", "success " + response.body().string());
                        } else {
                            Log.e("logx", "request error!!");
                        }
                    }
                });
                // Always returns false immediately, so LogZ never learns whether the HTTP call
                // succeeded.
                return false;
            }


            @Override//生成zip包上传
            public boolean onLogFileUpload(final String logFilePath, final String startTime, final String endTime) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{logFilePath, startTime, endTime}, this, changeQuickRedirect, false, 16859, new Class[]{String.class, String.class, String.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                Log.e("logx", "onLogFileUpload :" + logFilePath);
                // An empty path means there is no archive to send, so no request is made.
                if (TextUtils.isEmpty(logFilePath))
                    return false;
                MediaType type = MediaType.parse("multipart/form-data");
                //构建请求体
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("logs", "log.zip", RequestBody.create(type, new File(logFilePath)))
                        .build();
                //构建请求

                String url = mIMParam.isDebugPackage() ?
                        "http://test-im-app-monitor.example/debug/upload" :
                        "https://im-app-monitor.example/debug/upload";
                Request.Builder builder = new Request.Builder().url(url).post(multipartBody);
                Request request = builder.build();
                OkHttpClient okHttpClient = new OkHttpClient();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 16862, new Class[]{Call.class, IOException.class}, void.class).isSupported) {
                            return;
                        }
                        Log.e("logx", "fail  = " + e.toString());
                        // On a network failure only the zip is deleted; the raw log data for the
                        // time range stays for a later attempt.
                        LogZ.cleanZipedLogFile(logFilePath);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 16863, new Class[]{Call.class, Response.class}, void.class).isSupported) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            Log.e("logx", "success " + response.body().string());
                            // Only a successful response clears the logged data between startTime
                            // and endTime together with the zip.
                            LogZ.cleanDataAfterLogUpload(startTime, endTime, logFilePath);
                        } else {
                            Log.e("logx", "request error!!");
                            // A non-2xx response is handled like a network failure: the zip is
                            // removed and the source data kept.
                            LogZ.cleanZipedLogFile(logFilePath);
                        }
                    }
                });

                return false;
            }
        }, mIMParam.isDebugPackage());
        // Tags LogZ output with the final user id, which may be the OAuth user_id chosen in
        // initIM.
        LogZ.updateUserId(mIMParam.ucid);
    }

    /**
     * synchronized so that concurrent closes run one at a time. Context, parameters and the helper
     * objects are kept, and because the flag is cleared, initIM can run again with new parameters.
     */
    public synchronized void closeIM() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16793, new Class[0], void.class).isSupported) {
            return;
        }
        // Closing before init, or closing twice, is a no-op.
        if (!mIsInitialized) {
            return;
        }
        mIsInitialized = false;
        getIMEventDispatcher().unregister();
        mConvMsgUnreadFilter = null;
        mMsgCustomProcessor = null;
        // The database is closed before the services stop.
        DBManager.getInstance().close();
        closeIMService();
    }

    //IM异常事件统计

    public void setStatisticalDependency(IStatisticalDependency statisticalDependency) {
        // Pass null to stop forwarding statistical events.
        mStatisticalDependency = statisticalDependency;
    }

    @Override
    public void onMsgSendFailedEvent(long clientMsgNo, String convId, int category, String content, String extra1, String extra2) {
        if (PatchProxy.proxy(new Object[]{new Long(clientMsgNo), convId, new Integer(category), content, extra1, extra2}, this, changeQuickRedirect, false, 16794, new Class[]{long.class, String.class, int.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onMsgSendFailedEvent(clientMsgNo,convId, category, content, extra1, extra2);
    }

    @Override
    public void onMsgSyncDurationEvent(String type, long duration, long execNum) {
        if (PatchProxy.proxy(new Object[]{type, new Long(duration), new Long(execNum)}, this, changeQuickRedirect, false, 16795, new Class[]{String.class, long.class, long.class}, void.class).isSupported) {
            return;
        }
        if (mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onMsgSyncDurationEvent(type, duration, execNum);
    }

    @Override
    public void onConvSyncDurationEvent(long duration, int execNum) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), new Integer(execNum)}, this, changeQuickRedirect, false, 16796, new Class[]{long.class, int.class}, void.class).isSupported) {
            return;
        }
        if (mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onConvSyncDurationEvent(duration, execNum);
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Public, so a host can rerun it; each call restarts the whole chain, including token refresh,
     * user config and syncData.
     */
    public void syncTimeConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16797, new Class[0], void.class).isSupported) {
            return;
        }
        Observable<BaseResponse<TimeConfigInfo>> rxSyncTimeConfig = IMNetManager.getInstance().getMsgApi().syncTimeConfig();
        // The request runs on the IM scheduler and the result is handled on the main thread, where
        // the next steps are started.
        rxSyncTimeConfig.subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<TimeConfigInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(BaseResponse<TimeConfigInfo> data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16864, new Class[]{BaseResponse.class}, void.class).isSupported) {
                    return;
                }
                // A failed or empty response still continues the chain, keeping whatever offset
                // was stored before.
                if (data == null || data.errno != 0 || data.data == null) {
                    // 即便接口失败，接着拉去用户配置
                } else {
                    TimeConfigInfo info = data.data;
                    if (info != null) {
                        long localTime = System.currentTimeMillis();
                        // E.g. server timestamp 5,000 ms with local time 4,200 ms gives +800; a
                        // local clock that runs ahead gives a negative offset.
                        long timeDifference = info.timestamp - localTime;
                        Logg.i(TAG, "syncUserConfig,timeDifference = " + timeDifference);
                        UserConfigSP.getInstance(mContext).setServerTimeDifference(timeDifference);

                        // Also cached on the shared parameters for code that reads IMParam instead
                        // of UserConfigSP.
                        mIMParam.timeDifference = timeDifference;
                    }
                }

                // Called after the offset is stored, so the expiry check in refreshOauthToken uses
                // the calibrated time.
                refreshOauthToken();

                syncUserConfig();// 获取用户配置
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 16865, new Class[]{Throwable.class}, void.class).isSupported) {
                    return;
                }
                Logg.e(TAG, "syncTimeConfig error", throwable);

                // The error path continues the same way, so a network error here never stops the
                // startup chain.
                refreshOauthToken();

                syncUserConfig();
            }
        });
    }

    /**
     * 刷新token，分3种情况
     * 1.用户只传了ucid,不需要刷新
     * 2.oauthInfo未过期，提前一半有效期的时间进行刷新
     * 3.oauthInfo已过期，提示用户过期
     */
    private void refreshOauthToken() {
        // Called only from syncTimeConfig, so the token is checked once per run of the chain, not
        // on a timer.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16798, new Class[0], void.class).isSupported) {
            return;
        }
        OauthInfo oauthInfo = mIMParam.oauthInfo;
        if (oauthInfo == null) {
            // 1.用户只传了ucid,不需要刷新
            return;
        }

        // A zero update time or lifetime means expiry cannot be computed, so no check is made.
        if (oauthInfo.update_time == 0 || oauthInfo.expires_in == 0) {
            return;
        }

        // update_time + expires_in is compared with calibrated milliseconds. E.g. update 1,000,000
        // and lifetime 600,000 expire at 1,600,000: at 1,200,000 the 400,000 left exceeds half
        // (300,000), so nothing happens; at 1,400,000 a refresh is sent; at 1,600,000 or later the
        // expiry event is posted.
        long localTime = getLocalCalibrationTime();
        long tokenDeadTime = oauthInfo.update_time + oauthInfo.expires_in;
        long tokenLeftTime = tokenDeadTime - localTime;

        if (tokenLeftTime <= 0) {
            //3.oauthInfo已过期，直接发送登录过期信息
            EventBus.getDefault().post(new LoginInvalidInfo(41201, "oauth token expired!"));
            return;
        }

        if (tokenLeftTime > (oauthInfo.expires_in / 2)) {
            // 还未过期一半的时间，无需刷新
            return;
        }

        //2.oauthInfo未过期，提前一半有效期的时间进行刷新
        Observable<BaseResponse<OauthInfo>> apiObservable = IMNetManager.getInstance().getUserApi().refreshOauth(oauthInfo.refresh_token);
        apiObservable.subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<OauthInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<OauthInfo> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16866, new Class[]{BaseResponse.class}, void.class).isSupported) {
                            return;
                        }
                        // 刷新失败，不处理
                        if (response == null) {
                            Logg.e(TAG, "refreshOauthToken failed,response is null");
                            return;
                        }
                        // Each failure path only logs, leaving the old oauthInfo in place until
                        // the next check.
                        if (response.errno != 0) {
                            Logg.e(TAG, "refreshOauthToken failed,error: %s", response.error);
                            return;
                        }
                        OauthInfo newInfo = response.data;
                        if (newInfo == null) {
                            Logg.e(TAG, "refreshOauthToken failed,data is null");
                            return;
                        }

                        // Replaces the token on the shared parameter object, then posts the new
                        // OauthInfo itself to EventBus.
                        mIMParam.oauthInfo = newInfo;
                        // token更新后，通知给业务方
                        EventBus.getDefault().post(newInfo);
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 16867, new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "refreshOauthToken error", throwable);
                    }
                });
    }

    /**
     * 拉取用户配置，完成后，拉取会话、订阅数据
     */
    private void syncUserConfig() {
        // Runs after syncTimeConfig and always ends by calling syncData, on success or error.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16799, new Class[0], void.class).isSupported) {
            return;
        }
        // zip emits only once both requests have emitted; if either one errors, the error callback
        // runs instead and neither config is saved.
        final Observable<UserConfigBean> syncUserConfigRx = Observable.zip(
                IMNetManager.getInstance().getMsgApi().syncUserConfig(),
                IMNetManager.getInstance().getMsgApi().syncRemindOptionConfig(),
                new Func2<UserConfigResponse, BaseResponse<StrongeRemindOptionBean>, UserConfigBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public UserConfigBean call(UserConfigResponse userConfigResponse, BaseResponse<StrongeRemindOptionBean> strongeRemindOptionResponse) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{userConfigResponse, strongeRemindOptionResponse}, this, changeQuickRedirect, false, 16843, new Class[]{UserConfigResponse.class, BaseResponse.class}, UserConfigBean.class);
                        if (result.isSupported) {
                            return (UserConfigBean) result.result;
                        }
                        // Both raw responses are wrapped as they are, and their errno values are
                        // checked separately when applied.
                        return new UserConfigBean(userConfigResponse, strongeRemindOptionResponse);
                    }
                });

        syncUserConfigRx.subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserConfigBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(UserConfigBean imUserConfigBean) {
                        if (PatchProxy.proxy(new Object[]{imUserConfigBean}, this, changeQuickRedirect, false, 16868, new Class[]{UserConfigBean.class}, void.class).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "syncUserConfig,config:%s", JsonTools.toJson(imUserConfigBean));
                        if (imUserConfigBean != null) {
                            UserConfigResponse data = imUserConfigBean.userConfigResponse;

                            // Each half is saved independently, so a failed reminder config does
                            // not block the message config, and the reverse.
                            if (data != null && data.errno == 0 && data.data != null) {
                                UserConfigSP.getInstance(mContext).setMsgConfig(data.data);
                            }
                            BaseResponse<StrongeRemindOptionBean> data1 = imUserConfigBean.strongeRemindOptionBeanBaseResponse;
                            if (data1 != null && data1.errno == 0 && data1.data != null) {
                                StrongeRemindOptionBean bean = data1.data;
                                UserConfigSP.getInstance(mContext).setMsgConfigStrongeRemind(bean);
                            }
                        }
                        // syncData runs even when the bean is null or both halves failed.
                        syncData();// 拉取会话 消息 订阅关系
                    } // call
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 16869, new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "syncUserConfig error", throwable);
                        // Config failure does not block the data sync.
                        syncData();
                    }
                });
    }

    private void syncData() {
        // Starts four independent async jobs without waiting between them; only syncConv leads on
        // to starting IMService.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16800, new Class[0], void.class).isSupported) {
            return;
        }
        syncConv(); // 先更新会话
        syncFollowData(); // 同步订阅关系
        syncAccountList();
        clearExpiredData();
    }

    /**
     * 同步会话：一天内只更新会话配置，否则全量同步会话，完成后启动IM服务
     */
    private void syncConv() {
        // Uses the raw device clock, not calibrated time, to measure age.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16801, new Class[0], void.class).isSupported) {
            return;
        }
        long now = System.currentTimeMillis();
        long convUpdateTime = UserConfigSP.getInstance(mContext).getConvUpdateTime();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. E.g. a last update 86,340,000 ms ago gets only a
        // config update, while 0 (never synced) or 86,400,000 ms or more gets a full sync.
        if (convUpdateTime == 0 || (now - convUpdateTime) >= 24 * 60 * 60 * 1000) {
            // 超过一天要更新
            getConvImpl().syncConv(new CallBackListener<List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(List<ConvBean> response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16846, new Class[]{List.class}, void.class).isSupported) {
                        return;
                    }
                    // IMService is started in all four callbacks, so it comes up whether the
                    // conversation work succeeds or fails.
                    initIMService(mPluginContext);
                }

                @Override
                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16847, new Class[]{IMException.class}, void.class).isSupported) {
                        return;
                    }
                    initIMService(mPluginContext);
                }
            });
        } else {
            // Within the day, only conversation and account configs are refreshed instead of the
            // full list.
            getConvImpl().updateConvConfig(new CallBackListener<Pair<ConvConfigList, AccountConfigInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Pair<ConvConfigList, AccountConfigInfo> configListAccountConfigInfoPair) {
                    if (PatchProxy.proxy(new Object[]{configListAccountConfigInfoPair}, this, changeQuickRedirect, false, 16844, new Class[]{Pair.class}, void.class).isSupported) {
                        return;
                    }
                    initIMService(mPluginContext);
                }

                @Override
                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16845, new Class[]{IMException.class}, void.class).isSupported) {
                        return;
                    }
                    initIMService(mPluginContext);
                }
            });
        }
    }

    /**
     * 订阅数据
     */
    private void syncFollowData() {
        // This callback only logs the result or the error; nothing else depends on it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16802, new Class[0], void.class).isSupported) {
            return;
        }
        getContactsImpl().syncFollowData(new CallBackListener<List<FollowTagBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(List<FollowTagBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16848, new Class[]{List.class}, void.class).isSupported) {
                    return;
                }
                Logg.i(TAG, "syncFollowData = " + JsonTools.toJson(response));
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16849, new Class[]{IMException.class}, void.class).isSupported) {
                    return;
                }
                Logg.e(TAG, "syncFollowData error", e);
            }
        });
    }

    /**
     * Like syncFollowData, the callback only logs; failure does not affect the rest of startup.
     */
    private void syncAccountList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16803, new Class[0], void.class).isSupported) {
            return;
        }
        getUserImpl().fetchAccountList(new CallBackListener<AccountListBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AccountListBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16850, new Class[]{AccountListBean.class}, void.class).isSupported) {
                    return;
                }
                Logg.i(TAG, "syncAccountList = " + JsonTools.toJson(response));
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16851, new Class[]{IMException.class}, void.class).isSupported) {
                    return;
                }
                Logg.e(TAG, "syncAccountList error", e);
            }
        });
    }

    /**
     * 清理本地日期比较早的信息
     */
    private void clearExpiredData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16804, new Class[0], void.class).isSupported) {
            return;
        }
        // 删除本地过期消息
        getMsgImpl().clearLocalExpiredMsgs();
    }

    /**
     * Receives mPluginContext from syncConv's callbacks, not the host context.
     */
    private void initIMService(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16805, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        IMService.startIMService(context);
    }

    /**
     * Called from initIM after the network setup. It initializes the long link with an environment
     * profile and identity built from the parameters, then registers two listeners on
     * MarsServiceProxy.sInstance, which is read only after init.
     */
    private void initMarsService(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16806, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        //IM参数
        IMParam imParam = IMManager.getInstance().getIMParam();

        //服务配置
        MarsServiceProfile profile = IMUri.getMarsServiceProfile(imParam.serverEnv);

        //身份验证
        MarsLongLinkIdentify identify = IMUri.getMarsLongLinkIdentify(imParam);

        // A new profile is built from the environment profile's magic, product id, host and ports
        // before being handed to init.
        MarsServiceProfile realProfile = new MarsServiceProfile(profile.magic, profile.productID, profile.longLinkHost, profile.longLinkPorts, profile.shortLinkPort);
        MarsServiceProxy.init(context, realProfile, identify);
        MarsServiceProxy.sInstance.registerMarsPushDataListener(new MarsPushDataListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMarsPushDataArrived(MarsPushData marsPushData) {
                if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 16852, new Class[]{MarsPushData.class}, void.class).isSupported) {
                    return;
                }
                // Null pushes are dropped; all others go to EventBus unchanged for subscribers to
                // handle.
                if (marsPushData == null) {
                    return;
                }
                EventBus.getDefault().post(marsPushData);
            }
        });
        MarsServiceProxy.sInstance.registerMarsLongLinkIdentifyListener(new MarsLongLinkIdentifyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMarsLongLinkIdentifyResponse(byte[] response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 16853, new Class[]{byte[].class}, void.class).isSupported) {
                    return;
                }
                // A null identify response is ignored, and no sync is started.
                if (response == null) {
                    return;
                }
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(response);
                try {
                    // 包格式是一个map，依次为错误码和错误信息两个键值对
                    unpacker.unpackMapHeader();

                    String errKey = unpacker.unpackString();
                    int errNo = unpacker.unpackInt();

                    String msgKey = unpacker.unpackString();
                    String msg = unpacker.unpackString();

                    Logg.d(TAG, "onMarsLongLinkIdentifyResponse," + errKey + " = " + errNo);
                    Logg.d(TAG, "onMarsLongLinkIdentifyResponse," + msgKey + " = " + msg);

                    // Code 0 starts message sync with reason "wakeup"; code 10102 posts a
                    // LoginInvalidInfo; any other code is only logged.
                    if (errNo == 0) {
                        MsgSyncService.startMsgSyncService("wakeup");
                    } else if (errNo == 10102) {
                        // 登录凭证无效
                        EventBus.getDefault().post(new LoginInvalidInfo(errNo, msg));
                    }
                } catch (IOException e) {

                } finally {
                    // Runs on every path, including parse failures.
                    CloseableUtil.closeSilently(unpacker);
                }

            }
        });
    }

    /**
     * Stops IMService, then quits and drops the sync service, so the next getMsgSyncService call
     * builds a new one for the current user.
     */
    private synchronized void closeIMService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16807, new Class[0], void.class).isSupported) {
            return;
        }
        IMService.stopIMService();
        if (mMsgSyncService != null) {
            mMsgSyncService.quit();
            mMsgSyncService = null;
        }
    }

    /**
     * Lazily created on first use, including listener registration before initIM, and reused by
     * initIM and closeIM.
     */
    public IMEventDispatcher getIMEventDispatcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16808, new Class[0], IMEventDispatcher.class);
        if (result.isSupported) {
            return (IMEventDispatcher) result.result;
        }
        if (mIMEventDispatcher == null) {
            mIMEventDispatcher = new IMEventDispatcher();
        }
        return mIMEventDispatcher;
    }

    /**
     * Each helper getter creates its object once and returns the same instance afterwards, across
     * closeIM and re-init.
     */
    public ConvImpl getConvImpl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16809, new Class[0], ConvImpl.class);
        if (result.isSupported) {
            return (ConvImpl) result.result;
        }
        if (mConvImpl == null) {
            mConvImpl = new ConvImpl();
        }
        return mConvImpl;
    }

    public MsgImpl getMsgImpl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16810, new Class[0], MsgImpl.class);
        if (result.isSupported) {
            return (MsgImpl) result.result;
        }
        if (mMsgImpl == null) {
            mMsgImpl = new MsgImpl();
        }
        return mMsgImpl;
    }

    public UserImpl getUserImpl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16811, new Class[0], UserImpl.class);
        if (result.isSupported) {
            return (UserImpl) result.result;
        }
        if (mUserImpl == null) {
            mUserImpl = new UserImpl();
        }
        return mUserImpl;
    }

    public DraftImpl getDraftImpl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16812, new Class[0], DraftImpl.class);
        if (result.isSupported) {
            return (DraftImpl) result.result;
        }
        if (mDraftImpl == null) {
            mDraftImpl = new DraftImpl();
        }
        return mDraftImpl;
    }

    public ContactsImpl getContactsImpl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16813, new Class[0], ContactsImpl.class);
        if (result.isSupported) {
            return (ContactsImpl) result.result;
        }
        if (mContactsImpl == null) {
            mContactsImpl = new ContactsImpl();
        }
        return mContactsImpl;
    }

    public MsgCustomProcessor getMsgCustomProcessor() {
        return mMsgCustomProcessor;
    }

    public void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor) {
        mMsgCustomProcessor = msgCustomProcessor;
    }

    public MarsServiceProxy getMarsServiceProxy() {
        return MarsServiceProxy.sInstance;
    }

    /**
     * Returns null with an error log until initIM has stored both context and parameters. The
     * instance is built with the ucid current at creation time, under a lock on
     * MsgSyncService.class.
     */
    public MsgSyncService getMsgSyncService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16814, new Class[0], MsgSyncService.class);
        if (result.isSupported) {
            return (MsgSyncService) result.result;
        }
        // closeIM leaves both fields set, so after a close this call builds a fresh service
        // instead of returning null.
        if (mContext == null || mIMParam == null) {
            Logg.e(TAG, "getMsgSyncService error,must initIM first");
            return null;
        } else {
            if (mMsgSyncService == null) {
                synchronized (MsgSyncService.class) {
                    if (mMsgSyncService == null) {
                        mMsgSyncService = new MsgSyncService(mContext, mIMParam.ucid);
                    }
                }
            }
            return mMsgSyncService;
        }
    }

    /**
     * Sums unReadCount over the list after the optional host filter. E.g. conversations with 2, 0
     * and 5 unread give 7; if the filter removes the one with 5, the result is 2. An empty list
     * gives 0.
     */
    public int getRealUnreadMsgCount(List<ConvBean> convList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convList}, this, changeQuickRedirect, false, 16815, new Class[]{List.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int count = 0;
        if (mConvMsgUnreadFilter != null) {
            convList = mConvMsgUnreadFilter.filterUnreadMsgConv(convList);
        }
        if (!CollectionUtil.isEmpty(convList)) {
            for (ConvBean conv : convList) {
                count = count + conv.unReadCount;
            }
        }
        return count;
    }

    /**
     * 注册会话事件，包括新增、删除、更新等
     */
    public void registerConvListener(ConvListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16816, new Class[]{ConvListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addConvListener(l);
    }

    /**
     * 取消会话事件监听，包括新增、删除、更新等
     */
    public void unregisterConvListener(ConvListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16817, new Class[]{ConvListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeConvListener(l);
    }

    /**
     * 注册消息事件，包括新增、删除、更新等
     */
    public void registerMsgListener(MsgListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16818, new Class[]{MsgListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addMsgListener(l);
    }

    public void unregisterMsgListener(MsgListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16819, new Class[]{MsgListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeMsgListener(l);
    }

    public void registerBackgroudMsgListener(BackgroundMsgListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16820, new Class[]{BackgroundMsgListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addBackgroundMsgListener(l);
    }

    public void unregisterBackgroundMsgListener(BackgroundMsgListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16821, new Class[]{BackgroundMsgListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeBackgroundMsgListener(l);
    }

    public void registerMsgUnreadListener(MsgUnreadListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16822, new Class[]{MsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addMsgUnreadListener(l);
    }

    public void unregisterMsgUnreadListener(MsgUnreadListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16823, new Class[]{MsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeMsgUnreadListener(l);
    }

    public void registerConvMsgUnreadListener(ConvMsgUnreadListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16824, new Class[]{ConvMsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addConvMsgUnreadListener(l);
    }

    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16825, new Class[]{ConvMsgUnreadListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeConvMsgUnreadListener(l);
    }

    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16826, new Class[]{TransferToPlatformNoticeListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addTransferToPlatformNoticeListener(l);
    }

    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16827, new Class[]{TransferToPlatformNoticeListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeTransferToPlatformNoticeListener(l);
    }

    /**
     * 注册登录签名事件
     */
    public void registerLoginSignatureListener(LoginSignatureListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16828, new Class[]{LoginSignatureListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addLoginSignatureListener(l);
    }

    /**
     * 取消登录签名事件
     */
    public void unregisterLoginSignatureListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16829, new Class[0], void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().clearLoginSigntureListener();
    }

    /**
     * Handed to MsgImpl together with the host context; before initIM that context is null.
     */
    public void setIMPushInfo(IMPushInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 16830, new Class[]{IMPushInfo.class}, void.class).isSupported) {
            return;
        }
        getMsgImpl().filterIMPushInfo(mContext, info);
    }

    /**
     * closeIM clears the filter, so hosts must set it again after re-initializing.
     */
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter) {
        mConvMsgUnreadFilter = convMsgUnreadFilter;
    }

    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16831, new Class[]{UpdateConvUserInfoListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addUpdateConvUserInfoListener(l);
    }

    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16832, new Class[]{UpdateConvUserInfoListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeUpdateConvUserInfoListener(l);
    }

    public void registerIMPushListener(IMPushListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16833, new Class[]{IMPushListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addIMPushListener(l);
    }

    public void unregisterIMPushListener(IMPushListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16834, new Class[]{IMPushListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeIMPushListener(l);
    }

    public void registerNoticeListener(NoticeListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16835, new Class[]{NoticeListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addNoticeListener(l);
    }

    public void unregisterNoticeListener(NoticeListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16836, new Class[]{NoticeListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeNoticeListener(l);
    }

    /**
     * Runs five searches and combines them into one IMSearchBean. zip delivers only after every
     * source has emitted, and an error from any source goes to onError wrapped in IMException.
     * Work runs on the IM executor and callbacks on the main thread; the returned Subscription
     * lets the caller cancel, and a null callBack is allowed.
     */
    public Subscription search(String key, final CallBackListener<IMSearchBean> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, callBack}, this, changeQuickRedirect, false, 16837, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return Observable.zip(getConvImpl().searchCommonConv(key),
                getContactsImpl().searchContacts(key),
                getConvImpl().searchGroupConv(key),
                getUserImpl().searchAccount(key),
                getMsgImpl().searchMsgRecord(key),
                new Func5<List<ConvBean>, List<FollowTagBean>, List<ConvBean>, List<AccountDetailInfo>, List<MsgRecordSearchBean>, IMSearchBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public IMSearchBean call(List<ConvBean> commonConv, List<FollowTagBean> contacts, List<ConvBean> groupConv, List<AccountDetailInfo> accountList, List<MsgRecordSearchBean> msgRecord) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{commonConv, contacts, groupConv, accountList, msgRecord}, this, changeQuickRedirect, false, 16856, new Class[]{List.class, List.class, List.class, List.class, List.class}, IMSearchBean.class);
                        if (result.isSupported) {
                            return (IMSearchBean) result.result;
                        }
                        return new IMSearchBean(commonConv, contacts, groupConv, accountList, msgRecord);
                    }
                }
        ).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor())).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMSearchBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(IMSearchBean searchBean) {
                if (PatchProxy.proxy(new Object[]{searchBean}, this, changeQuickRedirect, false, 16854, new Class[]{IMSearchBean.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onResponse(searchBean);
                }
            }

        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 16855, new Class[]{Throwable.class}, void.class).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onError(new IMException(throwable));
                }
            }
        });
    }

    /**
     * 注册长链收到的push回调
     */
    public void registerMarsPushDataListener(MarsPushDataListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16838, new Class[]{MarsPushDataListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().addMarsPushDataListener(l);
    }

    /**
     * 取消注册长链收到的push回调
     */
    public void unregisterMarsPushDataListener(MarsPushDataListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 16839, new Class[]{MarsPushDataListener.class}, void.class).isSupported) {
            return;
        }
        getIMEventDispatcher().removeMarsPushDataListener(l);
    }

    public void initCoreProcess(Context applicationContext, String processConstantMain1) {

    }
}
