package com.mivaro.mobile.stepcounter.step;

/**
 * Steps, distance and calories arrive in one call, so the UI updates them together.
 */
public interface UpdateUiCallBack {
	/**
	 * 更新界面数据
	 *
	 * @param stepNum 计步
	 * @param distance 距离
	 * @param cal 卡路里
	 */
	public void updateUi(long stepNum,float distance,float cal);
}
