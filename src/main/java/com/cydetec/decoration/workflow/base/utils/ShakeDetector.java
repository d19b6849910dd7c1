/*
 * Wraps a SensorManager listener. start() subscribes to the default accelerometer at UI rate, and
 * each reading is turned into its magnitude minus standard gravity. A reading above the threshold,
 * arriving more than one interval after the last reported shake, is reported to the listener.
 * lastShakeTime is the only state kept between readings, and unregister() removes every
 * subscription of this object.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer shake detector. start() registers for accelerometer events; a reading whose
 * acceleration beyond gravity passes the threshold counts as a shake, and at most one shake per
 * interval reaches the listener. unregister() stops listening.
 */
public class ShakeDetector implements SensorEventListener {

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * The minimum gap between two reported shakes; a reading exactly 1000 ms after the last shake
     * is still dropped.
     */
    private static final long MIN_INTERVAL_MS = 1000;

    public interface OnShakeListener {
        void onShake(SensorEvent event);
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    /**
     * Starts at 0, so the first strong reading always passes the interval test.
     */
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        // May be null, which start() and unregister() both tolerate.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered, and no shake is ever
        // reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Skips events with fewer than three axes, since all three are read below.
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest this is about 0, and in free fall it is negative. For example, x=25, y=0, z=0
        // gives 25-9.81=15.19, which counts as a shake; x=20, y=10, z=10 gives about
        // 24.49-9.81=14.68, which does not.
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (beyondGravity > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MS) {
            // Updated even when no listener is set, so a listener added afterwards is still
            // throttled from this shake.
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
