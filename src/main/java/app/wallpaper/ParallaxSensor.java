/*
 * Converts accelerometer readings into a pair of parallax offsets held within -1 to 1. The sensor
 * listener only stores a copy of the latest reading. Offsets change only when reapplyLast is
 * called, which smooths that reading, takes the change in its x and z components since the last
 * call, filters and scales it, adds it to the offsets, clamps them and notifies the listener.
 * start registers the listener only when mode is non-zero and, like stop, resets both offsets to 0
 * and reports them.
 */
package app.wallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ParallaxSensor {
    private SensorManager sensorManager;
    private Sensor sensor;
    private float offsetX;
    private float offsetY;
    private float[] lastOffsets = new float[2];
    /**
     * Starts at zeros, so smoothed values ramp up from 0 after the first reading.
     */
    private float[] smoothed = new float[3];
    private float[] accelerometer;
    private OffsetListener listener;
    private int mode;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Copied because the framework may reuse the event object.
                accelerometer = event.values.clone();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    // Moves each value of dst a fraction of the way towards src
    private float[] lowPass(float[] src, float[] dst) {
        if (dst == null) {
            return src;
        }

        // E.g. dst 0 and src 10 give 1.3 after one call and 2.431 after two.
        float alpha = 0.13f;
        for (int i = 0; i < src.length; i++) {
            dst[i] = dst[i] + (src[i] - dst[i]) * alpha;
        }

        return dst;
    }

    private void updateOffsets(float[] accelerometer) {
        if (accelerometer == null) {
            return;
        }

        smoothed = lowPass(accelerometer, smoothed);

        float newXOffset = smoothed[0];
        // Vertical parallax follows the z component, index 2.
        float newYOffset = smoothed[2];

        float xChange = newXOffset - lastOffsets[0];
        float yChange = newYOffset - lastOffsets[1];

        lastOffsets[0] = newXOffset;
        lastOffsets[1] = newYOffset;

        // Ignore both tiny jitter and sudden jumps
        if (Math.abs(xChange) > 1f || Math.abs(xChange) < 0.01) {
            xChange = 0;
        }

        if (Math.abs(yChange) > 1f || Math.abs(yChange) < 0.01) {
            yChange = 0;
        }

        // X changes are halved and y changes divided by 5; e.g. an x change of 0.5 adds 0.25 to
        // offsetX.
        xChange = xChange / 2f;
        yChange = yChange / 5f;

        offsetX += xChange;
        offsetY += yChange;

        if (offsetX < -1f) {
            offsetX = -1f;
        }

        if (offsetX > 1f) {
            offsetX = 1f;
        }

        if (offsetY < -1f) {
            offsetY = -1f;
        }

        if (offsetY > 1f) {
            offsetY = 1f;
        }

        if (listener != null) {
            listener.onOffsetChanged(offsetX, offsetY);
        }
    }

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        if (context == null) {
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager == null) {
            return;
        }

        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor == null) {
            return;
        }

        // Mode 0 stops here, after the manager and sensor are cached but before the offsets are
        // reset or the listener registered.
        if (mode == 0) {
            return;
        }

        offsetX = 0f;
        offsetY = 0f;

        if (listener != null) {
            listener.onOffsetChanged(offsetX, offsetY);
        }

        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * The only path that moves the offsets; nothing happens before the first reading arrives.
     */
    public void reapplyLast() {
        updateOffsets(accelerometer);
    }

    public ParallaxSensor setMode(int mode) {
        this.mode = mode;

        return this;
    }

    public void stop(Context context) {
        if (context == null) {
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if (sensorManager == null) {
            return;
        }

        // Unregisters regardless of mode.
        sensorManager.unregisterListener(sensorListener);

        offsetX = 0f;
        offsetY = 0f;

        if (listener != null) {
            listener.onOffsetChanged(offsetX, offsetY);
        }
    }

    public interface OffsetListener {
        void onOffsetChanged(float offsetX, float offsetY);
    }
}
