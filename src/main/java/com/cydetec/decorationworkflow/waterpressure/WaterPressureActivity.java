/*
 * Runs the screen for a Bluetooth water-pressure test. On start it checks the Bluetooth adapter
 * and asks the user to turn it on if it is off. It then reads the launch extras and either uploads
 * stored results or hands scanning and connecting to the shared BluetoothTransferManager
 * singleton. The manager reports progress back through EventBus events. Each main-thread
 * @Subscribe handler switches one layout between the connecting, connected, failed, live-pressure
 * and uploading states by toggling the same views. The project id, address and command code read
 * here are pushed into the manager. The connection is torn down in onDestroy only when the manager
 * is not working.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.event.BluetoothConnectSucEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothConnectingEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothDialogDismissEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothDialogEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothReconnectEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothRescanEvent;
import com.cydetec.decoration.workflow.base.event.BluetoothShowPressureEvent;
import com.cydetec.decoration.workflow.base.event.EvaluateJSEvent;
import com.cydetec.decoration.workflow.base.event.GetWaterPressureParamsEvent;
import com.cydetec.decoration.workflow.base.event.WaterPressureDataUploadFailEvent;
import com.cydetec.decoration.workflow.base.event.WaterPressureDataUploadSucEvent;
import com.cydetec.decoration.workflow.base.event.WaterPressureStartUploadDataEvent;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decoration.workflow.base.widget.MyTitleBar;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PageId("")
public class WaterPressureActivity extends BaseActivity {
    /**
     * Request code for the system enable-Bluetooth prompt started from the "allow" button;
     * onActivityResult does not inspect it, so the flow resumes through the state broadcast
     * instead.
     */
    public static final int REQUEST_OPEN_BT = 12865;

    private static final String TAG = "WaterPressureActivity";

    /**
     * The activity itself, stored in onCreate and used as the context for dialogs, the image
     * loader and the router.
     */
    private Context mContext;
    private MyTitleBar titleBar;
    private RelativeLayout pressureLayout;
    private TextView tvPressureNum;
    private TextView tvPressureStage;
    private TextView tvPressureTime;
    private TextView tvStage;
    private TextView tvErrorTip;
    private ImageView ivStage;
    private TextView button;
    private TextView tvPressureTip;
    private LinearLayout bottomLayout;
    private LinearLayout blueToothLayout;
    /**
     * JavaScript function name taken from the "callback" extra; after a successful upload it
     * becomes a call expression, e.g. "refresh" turns into "refresh();", posted as an
     * EvaluateJSEvent.
     */
    private String refreshH5Callback;
    /**
     * Set only from the hasCompleteDataNeedUpload extra; when true, executeWorkFlow skips all
     * connection work and goes straight to uploading.
     */
    private boolean isNeedUploadData = false;
    /**
     * Identifies the project; compared with the manager's unique id to block a second project
     * while a test is bound to another. Bundle.getString returns null when the key is missing, so
     * this can become null after executeWorkFlow.
     */
    private String projectOrderId = "";
    private String schema;
    private CustomDialog dialog;
    /**
     * Command sent to the device by the start button; when empty, the button only shows a toast
     * and nothing is sent.
     */
    private String commandCode = "";
    /**
     * Device picker created in initView, filled by BluetoothDialogEvent and closed by
     * BluetoothDialogDismissEvent; picking a device connects to it.
     */
    private BluetoothDeviceDialog bluetoothListDialog;
    /**
     * Created only when the user taps "allow" in the enable dialog, so it stays null otherwise and
     * onDestroy checks for that.
     */
    private BlueToothStateReceiver blueToothStateReceiver;
    /**
     * Latch so the Bluetooth-on broadcast starts executeWorkFlow at most once, even if the ON
     * state is reported again.
     */
    private boolean isBtEnabled = false;
    /**
     * Address from the launch extras, handed to the manager when parameters are bound.
     */
    private String address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        mContext = this;
        // Registration comes before executeWorkFlow because that method may post a
        // BluetoothConnectSucEvent that this activity's own handler must receive.
        EventBusUtils.register(this);
        initView();
        initTitleBar();
        // Auto connect stays on for the screen's lifetime; onDestroy turns it off again only if no
        // test is running.
        BluetoothTransferManager.getInstance().setAutoConnect(true);
        // getDefaultAdapter returns null on hardware without Bluetooth, which is the else branch
        // that toasts and finishes.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // Two-button prompt shown when Bluetooth is off: cancel closes the screen, allow
                // listens for the state change and opens the system enable request.
                dialog = DialogHelper.createTitledDialogWithTwoButtons(mContext, "请授权HOME使用蓝牙权限", "青石打压设备需连接蓝牙使用", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WaterPressureActivity.this.finish();
                    }
                }, "允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The receiver is registered before the system prompt so the ON broadcast
                        // is not missed; that broadcast, not the activity result, starts the
                        // workflow.
                        registBtListener();
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_OPEN_BT);
                    }
                });
                // Avoids showing a dialog on an activity that is already closing, which would fail
                // to attach a window.
                if (!WaterPressureActivity.this.isFinishing() && dialog != null) {
                    dialog.show();
                }
            } else {
                LogUtils.e(TAG, "蓝牙开启状态，直接执行流程");
                // Bluetooth is already on, so the workflow starts at once without a receiver being
                // registered.
                executeWorkFlow();
            }
        } else {
            ToastUtils.toast("该设备不支持蓝牙或没有蓝牙模块");
            finish();
        }
    }

    /**
     * Listens for adapter state changes; only the ON transition acts, the others are logged.
     */
    private void registBtListener() {
        // 注册蓝牙开关监听器
        blueToothStateReceiver = new BlueToothStateReceiver();
        IntentFilter intentFilter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueToothStateReceiver, intentFilter);
        blueToothStateReceiver
                .setStateListener(new BlueToothStateReceiver.BluetoothStateListener() {
                    @Override
                    public void onBluetoothOff() {
                        LogUtils.e(TAG, "蓝牙关闭");
                    }

                    @Override
                    public void onBluetoothOn() {
                        if (!isBtEnabled) {
                            isBtEnabled = true;
                            LogUtils.e(TAG, "蓝牙开启");
                            // The allow click leaves the enable dialog open, so it is dismissed
                            // here once Bluetooth is actually on.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            executeWorkFlow();
                        }
                    }

                    @Override
                    public void onTurningOn() {
                        LogUtils.e(TAG, "蓝牙正在开启中...");
                    }

                    @Override
                    public void onTurningOff() {
                        LogUtils.e(TAG, "蓝牙正在关闭中...");
                    }
                });
    }

    /**
     * Reads the launch extras and then takes one of three paths: upload stored data, reuse the
     * manager's live connection, or start a fresh scan. Example: the manager is connected, its
     * unique id equals projectOrderId, the work state is 1 and a device is stored. A
     * BluetoothConnectSucEvent is posted and the start button appears without reconnecting. If it
     * is connected to a different id, a blocking dialog closes the screen. If it is connected with
     * the same id in another state, this method changes nothing on screen.
     */
    public void executeWorkFlow() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            refreshH5Callback = bundle.getString("callback");
            projectOrderId = bundle.getString("projectOrderId");
            schema = bundle.getString("schema");
            commandCode = bundle.getString("commandCode");
            address = bundle.getString("address");
            LogUtils.e(TAG, "刷新项目详情H5页面的回调方法是：" + refreshH5Callback + "\nprojectOrderId：" + projectOrderId + "\nschema：" + schema + "\ncommandCode：" + commandCode + "\naddress：" + address);
            // getBoolean yields false when the extra is absent, so uploading happens only when the
            // caller asks for it.
            if (bundle.getBoolean("hasCompleteDataNeedUpload")) {
                isNeedUploadData = true;
            }
        }
        if (isNeedUploadData) {
            showUploadDataStage(true);
        } else {
            if (BluetoothTransferManager.getInstance().isConnected()) {
                if (isTheSameConstruction()) {
                    if (BluetoothTransferManager.getInstance().getWorkState() == 1 &&
                            BluetoothTransferManager.getInstance().getConnectedDevice() != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("device", BluetoothTransferManager.getInstance().getConnectedDevice());
                        LogUtils.e(TAG, "当前存入的BleDevice是：" + BluetoothTransferManager.getInstance().getConnectedDevice().toString());
                        EventBusUtils.post(new BluetoothConnectSucEvent(params));
                    }
                } else {
                    showNotSameConstructionDialog();
                }
            } else {
                // Before a fresh scan, stored data for this project is discarded if the manager
                // reports it expired, so an old record is not resumed.
                if (BluetoothTransferManager.getInstance().hasLocalData(projectOrderId)) {
                    if (BluetoothTransferManager.getInstance().isDataExpired(projectOrderId)) {
                        BluetoothTransferManager.getInstance().removeLocalData(projectOrderId);
                    }
                }
                BluetoothTransferManager.getInstance().initBluetooth();
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, while null and "" are not equal.
     */
    private boolean isTheSameConstruction() {
        return TextUtils.equals(projectOrderId, BluetoothTransferManager.getInstance().getUniqueId());
    }

    /**
     * Must run after setContentView so the lookups find the inflated views; the picker's callback
     * passes the chosen device straight to the manager's connect.
     */
    private void initView() {
        tvStage = (TextView) findViewById(R.id.tv_stage);
        ivStage = (ImageView) findViewById(R.id.iv_bluetooth_stage);
        tvErrorTip = (TextView) findViewById(R.id.tv_tip);
        blueToothLayout = (LinearLayout) findViewById(R.id.bluetooth_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        tvPressureTip = (TextView) findViewById(R.id.tv_pressure_tip);
        button = (TextView) findViewById(R.id.button);
        pressureLayout = (RelativeLayout) findViewById(R.id.pressure_layout);
        tvPressureNum = (TextView) findViewById(R.id.tv_pressure_num);
        tvPressureTime = (TextView) findViewById(R.id.tv_pressure_time);
        tvPressureStage = (TextView) findViewById(R.id.tv_pressure_stage);
        bluetoothListDialog = new BluetoothDeviceDialog(this, new BluetoothDeviceDialog.DeviceChosenListener() {
            @Override
            public void onDeviceChosen(BleDevice bleDevice) {
                BluetoothTransferManager.getInstance().connect(bleDevice);
            }
        });
    }

    private void initTitleBar() {
        titleBar = (MyTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.blue_device);
        // Tutorial action in the title bar opens the schema link from the extras; with no schema
        // it only logs.
        MyTitleBar.TextAction useLesson = new MyTitleBar.TextAction(getResources().getString(R.string.use_lesson),
                getResources().getColor(R.color.white));
        useLesson.setActionClickListener(new MyTitleBar.ActionClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(schema)) {
                    UrlRouter.openUrl(mContext, schema);
                } else {
                    LogUtils.e(TAG, "使用教程schema为空");
                }
            }
        });
        titleBar.addAction(useLesson);
        // The title-bar back arrow uses the same onClickBack as the hardware back key, so both
        // exits behave alike.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });
    }

    /**
     * While the manager is working, tells the user the test continues in the background before
     * finishing; otherwise finishes at once. Because onDestroy keeps the connection when working,
     * leaving mid-test does not stop the test.
     */
    public void onClickBack() {
        if (BluetoothTransferManager.getInstance().isWorking()) {
            CustomDialog mCustomDialog = DialogHelper.createMessageDialog(mContext,
                    "提示",
                    "压测流程将继续在后台进行，压测结束后，请返回页面查看结果",
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            WaterPressureActivity.this.finish();
                        }
                    });
            mCustomDialog.setCancelable(true);
            mCustomDialog.setCanceledOnTouchOutside(true);
            mCustomDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so onClickBack decides whether to warn; other keys keep default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the upload animation, hides the pressure and tip views and disables the button.
     * needUpload true starts the manager's upload for projectOrderId. false is used when the
     * manager announced the upload itself, so it is not started twice.
     */
    private void showUploadDataStage(boolean needUpload) {
        LJImageLoader.with(mContext).isGif().res(R.drawable.bt_connect_upload).into(ivStage);
        tvStage.setText(R.string.device_upload_data);
        tvStage.setTextColor(getResources().getColor(R.color.bt_connect_suc));
        tvErrorTip.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.INVISIBLE);
        button.setClickable(false);
        button.setEnabled(false);
        pressureLayout.setVisibility(View.GONE);
        tvPressureTip.setVisibility(View.GONE);
        blueToothLayout.setVisibility(View.VISIBLE);
        if (needUpload) {
            BluetoothTransferManager.getInstance().uploadData(projectOrderId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDialogDismissEvent(BluetoothDialogDismissEvent event) {
        // The manager signals when the device list is no longer needed; the isShowing check avoids
        // dismissing a dialog that is not on screen.
        if (bluetoothListDialog != null && bluetoothListDialog.isShowing()) {
            bluetoothListDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectingEvent(BluetoothConnectingEvent event) {
        connectingDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothReconnectEvent(BluetoothReconnectEvent event) {
        // The device travels under the "device" key; without it the screen stays as it was.
        BleDevice bleDevice = (BleDevice) event.getParams().get("device");
        if (bleDevice != null) {
            LogUtils.e(TAG, "当前取出的BleDevice是：" + bleDevice.toString());
            reconnectDevice(bleDevice);
        }
    }

    /**
     * Neither back nor an outside touch closes this dialog, so its OK button, which finishes the
     * activity, is the only way out.
     */
    private void showNotSameConstructionDialog() {
        CustomDialog mCustomDialog = DialogHelper.createMessageDialog(mContext, "提示", "已有工地正在水路打压，请稍后重试",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WaterPressureActivity.this.finish();
                    }
                });
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWaterPressureParamsEvent(GetWaterPressureParamsEvent event) {
        // Binds this project's id, address and command code into the manager. In work state 1 it
        // always binds and keeps stored data only if it is complete. In states 2 or 3 with no id
        // yet in the manager, the saved working program id decides: empty or equal binds,
        // different blocks. Example: manager id empty, saved id "A", projectOrderId "B" gives the
        // blocking dialog. Any other state is ignored.
        if (BluetoothTransferManager.getInstance().getWorkState() == 1) {
            LogUtils.e(TAG, "BluetoothTransferManager.INITIAL");
            BluetoothTransferManager.getInstance().setUniqueId(projectOrderId);
            BluetoothTransferManager.getInstance().setAddress(address);
            BluetoothTransferManager.getInstance().setCommandCode(commandCode);
            // Incomplete stored data for this project is dropped so a new test starts clean;
            // complete data is kept.
            if (BluetoothTransferManager.getInstance().hasLocalData(projectOrderId)) {
                if (!BluetoothTransferManager.getInstance().isDataComplete(projectOrderId)) {
                    BluetoothTransferManager.getInstance().removeLocalData(projectOrderId);
                }
            }
        } else if (BluetoothTransferManager.getInstance().getWorkState() == 2 ||
                BluetoothTransferManager.getInstance().getWorkState() == 3) {
            if (TextUtils.isEmpty(BluetoothTransferManager.getInstance().getUniqueId())) {
                String programId = UserPrefs.getInstance().getCurrentWorkingProgramId();
                if (TextUtils.isEmpty(programId)) {
                    BluetoothTransferManager.getInstance().setUniqueId(projectOrderId);
                    BluetoothTransferManager.getInstance().setAddress(address);
                    BluetoothTransferManager.getInstance().setCommandCode(commandCode);
                } else {
                    if (TextUtils.equals(programId, projectOrderId)) {
                        BluetoothTransferManager.getInstance().setUniqueId(projectOrderId);
                        BluetoothTransferManager.getInstance().setAddress(address);
                        BluetoothTransferManager.getInstance().setCommandCode(commandCode);
                    } else {
                        showNotSameConstructionDialog();
                    }
                }
            } else {
                // The manager is already bound to a project, so only a mismatch needs handling; a
                // match leaves everything as is.
                if (!isTheSameConstruction()) {
                    showNotSameConstructionDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectSucEvent(BluetoothConnectSucEvent event) {
        // Switches to the connected state and wires the start button to the device carried by this
        // event, which the click listener captures.
        BleDevice bleDevice = (BleDevice) event.getParams().get("device");
        if (bleDevice != null) {
            LogUtils.e(TAG, "当前取出的BleDevice是：" + bleDevice.toString());
            tvStage.setText(R.string.device_connecting_suc);
            tvStage.setTextColor(getResources().getColor(R.color.bt_connect_suc));
            ivStage.setImageResource(R.drawable.bt_connect_suc);
            tvErrorTip.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            blueToothLayout.setVisibility(View.VISIBLE);
            pressureLayout.setVisibility(View.GONE);
            tvPressureTip.setVisibility(View.GONE);
            button.setText(getResources().getString(R.string.device_start));
            button.setClickable(true);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting is refused while the media volume is inaudible; a non-cancelable
                    // dialog sends the user to the sound settings instead.
                    if (!SoundManager2.getInstance().isVolumeAudible(mContext)) {
                        CustomDialog dialog = DialogHelper.createMessageDialog(WaterPressureActivity.this.mContext,
                                getResources().getString(R.string.open_sound),
                                getResources().getString(R.string.open_sound_tip),
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                                    }
                                });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        return;
                    }
                    // Without a command code from the extras the device cannot be started, so the
                    // user is told to refresh the calling page.
                    if (TextUtils.isEmpty(commandCode)) {
                        ToastUtils.toast("系统异常，请退出并刷新项目详情页重试");
                        return;
                    }
                    // The bottom bar is hidden before sending so the start button cannot be tapped
                    // again while the command is in flight.
                    bottomLayout.setVisibility(View.INVISIBLE);
                    BluetoothTransferManager.getInstance().sendCommand(bleDevice, commandCode);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDialogEvent(BluetoothDialogEvent event) {
        // The device list arrives under the "list" key. The dialog is shown only if the activity
        // is still alive and not already showing. It is refreshed either way, so an open dialog
        // picks up new scan results.
        List<BleDevice> devices = (List<BleDevice>) event.getParams().get("list");
        if (bluetoothListDialog != null && devices != null) {
            bluetoothListDialog.setData(devices);
            if (!WaterPressureActivity.this.isFinishing()) {
                if (!bluetoothListDialog.isShowing()) {
                    bluetoothListDialog.show();
                }
            }
            bluetoothListDialog.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothRescanEvent(BluetoothRescanEvent event) {
        // Connection failed state; the button restarts scanning through the manager's
        // setScanCallback.
        tvStage.setText(R.string.device_connecting_fail);
        tvStage.setTextColor(getResources().getColor(R.color.bt_connect_fail));
        ivStage.setImageResource(R.drawable.bt_connect_fail);
        tvErrorTip.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        blueToothLayout.setVisibility(View.VISIBLE);
        pressureLayout.setVisibility(View.GONE);
        tvPressureTip.setVisibility(View.GONE);
        button.setText(R.string.device_reconnect);
        button.setClickable(true);
        button.setEnabled(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothTransferManager.getInstance().setScanCallback();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothShowPressureEvent(BluetoothShowPressureEvent event) {
        // Reads the "pressure", "time" and "type" params; the pressure goes through
        // String.valueOf, so non-string values such as numbers can be shown.
        Map<String, Object> params = event.getParams();
        String pressureNum = String.valueOf(params.get("pressure"));
        String pressureTime = (String) params.get("time");
        String stage;
        // A missing or empty type counts as "01", the add-pressure stage.
        if (!TextUtils.isEmpty((String) params.get("type"))) {
            stage = (String) params.get("type");
        } else {
            stage = "01";
        }
        // Hides the Bluetooth status area and shows the live reading, with the button disabled for
        // the whole test.
        blueToothLayout.setVisibility(View.GONE);
        pressureLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        button.setClickable(false);
        button.setEnabled(false);
        // "01" shows the add-pressure label and "02" the keep-pressure label; any other type
        // leaves the previous label unchanged. Example: pressure 0.8 with type "02" shows "0.8 kg"
        // under the keep-pressure label.
        if (TextUtils.equals(stage, "01")) {
            tvPressureStage.setText(getResources().getString(R.string.device_add_pressure));
        } else if (TextUtils.equals(stage, "02")) {
            tvPressureStage.setText(getResources().getString(R.string.device_keep_pressure));
        }
        tvPressureTip.setVisibility(View.VISIBLE);

        tvPressureNum.setText(pressureNum + " kg");
        tvPressureTime.setText(pressureTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaterPressureStartUploadDataEvent(WaterPressureStartUploadDataEvent event) {
        // The manager began uploading on its own, so only the view changes and no second upload is
        // requested.
        showUploadDataStage(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaterPressureDataUploadSucEvent(WaterPressureDataUploadSucEvent event) {
        // Asks the web page that opened this screen to refresh by posting its callback as
        // JavaScript; with no callback this step is skipped.
        if (!TextUtils.isEmpty(refreshH5Callback)) {
            String function = refreshH5Callback + "();";
            Map<String, String> params = new HashMap<>();
            params.put("js", function);
            EventBusUtils.post(new EvaluateJSEvent(params));
        }
        // Opens the result detail page with projectOrderId in the query and then closes this
        // screen.
        Router.create("beikesteward://flutter/page").with("flutter_url", "beikesteward://decorate/water/detail?projectOrderId=" + projectOrderId)
                .navigate(mContext);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaterPressureDataUploadFailEvent(WaterPressureDataUploadFailEvent event) {
        // Upload failed state; the button retries through showUploadDataStage(true), which starts
        // a new upload for the same project.
        ivStage.setImageResource(R.drawable.bt_connect_fail);
        tvStage.setText(R.string.device_upload_fail);
        tvStage.setTextColor(getResources().getColor(R.color.bt_connect_fail));
        tvErrorTip.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        button.setClickable(true);
        button.setEnabled(true);
        button.setText(getResources().getString(R.string.device_reupload));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadDataStage(true);
            }
        });
        pressureLayout.setVisibility(View.GONE);
        tvPressureTip.setVisibility(View.GONE);
        blueToothLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示连接设备界面
     */
    private void connectingDevice() {
        // 显示连接布局
        LJImageLoader.with(mContext).isGif().res(R.drawable.bt_connect_searching).resizeDip(300, 300).into(ivStage);
        // Shown while the manager scans or connects; the bottom bar is hidden and the button
        // disabled so no action can interrupt it.
        tvStage.setText(R.string.device_connecting);
        tvStage.setTextColor(getResources().getColor(R.color.bt_connect_suc));
        tvErrorTip.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.INVISIBLE);
        button.setClickable(false);
        button.setEnabled(false);
        pressureLayout.setVisibility(View.GONE);
        tvPressureTip.setVisibility(View.GONE);
        blueToothLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the connection-lost state with a retry button bound to the same device that dropped.
     */
    private void reconnectDevice(BleDevice device) {
        tvStage.setText(R.string.device_connecting_fail);
        tvStage.setTextColor(getResources().getColor(R.color.bt_connect_fail));
        ivStage.setImageResource(R.drawable.bt_connect_fail);
        tvErrorTip.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        button.setText(R.string.device_reconnect);
        button.setClickable(true);
        button.setEnabled(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth is checked again at tap time because it may have been turned off after
                // the connection was lost.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {
                        ToastUtils.toast("请开启蓝牙");
                    } else {
                        BluetoothTransferManager.getInstance().connect(device);
                    }
                } else {
                    ToastUtils.toast("该设备不支持蓝牙或没有蓝牙模块");
                }
            }
        });
        pressureLayout.setVisibility(View.GONE);
        tvPressureTip.setVisibility(View.GONE);
        blueToothLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to super; the enable-Bluetooth outcome is picked up by the state receiver
        // registered in registBtListener.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is supplied; the screen's logic lives in its event handlers.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops manager events, which may keep arriving from a background test, from
        // reaching a destroyed activity's views.
        EventBusUtils.unregister(this);
        // The receiver exists only if "allow" was tapped, hence the null check before
        // unregistering.
        if (blueToothStateReceiver != null) {
            LogUtils.e(TAG, "注销蓝牙广播监听");
            unregisterReceiver(blueToothStateReceiver);
        }
        // An idle manager gets auto connect switched off and its connection dropped. A working one
        // is left running so the test can finish in the background, as the back dialog promises.
        if (!BluetoothTransferManager.getInstance().isWorking()) {
            BluetoothTransferManager.getInstance().setAutoConnect(false);
            BluetoothTransferManager.getInstance().destroyConnection();
        }
    }
}
