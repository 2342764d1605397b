/*
 * Builds URLs and opens HTTP connections through SNInstrumentation, with or without a proxy,
 * logging any failure and returning null instead of throwing.
 */
package com.mivaro.smarthome.utils;

import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class HttpUrlConnectionUtils {

	/**
	 * 根据URL地址生成对应的URL对象
	 */
	public static URL buildURL(String url) {
		// Returns null for a malformed URL string.
		URL httpurl = null;
		try {
			httpurl = new URL(url);
		} catch (MalformedURLException e) {
			LogX.je("HttpUrlConnectionUtils buildURL", e);
		}
		return httpurl;
	}

	/**
	 * 打开HttpUrlConnection连接
	 */
	public static HttpURLConnection openConnection(URL requestUrl) {
		HttpURLConnection conn = null;

		try {
			// An IOException is logged and gives null.
			conn = (HttpURLConnection) SNInstrumentation.openConnection(requestUrl);
		} catch (IOException e) {
			LogX.je("HttpUrlConnectionUtils openConnection", e);
		}

		return conn;
	}

	/**
	 * 打开HttpUrlConnection连接(带代理)
	 */
	public static HttpURLConnection openConnection(URL requestUrl, Proxy proxy) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) SNInstrumentation.openConnection(requestUrl, proxy);
		} catch (IOException e) {
			LogX.je("HttpUrlConnectionUtils openConnection", e);
		}

		return conn;
	}
}
