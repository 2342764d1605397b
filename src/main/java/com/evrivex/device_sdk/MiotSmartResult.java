package com.evrivex.device_sdk;

import java.util.Map;

/**
 * 结果返回
 *
 */
public interface MiotSmartResult {
	/**
	 * 联网成功,返回设备mac
	 * @param mac
	 * 设备mac
	 */
	public void smart_success(String mac)throws Exception;
	/**
	 * 联网失败,配网结果,用于调试
	 * @param fails
	 * 错误code
	 * 1011 找不到mac
	 * 1012 mac的长度或者格式不正确
	 * 1013 设备未应答
	 * @param config_ack
	 * 失败原因
	 */
	public void smart_fail(int fails,String config_ack)throws Exception;
	/**
	 * 联网成功之后,返回设备属性信息
	 * @param mapValue
	 * 设备属性
	 */
	public void smart_success(Map<String, String> mapValue)throws Exception;
	/**
	 * 找到设备mac之后,返回设备是否处于路由的标识
	 * @param isRoute
	 * true:处于路由
	 * false:未处于路由
	 */
	public void link_route(boolean isRoute)throws Exception;
}
