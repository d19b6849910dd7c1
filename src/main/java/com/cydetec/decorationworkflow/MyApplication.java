/*
 * Starts the app process in two stages. Android calls attachBaseContext first: it installs
 * MultiDex, stores the singleton, registers the app context provider and runs SdkInit. Then
 * onCreate sets up HTTP services, routing, logging, crash reporting, analytics, A/B testing, push,
 * chat, VR, RTC, image loading, maps, video, wallet and live streaming in a fixed order. Most
 * methods, and most anonymous overrides, first ask PatchProxy whether a patch handles the call; if
 * one does, they return at once, with the patch's result when the method returns a value. A
 * background thread then uploads or prunes saved water-pressure data, and when the server URL is
 * not https, a shake opens an inner test page.
 */
package com.cydetec.decorationworkflow;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.SDKInitializer;
import com.ke.crashly.LJCrashReport;
import com.ke.httpserver.upload.LJQConfigApi;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.trafficstats.LJTrafficStats;
import com.cydetec.common.abtest.ABTestClient;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decoration.workflow.base.config.AppContext;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.cydetec.decoration.workflow.base.net.AnchorInterceptor;
import com.cydetec.decoration.workflow.base.net.HeaderInterceptor;
import com.cydetec.decoration.workflow.base.net.adapter.LinkCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.rxadapter.LinkRxCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.statistics.AbTestConfigImpl;
import com.cydetec.decoration.workflow.base.statistics.AnalyticsSdkDependencyImpl;
import com.cydetec.decoration.workflow.base.tracking.ActivityTracker;
import com.cydetec.decoration.workflow.base.tracking.SessionTracker;
import com.cydetec.decoration.workflow.base.utils.ChannelUtil;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ShakeDetector;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.commons.bean.WaterPressureBean;
import com.cydetec.decorationworkflow.ezvideo.VideoConfig;
import com.cydetec.decorationworkflow.ezvideo.player.EzSdkInit;
import com.cydetec.decorationworkflow.login.CrashReportHelper;
import com.cydetec.decorationworkflow.scheme.UrlSchemeHandler;
import com.cydetec.decorationworkflow.rtc.RtcInitializer;
import com.cydetec.decorationworkflow.vr.sdk.VrSdkInitializer;
import com.cydetec.decorationworkflow.utils.chat.ChatLogDependency;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.deviceinfo.DeviceInfoHelper;
import com.cydetec.decorationworkflow.utils.init.SdkInit;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.decorationworkflow.utils.push.PushNotificationHandler;
import com.cydetec.decorationworkflow.wallet.WalletManager;
import com.cydetec.decorationworkflow.waterpressure.BluetoothTransferManager;
import com.cydetec.httpservice.common.AbstractDependency;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.infrastructure.android.api.signature.Credential;
import com.cydetec.infrastructure.android.api.signature.request.SignatureInterceptor;
import com.cydetec.jglive.LiveSdk;
import com.cydetec.jglive.net.client.LiveHttpRegistrar;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.log.ILogDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;

public class MyApplication extends Application {

    /**
     * Log tag used by the background water-pressure check.
     */
    private static final String TAG = "MyApplication";
    /**
     * Shared by the PatchProxy guards of this class's own methods; each anonymous class below
     * declares its own field with this name for its overrides.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in attachBaseContext, which Android runs before onCreate, so getApplication() inside
     * onCreate already returns this object; before that it is null.
     */
    private static MyApplication instance;

    /**
     * Created only when the server URL is not https and stays null otherwise;
     * registerShakeListener checks for that null.
     */
    private ShakeDetector mShakeUtil;

    @Override
    public void onCreate() {
        // If a patch claims this call, the whole startup sequence is skipped, including
        // super.onCreate().
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        // Registers the "decorate" HTTP service before any SDK below is initialized.
        initHttpService(this);
        //路由
        Router.init(getApplication().getPackageName(), "foreman");
        // Module registration follows Router.init, which receives the package name and the
        // "foreman" scheme.
        Router.registerModules("app", "module_flutter", "base");

        LogSdk.init(this, new ChatLogDependency());//sdk使用log模式

        initLJCrash(this);
        ChannelUtil.initChannel(this);
        // 页面跟踪器
        initLifecycleCallbacks(this);
        initLJAnalyticsSdk();
        // The A/B client is pointed at the same server that URL.getServer() gives the live HTTP
        // service.
        ABTestClient.init(this, new AbTestConfigImpl(), null, URL.getServer());
        initPushSdk(this);
        ChatSdkHelper.init(this);//初始化聊天sdk
        VrSdkInitializer.initialize(this);

        // 初始化Rtc SDK
        RtcInitializer.initRtc();

        // 初始化doraemonKit
        initDoraemonKit(this);
        //初始化图片加载SDK
        LJImageLoader.init(getApplicationContext());
        initShakeUtil(this);
        ZXingLibrary.initDisplayOpinion(this);

        CrashReportHelper.updateCrashReportInfo();

        // 百度地图
        SDKInitializer.initialize(this);
        // Runs on its own thread, so onCreate does not wait for the saved-data check.
        checkWaterPressureData(this);
        // 萤石云Sdk
        initEZSDK(this);
        // 钱包
        WalletManager.initWallet();
        //初始化直播
        initLive();

        // Device info is initialized last, after every other SDK in this sequence.
        DeviceInfoHelper.getInstance().init();
    }

