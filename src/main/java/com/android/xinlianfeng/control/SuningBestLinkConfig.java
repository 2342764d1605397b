/*
 * Sends router credentials and a server address to an appliance module and reports the outcome as
 * broadcasts. Start validates its arguments, checks that Wi-Fi is connected and that the phone has
 * a saved configuration for the SSID, then hands the work to SuningBestLinkLogic. That class's
 * worker thread later calls SendSuccessMessage or SendErrorMessage. Every send method uses the
 * Context that Start stores.
 */
package com.android.xinlianfeng.control;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.android.xinlianfeng.bestlink.BestLink;
import com.android.xinlianfeng.wifis.XinLianFengWifiManager;

import java.io.IOException;

public class SuningBestLinkConfig {
	private static final String LOG_TAG = "bestlink";
	public static final String LOG_TEXT_EXTRA="logText";
	
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_SUCCESS="su_beselink_success";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_ERROR="su_beselink_error";
	
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_VERSION="su_beselink_model_version";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_MAC="su_beselink_mac";
	public static final String SUNING_BESTLINK_RESULT_MESSAGE_IP="su_beselink_ip";

	public static final String SUNING_BESTLINK_RESULT_MESSAGE_ERROR_CODE="su_beselink_error_code";
	public static final String PROCESS_LOG_MESSAGE="processLog";
	
	/**
	 * Set only by Start once validation passes; SendLog skips broadcasting while it is null, but
	 * the success and error senders use it directly.
	 */
	private static Context mContext;
	
	private static WifiConfiguration wifiConfig;
	
	/**
	 * Forty seconds in milliseconds. The worker measures it from the start of the credential call
	 * and sends error code 0 once it elapses.
	 */
	public static final long OVER_TIME=1000*40;
	
	/**
	 * Returning 0 means the background work was launched, not that it finished; the result arrives
	 * later as a broadcast. For example, a 15-character model type or a 5-character password
	 * returns -1 before any Wi-Fi state is read.
	 */
	public static int Start(Context context,String sa_model_type,String ap_ssid,String ap_password) {
		if(context==null||sa_model_type==null||ap_ssid==null||ap_password==null){
			SendLog("参数为空。");
			return -1;
		}
		if(sa_model_type.length()==0||ap_ssid.length()==0||ap_password.length()==0){
			SendLog("参数为空。");
			return -1;
		}
		if(sa_model_type.length()!=16){
			SendLog("家电型号长度必须等于16。");
			return -1;
		}
		if(ap_ssid.length()>24||ap_password.length()>24){
			SendLog("路由器SSID和密码长度不能大于24。");
			return -1;
		}
		if(ap_password.length()<6){
			SendLog("路由器密码不能小于6个字符。");
			return -1;
		}
		SuningBestLinkConfig.mContext=context;
		if(XinLianFengWifiManager.WIFI_CONNECT_FAILED==XinLianFengWifiManager.instance(mContext).isWifiConnected()){
			SendLog("WIFI没有连接。");
			return -1;
		}
		// A null result is reported as the phone never having joined that router.
		wifiConfig=XinLianFengWifiManager.instance(mContext).getWifiConfig(ap_ssid);
		if(wifiConfig==null){
			SendLog("该手机没有连接过该路由器。");
			return -1;
		}
		
		SuningBestLinkLogic.getInstance(mContext).configMoudle(sa_model_type,ap_ssid,ap_password,"config-server.example",5820);
		return 0;
	}
	
	/**
	 * Runs the same checks as the other overload and also requires a non-empty server address,
	 * which is passed to the module with the port unchanged.
	 */
	public static int Start(Context context,String sa_model_type,String ap_ssid,String ap_password,String server_address,int server_port) {
		if(context==null||sa_model_type==null||ap_ssid==null||ap_password==null||server_address==null){
			SendLog("参数为空。");
			return -1;
		}
		if(sa_model_type.length()==0||ap_ssid.length()==0||server_address.length()==0||ap_password.length()==0){
			SendLog("参数为空。");
			return -1;
		}
		if(sa_model_type.length()!=16){
			SendLog("家电型号长度必须等于16。");
			return -1;
		}
		if(ap_ssid.length()>24||ap_password.length()>24){
			SendLog("路由器SSID和密码长度不能大于24。");
			return -1;
		}
		if(ap_password.length()<6){
			SendLog("路由器密码不能小于6个字符。");
			return -1;
		}
		SuningBestLinkConfig.mContext=context;
		if(XinLianFengWifiManager.WIFI_CONNECT_FAILED==XinLianFengWifiManager.instance(mContext).isWifiConnected()){
			SendLog("WIFI没有连接。");
			return -1;
		}
		wifiConfig=XinLianFengWifiManager.instance(mContext).getWifiConfig(ap_ssid);
		if(wifiConfig==null){
			SendLog("该手机没有连接过该路由器。");
			return -1;
		}
		
		SuningBestLinkLogic.getInstance(mContext).configMoudle(sa_model_type,ap_ssid,ap_password,server_address,server_port);
		return 0;
	}
	
	/**
	 * Stops the credential broadcast first, then the UDP listener, then the worker thread. If
	 * closing the listener throws, Close is not reached.
	 */
	public static void Stop(){
		Log.d(LOG_TAG,"Bestlink Stop.");
		BestLink.stopbestLinkConfig();
		try {
			SuningBestLinkLogic.getInstance(mContext).StopUDPServer();
			SuningBestLinkLogic.getInstance(mContext).Close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void SendSuccessMessage(String mac,String ip,String version){
		Log.d(LOG_TAG,"Bestlink Success."+"mac:"+mac+";ip:"+ip+";version:"+version);
		Stop();
		Intent successIntent=new Intent(SUNING_BESTLINK_RESULT_MESSAGE_SUCCESS);
		successIntent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_MAC, mac.toLowerCase());
		successIntent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_IP, ip);
		successIntent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_VERSION, version);
		mContext.sendBroadcast(successIntent);
	}
	/**
	 * The logic class sends -1 for a startup failure or cancellation, 0 for a timeout, and 2 when
	 * more than one new device appears. The code travels as a string extra.
	 */
	public static void SendErrorMessage(int errorCode){
		Log.d(LOG_TAG,"Bestlink Error:"+String.valueOf(errorCode));
		Stop();
		Intent errorIntent=new Intent(SUNING_BESTLINK_RESULT_MESSAGE_ERROR);
		errorIntent.putExtra(SUNING_BESTLINK_RESULT_MESSAGE_ERROR_CODE, String.valueOf(errorCode));
		mContext.sendBroadcast(errorIntent);
	}
	/**
	 * The system log always gets the text. On a first Start call that fails validation, no Context
	 * is stored yet, so nothing is broadcast.
	 */
	public static void SendLog(String logText){
		Log.d(LOG_TAG,"Bestlink Log:"+logText);
		if(mContext!=null){
			Intent logIntent=new Intent(PROCESS_LOG_MESSAGE);
			logIntent.putExtra(LOG_TEXT_EXTRA, logText);
			mContext.sendBroadcast(logIntent);
		}
	}
}
