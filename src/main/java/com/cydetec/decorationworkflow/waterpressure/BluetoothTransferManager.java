/*
 * Keeps one shared link to a Bluetooth LE pressure-test device. It scans by device name, connects,
 * and subscribes to the device's notify characteristic. It turns each notification into sounds, UI
 * events and pressure-record frames, and stores those frames in a JSON map in UserPrefs keyed by
 * project id. When the device reports that a test has finished, it writes the stored record, tears
 * down the Bluetooth link and uploads the record. The scan, connect, GATT and timer callbacks all
 * share the mutable state here (workState, isWorking, isUploading, the record buffers and the
 * characteristics), so initBluetooth must run before scanning and setUniqueId before any frame can
 * be stored.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.event.BluetoothConnectSucEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothConnectingEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothDialogDismissEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothDialogEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothReconnectEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothRescanEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothShowPressureEvent;
import com.cydetec.decoration.workflow.base.event.GetWaterPressureParamsEvent;
import com.cydetec.decoration.workflow.base.event.WaterPressureDataUploadFailEvent;
import com.cydetec.decoration.workflow.base.event.WaterPressureDataUploadSucEvent;
import com.cydetec.decoration.workflow.base.event.WaterPressureStartUploadDataEvent;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.WaterPressureBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.decorationworkflow.waterpressure.callback.BleDeviceDispatcher;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class BluetoothTransferManager {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile BluetoothTransferManager instance;

    // 设备名
    private static String DEVICE_NAME = "屋联智能试压仪";

    /**
     * Shared timer from TimerHolder, taken in initBluetooth and set to null in destroyConnection;
     * while it is null, a disconnect does not trigger any reconnect.
     */
    private Timer timer;

    /**
     * Holds the one periodic reconnect task; onDisConnected cancels the previous task before
     * scheduling a new one, so at most one task stays scheduled here.
     */
    private TimerTask reconnectTask;

    DecorationApiService apiService;

    /**
     * Last upload request; uploadData enqueues a clone of it rather than the call itself.
     */
    private HttpCall uploadCall;

    // 蓝牙特征值WriteCharacteristic--发送数据用的读写，可写
    BluetoothGattCharacteristic writeCharacteristic = null;
    // 蓝牙特征值NotifyCharacteristic--接收数据用的读写，可订阅
    BluetoothGattCharacteristic notifyCharacteristic = null;

    // 上次连接成功的设备
    private BleDevice connectedDevice;
    /**
     * Set on every notification and never cleared, so uploadData can still address the device
     * after connectedDevice has been set to null by a disconnect.
     */
    private BleDevice lastConnectedDevice;

    /**
     * Key for the locally stored record map; it stays empty until setUniqueId runs, and
     * destroyConnection empties it again.
     */
    private String projectOrderId;

    // 区域名称
    private String address;

    // 测压标准
    private String commandCode;

    // 是否正在测压
    private boolean isWorking = false;
    // 是否正在上传
    private boolean isUploading = false;
    // 扫描到的设备集合
    private List<BleDevice> scannedDevices = new ArrayList<>();
    // 0 - 初始状态
    // 1 - 链接成功
    // 2 - 工作中
    // 3 - 数据收集完成
    private int workState = 0;

    /**
     * Set true on connect success and false on disconnect or destroyConnection; it is not checked
     * against BleManager.
     */
    private boolean isConnected = false;

    /**
     * Only read when a scan finishes with exactly one device found; with several devices, nothing
     * connects automatically.
     */
    private boolean autoConnect = true;

    /**
     * Buffer of raw in-progress frames; it is flushed to storage when it reaches 20 entries or
     * when the test finishes.
     */
    private List<String> pendingRecords = new ArrayList<>();
    /**
     * Staging list used by saveRecordData; if no stored record exists at flush time, the frames
     * stay here and are appended on the next flush.
     */
    private List<String> savedRecords = new ArrayList<>();

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public BleDevice getConnectedDevice() {
        return connectedDevice;
    }

    public int getWorkState() {
        return workState;
    }

    /**
     * Stores the id both in memory and in UserPrefs; a successful upload clears the UserPrefs copy
     * but not this field.
     */
    public void setUniqueId(String uniqueId) {
        this.projectOrderId = uniqueId;
        // 保存当前工作的编号
        UserPrefs.getInstance().setCurrentWorkingProgramId(uniqueId);
    }

    public String getUniqueId() {
        return projectOrderId;
    }

    public boolean isWorking() {
        return isWorking;
    }

    private BluetoothTransferManager() {
        apiService = APIService.createService(DecorationApiService.class);
    }

    public static BluetoothTransferManager getInstance() {
        // The first null check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (BluetoothTransferManager.class) {
                if (instance == null) {
                    instance = new BluetoothTransferManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化蓝牙
     */
    public void initBluetooth() {
        LogUtils.e("BluetoothTransferManage", "initBluetooth执行了...");

        // Must run before the first scan; destroyConnection cancels this timer, so a later session
        // has to call initBluetooth again to get reconnects back.
        timer = TimerHolder.getTimer();

        BleManager.getInstance().init(MyApplication.getApplication());
        // Configures two library-level reconnect attempts 5000 ms apart, and 30 s limits on
        // connecting and on each operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(2, 5000)
                .setConnectOverTime(30000)
                .setOperateTimeout(30000);

        // The scan rule has to be registered before setScanCallback, because setScanCallback
        // starts the scan at once.
        setScanRule();
        setScanCallback();
    }

    /**
     * 设置扫描条件
     */
    public void setScanRule() {
        LogUtils.e("BluetoothTransferManage", "setScanRule执行了...");

        // Only devices whose name matches DEVICE_NAME are reported, and a scan stops after 30 s.
        BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder()
                // 按设备名筛选
                .setDeviceName(true, DEVICE_NAME)
                // 扫描超时时间
                .setScanTimeOut(30000)
                .build();
        BleManager.getInstance().initScanRule(scanRule);
    }

    /**
     * 设置扫描回调
     */
    public void setScanCallback() {
        // This call starts scanning right away rather than only registering a callback.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e("BluetoothTransferManage", "onScanStarted执行了...");
                EventBusUtils.post(new BluetoothConnectingEvent(new HashMap<String, Object>()));
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                LogUtils.e("BluetoothTransferManage", "onLeScan执行了...");
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                LogUtils.e("BluetoothTransferManage", "onScanning执行了...");

                // Each device found is appended to the shared list, and the whole list is posted
                // each time so the dialog can show everything found so far.
                if (bleDevice != null) {
                    scannedDevices.add(bleDevice);

                    Map<String, Object> params = new HashMap<>();
                    params.put("list", scannedDevices);
                    EventBusUtils.post(new BluetoothDialogEvent(params));
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("BluetoothTransferManage", "onScanFinished执行了...");

                // The outcome depends on the count: exactly one device with autoConnect set
                // dismisses the dialog and connects; several devices leave the choice to the user;
                // zero devices posts a rescan event.
                if (scannedDevices.size() > 0) {
                    LogUtils.e("BluetoothTransferManage", "扫描到的设备数量：" + scannedDevices.size());

                    if (scannedDevices.size() == 1 && autoConnect) {
                        BleDevice device = scannedDevices.get(0);

                        EventBusUtils.post(new BluetoothDialogDismissEvent(new HashMap<String, Object>()));

                        if (!BleManager.getInstance().isConnected(device)) {
                            connect(device);
                        }
                    }
                } else {
                    EventBusUtils.post(new BluetoothRescanEvent(new HashMap<String, Object>()));
                }

                // The list is cleared on every finish so the next scan starts empty; it is the
                // same list object that was posted in the dialog events.
                scannedDevices.clear();
            }
        });
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * 连接设备
     */
    public void connect(BleDevice device) {

        // A device that is already connected is skipped, so repeated calls from the scan result or
        // the reconnect task do not open a second GATT session.
        if (!BleManager.getInstance().isConnected(device)) {
            BleManager.getInstance().connect(device, new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    LogUtils.e("BluetoothTransferManage", "onStartConnect执行了...");

                    EventBusUtils.post(new BluetoothConnectingEvent(new HashMap<String, Object>()));
                }

                @Override
                public void onConnectFail(BleDevice device, BleException exception) {
                    LogUtils.e("BluetoothTransferManage", "onConnectFail执行了...");

                    sendConnectFailEvent(device);
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    // On success, location tracking starts and the connection flags are set before
                    // startCommunication, which needs the GATT session for this device.
                    LogUtils.e("BluetoothTransferManage", "onConnectSuccess执行了...");

                    // 开始获取定位
                    LocationManager2.getInstance().start();

                    // 蓝牙连接状态回调
                    isConnected = true;

                    // 保存当前连接到的BLE设备
                    connectedDevice = bleDevice;

                    // 播放连接成功音效
                    SoundManager2.getInstance().playConnectSuccess();

                    // 通信
                    startCommunication(bleDevice);
                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    LogUtils.e("BluetoothTransferManage", "onDisConnected执行了...");

                    // 蓝牙连接状态回调
                    isConnected = false;
                    // 状态回调
                    isWorking = false;

                    // 设备置空
                    connectedDevice = null;

                    // Whatever the cause of the disconnect, the working flag and the current
                    // device are cleared before listeners are told.
                    BleDeviceDispatcher.getInstance().notifyListeners(device);
                    // 播放连接失败音效
                    SoundManager2.getInstance().playConnectFail();

                    /**
                     * 定时器，不断去检查蓝牙连接状态
                     * 当检测到连接断开时，去重连蓝牙
                     */
                    try {
                        // An immediate connect is tried first, and the periodic task then keeps
                        // retrying; both depend on the timer still existing.
                        if (timer != null) {
                            connect(device);

                            // Besides the immediate reconnect, this task checks every 60 s, after
                            // a first wait of 60 s, and connects again while isConnected(device) is false.
                            // It runs only while timer is non-null, which is no longer true after
                            // destroyConnection until initBluetooth runs again.
                            if (reconnectTask != null) {
                                reconnectTask.cancel();
                            }
                            timer.scheduleAtFixedRate(reconnectTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (!BleManager.getInstance().isConnected(device)) {
                                        LogUtils.e("BluetoothTransferManage", "onDisConnected --- 重试连接");
                                        connect(device);
                                    }
                                }
                            }, 60000, 60000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 开始与设备通信
     */
    public void startCommunication(BleDevice bleDevice) {
        LogUtils.e("BluetoothTransferManage", "startCommunication执行了...");

        // Service discovery is read from the GATT that BleManager holds for this device; the
        // method runs from onConnectSuccess, after the connection is up.
        List<BluetoothGattService> serviceList = BleManager.getInstance().getBluetoothGatt(bleDevice).getServices();

        BluetoothGattService serviceToUse = null;
        String uuid_service;
        String uuid_write;
        String uuid_read;

        // An empty or missing service list counts as a connection failure and posts a reconnect
        // event instead of going on.
        if (serviceList != null && serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                BluetoothGattService service = serviceList.get(i);
                UUID serviceUuid = service.getUuid();

                LogUtils.e("BluetoothTransferManage", "服务(" + i + ") === " + serviceUuid.toString() + " === 服务类型（主服务）");

                uuid_service = serviceUuid.toString();

                // UUID.toString gives lowercase hex, so the first service whose UUID text contains
                // fff0 is chosen; any later matches are ignored.
                if (!TextUtils.isEmpty(uuid_service) && uuid_service.contains("fff0")) {
                    serviceToUse = service;
                    break;
                }
            }
        } else {
            LogUtils.e("BluetoothTransferManage", "BluetoothGattService为空或者大小为空");
            sendConnectFailEvent(bleDevice);
            return;
        }

        if (serviceToUse == null) {
            LogUtils.e("BluetoothTransferManage", "通信失败--没有找到该设备对应的服务");
            sendConnectFailEvent(bleDevice);
            return;
        }

        List<BluetoothGattCharacteristic> characteristicList = serviceToUse.getCharacteristics();
        if (characteristicList == null || characteristicList.size() == 0) {
            LogUtils.e("BluetoothTransferManage", "通信失败--该服务没有特征值");
            sendConnectFailEvent(bleDevice);
            return;
        }

        for (int j = 0; j < characteristicList.size(); j++) {
            BluetoothGattCharacteristic characteristic = characteristicList.get(j);
            UUID uuid = characteristic.getUuid();
            uuid_write = uuid.toString();

            LogUtils.e("BluetoothTransferManage", "特性(" + j + ") === " + uuid_write);

            // Characteristics containing fff1 become the write target and those containing fff3
            // the notify source; if several match, the last one wins, and a field with no match
            // keeps its earlier value.
            if (!TextUtils.isEmpty(uuid_write) && uuid_write.contains("fff1")) {
                writeCharacteristic = characteristic;
            } else if (!TextUtils.isEmpty(uuid_write) && uuid_write.contains("fff3")) {
                notifyCharacteristic = characteristic;
            }

        }

        // Without a notify characteristic no frames can arrive, so the method reports failure and
        // stops; a missing write characteristic is not checked here, because writeData simply does
        // nothing when it is null.
        if (notifyCharacteristic != null) {
            uuid_service = notifyCharacteristic.getService().getUuid().toString();
            uuid_read = notifyCharacteristic.getUuid().toString();
            LogUtils.e("BluetoothTransferManage", "uuid-service === " + uuid_service);
            LogUtils.e("BluetoothTransferManage", "uuid-read === " + uuid_read);
        } else {
            LogUtils.e("BluetoothTransferManage", "readCharacteristic为空");
            sendConnectFailEvent(bleDevice);
            return;
        }

        // Every device frame after this point reaches onCharacteristicChanged; the rest of the
        // state machine runs from there.
        BleManager.getInstance()
                .notify(bleDevice, notifyCharacteristic.getService().getUuid().toString(), notifyCharacteristic.getUuid().toString(), new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        LogUtils.e("BluetoothTransferManage", "onNotifySuccess === notify success");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {

                        sendConnectFailEvent(bleDevice);
                        LogUtils.e("BluetoothTransferManage", "onNotifyFailure === " + exception.toString());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        LogUtils.e("BluetoothTransferManage", "onCharacteristicChanged === " + HexUtil.formatHexString(notifyCharacteristic.getValue(), true)
                                + " *********** data === " + data);

                        lastConnectedDevice = bleDevice;

                        // The frame text is built from the characteristic's current value rather
                        // than the data argument, as one hex string with no separators; all
                        // matching below compares against this string.
                        String str = HexUtil.formatHexString(notifyCharacteristic.getValue());

                        // 根据收到的特征值做对应处理
                        if (TextUtils.equals(str, "575047040101")) {
                            // 切换为电子模式
                            writeData(writeCharacteristic, bleDevice, "4154600101");
                        } else if (TextUtils.equals(str, "575047020100")) {
                            // 电子测压模式模式下的蓝牙状态检测指令提醒
                            sendConnectSuccessEvent(bleDevice);

                            // 电子测压模式切换成功后发送指令开启对应测压
                            if (isWorking) {
                                // 发送开启测压指令
                                writeData(writeCharacteristic, bleDevice, commandCode);
                            }
                        } else if (str.contains("575047010e00000000")) {
                            // This frame also starts with 575047010e, so it falls through to the
                            // parsing block below, where the title read from chars 14-16 is "00";
                            // it is then neither recorded nor displayed.
                            workState = 1;

                            EventBusUtils.post(new GetWaterPressureParamsEvent(new HashMap<String, Object>()));

                            // 发送GPS指令
                            writeData(writeCharacteristic, bleDevice, "415430020201");
                        } else if (TextUtils.equals(str, "575047030101")) {
                            SoundManager2.getInstance().playStage01();
                        } else if (TextUtils.equals(str, "575047030102")) {
                            SoundManager2.getInstance().playStage02();
                        } else if (TextUtils.equals(str, "575047030103")) {
                            SoundManager2.getInstance().playStage03();
                        } else if (TextUtils.equals(str, "575047030104")) {
                            SoundManager2.getInstance().playStage04();
                        }

                        // 收到当前压力值通知 - 在倒计时中进行收集即可
                        if (str.startsWith("575047010e")) {
                            // A full pressure frame needs at least 38 hex chars (19 bytes),
                            // because the fields below are read up to index 38; shorter frames are
                            // dropped before any substring call.
                            if (str.length() < 38) return;

                            // 压力值为十六进制，换算时除以100
                            String title = str.substring(14, 16);
                            // Fixed hex-char offsets: title 14-16, index 16-18, current pressure
                            // 18-22, start 22-26, end 26-30, stage 30-34, minutes 34-36, seconds
                            // 36-38.
                            String index = str.substring(16, 18);
                            String p = str.substring(18, 22);
                            // 起始压力
                            String p1 = str.substring(22, 26);
                            String p2 = str.substring(26, 30);
                            String stageStr = str.substring(30, 34);
                            String minuteStr = str.substring(34, 36);
                            String secondStr = str.substring(36, 38);

                            LogUtils.e("BluetoothTransferManage", "当前机器工作状态 === " + title
                                    + "，当前是第 " + index + " 次测试"
                                    + "，当前压力值 = " + parsePressure(p) + "，开始压力值 = " + parsePressure(p1) + "，结束压力值 = " + parsePressure(p2));

                            // 01为测压中
                            if (TextUtils.equals(title, "01")) {
                                // Each testing frame resets isUploading, so a new test after a
                                // finished one can trigger another upload.
                                workState = 2;

                                isUploading = false;

                                // The first testing frame seen while not marked as working starts
                                // the foreground service and reopens the monitor page, which also
                                // covers a test started from the device itself.
                                if (!isWorking) {
                                    isWorking = true;

                                    // 接收到特征值，此处可能是没在测压模式切换到测压模式，重新拉起压力监控页面
                                    EventBusUtils.post(new GetWaterPressureParamsEvent(new HashMap<String, Object>()));

                                    ServiceCompat.startForegroundCompat(AppHolder.getContext(), new Intent(AppHolder.getContext(), WaterPressureService.class));
                                }

                                // 收集好当前的返回值，不断保存本地
                                // stageStr为0000时不记录
                                if (!TextUtils.equals(stageStr, "0000")) {
                                    // With no project id this returns from the whole callback, so
                                    // this frame is neither stored nor shown on the pressure
                                    // display.
                                    if (TextUtils.isEmpty(projectOrderId)) return;

                                    // A stored record is created on the first recorded frame only;
                                    // its start time is what isDataExpired measures against later.
                                    if (!hasLocalData(projectOrderId)) {
                                        // 初始化数据，并保存到本地
                                        WaterPressureBean waterPressureData = new WaterPressureBean();
                                        waterPressureData.setStartTime(System.currentTimeMillis());

                                        // 保存数据
                                        saveLocalData(projectOrderId, waterPressureData);
                                    }

                                    // Frames whose stage field is 0000 never enter the buffer, so
                                    // they are never counted toward the flush size or stored.
                                    pendingRecords.add(str);
                                }

                                // 缓冲满20条时保存
                                if (pendingRecords.size() == 20) {
                                    // The check is for exactly 20, and the flush empties the
                                    // buffer, so the next flush comes after another 20 frames.
                                    LogUtils.e("BluetoothTransferManage", "数据满20条，存一下");
                                    saveRecordData();
                                }

                            } else if (TextUtils.equals(title, "02") || TextUtils.equals(title, "03")) {
                                // 测压完成通知上传
                                if (!isUploading) {
                                    // The device can send finish frames more than once;
                                    // isUploading lets only the first of them schedule the save
                                    // and upload.
                                    isUploading = true;
                                    // 测压完成后-标记完成，并保存本地数据，然后自动上传本地数据
                                    workState = 3;

                                    // 压力监控页面做显示
                                    EventBusUtils.post(new GetWaterPressureParamsEvent(new HashMap<String, Object>()));

                                    // 保存此阶段的结果数据记录-结果
                                    new Handler().postDelayed(new Runnable() {
                                        // After the 2000 ms delay, the order is fixed: buffered
                                        // frames are flushed, then the result frame is stored, and
                                        // only then does uploadData read the record.
                                        public void run() {
                                            // 存入缓存
                                            if (pendingRecords.size() > 0) {
                                                // 保存此阶段的记录数据-过程
                                                saveRecordData();
                                            }

                                            // 保存此阶段的结果数据记录-结果
                                            saveResultData(str);

                                            EventBusUtils.post(new WaterPressureStartUploadDataEvent(new HashMap<String, Object>()));

                                            // 状态回调
                                            isWorking = false;

                                            // 上传数据
                                            uploadData(projectOrderId);
                                        }
                                    }, 2000);
                                }
                            }

                            // The finish frame has just set isUploading, so it is not shown;
                            // frames with title 00 are never shown either.
                            if (!TextUtils.equals(title, "00") && !isUploading) {
                                // 实时压力
                                float pressure = parsePressure(p);
                                String time = formatCountdown(minuteStr, secondStr);

                                Map<String, Object> params = new HashMap<>();
                                params.put("pressure", pressure);
                                params.put("time", time);
                                params.put("type", index);

                                EventBusUtils.post(new BluetoothShowPressureEvent(params));
                            }
                        }
                    }
                });
    }

    // 保存此阶段的结果数据记录-结果
    private void saveResultData(String str) {
        // Fills in the record created on the first testing frame; if that record is missing (for
        // example no project id), nothing is written.
        LogUtils.e("BluetoothTransferManage", "saveResultData执行了...");

        // 保存此阶段的结果数据记录-结果
        WaterPressureBean modernWaterPressureData = getLocalData(projectOrderId);
        if (modernWaterPressureData != null) {
            // 注入结果
            modernWaterPressureData.setResultStage(str);

            // 注入复用对象的结束时间，同时也是结果时间
            modernWaterPressureData.setStopTime(System.currentTimeMillis());

            // 注入唯一ID
            modernWaterPressureData.setProjectOrderId(projectOrderId);

            // 上传的复用模型中设置地址
            modernWaterPressureData.setAddress(address);

            // 注入ucid
            modernWaterPressureData.setUcid(UserPrefs.getInstance().getClientUcid() + "");

            // 注入用户名
            String userInfo = UserPrefs.getInstance().getUserInfo();
            // The user name is read from the stored user-info JSON; a parse failure is printed and
            // the record is saved without a name.
            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    LoginBean.UserVOBean userBean = JSON.parseObject(userInfo, LoginBean.UserVOBean.class);
                    if (userBean != null) {
                        modernWaterPressureData.setUserName(userBean.getRealName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 记录测压标准
            modernWaterPressureData.setCommandCode(commandCode);

            // 保存经纬度
            modernWaterPressureData.setLatitude(LocationManager2.getInstance().getLatitude());
            modernWaterPressureData.setLongitude(LocationManager2.getInstance().getLongitude());

            LogUtils.e("BluetoothTransferManage", modernWaterPressureData.toString());

            // 结果保存完毕后存本地
            saveLocalData(projectOrderId, modernWaterPressureData);
        }
    }

    // 保存此阶段的记录数据-过程
    private void saveRecordData() {
        LogUtils.e("BluetoothTransferManage", "saveRecordData执行了...");

        // Frames move from the live buffer to the staging list before storage is read, so new
        // frames can start filling the buffer again.
        savedRecords.addAll(pendingRecords);
        pendingRecords.clear();

        // 保存此阶段的记录数据-过程
        WaterPressureBean modernWaterPressureData = getLocalData(projectOrderId);
        // Frames are appended to the stored working stages, so each flush adds to what earlier
        // flushes saved instead of replacing it.
        if (modernWaterPressureData != null) {
            List<String> list = modernWaterPressureData.getWorkingStages();
            if (list == null) {
                list = new ArrayList<>();
            }

            // 注入过程
            list.addAll(savedRecords);

            LogUtils.e("BluetoothTransferManage", "当前本地存储数据大小 === " + list.size());

            modernWaterPressureData.setWorkingStages(list);

            // 记录数据保存完毕后存本地
            saveLocalData(projectOrderId, modernWaterPressureData);

            // Staging is cleared only after a successful save; when there is no record, the frames
            // are kept for the next flush.
            savedRecords.clear();
        }
    }

    /**
     * 格式化倒计时
     * @param minute - 原始值
     * @param second - 原始值
     */
    public String formatCountdown(String minute, String second) {
        // Both fields are hex bytes, so each value is 0-255.
        int m = Integer.parseInt(minute, 16);
        int s = Integer.parseInt(second, 16);

        LogUtils.e("BluetoothTransferManage", "原始倒计时时间为 === minute:" + m + ",second" + s);

        // The minute byte is split into two fields and the second byte becomes the third; e.g.
        // minute "7b" (123) and second "05" give "02:03:05".
        int mins = m/60;
        int secs = m%60;

        StringBuffer sb = new StringBuffer();
        if (String.valueOf(mins).length() == 1) {
            sb.append("0");
        }
        sb.append(mins).append(":");
        if (String.valueOf(secs).length() == 1) {
            sb.append("0");
        }
        sb.append(secs).append(":");
        if (String.valueOf(s).length() == 1) {
            sb.append("0");
        }
        sb.append(s);

        return sb.toString().trim();
    }


    public void sendConnectSuccessEvent(BleDevice bleDevice) {
        // Posted when the device confirms electronic mode, so the UI treats the link as ready only
        // at that point rather than at GATT connect.
        Map<String, Object> params = new HashMap<>();
        params.put("device", bleDevice);
        LogUtils.e("BluetoothTransferManage", "当前存入的BleDevice是：" + bleDevice.toString());
        EventBusUtils.post(new BluetoothConnectSucEvent(params));
    }

    public void sendConnectFailEvent(BleDevice bleDevice) {
        LogUtils.e("BluetoothTransferManage", "sendConnectFailEvent执行了...");

        // Every failure path in connect and startCommunication ends here; the UI gets a reconnect
        // event carrying the device.
        Map<String, Object> params = new HashMap<>();
        params.put("device", bleDevice);
        LogUtils.e("BluetoothTransferManage", "当前存入的BleDevice是：" + bleDevice.toString());
        EventBusUtils.post(new BluetoothReconnectEvent(params));
    }

    /**
     * 发送操作指令
     */
    public void sendCommand(BleDevice bleDevice, String cmd) {
        // The code is stored even when no write characteristic exists yet, so it can be sent later
        // when the mode-confirm frame arrives during a test.
        this.commandCode = cmd;

        if (writeCharacteristic != null) {
            writeData(writeCharacteristic, bleDevice, cmd);
        }
    }

    /**
     * 特征值发送数据
     */
    private void writeData(BluetoothGattCharacteristic writeCharacteristic, BleDevice bleDevice, String command) {
        if (writeCharacteristic != null) {
            // Each write is posted to the main looper 200 ms later; writes queued one after
            // another with the same delay run in call order, as uploadData relies on.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("BluetoothTransferManage", "uuid-service === " + writeCharacteristic.getService().getUuid().toString());
                    LogUtils.e("BluetoothTransferManage", "uuid-write === " + writeCharacteristic.getUuid().toString());
                    // The command string is turned into bytes with HexUtil, so it must be an
                    // even-length hex string; a write failure is only logged.
                    BleManager.getInstance().write(bleDevice, writeCharacteristic.getService().getUuid().toString(), writeCharacteristic.getUuid().toString(), HexUtil.hexStringToBytes(command), new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.e("BluetoothTransferManage", "write success, current: " + current
                                    + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.e("BluetoothTransferManage", "onWriteFailure === " + exception.toString());
                        }
                    });
                }
            }, 200);
        }
    }

    private float parsePressure(String hexPressure) {
        // The value is hundredths: e.g. "03e8" is 1000, which gives 10.0.
        int pressureValue = Integer.parseInt(hexPressure, 16); // 将十六进制字符串转换为整数
        float pressure = pressureValue / 100.0f; // 除以100并转换为浮点数，得到压力值
        return pressure;
    }

    /**
     * 上传数据
     */
    public void uploadData(String uniqueId) {
        LogUtils.e("BluetoothTransferManage", "uploadData执行了...");

        // Only the reference is dropped; a request that is already running is not cancelled.
        if (uploadCall != null) {
            uploadCall = null;
        }

        // An empty id stops here without posting any upload event, so the UI gets neither success
        // nor failure.
        if (TextUtils.isEmpty(uniqueId)) {
            LogUtils.e("BluetoothTransferManage", "项目ID为空，上传失败");
            return;
        }

        if (hasLocalData(uniqueId)) {
            WaterPressureBean ModernWaterPressureData = getLocalData(uniqueId);

            // A key that maps to null is treated like no data at all: the device is reset and the
            // test command and GPS command are sent again.
            if (ModernWaterPressureData == null) {
                LogUtils.e("BluetoothTransferManage", "没有要上传的数据，重置");
                writeData(writeCharacteristic, lastConnectedDevice, "41544000");
                writeData(writeCharacteristic, lastConnectedDevice, commandCode);
                writeData(writeCharacteristic, lastConnectedDevice, "415430020201");
                return;
            }

            // 每次上传之前将蓝牙断开链接 - 释放设备
            destroyConnection();

            String json = JSON.toJSONString(ModernWaterPressureData);

            RequestBody req = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);

            uploadCall = apiService.uploadWaterPressure(req);
            // A clone is enqueued, so the stored uploadCall itself is never executed.
            uploadCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo>() {
                @Override
                public void onResponse(BaseResultDataInfo data, Response<?> rawResponse, Throwable throwable) {
                    super.onResponse(data, rawResponse, throwable);

                    // The flag is cleared on every response, so a later finish frame can start
                    // another upload.
                    isUploading = false;

                    if (data != null) {
                        // Only code 2000 counts as success; only then is the local record removed
                        // and the current program id cleared, so failed records stay on the device
                        // for a retry.
                        if (data.getCode() == 2000) {
                            // 上传成功
                            LogUtils.e("水路打压结果上传成功埋点...");
                            StatisticsHelper.reportProjectOrder(uniqueId, CommonUtils.getNetType(AppHolder.getContext()));

                            // 删除本地数据
                            removeLocalData(uniqueId);

                            // 把当前的保存数据的ID hold住的需要移除
                            UserPrefs.getInstance().setCurrentWorkingProgramId("");

                            EventBusUtils.post(new WaterPressureDataUploadSucEvent(new HashMap<String, Object>()));
                        } else {
                            // 上传失败
                            LogUtils.e("水路打压结果上传失败埋点...");
                            StatisticsHelper.reportProjectOrderFailure(uniqueId, CommonUtils.getNetType(AppHolder.getContext()), data.getCode() + "", data.getMessage());

                            EventBusUtils.post(new WaterPressureDataUploadFailEvent(new HashMap<String, Object>()));
                        }
                    } else {
                        // With no parsed body, failure is reported to statistics only when an HTTP
                        // response exists, but the failure event is posted in both cases.
                        if (rawResponse != null) {
                            // 上传失败
                            LogUtils.e("水路打压结果上传失败埋点...");
                            StatisticsHelper.reportProjectOrderFailure(uniqueId, CommonUtils.getNetType(AppHolder.getContext()), rawResponse.code() + "", rawResponse.message());
                        }

                        EventBusUtils.post(new WaterPressureDataUploadFailEvent(new HashMap<String, Object>()));
                    }
                }
            });
        } else {
            LogUtils.e("BluetoothTransferManage", "没有要上传的数据，重置");
            // These three writes share the same delay and are queued in call order: the reset
            // first, then the current test command, then the GPS command.
            writeData(writeCharacteristic, lastConnectedDevice, "41544000");
            writeData(writeCharacteristic, lastConnectedDevice, commandCode);
            writeData(writeCharacteristic, lastConnectedDevice, "415430020201");
        }
    }

    /**
     * 查询有无本地数据
     */
    public boolean hasLocalData(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) return false;

        String localData = UserPrefs.getInstance().getWaterPressureData();

        if (!TextUtils.isEmpty(localData)) {
            // Every lookup parses the whole stored map again, so its cost grows with the number of
            // unsent records.
            Map<String, WaterPressureBean> dataList = JSON.parseObject(localData, new TypeReference<Map<String, WaterPressureBean>>() {});
            if (dataList != null && dataList.containsKey(uniqueId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 确认数据完整性及可用性
     */
    public boolean isDataComplete(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) return false;

        String localData = UserPrefs.getInstance().getWaterPressureData();

        if (!TextUtils.isEmpty(localData)) {
            Map<String, WaterPressureBean> dataList = JSON.parseObject(localData, new TypeReference<Map<String, WaterPressureBean>>() {});
            if (dataList != null && dataList.containsKey(uniqueId)) {

                WaterPressureBean data = dataList.get(uniqueId);
                if (data != null) {
                    // Completeness is decided by WaterPressureBean itself; a missing entry or null
                    // value counts as incomplete.
                    return data.isDataComplete();
                }
            }
        }

        return false;
    }

    /**
     * 确认数据是否过期，保存超过一天即过期
     */
    public boolean isDataExpired(String uniqueId) {
        // An empty id, an empty store or a missing record all count as expired.
        if (TextUtils.isEmpty(uniqueId)) return true;

        String localData = UserPrefs.getInstance().getWaterPressureData();

        if (!TextUtils.isEmpty(localData)) {
            Map<String, WaterPressureBean> dataList = JSON.parseObject(localData, new TypeReference<Map<String, WaterPressureBean>>() {});
            if (dataList != null && dataList.containsKey(uniqueId)) {

                WaterPressureBean data = dataList.get(uniqueId);
                if (data != null) {
                    long createTime = data.getStartTime();

                    long currentTimeMillis = System.currentTimeMillis(); // 返回毫秒数

                    // 已保存时长
                    long diff = currentTimeMillis - createTime;

                    // The formatted text is only logged; the expiry decision below uses the raw
                    // difference.
                    String format = formatDuration(diff);

                    LogUtils.e("BluetoothTransferManage", "数据保存已经过了" + format);

                    // 1天
                    return (currentTimeMillis - createTime) > 86400000L;
                }
            }
        }

        return true;
    }

    /**
     * 删除本地数据
     */
    public void removeLocalData(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) return;

        String localData = UserPrefs.getInstance().getWaterPressureData();

        if (!TextUtils.isEmpty(localData)) {
            Map<String, WaterPressureBean> dataList = JSON.parseObject(localData, new TypeReference<Map<String, WaterPressureBean>>() {});
            if (dataList != null) {
                LogUtils.e("BluetoothTransferManage", "记录删除前的map集合key...");
                for (String key : dataList.keySet()) {
                    LogUtils.e("BluetoothTransferManage", "key = " + key);
                }

                // The map is written back only when the key was present, so removing an id that is
                // not stored leaves UserPrefs untouched.
                if (dataList.containsKey(uniqueId)) {
                    for (Iterator<Map.Entry<String, WaterPressureBean>> it = dataList.entrySet().iterator(); it.hasNext();){
                        if(TextUtils.equals(uniqueId, it.next().getKey()) ){
                            it.remove();
                            LogUtils.e("BluetoothTransferManage", "删除本地数据-ID：" + uniqueId);
                        }
                    }

                    LogUtils.e("BluetoothTransferManage", "记录删除后的map集合key...");
                    for (String key : dataList.keySet()) {
                        LogUtils.e("BluetoothTransferManage", "key = " + key);
                    }

                    String json = JSON.toJSONString(dataList);
                    UserPrefs.getInstance().setWaterPressureData(json);
                }
            }
        }
    }

    /**
     * 获取本地数据
     */
    public WaterPressureBean getLocalData(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) return null;

        String localData = UserPrefs.getInstance().getWaterPressureData();

        if (!TextUtils.isEmpty(localData)) {
            Map<String, WaterPressureBean> dataList = JSON.parseObject(localData, new TypeReference<Map<String, WaterPressureBean>>() {});
            if (dataList != null) {

                // The record returned is a fresh copy parsed from JSON; changes to it are kept
                // only when passed back to saveLocalData.
                return dataList.get(uniqueId);
            }
        }

        return null;
    }

    /**
     * 保存数据到本地
     */
    public void saveLocalData(String uniqueId, WaterPressureBean modernWaterPressureData) {
        if (TextUtils.isEmpty(uniqueId)) return;

        String localData = UserPrefs.getInstance().getWaterPressureData();

        if (!TextUtils.isEmpty(localData)) {
            Map<String, WaterPressureBean> dataList = JSON.parseObject(localData, new TypeReference<Map<String, WaterPressureBean>>() {});
            if (dataList != null) {
                // put replaces any earlier record under the same id, and the whole map is
                // serialized and stored again.
                dataList.put(uniqueId, modernWaterPressureData);

                String json = JSON.toJSONString(dataList);
                UserPrefs.getInstance().setWaterPressureData(json);
            }else {
                // A stored string that parses to null is replaced by a new map that holds only
                // this record.
                Map<String, WaterPressureBean> map = new HashMap<>();
                map.put(uniqueId, modernWaterPressureData);

                String json = JSON.toJSONString(map);
                UserPrefs.getInstance().setWaterPressureData(json);
            }
        } else {
            Map<String, WaterPressureBean> map = new HashMap<>();
            map.put(uniqueId, modernWaterPressureData);

            String json = JSON.toJSONString(map);
            UserPrefs.getInstance().setWaterPressureData(json);
        }
    }

    // 将时间差转换为HH:mm:ss格式的文本显示
    public String formatDuration(long duration) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT shows the duration as a time of day; e.g. 3,661,000 ms shows as
        // "01:01:01", and durations of 24 hours or more wrap around, so 25 hours shows as
        // "01:00:00".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(duration);
    }

    /**
     * 销毁蓝牙
     */
    public void destroyConnection() {
        LogUtils.e("BluetoothTransferManage", "蓝牙连接销毁");

        // The timer is cleared before the devices are disconnected, so any onDisConnected that
        // follows skips the reconnect branch.
        if (timer != null) {
            // After this, reconnect scheduling stops until initBluetooth fetches a new timer.
            TimerHolder.cancelTimer();
            timer = null;
        }

        isWorking = false;
        isUploading = false;
        isConnected = false;
        workState = 0;
        // Clearing the id, address and command code means later frames are not stored, and a later
        // uploadData must be passed the id it needs.
        projectOrderId = "";
        address = "";
        commandCode = "";

        // 停止测压服务
        AppHolder.getContext().stopService(new Intent(AppHolder.getContext(), WaterPressureService.class));

        //设备相关资源释放
        BleManager.getInstance().disconnectAllDevice();
        // After destroy, the BleManager must be set up again through initBluetooth before another
        // scan or connect.
        BleManager.getInstance().destroy();
    }
}