    private void initLive() {
        // When a patch claims the call, the live SDK and its HTTP service are both left
        // uninitialized.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The live SDK is initialized before its HTTP service is registered, and receives a scheme
        // handler for URLs.
        LiveSdk.init3(this, false, null, new UrlSchemeHandler());
        // Builds the same chain as the decorate HTTP service: header, anchor, and a signature
        // interceptor only when AppConfiguration.isChannel() is true.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor());
        interceptors.add(AnchorInterceptor.createdInterceptor());
        if (AppConfiguration.isChannel()) {
            URL.isStartWithHttps();
            URL.isStartWithHttps();
            Credential credential = new Credential("", "");
            SignatureInterceptor interceptor = new SignatureInterceptor(credential);
            interceptors.add(interceptor);
        }
        // The live service shares the main server address from URL.getServer().
        LiveHttpRegistrar.registerLiveService(true, interceptors, URL.getServer());
    }

    private void initHttpService(Context app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 8003, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers under the key "decorate"; the host reads the interceptors, call adapters and
        // logging flag from this dependency.
        HttpServiceHolder.registerHttpServiceInHost("decorate", new AbstractDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<Interceptor> interceptors() {
                // Methods that return a value hand back the patch's result instead of building
                // their own.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8018, new Class[0], List.class);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
                // A new list is built on each call, so callers never share one instance.
                List<Interceptor> interceptors = new ArrayList<>();
                interceptors.add(new HeaderInterceptor());
                interceptors.add(AnchorInterceptor.createdInterceptor());
                if (AppConfiguration.isChannel()) {
                    URL.isStartWithHttps();
                    URL.isStartWithHttps();
                    Credential credential = new Credential("", "");
                    SignatureInterceptor interceptor = new SignatureInterceptor(credential);
                    interceptors.add(interceptor);
                }
                return interceptors;
            }

            @Override
            public List<CallAdapter.Factory> callAdapterFactories() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8019, new Class[0], List.class);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
                final List<CallAdapter.Factory> callAdapters = new ArrayList<>();
                // Order matters: Retrofit asks the factories in list order and uses the first that
                // accepts a return type, so the Link adapter comes before the Rx one.
                callAdapters.add(LinkCallAdapterFactory.created());
                callAdapters.add(LinkRxCallAdapterFactory.create());
                return callAdapters;
            }

