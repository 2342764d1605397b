/*
 * Single-method callback, onStep, taking no arguments and returning nothing.
 */
package com.mivaro.mobile.stepcounter.pedometer;

public interface StepListener {
    public void onStep();
}
