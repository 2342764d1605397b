package com.mivaro.health.running.startrun.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

/**
 * View contract for an integer progress value, a min/max range and a state.
 */
public interface SportsView extends Releasable {
	/**
	 * 显示当前数值
	 * @param current
	 */
	void showProgress(int current);


	/**
	 * 显示当前进度 最小值和最大值
	 * @param min
	 * @param max
	 */
	void showRange(int min, int max);

	/**
	 * 显示运动状态
	 * @param state
	 */
	void showState(int state);

}
