/*
 * Collects device information through one TotalInfoCollector, encrypts it and uploads it, and
 * repeats on a timer whose period comes from a server config. The constructor wires the collector
 * and registers a broadcast receiver. It then either asks for the config at once (none stored, or
 * expired) or arms an alarm for the remaining time. A config reply with code 0 stores the expiry
 * and the fetch time in SharedPreferenceManager, and starts collection when the switch field is 1.
 * Collector callbacks reach onAllDone, which uploads the JSON; a successful upload clears the
 * collector and re-arms the alarm, whose broadcast requests the config again.
 */
package com.ke.base.deviceinfo.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ke.base.deviceinfo.collector.TotalInfoCollector;
import com.ke.base.deviceinfo.collector.base.BaseDeviceInfoCollector;
import com.ke.base.deviceinfo.commons.DataInfoBean;
import com.ke.base.deviceinfo.commons.UploadDataVo;
import com.ke.base.deviceinfo.config.APPConfigHelper;
import com.ke.base.deviceinfo.config.AppConfig;
import com.ke.base.deviceinfo.listener.CollectorStateObserver;
import com.ke.base.deviceinfo.listener.DeviceInfoCollectListener;
import com.ke.base.deviceinfo.listener.DeviceInfoDependency;
import com.ke.base.deviceinfo.network.bean.BaseResultDataInfo;
import com.ke.base.deviceinfo.network.callback.LinkCallbackAdapter;
import com.ke.base.deviceinfo.network.service.APIService;
import com.ke.base.deviceinfo.network.service.CommonApiService;
import com.ke.base.deviceinfo.utils.DESUtil;
import com.ke.base.deviceinfo.utils.DeviceUtil;
import com.ke.base.deviceinfo.utils.JsonUtils;
import com.ke.base.deviceinfo.utils.LogUtil;
import com.ke.base.deviceinfo.utils.RandomStringUtils;
import com.ke.base.deviceinfo.utils.SharedPreferenceManager;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Implements CollectorStateObserver so the collector bound in addCollector reports its progress
 * through the onCollection* and onManual* callbacks below.
 */
public class DeviceInfoManager implements CollectorStateObserver {

    /**
     * The same action string is used both by the receiver filter and by the alarm's intent, so the
     * two must stay equal for the scheduled broadcast to arrive.
     */
    private static final String ACTION_UPLOAD = "com.ke.base.deviceinfo.upload";
    /**
     * volatile for the double-checked locking in getInstance; the constructor also assigns it
     * before it finishes, so callbacks created inside it can use mInstance.
     */
    private static volatile DeviceInfoManager mInstance;
    private DeviceInfoDependency mDependency;
    private DeviceInfoCollectListener mDeviceInfoCollectListener;

    private TotalInfoCollector totalInfoCollector;
    private Context mContext;
    /**
     * Set only by bindListener; every call on mDeviceInfoCollectListener is guarded by it.
     */
    private boolean hasDeviceInfoCollectListener;
    private boolean isManualCollectionStartAutomatically = true;
    /**
     * Guards checkAutomatedAllDone so doStartManualCollector runs at most once per instance.
     */
    private boolean isManualCollectionStart = false;

    private DeviceInfoManager(Context context,DeviceInfoDependency dependency) {
        mInstance = this;
        this.mContext = context;
        this.mDependency = dependency;
        initAppConfig(mContext);
        totalInfoCollector = new TotalInfoCollector(context, "totalInfo");
        if (mDependency != null) {
            // A null dependency (the getInstance path) leaves the collector's map data unset until
            // upload() supplies one.
            totalInfoCollector.setMapData(mDependency.getMapData());
        }

        service = APIService.createService(CommonApiService.class);
        addCollector(totalInfoCollector)
                .autoStartManualCollection(true)
                .bindListener(new DeviceInfoCollectListener() {
                    @Override
                    public void onStart() {
                        LogUtil.e("开始采集");
                    }

                    @Override
                    public void onSingleSuccess(BaseDeviceInfoCollector collector) {
                        LogUtil.e("onSingleSuccess");
                    }

                    @Override
                    public void onSingleFailure(BaseDeviceInfoCollector collector, String reason) {
                        LogUtil.e("onSingleFailure" + reason);
                    }

                    @Override
                    public void onAllDone(DeviceInfoManager dm) {
                        LogUtil.e("采集完成");
                        String info = getDeviceJsonInfo();
                        LogUtil.e("Manager的输出Json--->", JsonUtils.jsonFormatter(info));

                        if (!TextUtils.isEmpty(info)) {
                            // mInstance is already this manager here, because the constructor
                            // assigned it before building the listener.
                            mInstance.uploadDeviceInfo(context,info);
                        }
                    }

                    @Override
                    public void onAutoAllDone(DeviceInfoManager dm) {
                    }
                });


        //自定义广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPLOAD);

        //注册广播
        try {
            // From API 33 the receiver is registered as not exported, so only broadcasts from this
            // app, such as the alarm's, can reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
            }
        } catch (Exception e) {
            // A failed registration is only logged; alarms then fire with nothing listening, and
            // no further config requests follow from them.
            LogUtil.e(e.getMessage());
        }

