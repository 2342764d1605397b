package com.mivaro.mobile.stepcounter.step.accelerometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 加速度计步: counts steps from the accelerometer when the phone has no step sensor. The detector reports a step
 * for each peak of the acceleration magnitude that rises high enough above the last valley and comes at least
 * MIN_STEP_INTERVAL after the previous step; every step raises the count and tells the value listener.
 */
public class StepCount implements StepCountListener {
    /** Peaks lower than this above the last valley (m/s²) are not steps. */
    private static final float MIN_PEAK_RISE = 2.0f;
    /** Peaks must reach at least this magnitude (m/s²; gravity is about 9.8). */
    private static final float MIN_PEAK = 10.5f;
    /** A faster cadence than 4 steps a second is noise. */
    private static final long MIN_STEP_INTERVAL = 250L;

    private long count;
    private StepValuePassListener stepValuePassListener;
    private final SensorEventListener stepDetector = new SensorEventListener() {
        private float lastValue;
        private float valley = Float.MAX_VALUE;
        private boolean rising;
        private long lastStepTime;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float value = (float) Math.sqrt(x * x + y * y + z * z);
            if (value > lastValue) {
                rising = true;
            } else if (value < lastValue) {
                if (rising && lastValue >= MIN_PEAK && lastValue - valley >= MIN_PEAK_RISE) {
                    long now = event.timestamp / 1000000L;
                    if (now - lastStepTime >= MIN_STEP_INTERVAL) {
                        lastStepTime = now;
                        countStep();
                    }
                    valley = value;
                }
                rising = false;
                valley = Math.min(valley, value);
            }
            lastValue = value;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public void countStep() {
        count++;
        if (stepValuePassListener != null) {
            stepValuePassListener.stepChanged(count);
        }
    }

    /**
     * Starts counting on from the given total.
     */
    public void setSteps(long initValue) {
        count = initValue;
    }

    public SensorEventListener getStepDetector() {
        return stepDetector;
    }

    public void registerStepValuePassListener(StepValuePassListener listener) {
        stepValuePassListener = listener;
    }

    public void unregisterStepValuePassListener() {
        stepValuePassListener = null;
    }
}
