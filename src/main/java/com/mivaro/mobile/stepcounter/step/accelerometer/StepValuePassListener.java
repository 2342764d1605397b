package com.mivaro.mobile.stepcounter.step.accelerometer;

/**
 *
 * 通知刷新界面
 *
 */
public interface StepValuePassListener {
	/**
	 * 回调步数
	 * @param count 步数
	 */
	void stepChanged(long count);
}
