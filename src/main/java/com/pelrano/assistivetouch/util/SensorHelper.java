/*
 * start registers this object as the accelerometer listener and stop removes it. Each reading is
 * turned into a total force in g, and when the force passes the threshold outside the debounce
 * window, the callback's primary action runs. setCallback must be called before start.
 */
package com.pelrano.assistivetouch.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer between start and stop, and reports a shake of the device as the
 * primary action.
 */
public class SensorHelper implements SensorEventListener {

    /**
     * Acceleration, in multiples of gravity, above which a reading counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 2.7f;
    /**
     * Readings this soon after a shake belong to the same shake.
     */
    private static final long SHAKE_INTERVAL_MS = 500;

    private final SensorManager sensorManager;
    private SensorCallback callback;
    /**
     * Starts one interval in the past, so the first shake passes the interval test even right
     * after boot.
     */
    private long lastShakeTime = -SHAKE_INTERVAL_MS;

    public SensorHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setCallback(SensorCallback callback) {
        this.callback = callback;
    }

    /**
     * On a device without an accelerometer the registration fails and nothing is reported.
     */
    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // The magnitude in g, about 1 at rest. For readings of (20, 15, 9.8) m/s², this gives
        // 2.04, 1.53 and 1.0 g, so sqrt(7.5) is about 2.74, just over the threshold.
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = SystemClock.elapsedRealtime();
        // lastShakeTime moves only when a shake is reported, so dropped readings do not extend the
        // window. Shakes at 0, 300 and 600 ms report only at 0 and 600.
        if (force > SHAKE_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL_MS) {
            lastShakeTime = now;
            callback.onPrimaryAction();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface SensorCallback {
        /**
         * The device was shaken.
         */
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
