/*
 * Shows a bottom-anchored, non-cancelable list of BLE devices and reports the one the user taps
 * through DeviceChosenListener. Callers pass the devices with setData, and notifyDataSetChanged
 * copies them into the DeviceAdapter; data set before the dialog is shown is loaded once onCreate
 * has built the adapter. Besides picking a device, the cancel button is the only way out, and it
 * also stops the transfer manager's connection and finishes the host activity.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.clj.fastble.data.BleDevice;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.waterpressure.adapter.DeviceAdapter;

import java.util.List;

public class BluetoothDeviceDialog extends Dialog {
    private List<BleDevice> mDatas;

    private Context mContext;

    private DeviceAdapter deviceAdapter;

    private ListView listView;

    private DeviceChosenListener deviceListener;

    /**
     * The context is taken as an Activity so that the cancel handler can cast it back and finish
     * it.
     */
    public BluetoothDeviceDialog(@NonNull Activity context, DeviceChosenListener listener) {
        super(context, R.style.dialog_bottom);

        this.mContext = context;

        this.deviceListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bluetooth_list);
        init();
        // Together these block dismissal by outside touches and the back key, leaving cancel or a
        // device choice as the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        listView = findViewById(R.id.list_device);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 取消时停止自动连接并断开，再关闭页面
                BluetoothTransferManager.getInstance().setAutoConnect(false);
                BluetoothTransferManager.getInstance().destroyConnection();
                ((Activity) mContext).finish();
            }
        });

        deviceAdapter = new DeviceAdapter(mContext);
        deviceAdapter.setOnDeviceClickListener(new DeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(BleDevice bleDevice) {

                // Without a listener, a tap neither dismisses the dialog nor does anything else.
                if (deviceListener != null) {
                    dismiss();
                    deviceListener.onDeviceChosen(bleDevice);
                }
            }
        });

        notifyDataSetChanged();

        listView.setAdapter(deviceAdapter);
    }

    public void setData(List<BleDevice> data) {
        this.mDatas = data;
    }

    /**
     * Hands every device in mDatas to the adapter's addDevice, then refreshes the list; with null
     * or empty data, or before onCreate has created the adapter, it does nothing.
     */
    public void notifyDataSetChanged() {
        if (mDatas != null && mDatas.size() > 0 && deviceAdapter != null) {
            for (BleDevice device : mDatas) {
                deviceAdapter.addDevice(device);
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface DeviceChosenListener {
        void onDeviceChosen(BleDevice bleDevice);
    }
}
