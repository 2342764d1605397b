/*
 * Holds fixed request address strings for downloads as public static constants, usable without
 * creating an instance.
 */
package com.mivaro.smarthome.commonlib.task;

public class HttpUrls {
	public static final String BEFORE_LUA_DOWNLOAD_URL="https://api.example/shopen-web/api/document/get?name=blelua";
	public static final String BEFORE_RN_DOWNLOAD_URL="";
	public static final String LUA_DOWNLOAD_URL="https://api.example/shopen-web/api/download/file/";
	public static final String RN_DOWNLOAD_URL="";
}
