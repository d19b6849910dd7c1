/*
 * Rotates an activity's screen to follow how the device is held. startListening saves the current
 * requested orientation and registers for accelerometer and magnetic readings; each reading
 * triggers updateOrientation, which chooses from pitch and roll, or from raw accelerometer axes
 * when no magnetic sensor exists. landscape and portrait force an orientation and set
 * portraitFlag, which holds back sensor changes toward the other orientation. pause and resume
 * toggle registration; stopListening and release end it.
 */
package com.cydetec.decorationworkflow.ezvideo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationController implements SensorEventListener {

    /**
     * Latest readings per sensor; both are zeros until that sensor's first event.
     */
    private float[] accelValues = new float[3];
    private float[] magValues = new float[3];

    /**
     * Non-null only between startListening and stopListening, and serves as the started flag
     * everywhere; index 1 is null on devices without a magnetic sensor.
     */
    private Sensor[] sensors;
    private SensorManager mSensorManager;
    /**
     * Captured in startListening, restored by stopListening(true).
     */
    private int savedOrientation;
    private Activity mActivity;
    // false:landscape true: portrait
    private Boolean portraitFlag;

    public OrientationController(Activity mActivity) {
        this.mActivity = mActivity;
        this.mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startListening() {
        // Repeat calls while listening are ignored, so the saved orientation isn't replaced by one
        // this controller set.
        if (sensors == null) {
            savedOrientation = mActivity.getRequestedOrientation();
            sensors = new Sensor[2];
            sensors[0] = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensors[1] = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mSensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopListening(boolean restore) {
        if (sensors != null) {
            mSensorManager.unregisterListener(this, sensors[0]);
            mSensorManager.unregisterListener(this, sensors[1]);
            sensors = null;
            if (restore)
                mActivity.setRequestedOrientation(savedOrientation);
        }
    }

    public void release() {
        stopListening(true);
    }

    /**
     * Sets portraitFlag to false: sensor requests for portrait are then ignored until a landscape
     * pose is seen, which resets the flag to null. Example: called with the phone upright, the
     * screen stays landscape until the phone is tipped sideways; turning it upright afterwards
     * rotates to portrait.
     */
    public void landscape() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        portraitFlag = false;
    }

    /**
     * Mirror of landscape: the flag becomes true and holds off landscape requests until a portrait
     * pose is seen.
     */
    public void portrait() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        portraitFlag = true;
    }

    public void resume() {
        if (sensors != null) {
            mSensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void pause() {
        if (sensors != null) {
            mSensorManager.unregisterListener(this, sensors[0]);
            mSensorManager.unregisterListener(this, sensors[1]);
        }
    }

    private void updateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // Fills values with azimuth, pitch and roll in radians; events after stopListening are
        // dropped below.
        SensorManager.getRotationMatrix(R, null, accelValues, magValues);
        SensorManager.getOrientation(R, values);

        if (sensors != null) {
            // without a magnetic sensor only the raw accelerometer values can be used
            if (sensors[1] == null) {
                adjustByAccelerometer(accelValues);
            } else {
                adjustByAngles(values);
            }
        }
    }

    /**
     * Uses raw axes, x in values[0] and y in values[1]: y within (-2, 2] with positive x gives
     * landscape and with negative x sensor landscape, y in (4, 10) sensor portrait, y in (-10, -4)
     * portrait. A reading such as y = 3 matches no band and changes nothing.
     */
    private void adjustByAccelerometer(float[] values) {
        int oldOrientation = mActivity.getRequestedOrientation();
        if (-2.0 < values[1] && values[1] <= 2.0 && values[0] > 0) {
            // landscape
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (portraitFlag == null || !portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Reaching a landscape pose clears a landscape lock only; a portrait lock stays.
            if (portraitFlag != null && !portraitFlag) portraitFlag = null;
        } else if (4.0 < values[1] && values[1] < 10.0) {
            // sensor portrait
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (portraitFlag == null || portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            if (portraitFlag != null && portraitFlag) portraitFlag = null;
        } else if (-10.0 < values[1] && values[1] < -4.0) {
            // portrait
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (portraitFlag == null || portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (portraitFlag != null && portraitFlag) portraitFlag = null;
        } else if (-2.0 < values[1] && values[1] <= 2.0 && values[0] < 0.0) {
            // sensor landscape
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                if (portraitFlag == null || !portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            if (portraitFlag != null && !portraitFlag) portraitFlag = null;
        }
    }

    /**
     * After conversion to degrees, pitch (values[1]) and roll (values[2]) choose: pitch within
     * (-10, 10] with roll below -40 is landscape, above 40 reverse landscape; pitch in (40, 90)
     * reverse portrait, in (-90, -40) portrait. Example: pitch -70 gives portrait; pitch 20 leaves
     * the screen unchanged.
     */
    private void adjustByAngles(float[] values) {
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        int oldOrientation = mActivity.getRequestedOrientation();

        if (-10.0 < values[1] && values[1] <= 10.0 && values[2] < -40.0) {
            // landscape
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (portraitFlag == null || !portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (portraitFlag != null && !portraitFlag) portraitFlag = null;
        } else if (40.0 < values[1] && values[1] < 90.0) {
            // reverse portrait
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (portraitFlag == null || portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            if (portraitFlag != null && portraitFlag) portraitFlag = null;
        } else if (-90.0 < values[1] && values[1] < -40.0) {
            // portrait
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (portraitFlag == null || portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (portraitFlag != null && portraitFlag) portraitFlag = null;
        } else if (-10.0 < values[1] && values[1] <= 10.0 && values[2] > 40.0) {
            // reverse landscape
            if (oldOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                if (portraitFlag == null || !portraitFlag)
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            if (portraitFlag != null && !portraitFlag) portraitFlag = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event replaces only its own sensor's array, holding the event's array by reference,
        // then orientation is re-evaluated.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues = event.values;
                break;
        }

        updateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