            @Override
            public boolean loggable() {
                // HTTP logging is off for this service whatever the build type.
                return false;
            }
        });
    }

    private void checkWaterPressureData(MyApplication application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8004, new Class[]{MyApplication.class}, Void.TYPE).isSupported) {
            return;
        }
        // A plain thread not tied to any lifecycle; it reads preferences and starts uploads off
        // the main thread.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8020, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.error(TAG, "开始检测本地是否有为上传的水路打压检测数据");
                String pressureData = UserPrefs.getInstance().getWaterPressureData();
                // A null or empty preference means no saved tests, and nothing is parsed.
                if (!TextUtils.isEmpty(pressureData)) {
                    // The stored JSON maps each station key to its WaterPressureBean.
                    Map<String, WaterPressureBean> bluetoothDataMap = JSON.parseObject(pressureData, new TypeReference<Map<String, WaterPressureBean>>() {
                    });
                    // The parse result is checked for null before its keys are read.
                    if (null != bluetoothDataMap) {
                        Set<String> bluetoothSet = bluetoothDataMap.keySet();
                        for (String station : bluetoothSet) {
                            WaterPressureBean pressureBean = bluetoothDataMap.get(station);
                            if (pressureBean != null) {
                                // Example: with station A complete and station B incomplete and
                                // expired, A is uploaded and B's local data is removed; an
                                // incomplete station that has not expired is kept for a later
                                // launch.
                                if (pressureBean.isDataComplete()) {
                                    BluetoothTransferManager.getInstance().uploadData(station);
                                } else {
                                    boolean isExpired = BluetoothTransferManager.getInstance().isDataExpired(station);
                                    if (isExpired) {
                                        // 本地超过天数的数据，移除
                                        BluetoothTransferManager.getInstance().removeLocalData(station);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the same field as getInstance(); both are null before attachBaseContext runs.
     */
    public static MyApplication getApplication() {
        return instance;
    }

    private void initPushSdk(Context application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8006, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Push notifications are handled by PushNotificationHandler, and the SDK's own logs go
        // through the dependency below.
        PushManager.getInstance().init(application, new PushNotificationHandler(application), new ILogDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void i(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 8022, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both info and error messages from the push SDK are written with LogUtils.error.
                LogUtils.error(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 8023, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.error(tag, msg);
            }
        });
        // Subscribes only after PushManager has been initialized above.
        PushHelper.subscribe(application);
    }

    private void initShakeUtil(Context application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8007, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The shake shortcut is armed only when URL.isStartWithHttps() is false.
        if (!URL.isStartWithHttps()) {
            mShakeUtil = new ShakeDetector(application);
            registerShakeListener();
        }
    }

    /**
     * Public so the listener can be set up again after a shake has unregistered it; without a
     * detector it does nothing.
     */
    public void registerShakeListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mShakeUtil != null) {
            mShakeUtil.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShake(SensorEvent event) {
                    if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8024, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Uses the application singleton as the context to open the inner test route.
                    Router.create("beikejinggong://decorate/inner/test").navigate(instance);
                    startVibrator(100);
                    // Unregisters after one shake, so each registration fires at most once.
                    mShakeUtil.unregister();
                }
            });
            mShakeUtil.start();
        }
    }

    private void startVibrator(long milliseconds) {
        if (PatchProxy.proxy(new Object[]{new Long(milliseconds)}, this, changeQuickRedirect, false, 8009, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The vibrator service can be null, and in that case nothing vibrates.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initLJCrash(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8010, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The third argument turns debug mode on when URL.isRelease() is false; the crash and
        // traffic SDKs below use DigConfig2.isRelease() instead.
        LJQUploadUtils.init(context, true, !URL.isRelease(), new LJQConfigApi() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getUdid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8025, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // Any failure reading the device ID returns an empty string instead of reaching
                // the upload SDK.
                try {
                    return DeviceInfo.getDeviceID(context);
                } catch (Throwable e) {
                    return "";
                }
            }

            @Override
            public String getUuid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8026, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return DeviceInfo.getUUID();
            }

            @Override
            public String getSsid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8027, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return SessionTracker.getSessionId();
            }
        });
        // Errors while reading the stored user names are swallowed, so crash and traffic reporting
        // are still initialized.
        try {
            String userName = UserPrefs.getInstance().getDisplayName();
            String phone = UserPrefs.getInstance().getUserName();
            LJQUploadUtils.setPhone(phone);
            LJQUploadUtils.setUserName(userName);
        } catch (Throwable e) {

        }
        LJCrashReport.init(context, !DigConfig2.isRelease());
        LJTrafficStats.init(context, true, !DigConfig2.isRelease());
    }

    private void initEZSDK(MyApplication application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8011, new Class[]{MyApplication.class}, Void.TYPE).isSupported) {
            return;
        }
        // Android creates the Application in every process of the app, so the video SDK is set up
        // only in the main process.
        boolean mainProcess = AppUtil.isMainProcess(this);
        if (mainProcess) {
            VideoConfig config = new VideoConfig();
            config.appKey = "YOUR_EZVIZ_APP_KEY";
            EzSdkInit.init(application, config);
        }
    }

    private void initLJAnalyticsSdk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // CommonSdk, with debug always false, is initialized before AnalyticsSdk, which gets its
        // own HeaderInterceptor.
        CommonSdk.init(this, new CommonSdkDependency() {
            @Override
            public boolean isDebug() {
                return false;
            }
        });
        AnalyticsSdk.init(this, new AnalyticsSdkDependencyImpl(), new HeaderInterceptor());
    }

    private void initLifecycleCallbacks(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8013, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The singleton tracker is registered on the application context, so it receives the
        // lifecycle callbacks of every activity.
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityTracker);
    }

    private void initAppConfig(Context app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 8014, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the context provider with this application and the sans-serif typeface, then
        // publishes it through AppHolder.
        AppContext context = new AppContext();
        context.setContext(app);
        context.setTypeface(Typeface.SANS_SERIF);
        AppHolder.setContextProvider(context);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 8015, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // MultiDex must be installed before classes from secondary dex files load, so the
        // singleton, app config and SdkInit come after it.
        super.attachBaseContext(base);
        MultiDex.install(this);
        // Set here so the singleton exists before SdkInit and before onCreate.
        instance = this;
        initAppConfig(this);
        SdkInit.initSdk();

        // Gives the upload SDK this package name, using the base context.
        LJQPackageUtil.setPackageName(base, "com.cydetec.decorationworkflow");
    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8016, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onTrimMemory(level);
        // Passes the system trim level straight to the image loader.
        LJImageLoader.trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onLowMemory();
        // On low memory, every in-memory image cache is cleared.
        LJImageLoader.clearAllMemoryCaches();
    }

    private void initDoraemonKit(MyApplication application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8005, new Class[]{MyApplication.class}, Void.TYPE).isSupported) {
        }
    }
}
