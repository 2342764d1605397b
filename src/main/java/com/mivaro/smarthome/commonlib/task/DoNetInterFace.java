/*
 * Callback pair for network tasks: getFail receives a numeric code and a message, and getSuccess
 * receives the response text.
 */
package com.mivaro.smarthome.commonlib.task;

public interface DoNetInterFace<T> {
	int ERROR_PARSER=1;//服务器错误
	int ERROR_TIME_OUT=2;//请求超时
	int ERROR_NOT_LOGIN=3;//未登录
	int ERROR_NO_CONNECTION=4;//无网络连接
	int ERROR_NO_DATA=5;//无数据
	void getFail(int failCode,String failMsg);
	void getSuccess(String data);
}
