package com.mivaro.mobile.manager.risk;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;
import com.mivaro.service.ebuy.config.SuningUrl;

/*
 * Odin设备指纹工具类
 */
public class OdinManager {

	/*
	 * 初始化Odin
	 */
	public static void initOdin(Context context){
		Odin.setEnv(SuningUrl.ENVIRONMENT);
		Odin.init(context);
	}
	
	/*
	 * 清除Odin
	 */
	public static void clearOdin(Context context){
		Odin.clearOdin(context);
	}
	
	/*
	 * 获取设备指纹
	 */
	public static String getOdin(Context context) {
		String odin = DataUtil.getLocalOdin(context);
		return odin;
	}

	/*
	 * 将设备指纹添加到cookie中
	 */
	public static void addOdin2Cookie(Context context){
		// Init runs before the read, and the cookie is set only when a non-empty fingerprint comes
		// back.
		initOdin(context);
		String odin = getOdin(context);
		if ( !TextUtils.isEmpty(odin)) {
			SuningCaller.getInstance().addPublicCookie("_device_session_id", odin);
		}
	}
	
	/*
	 * 判断Odin是否生成,没有就二次生成
	 */
	private static boolean retryRunning = false;
	/**
	 * Allows at most one background retry at a time. While one runs, further calls with an empty
	 * fingerprint return at once. retryRunning is cleared only after addOdin2Cookie finishes.
	 */
	public static void ifOdinNull(final Context context){
		String odin = getOdin(context);
		if (TextUtils.isEmpty(odin)) {
			if (retryRunning) {
				return;
			}
			retryRunning = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					addOdin2Cookie(context);
					retryRunning = false;
				}
			}).start();
		}
	}
}
