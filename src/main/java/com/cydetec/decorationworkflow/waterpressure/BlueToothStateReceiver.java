/*
 * Turns Bluetooth adapter state-change broadcasts into calls on a BluetoothStateListener, one
 * callback for each of the four adapter states. The listener is set through setStateListener and
 * is called without a null check, so it has to be in place before the receiver is registered.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydetec.decoration.workflow.base.utils.LogUtils;

public class BlueToothStateReceiver extends BroadcastReceiver {
    /**
     * Fallback used when the intent carries no EXTRA_STATE; it matches none of the four handled
     * states, so such a broadcast falls to the default branch and is only logged.
     */
    public static int defaultState = 1000;

    public BluetoothStateListener stateListener;

    public BlueToothStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action reach this receiver but are ignored.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, defaultState);
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    stateListener.onTurningOn();
                    break;
                case BluetoothAdapter.STATE_ON:
                    stateListener.onBluetoothOn();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    stateListener.onBluetoothOff();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    stateListener.onTurningOff();
                    break;
                default:
                    LogUtils.e("BlueToothStateReceiver", "蓝牙状态未知");
                    break;
            }
        }
    }

    public void setStateListener(BluetoothStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface BluetoothStateListener {
        void onTurningOn();
        void onBluetoothOn();
        void onBluetoothOff();
        void onTurningOff();
    }
}
