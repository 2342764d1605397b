/*
 * Holds intent action strings for the feedback screens, each built as the application id plus
 * ".action" and a suffix.
 */
package com.mivaro.health.commonlib.utils;

/**
 * Intent Action 常量集合
 */
public class ActionConstants {
	/**
	 * Computed once when the class loads and reused by each constant below; for example, id "x"
	 * gives "x.action.MY_FEEDBACK".
	 */
	public static final String BASE_ACTION = AppUtils2.getApplicationId() + ".action";
	
	/**
	 * 查看已发布意见反馈列表
	 */
	public static final String MY_FEEDBACK_ACTION = BASE_ACTION + ".MY_FEEDBACK";
	/**
	 * 选择设备
	 */
	public static final String SELECT_DEVICE_FEEDBACK_ACTION = BASE_ACTION + ".SELECT_DEVICE_FOR_FEEDBACK";
	/**
	 * 反馈详情
	 */
	public static final String FEEDBACK_DETAIL_ACTION = BASE_ACTION + ".FEEDBACK_DETAIL";
}
