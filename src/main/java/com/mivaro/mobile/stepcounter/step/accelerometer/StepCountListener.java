/*
 * Single-method callback, countStep, taking no arguments and returning nothing.
 */
package com.mivaro.mobile.stepcounter.step.accelerometer;

/**
 *
 * 通知计步
 *
 */
public interface StepCountListener {

	public void countStep();
	
}