        //请求（超过时间就请求，没有就等待）
        long lastTime = SharedPreferenceManager.getInstance(context).getLastConfigTime();
        int expireTime = SharedPreferenceManager.getInstance(context).getExpireTime();
        // A stored value of 0 means no config was fetched yet, so the request is made
        // unconditionally.
        if (lastTime == 0 || expireTime == 0) {
            requestUploadConfig();
        } else {
            // Example: the last fetch was at 10:00, expireTime is 3600 s and it is now 11:30, so
            // 5400 ≥ 3600 and the config is requested; at 10:30 the alarm is armed instead.
            if ((System.currentTimeMillis() - lastTime) / 1000 >= expireTime) {
                requestUploadConfig();
            } else {
                startScheduleTask();
            }
        }
    }

    private CommonApiService service;
    /**
     * Reassigned on every request; only clones of it are enqueued, so the stored call itself is
     * never executed.
     */
    private static HttpCall<BaseResultDataInfo<UploadDataVo>> httpConfigCall;//获取配置
    private static HttpCall<BaseResultDataInfo<UploadDataVo>> httpUploadCall;//上传信息

    /**
     * Not synchronized and first call wins: once an instance exists, later calls are ignored,
     * including any new dependency.
     */
    public static void init(Context context, DeviceInfoDependency dependency) {
        if (mInstance == null) {
            mInstance = new DeviceInfoManager(context, dependency);
        }
    }

    /**
     * Creating the instance here passes a null dependency, so a later getDependency throws.
     */
    public static DeviceInfoManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DeviceInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceInfoManager(context, null);
                }
            }
        }
        return mInstance;
    }

    private void initAppConfig(Context context) {
        AppConfig config = new AppConfig();
        config.setContext(context);
        config.setTypeface(Typeface.SANS_SERIF);
        APPConfigHelper.setAppConfig(config);
    }

    /**
     * 外部触发上报
     */
    public void upload(Map<String, Object> data) {
        // Replaces the collector's map data and forces a config request, whatever the stored
        // expiry.
        if (mInstance == null || totalInfoCollector == null) {
            return;
        }
        totalInfoCollector.setMapData(data);
        requestUploadConfig();
    }

    /**
     * 请求配置接口
     */
    private void requestUploadConfig() {

        /**
         * 延迟10秒获取
         */
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                DataInfoBean bean = new DataInfoBean();
                bean.setVersion("1.0.0");
                String packageName = mContext.getPackageName();
                bean.setPackageName(packageName);//应用包名
                long timestamp = System.currentTimeMillis();
                bean.setTimestamp(timestamp);
                String ticket = RandomStringUtils.randomAlphanumeric(10);
                bean.setTicket(ticket);//随机数

                // The key is the MD5 of the version literal, package name, platform, timestamp and
                // ticket. The same values also go into the bean, so each request carries all
                // inputs of its key.
                String combinStr = "1.0.0" + packageName + bean.getPlatform() + timestamp + ticket;
                LogUtil.e("加密前的key：" + combinStr);

                //加密获取key
                String key = DeviceUtil.md5(combinStr);
                LogUtil.e("加密后的key：" + key);

                //用key加密ticket
                String data = null;
                try {
                    // On an encryption exception data stays null, and the request is still sent
                    // with a null data field.
                    data = DESUtil.encryptThreeDESECB(ticket, key);
                    LogUtil.e("加密后的生成data：" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bean.setData(data);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String json = gson.toJson(bean);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

                if (httpConfigCall != null) {
                    httpConfigCall = null;
                }
                httpConfigCall = service.getConfig(body);
                // Enqueuing a clone leaves httpConfigCall unexecuted; the adapter delivers the
                // parsed body, the raw response and any error.
                httpConfigCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<UploadDataVo>>() {
                    @Override
                    public void onResponse(BaseResultDataInfo<UploadDataVo> response, Response<?> rawresponse, Throwable extraInfo) {
                        super.onResponse(response, rawresponse, extraInfo);
                        // A missing data object counts as failure even when the code is 0.
                        if (response == null || response.getData() == null) {
                            LogUtil.e("获取配置失败");
                            return;
                        }
                        if (response.getCode() == 0) {
                            LogUtil.e("获取配置接口成功");
                            UploadDataVo uploadDataVo = response.getData();
                            expire = uploadDataVo.getExpire();
                            //保存到缓存
                            SharedPreferenceManager.getInstance(mContext).setLastConfigTime(System.currentTimeMillis());
                            SharedPreferenceManager.getInstance(mContext).setExpireTime(expire);

                            // With any other switch value only the config is stored; no collection
                            // runs, and the alarm is armed only after an upload succeeds.
                            if (uploadDataVo.getUswitch() == 1) {
                                //采集总信息
                                startCollect();
                            }
                        } else {
                            LogUtil.e("获取配置失败:" + response.getMsg());
                        }
                    }
                });

            }
        }, 10000);//延迟10秒获取
    }

    /**
     * 开始采集
     */
    private void startCollect() {
        try {
            if (hasDeviceInfoCollectListener) {
                mDeviceInfoCollectListener.onStart();
            }
            // Exceptions thrown while starting the collector are caught and logged, so a failed
            // start does not reach the network callback's caller.
            totalInfoCollector.startCollectAutomatically();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 上报信息
     *
     * @param data 总信息
     */
    private void uploadDeviceInfo(Context context,String data) {
        DataInfoBean bean = new DataInfoBean();
        bean.setVersion("1.0.0");
        String packageName = context.getPackageName();
        bean.setPackageName(packageName);//应用包名
        long timestamp = System.currentTimeMillis();
        bean.setTimestamp(timestamp);
        String ticket = RandomStringUtils.randomAlphanumeric(10);
        bean.setTicket(ticket);//随机数

        String combinStr = "1.0.0" + packageName + bean.getPlatform() + timestamp + ticket;
        LogUtil.e("加密前的key：" + combinStr);

        //加密获取key
        String key = DeviceUtil.md5(combinStr);
        LogUtil.e("加密后的key：" + key);

        //用key加密上报信息
        String dataMode = null;
        try {
            // If encryption throws, dataMode stays null and the bean is uploaded with null data.
            dataMode = DESUtil.encryptThreeDESECB(data, key);
            LogUtil.e("加密后的生成data：" + dataMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setData(dataMode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(bean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        if (httpUploadCall != null) {
            httpUploadCall = null;
        }
        httpUploadCall = service.uploadData(body);
        httpUploadCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<UploadDataVo>>() {
            @Override
            public void onResponse(BaseResultDataInfo<UploadDataVo> response, Response<?> rawresponse, Throwable extraInfo) {
                super.onResponse(response, rawresponse, extraInfo);
                // A failure is only logged: the collector keeps its data and no alarm is armed
                // from here.
                if (response == null || response.getCode() != 0) {
                    LogUtil.e("上传失败");
                } else {
                    //成功后移除
                    LogUtil.e("上传成功");
                    // Clearing first drops the uploaded data, then the alarm is armed from the
                    // stored last config time.
                    totalInfoCollector.clean();//清除缓存信息
                    startScheduleTask();//定时
                }
            }
        });
    }

    /**
     * Receives the alarm broadcast and restarts the cycle through requestUploadConfig.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (ACTION_UPLOAD.equals(action)) {
                requestUploadConfig();
            }
        }

    };

    public static DeviceInfoDependency getDependency() {
        // Needs a created instance: with mInstance null the field access throws, and with a null
        // dependency requireNonNull throws with this message.
        return Objects.requireNonNull(mInstance.mDependency,
                "dependency must not be null, please use DeviceInfoManager.init() firstly");
    }

    private DeviceInfoManager addCollector(BaseDeviceInfoCollector collector) {
        // Binding this as observer routes the collector's results into the callbacks below;
        // returns this for chaining.
        collector.bindObserver(this);
        return this;
    }

    /**
     * 绑定监听
     *
     * @param listener
     * @return
     */
    private DeviceInfoManager bindListener(DeviceInfoCollectListener listener) {
        // The flag is set together with the listener, which lets the callbacks check a boolean
        // instead of null.
        mDeviceInfoCollectListener = listener;
        hasDeviceInfoCollectListener = true;
        return this;
    }

    /**
     * 是否允许手动采集接口(数据采集完之后自动触发)
     *
     * @param autoStart
     * @return
     */
    private DeviceInfoManager autoStartManualCollection(boolean autoStart) {
        // Read by checkAutomatedAllDone to decide whether the manual collector starts after
        // automatic collection.
        isManualCollectionStartAutomatically = autoStart;
        return this;
    }

    /**
     * 手动开始采集入口
     */
    public void startCollectByHand() {
        doStartManualCollector();
    }

    private boolean isAllDone() {
        LogUtil.e("isAllDone");
        // Always true, so every single success or failure leads straight to onAllDone and an
        // upload attempt.
        return true;
    }

    private boolean isAutomatedAllDone() {
        return true;
    }

    @Override
    public void onCollectionSuccess(BaseDeviceInfoCollector dataCollector) {
        if (hasDeviceInfoCollectListener) {
            mDeviceInfoCollectListener.onSingleSuccess(dataCollector);
        }
        // Success and failure both end here, so a failed collection still uploads whatever
        // non-empty JSON the collector holds.
        doSingleCollectorStopRunning();
    }

    @Override
    public void onCollectionFailure(BaseDeviceInfoCollector dataCollector, String errMsg) {
        if (hasDeviceInfoCollectListener) {
            mDeviceInfoCollectListener.onSingleFailure(dataCollector, errMsg);
        }
        doSingleCollectorStopRunning();
    }

    @Override
    public void onManualCollectionSuccess(BaseDeviceInfoCollector dataCollector, boolean notify) {
        // Only a notifying result is passed on to startNext.
        if (notify) {
            startNext(dataCollector);
        }
    }

    @Override
    public void onManualCollectionFailure(BaseDeviceInfoCollector dataCollector, String errMsg, boolean notify) {
        if (notify) {
            startNext(dataCollector);
        }
    }

    @Override
    public void onNeedManualCollect(BaseDeviceInfoCollector dataCollector) {
        // Runs the automated-done check directly, without the onAllDone upload path.
        checkAutomatedAllDone();
    }

    private void startNext(BaseDeviceInfoCollector dataCollector) {
    }

    /**
     * synchronized so the two checks run as one step for each collector callback.
     */
    private synchronized void doSingleCollectorStopRunning() {
        checkAllDone();
        checkAutomatedAllDone();
    }

    private void checkAllDone() {
        if (!isAllDone()) {
            return;
        }
        if (hasDeviceInfoCollectListener) {
            mDeviceInfoCollectListener.onAllDone(this);
        }
    }

    private synchronized void checkAutomatedAllDone() {
        if (!isAutomatedAllDone()) {
            return;
        }
        // Example: the first call sets isManualCollectionStart and starts the manual collector;
        // later calls skip that step but still fire onAutoAllDone.
        if (isManualCollectionStartAutomatically && !isManualCollectionStart) {
            isManualCollectionStart = true;
            doStartManualCollector();
        }
        if (hasDeviceInfoCollectListener) {
            mDeviceInfoCollectListener.onAutoAllDone(this);
        }
    }

    private void doStartManualCollector() {
    }

    /**
     * 获取采集到的设备信息
     *
     * @return json字符串信息
     */
    private String getDeviceJsonInfo() {
        // The collector's JSON is what onAllDone uploads; an empty string stops the upload there.
        return totalInfoCollector.getJsonInfo();
    }

    /**
     * Written from each config reply alongside SharedPreferenceManager; startScheduleTask reads
     * the stored value, not this field.
     */
    private int expire;//定时采集时间

    private void startScheduleTask() {
        final AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        int expireTime = SharedPreferenceManager.getInstance(mContext).getExpireTime();
        // The expiry is stored in seconds; 1000L makes the product a long before multiplying.
        long time = expireTime * 1000L;//转毫秒
        LogUtil.e("expireTime is : " + time);

        long lastConfigTime = SharedPreferenceManager.getInstance(mContext).getLastConfigTime();
        // Example: fetched at 10:00:00, expire 600 s, now 10:04:00 gives 360000 ms, so the alarm
        // is set for 10:10:00; any zero or negative result becomes 10000 ms.
        long calcTime = lastConfigTime + time - System.currentTimeMillis();
        if (calcTime <= 0) {
            calcTime = 10000;//已到期的话，延迟10秒后采集
        }
        LogUtil.e("延迟" + calcTime / 1000 + "秒后发送收集事件");
        long triggerAtTime = System.currentTimeMillis() + calcTime;

        Intent intent = new Intent(ACTION_UPLOAD);
        // Request code 0 with an identical intent yields the same PendingIntent each time, so
        // setting the alarm replaces any pending one instead of adding another. FLAG_IMMUTABLE is
        // required from API 31.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (am != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the alarm may also fire while the device is idle in Doze; RTC_WAKEUP
                // wakes the device at the wall-clock time.
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            }
        }
    }

    public void unInit() {
        // Only the collector is released; the receiver registration and any pending alarm stay as
        // they are.
        totalInfoCollector.release();
    }
}
