/*
 * Registers for gyroscope events while attached, adds up the rotation rate over time into X and Y
 * offsets clamped to ±30 dp each, and applies them as its own translation; getOffsetX and
 * getOffsetY return the current values. Detaching unregisters the listener and resets the
 * timestamp, so the next attach does not compute a time step from the old session. On a device
 * without a gyroscope the image never moves.
 */
package com.cydetec.common.vr.view.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A cover image that pans with the phone's rotation (gyroscope) while it is attached; the offsets
 * (pixels, at most maxOffset each way) are handed to the VR screen for its enter animation.
 */
public class GyroscopeImageView extends ImageView implements SensorEventListener {
    private static final float NS2S = 1.0f / 1_000_000_000.0f;

    private float mOffsetX;
    private float mOffsetY;
    private float mMaxOffset;
    /**
     * Timestamp of the previous event in nanoseconds. A value of 0 means there was no previous
     * event, so the first event only records its time.
     */
    private long mLastTimestamp;

    public GyroscopeImageView(Context context) {
        this(context, null);
    }

    public GyroscopeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 30 dp in pixels, for example 90 px at density 3.
        mMaxOffset = 30 * context.getResources().getDisplayMetrics().density;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            // Each event is integrated with its own dt, so the delivery rate changes how smooth
            // the movement is, not the total offset.
            sm.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(this);
        }
        mLastTimestamp = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mLastTimestamp != 0) {
            // Converts nanoseconds to seconds: two events 16,000,000 ns apart give a dt of 0.016.
            float dt = (event.timestamp - mLastTimestamp) * NS2S;
            // rotation about the y axis pans sideways, about the x axis up and down
            mOffsetX = clamp(mOffsetX + event.values[1] * dt * mMaxOffset * 2);
            mOffsetY = clamp(mOffsetY + event.values[0] * dt * mMaxOffset * 2);
            setTranslationX(mOffsetX);
            setTranslationY(mOffsetY);
        }
        mLastTimestamp = event.timestamp;
    }

    private float clamp(float v) {
        return Math.max(-mMaxOffset, Math.min(mMaxOffset, v));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
