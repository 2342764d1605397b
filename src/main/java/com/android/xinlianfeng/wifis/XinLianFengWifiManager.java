/*
 * Wraps the Android WifiManager and ConnectivityManager to find and join appliance access points,
 * which are recognised by fixed SSID markers, and to bring the phone back to a saved router
 * network. Scans go through startScan, which blocks for two seconds and refreshes the cached scan
 * list that the lookup methods then walk. A connection is built by createWifiInfo, filled in by
 * connect from a security type that getSecurity supplies, and registered by connectWcg, which
 * first removes any saved config for the same SSID. The static routeInfo carries the router config
 * from saveRouterInfo or switchToConnectAppliance to a later switchToConnectRouter. Appliance
 * SSIDs have their last twelve characters lowercased before matching or saving, and uppercased
 * when reported back.
 */
package com.android.xinlianfeng.wifis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class XinLianFengWifiManager {

	private static final String TAG = "XinLianFengWifiManager";
	public static final int APPLIANCE_WIFI_SSID_SIZE = 20;

	/**
	 * isApplianceWifi tests an SSID against these marker strings with contains, so a marker may
	 * appear anywhere in the name.
	 */
	public static final String APPLIANCE_WIFI_FIRST_MARK = "TE-M001-";
	
	public static final String APPLIANCE_WIFI_FIRST_MARK_HISENSE = "AIH-W401-";

	public static final String APPLIANCE_WIFI_FIRST_MARK_XLF = "XLF-D401-";

	/**
	 * Can lead an SSID string handed in by callers; isApplianceWifiAvailable and getScanResult
	 * drop everything up to the first '=' before matching.
	 */
	public static final String APPLIANCE_WIFI_HTTP_FIRST_MARK = "te-id=";
	
	public static final String APPLIANCE_WIFI_DILIVER_CHAR = "_";

	public static final int APPLIANCE_WIFI_HISENS_SSID_SIZE = 21;
	
	public static final String APPLIANCE_WIFI_FIRST_MARK_SMARTBOX = "CMD-W01-";
	
	public static final String APPLIANCE_WIFI_FIRST_MARK_FT = "FT-JACGD-";
	
	// 连接状态 .
	public static final int WIFI_CONNECTED = 1; // 连接.
	public static final int WIFI_CONNECT_FAILED = 2; // 未连接.
	public static final int WIFI_CONNECTING = 3; // 正在连接中.
	// 定义几个常量表示wifi加密方式.
	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;
	private static final int SECURITY_WPA = 4; // wpa或者wpa2.

	private static final int TYPE_NO_PASSWD = 0x11;
	private static final int TYPE_WEP = 0x12;
	private static final int TYPE_WPA = 0x13;

	private WifiManager mWifiManager = null;	
	/**
	 * Results of the most recent startScan; methods that iterate it read whatever the last scan
	 * left here.
	 */
	private List<ScanResult> mWifiDevicesList;
	private List<WifiConfiguration> mWifiConfiguration;
	private WifiInfo mWifiInfo = null;
	private Context mContext = null;
	private WifiLock mWifiLock = null;	
	/**
	 * Filled only by getConfiguration; connectConfiguration indexes into it, so getConfiguration
	 * must run first.
	 */
	private List<WifiConfiguration> mWifiConfigurationList;
	/**
	 * Lazily created by instance; the context passed on the first call is the one kept, and later
	 * contexts are ignored.
	 */
	private static XinLianFengWifiManager Appliancewifimanager;
	
	/**
	 * Static, so it is shared by every instance, including ones built through the public
	 * constructor; switchToConnectRouter refuses to run while it is null.
	 */
	private static WifiConfiguration routeInfo; // 保存的路由器信息
	
	private HashMap<String, List<ScanResult>> mApplianceScanResult = null; 

	private int connectType = -1;

	/**
	 * Returns the shared instance, creating it on first use from the given context.
	 */
	public static XinLianFengWifiManager instance(Context applicationContext) {
        if(Appliancewifimanager == null) {
        	Appliancewifimanager = new XinLianFengWifiManager(applicationContext);
        }
       
        return Appliancewifimanager;
    }
	

	public XinLianFengWifiManager(Context context) {
		mContext = context;	
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mApplianceScanResult = new HashMap<String,List<ScanResult>>();
	}

	/**
	 * @Title: openWifi
	 * @Description: 开启wifi函数
	 * @param
	 * @return void
	 * @throws
	 */
	public void openWifi() {
		// Asks the system to turn Wi-Fi on only when it is currently off.
		if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}
	
	public boolean isWifiEnable() {
		if (mWifiManager != null) {
			return mWifiManager.isWifiEnabled();
		}
		return false;
	}

	/**
	 * @Title: closeWifi
	 * @Description: 关闭wifi
	 * @param
	 * @return void
	 * @throws
	 */
	public void closeWifi() {
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	};

	/**
	 * @Title: isApplianceWifiOpened
	 * @Description:扫描网络
	 * 
	 * @param String SSID
	 * @return scanr
	 * @throws
	 */
	public ScanResult isApplianceWifiOpened(String SSID) {
		// Runs a blocking scan and returns the first result whose SSID contains the requested name
		// after the appliance suffix has been lowercased; returns null when Wi-Fi is off.
		ScanResult scanr = null;
		if(mWifiManager != null){
			if (isWifiEnable()) {
				startScan();
				for (ScanResult scanResult : mWifiDevicesList) {		 			
					if (scanResult.SSID.contains(convertSSIDToLowerCase(SSID))) {
						scanr = scanResult;
						return scanr;
					}
				}
			} else {
				Log.e(TAG, "wifi disabled");
			}
		}
		return null;
	};

	/**
	 * @Title: isWifiConfigExsits
	 * @Description: 判断ssid此配置是否存在
	 * @param
	 * @return WifiConfiguration 存在时返回该配置，否则为null
	 * @throws
	 */
	private WifiConfiguration isWifiConfigExsits(String SSID) {
		// Saved configurations store SSIDs wrapped in double quotes, so the lookup compares
		// against the quoted, suffix-lowercased name; for example "MyRouter" is matched as
		// "\"MyRouter\"".
		List <WifiConfiguration> inge;
		if (mWifiManager != null) {
			if (null == (inge = mWifiManager.getConfiguredNetworks()))
				return null;
			for (WifiConfiguration wifiConfiguration : inge) {
				if (wifiConfiguration.SSID.equals("\"" + convertSSIDToLowerCase(SSID) + "\""))
					return wifiConfiguration;
			}
		}
		return null;
	}

	/**
	 * @Title: isWifiConnected
	 * @Description: 判断当前wifi是否连接上
	 * @param
	 * @return int 1->连接,2->未连接,3->正在连接
	 * @throws
	 */
	public int isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// OBTAINING_IPADDR and CONNECTING count as in progress and only CONNECTED counts as
		// connected; every other state, AUTHENTICATING included, is reported as
		// WIFI_CONNECT_FAILED.
		if (wifiNetworkInfo.getDetailedState() == DetailedState.OBTAINING_IPADDR
				|| wifiNetworkInfo.getDetailedState() == DetailedState.CONNECTING) {
			return WIFI_CONNECTING;
		} else if (wifiNetworkInfo.getDetailedState() == DetailedState.CONNECTED)
			return WIFI_CONNECTED;
		else
			return WIFI_CONNECT_FAILED;
	}

	/**
	 * @Title: disconnectWifi
	 * @Description: 禁用当前网络，并断开wifi连接
	 * @param
	 * @return void
	 * @throws
	 */
	public void disconnectWifi(int netId) {
		
		if (mWifiManager != null) {
			// Disabling the network before disconnecting stops the system from rejoining it on its
			// own right after the disconnect.
			mWifiManager.disableNetwork(netId);
			mWifiManager.disconnect();
		}		
	}

	/**
	 * @Title: disconnectWifi
	 * @Description: 禁用当前网络，并断开wifi连接
	 * @param
	 * @return void
	 * @throws
	 */
	public void disconnectWifi() {
			
		 // getConnectedWifiInfo returns null while Wi-Fi is off, so nothing happens in that case.
		 WifiInfo wifiInfo = getConnectedWifiInfo();
		 if(wifiInfo != null){
			mWifiManager.disableNetwork(wifiInfo.getNetworkId());
			mWifiManager.disconnect();
		}		
	}
	
	public static boolean isApplianceWifi(String SSID) {
		// A null SSID is not an appliance; non-null SSIDs may still carry surrounding quotes,
		// which contains ignores.
		if(SSID==null){
			return false;
		}
		if (SSID.contains(APPLIANCE_WIFI_FIRST_MARK) || SSID.contains(APPLIANCE_WIFI_FIRST_MARK_HISENSE)
			|| SSID.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK) 
			|| SSID.contains(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX)
			// jacgd设备ap， 需要特殊处理
			|| SSID.contains( APPLIANCE_WIFI_FIRST_MARK_FT )
			|| SSID.contains(APPLIANCE_WIFI_FIRST_MARK_XLF)) {
			return true;
		}else {
			return false;
		}
	}

	public void disconnectCurrentApplianceWifi() {
		 WifiInfo wifiInfo = getConnectedWifiInfo();
		 
		// Only disconnects when the current network is an appliance AP, so a router connection is
		// left alone.
		if (wifiInfo != null && isApplianceWifi(wifiInfo.getSSID())) {
			disconnectWifi(wifiInfo.getNetworkId());
		}
	}

	/**
	 * @Title: checkState
	 * @Description: WiFi初始状态
	 * @param none
	 * @return WiFi状态
	 * @throws
	 */
	public int checkState() {  
		if ( mWifiManager != null) {
			// Returns one of the WifiManager.WIFI_STATE_* values, and WIFI_STATE_UNKNOWN when no
			// WifiManager was obtained.
			return mWifiManager.getWifiState();
		}
		return WifiManager.WIFI_STATE_UNKNOWN;
	}  	
		
	/**
	 * @Title: acquireWifiLock
	 * @Description: 锁定锁定wifiLock
	 * @param
	 * @return void
	 * @throws
	 */
	public void acquireWifiLock() {  
		// mWifiLock stays null until creatWifiLock has run, so that call must come first.
		mWifiLock.acquire();  
	}  
	/**
	 * @Title: releaseWifiLock
	 * @Description: 解锁WifiLock
	 * @param
	 * @return void
	 * @throws
	 */
	public void releaseWifiLock() {  
	     //判断时候锁定  
		if (mWifiLock.isHeld()) {  
			// Releasing only while the lock is held keeps an unbalanced release from reaching the
			// lock.
			mWifiLock.release();  
	    }  
	}
	/**
	 * @Title: creatWifiLock
	 * @Description: 创建一个wifiLock
	 * @param
	 * @return void
	 * @throws
	 */
	public void creatWifiLock() {  
		if ( mWifiManager != null) {
			// Creates the lock without acquiring it; acquireWifiLock and releaseWifiLock act on it
			// afterwards.
			mWifiLock = mWifiManager.createWifiLock("LiveHome");
		}
	}
	/**
	 * @Title: getConfiguration
	 * @Description: 得到配置
	 * @param
	 * @return List<WifiConfiguration>
	 * @throws
	 */
	public List<WifiConfiguration> getConfiguration() {
		if (mWifiManager != null) {
			// Refreshes the cached list that connectConfiguration later indexes into.
			mWifiConfigurationList = mWifiManager.getConfiguredNetworks();
		}
		return mWifiConfigurationList;
	}
	
	/**
	 * @Title: connectConfiguration
	 * @Description: 指定配置好的网络进行连接
	 * @param
	 * @return void
	 * @throws
	 */
	public void connectConfiguration(int index) {
		// 索引超出配置好的网络索引返回
		if (index >= mWifiConfigurationList.size()) {
			return;
		}
		// 连接配置好的指定ID的网络
		mWifiManager.enableNetwork(mWifiConfigurationList.get(index).networkId,
				true);
	}
	
	/**
	 * @Title: getWifiList
	 * @Description: 查看wifi列表
	 * @return HashMap<String,List<ScanResult>> 设备 、备份
	 */
	public HashMap<String, List<ScanResult>> getWifiList() {
		// Hands out the live map itself, so changes made by the caller show up here too.
		return mApplianceScanResult;
	}
	
	/**
	 * @Title: getConnectedWifiInfo
	 * @Description: 当前手机WiFi信息
	 * @param
	 * @return WifiInfo
	 * @throws
	 */
	public WifiInfo getConnectedWifiInfo() {
		// Updates mWifiInfo only when Wi-Fi is on; when it is off, null is returned and the
		// previous mWifiInfo is kept.
		if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
			mWifiInfo = mWifiManager.getConnectionInfo();
		} else 
		{
			return null;
		}
		return mWifiInfo;
	}
	
	/**
	 * @Title: startScanWifi
	 * @Description: 扫描wifi
	 * @param
	 * @return void
	 * @throws
	 */
	public void startScan() {
		if (mWifiManager != null) {
			// WifiManager.startScan only requests a scan, so the fixed two-second wait gives it
			// time to finish before the results are read; the calling thread is blocked for that
			// time.
			mWifiManager.startScan();
			sleep(2 * 1000);// 扫描时间 到2s
			mWifiDevicesList = mWifiManager.getScanResults();
			mWifiConfiguration = mWifiManager.getConfiguredNetworks();
		}
	}
	/**
	 * @Title: getDeviceList
	 * @Description: 得到网络列表
	 * @param
	 * @return List<ScanResult>
	 * @throws
	 */
	public List<ScanResult> getDeviceList() {
		startScan();
		return mWifiDevicesList;
	}

	/**
	 * @Title: getApplianceApList
	 * @Description: 获得appliance的ap
	 * @param
	 * @return List<ScanResult>
	 * @throws
	 */
	public List<ScanResult> getApplianceApList() {
		startScan();
		// Returns null rather than an empty list when the scan found nothing, but an empty list
		// when nothing matched a marker.
		if (mWifiDevicesList != null && mWifiDevicesList.size() > 0) {
			List<ScanResult> tempScanResult = new ArrayList<ScanResult>();
			for (ScanResult result : mWifiDevicesList) {
				if (isApplianceWifi(result.SSID)) {
					tempScanResult.add(result);
				}
			}
			return tempScanResult;
		}
		return null;
	}
	
	/**
	 * @Title: getNetworkId()
	 * @Description: 得到当前连接点的网络ID
	 * @param
	 * @return int 网络ID
	 * @throws
	 */
	public int getNetworkId() {
		mWifiInfo = getConnectedWifiInfo();
		// -1 means no connection info; it is the same sentinel addNetwork uses for failure.
		return (mWifiInfo == null) ? -1 : mWifiInfo.getNetworkId();
	}
	
	/**
	 * @Title: getNetworkId(String SSID)
	 * @Description: 得到wifi连接点的网络ID
	 * @param
	 * @return int 网络ID
	 * @throws
	 */
	public int getNetworkId(String SSID) {
		if (!TextUtils.isEmpty(SSID)) {
			// The SSID goes through getWifiConfig, so appliance names are matched with their last
			// twelve characters lowercased.
			WifiConfiguration config = getWifiConfig(SSID);
			if (config != null) {
				return config.networkId;
			}
		}
		return -1;
	}
	
	/**
	 * @Title: lookUpScan()
	 * @Description: 得到网络列表
	 * @param
	 * @return StringBuilder
	 * @throws
	 */
	public StringBuilder lookUpScan() {
		StringBuilder stringBuilder = new StringBuilder();
		// Reads the cached list from the last startScan without rescanning; entries are numbered
		// from 1, for example "Index_1:<scan result>\n".
		for (int i = 0; i < mWifiDevicesList.size(); i++) {
			stringBuilder.append("Index_" + new Integer(i + 1).toString() + ":");
			// 将ScanResult信息转换成一个字符串包
			// 其中包括：BSSID、SSID、capabilities、frequency、level
			stringBuilder.append((mWifiDevicesList.get(i)).toString());
			stringBuilder.append("\n");
		}
		return stringBuilder;
	}

	/**
	 * @Title: getWifiConfig
	 * @Description: 根据SSID 取WIFI 配置
	 * @param none
	 * @return WIFI配置 信息
	 * @throws
	 */
	public WifiConfiguration getWifiConfig(String SSID) {
		List<WifiConfiguration> configedNetList;
		if (mWifiManager != null) {
            configedNetList = mWifiManager.getConfiguredNetworks();
            if (configedNetList != null && configedNetList.size() > 0) {
                for (WifiConfiguration wfc : configedNetList) {
                    // Compares against the quoted form saved configurations use, with the
                    // appliance suffix lowercased first.
                    if (wfc.SSID.equals("\"" + convertSSIDToLowerCase(SSID) + "\"")) {
                        return wfc;
                    }
                }
            }
        } 
        return null;
	}
		
	/**
	 * @Title: getWifiInfo()
	 * @Description: 得到WifiInfo的所有信息
	 * @param
	 * @return String
	 * @throws
	 */
	public String getWifiInfo() {
		mWifiInfo = getConnectedWifiInfo();
		return (mWifiInfo == null) ? "NULL" : mWifiInfo.toString();
	}
	
	/**
	 * @Description: 返回是否有移动网络
	 * */
	public  boolean isMobileNetworkAvailable() {
		 // True only when the mobile network is actually connected, not merely available.
		 ConnectivityManager manager=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo info=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 if (info != null && info.isConnected()) {
			 return true;
		 }
		return false;		
	}
	
	/**
	 * @Description: 返回是否有WIFI网络
	 * */
	public boolean isNetworkWifiConnected() {
		if ( mWifiManager != null && mWifiManager.isWifiEnabled() ) {
			// Wi-Fi counts as connected only when it is enabled and the detailed state is exactly
			// CONNECTED.
			return isWifiConnected() == WIFI_CONNECTED;
		}
		return false;
	}
	
	/**
	 * @Description: 是否是Appliance的AP
	 * */
	public boolean isApplianceWifiConnected() {		
		// The SSID from WifiInfo is still quoted here, which isApplianceWifi tolerates because it
		// uses contains.
		if (mWifiManager != null && isNetworkWifiConnected()) {
			mWifiInfo = getConnectedWifiInfo();
			if ( mWifiInfo == null ) {
				return false;
			}
			return isApplianceWifi(mWifiInfo.getSSID());
		}
		return false;
	}
	
	/**
	 * @Description: 当前是否有WIFI网络， 且不是Appliance AP
	 * */
	public boolean isNetworkAvailable(Context context) {
		boolean state = false;
		if ( mWifiManager != null ) {
			// A connected mobile network makes the result true whatever Wi-Fi is doing; otherwise
			// Wi-Fi must be connected and must not be an appliance AP.
			if (isMobileNetworkAvailable()) {
				
			} else {
				if (!isNetworkWifiConnected()) {
					return false;
				} else {
					return !isApplianceWifiConnected();
				}
			}
			return true;
		}
		return state;
	}
	
	/**
	 * @Description: 判断AP32的AP是否可用，可将SSID作为结果来返回
	 * */
	public ScanResult isApplianceWifiAvailable(String SSID) {
		if (SSID == null) {
			return null;
		}
		ScanResult result = null;
		// Only answers while the phone sits on a non-appliance Wi-Fi network; otherwise null is
		// returned without scanning.
		if (!isNetworkWifiConnected()) {
			return null;
		}
		if(isApplianceWifiConnected()){
			return null;
		}
		if ( mWifiManager != null ) {
			if(SSID.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK))
			{
				// Drops everything up to and including the first '=', so "te-id=ABC" becomes "ABC"
				// before matching.
				SSID = SSID.substring(SSID.indexOf("=")+1);
			}
			startScan();
			for (ScanResult scanResult : mWifiDevicesList) {
				// Case-insensitive match; the first equal SSID in the fresh scan wins.
				if (SSID.equalsIgnoreCase(scanResult.SSID)) {
					result = scanResult;
					break;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Same lookup as isApplianceWifiAvailable without its connection checks, so it works whatever
	 * the phone is connected to; each call blocks for the two-second scan.
	 */
	public ScanResult getScanResult(String SSID) {
		if (SSID == null) {
			return null;
		}
		ScanResult result = null;
		if ( mWifiManager != null ) {
			if(SSID.contains(APPLIANCE_WIFI_HTTP_FIRST_MARK))
			{
				SSID = SSID.substring(SSID.indexOf("=")+1);
			}
			startScan();
			for (ScanResult scanResult : mWifiDevicesList) {
				if (SSID.equalsIgnoreCase(scanResult.SSID)) {
					result = scanResult;
					break;
				}
			}
		}
		return result;
	}	
	
	/**
	 * @Description: 返回有无WIFI网络
	 * */
	public boolean isWifiNetworkAvailable() {
		 ConnectivityManager manager=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo info=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 if (info != null && info.isConnected()) {
			 return true;
		 }
		return false;		
	}
	
	/**
	 * @Description: 获取当前所连接的WIFI的ip地址
	 * */
	private int getConnectedWifiIp() {
		mWifiInfo = getConnectedWifiInfo();
		return mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
	}
	
	public String filterConnectedWifiSSID(String SSID) {
		// Null and empty input both give null.
		if(SSID == null || SSID.length() == 0) {
			return null;
		}
		int len = SSID.length();
		String firstChar = String.valueOf(SSID.charAt(0));
		String lastChar = String.valueOf(SSID.charAt(len-1));
		// Strips one pair of surrounding quotes, so "\"Home\"" becomes "Home"; a name without
		// quotes on both ends is returned as is.
		if(firstChar.equals("\"") && lastChar.equals("\"")) {
			return SSID.substring(1,len-1);
		} else {
			return SSID;
		}
	}
	/**
	 * @Description: 获取当前所连接的WIFI的ip地址
	 * */
	public String getCurrentWifiAddress() {		
		return intToIp(getConnectedWifiIp());
	}
	/**
	 * @Description: 获取当前所连接的WIFI-SSID
	 * */
	public String getCurrentWifiSSID() {		
		if(mWifiManager != null && mWifiManager.isWifiEnabled() ){
			mWifiInfo = getConnectedWifiInfo();
			// Returns the unquoted name with an appliance suffix uppercased, the form callers
			// compare against.
			if(mWifiInfo == null)
				return null;
			else
				return convertSSIDToUpperCase(filterConnectedWifiSSID(mWifiInfo.getSSID()));
		}else 
			return null;
	}
	/**
	 * @Description: 获取当前所连接的WIFI的所有参数
	 * */
	public WifiInfo getCurrentWifiInfo() {		
		if(mWifiManager != null && mWifiManager.isWifiEnabled() ){
		
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			if(wifiInfo == null)
				return null;
			else
				return wifiInfo;
		}else 
			return null;
	}	
	
	/**
	 * @Description: 获取当前所连接的WIFI-MAC
	 * */
	public String getMacAddress() {
		mWifiInfo = getConnectedWifiInfo();
		return mWifiInfo == null ? null : mWifiInfo.getMacAddress();
	}
	/**
	 * @Description: 获取当前接入点的地址
	 * */
	public String getBSSID() {
		mWifiInfo = getConnectedWifiInfo();
		return mWifiInfo == null ? null : mWifiInfo.getBSSID();
	}
	/**
	 * @Description: 获取当前网络的SSID
	 * */
	public String getSSID() {		
		return getCurrentWifiSSID();
	}
	/**
	 * @Description: 获取当前的IP地址
	 * */
	public String getIPAddress() {		
		return getCurrentWifiAddress();
	}

	/**
	 * 获取网关地址
	 * */
	public String getGatewayAddress() {
		// Formatter.formatIpAddress reads the DHCP int low byte first, as intToIp does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(mWifiManager != null) {
				String ip = Formatter.formatIpAddress(mWifiManager.getDhcpInfo().gateway);
				Log.d(TAG,"Get gateway Ip : "+ip);
				return ip;
			}
		}
		return null;
	}
	
	public String getBroadcastAddress() {
		if(mWifiManager != null) {
			DhcpInfo dhcp = mWifiManager.getDhcpInfo();
			if (dhcp == null) {
				Log.e(TAG,"Could not get broadcast address");
				return null;
			}
			int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
			byte[] quads = new byte[4];
			for (int k = 0; k < 4; k++) {
				// Takes bytes from the low end first, because DhcpInfo ints keep the first octet
				// in the low byte.
				quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
			}
		
			try {
				return InetAddress.getByAddress(quads).getHostAddress();
			} catch (UnknownHostException e) {
				// On failure the exception is only printed and null is returned.
				e.printStackTrace();
			}	

		}
		return null;
	};
	
	// 获取扫描的ScanResult的加密方式
	private int getSecurity(ScanResult r) {
		// Checked in this order, so capabilities such as "[WPA2-PSK-CCMP][ESS]" give SECURITY_PSK,
		// and a string with no WEP, PSK or EAP gives SECURITY_NONE.
		if (r.capabilities.contains("WEP")) {
			return SECURITY_WEP;
		} else if (r.capabilities.contains("PSK")) {
			return SECURITY_PSK;
		} else if (r.capabilities.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}
	
	private String convertSSIDToLowerCase(String SSID) {
		// Returns null for null or empty input, which then makes quoted lookups use the literal
		// "null".
		if(TextUtils.isEmpty(SSID))
			return null;
		// Names that start with the smartbox marker, in any case, keep their case.
		if( SSID.toUpperCase().startsWith(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX) )
			return SSID;
		if(isApplianceWifi(SSID))
			return toLowerCase(SSID, SSID.substring(SSID.length()-12));
		return SSID;
	}
	
	private String convertSSIDToUpperCase(String SSID) {
		if(TextUtils.isEmpty(SSID))
			return null;
		if( SSID.toUpperCase().startsWith(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX) )
			return SSID;
		if(isApplianceWifi(SSID))
			return toUpperCase(SSID, SSID.substring(SSID.length()-12));
		return SSID;
	}
	
	private String toLowerCase(String source, String subFor) {
		// replaceAll treats subFor as a regular expression and replaces every occurrence of it,
		// not only the trailing one.
		return source.replaceAll(subFor, subFor.toLowerCase());
	}
	
	private String toUpperCase(String source, String subFor) {
		return source.replaceAll(subFor, subFor.toUpperCase());
	}

	private String convertToQuotedString(String string) {
		return "\"" + string + "\"";
	}

	// config：待填充的配置；SSID：要连接的SSID; Password：连接所用密码；Type：加密类型
	private void connect(WifiConfiguration config, String SSID, int Type,
			String Password) {
		// 分为三种情况：1没有密码2用wep加密3用wpa加密
		config.SSID = convertToQuotedString(convertSSIDToLowerCase(SSID));
		// Marking the network as hidden makes the system probe for it directly instead of waiting
		// to see it in a scan.
		config.hiddenSSID = true;

		switch (Type) {
		case SECURITY_NONE: // WIFICIPHER_NOPASS：  
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);			
			break;
		case SECURITY_WEP: // WIFICIPHER_WEP：
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// For WEP and PSK, Password must not be null, because its length is read; an empty
			// password leaves the key unset.
			if (Password.length() != 0) {
				int length = Password.length(); 
				// WEP-40, WEP-104, and 256-bit WEP (WEP-232?) 
				if ((length == 10 || length == 26 || length == 58) && Password.matches("[0-9A-Fa-f]*")) { 
					config.wepKeys[0] = Password; 
				} else { 
					config.wepKeys[0] = '"' + Password + '"'; 
				} 
			}
			break;
		case SECURITY_PSK: // WIFICIPHER_WPA：
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

			if (Password.length() != 0) {
				 // Exactly 64 hex digits are taken as a raw PSK; any other text is quoted and
				 // treated as a passphrase.
				 if (Password.matches("[0-9A-Fa-f]{64}")) {
					  config.preSharedKey = Password; 
				  } else {
					  config.preSharedKey = '"' + Password + '"'; 		
				  }		
			}
			break;
		case SECURITY_EAP:
		// These types, and any value outside the SECURITY_* range, only get the SSID and hidden
		// flag set before connectWcg runs.
		case SECURITY_WPA:
			break;
		}
		connectWcg(config);
	}
	
	private WifiConfiguration createWifiInfo(){
		// Every allowed-set is cleared so that connect alone decides which key management and
		// algorithms apply.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		return config;
		
	}
	
	private void connectWcg(WifiConfiguration config){
		if (mWifiManager != null) {
			// isWifiConfigExsits adds its own quotes, so the quotes on config.SSID are stripped
			// first to avoid doubling them.
			String curSsid = filterConnectedWifiSSID(config.SSID);	
			// Removing any old entry first keeps addNetwork from leaving two saved configs with
			// the same SSID.
			removeNetworkConfig(curSsid);
			Log.d(TAG, "begin to add network");
			int networkId = mWifiManager.addNetwork(config);
			Log.d(TAG, "end to add network");
			if(networkId != -1) {
				Log.d(TAG,"begin to enable network");
				// Passing true asks the system to disable the other networks so this one is
				// joined.
				boolean bool = mWifiManager.enableNetwork(networkId, true);
				if(!bool)
					Log.e(TAG, "enable network failed");
				Log.d(TAG,"end to enable network");
			} else {
				Log.e(TAG, "add network failed");
			}
		}
	}
	
	public void enableNetwork(WifiConfiguration config) {
		String ssid = filterConnectedWifiSSID(config.SSID);
		int netId = getNetworkId(ssid);
		// A saved network ID is reused only when the AP is visible in a fresh scan; otherwise the
		// config is added again through connectWcg.
		if(netId != -1 && getScanResult(ssid) != null) {
			mWifiManager.enableNetwork(netId,true);
		} else {
			connectWcg(config);
		}
	}
	
	private void connectWifi(ScanResult szResult,String password){
		WifiConfiguration wifiConfig = new WifiConfiguration();		
        // Builds the config from an uncleared WifiConfiguration, unlike the callers that use
        // createWifiInfo.
        int SecurityCap = getSecurity(szResult);
        connect(wifiConfig,szResult.SSID,SecurityCap,password);  
        return;
	}

	synchronized public void connectRouter(ScanResult szResult,String password){	
		// Finds a saved config by the suffix-lowercased SSID; -1 means none exists and a new one
		// is built.
		int netId = getNetworkId(szResult.SSID);
		if(netId != -1){
			String current_SSID = mWifiManager.getConnectionInfo().getSSID();
			// When the phone is already on this network it is disabled first, so the following
			// enableNetwork forces a fresh join.
			if(current_SSID.equals("\"" + szResult.SSID + "\"")){
				mWifiManager.disableNetwork(netId);
			}
			mWifiManager.enableNetwork(netId, true);
		} else {
			WifiConfiguration wifiConfig = createWifiInfo();		  	        	    
			connect(wifiConfig,szResult.SSID,getSecurity(szResult),password);	
		}
		
	}
	
	synchronized public void connectApplianceAP(ScanResult sr){
		if(sr != null){
			WifiConfiguration wifiConfig = createWifiInfo();
			// The appliance password is derived from the SSID by getPassWord instead of being
			// supplied by the caller.
			connect(wifiConfig,sr.SSID,getSecurity(sr),getPassWord(sr.SSID));	
		}
	}

	synchronized public boolean connectAPWithType(String SSID, String Password, int securityType) {
		// A null SSID or password is only logged; the method carries on with them.
		if(SSID == null || Password == null) {
			Log.e(TAG, "ssid or password is invalid!");
		}
		int openTries = 5;
		// The pre-decrement allows at most four enable attempts, two seconds apart, before giving
		// up.
		while (!isWifiEnable() && --openTries > 0) {
			try {
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			openWifi();
		}
		if (!isWifiEnable()) {
			Log.e(TAG, "open wifi failed");
			return false;
		}
		
		boolean isConnected = false;
		// Up to ten attempts, each waiting seven seconds, so a failing call can hold the monitor
		// for about seventy seconds.
		int retryConnect = 10;
		do {
			connect(createWifiInfo(), SSID, securityType, Password);
			try {
				Thread.sleep(7 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			isConnected = isNetworkWifiConnected();
			if(isConnected){
				String ssid = getCurrentWifiSSID();
				// Success needs the phone to be on the requested SSID, compared without case; a
				// connection to any other network counts as a failure.
				if(ssid != null && filterConnectedWifiSSID(ssid).equalsIgnoreCase(SSID)){
					return true;
				} else{
					isConnected = false;
				}
			}
			Log.v(TAG, "wifi connect status = " + isConnected);
			retryConnect--;
		} while (retryConnect > 0);
		
		// Reaching this line always gives false, because each pass leaves isConnected false unless
		// it returned true.
		return isConnected;
	}

	/**
	 * @Description: 连接网络，用扫描的结果来连接网络
	 * */

	synchronized public boolean connectAPWithScanResult(String SSID, String Password){
		if(SSID == null || Password == null) {
			Log.e(TAG, "ssid or password is invalid!");
		}
		int openTries = 5;
		while (!isWifiEnable() && --openTries > 0) {
			try {
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			openWifi();
		}
		
		if (!isWifiEnable()) {
			Log.e(TAG, "open wifi failed");
			return false;
		}
		
		boolean isConnected = false;
		int retryConnect = 10;
		// The security type comes from a fresh scan; if the SSID is not seen, no attempt is made
		// and false is returned.
		ScanResult result = getScanResult(SSID);
		if(result != null){
			do {
				connect(createWifiInfo(), SSID, getSecurity(result), Password);
				try {
					Thread.sleep(7 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isConnected = isNetworkWifiConnected();
				if(isConnected){
					String ssid = getCurrentWifiSSID();
					if(ssid != null && filterConnectedWifiSSID(ssid).equalsIgnoreCase(SSID)){
						return true;
					} else{
						isConnected = false;  
					}
				}
				Log.v(TAG, "wifi connect status = " + isConnected);
				retryConnect--;
			} while (retryConnect > 0);
		}
		
		return isConnected;
	}
	
	public ScanResult isWifiConfigOpened(String SSID) {
		ScanResult scanr = null;
		if (!isWifiEnable()) {
			openWifi();
		}
		if (mWifiManager != null) {
			startScan();
			for (ScanResult scanResult : mWifiDevicesList) {
				// Only the first scan entry whose SSID equals the requested one is considered, and
				// only while Wi-Fi is connected.
				if (scanResult.SSID.equals(convertSSIDToLowerCase(SSID)) && isNetworkWifiConnected()) {				
					// 只看第一个匹配的热点， 须为当前连接的网络
					if(scanResult.SSID.equals(convertSSIDToLowerCase(getCurrentWifiSSID()))) {
						scanr = scanResult;
					}
					// When the first match is not the current network, null is returned here
					// without looking at later entries.
					return scanr;
				}
			}
		}
		Log.e(TAG, "No scan to this "+ SSID + " config!");
		return null;
	}
	
	/**
	 *  先切换ap ，再强制连接
	 * */
	public boolean switchToConnectAppliance(String SSID, int timeoutMillis) {
		if (!isWifiEnable()) {
			Log.e(TAG, "switch_Route:wifi is close!!!");
			return false;
		}
		// Already connected to the target appliance: nothing to do.
		ScanResult scanResult = isWifiConfigOpened(SSID);
		if (scanResult != null) {
			Log.d(TAG, "switch_Route:wifi is Appliance!!!");
			return true;
		}
		// Connected to some other appliance AP, so there is no router config to save and the
		// switch is refused.
		if (isApplianceWifiConnected()) {
			Log.e(TAG, "switch_Route:wifi is other Appliance!!!");
			return false;
		}
		if (mWifiManager != null) {
			// The router config is captured only once; a value saved earlier is kept, while
			// saveRouterInfo overwrites it.
			if(routeInfo == null) {
				routeInfo = getWifiConfig(getCurrentWifiSSID());
			}			
			long start = System.currentTimeMillis(); 
			long end;
			// The timeout is checked only at the top of each pass, and a pass takes about nine
			// seconds (two scans plus a five-second wait), so the call can run past timeoutMillis.
			while((end = System.currentTimeMillis()) - start < timeoutMillis) {
				scanResult = getScanResult(SSID);
				if (scanResult != null) {				
					connectApplianceAP(scanResult);
				}				
				try {
					Thread.sleep(5*1000);			
				} catch (InterruptedException e) {				
					e.printStackTrace();
				}
				if(isWifiConfigOpened(SSID) != null)
					break;
			}			
			// end holds the time of the last loop test, so a break gives true and running out of
			// time gives false; a timeout of zero or less never enters the loop and returns false.
			if (end - start < timeoutMillis) {
				return true;
			}
		}		
		return false;
	}
	
	public boolean saveRouterInfo() {
		if (!isWifiEnable()) {
			Log.e(TAG, "switch_Route:wifi is close!!!");
			return false;
		}
			
		if (isApplianceWifiConnected()) {
			Log.e(TAG, "switch_Route:wifi is other Appliance!!!");
			return false;
		}
		
		if (mWifiManager != null) {
			// Overwrites any earlier saved router, unlike switchToConnectAppliance, which keeps an
			// existing one.
			routeInfo = getWifiConfig(getCurrentWifiSSID());
			return true;
		}
		return false;
	}
	
	/**
	 *  强制切换到路由器
	 * */
	synchronized public boolean switchToConnectRouter(int timeoutMillis) {
		if (!isWifiEnable()) {
			Log.e(TAG, "switch_Route:wifi is close!!!");
			return false;
		}
		
		if ( routeInfo == null ){
			Log.e(TAG, "switch_Route:route not save!!!");
			return false;					
		}
		
		if (mWifiManager != null) {	
			long start = System.currentTimeMillis();
			long end;
			while((end = System.currentTimeMillis()) - start < timeoutMillis) {
				// enableNetwork itself scans for two seconds and may add the config again, so each
				// pass takes about five seconds in all, including the final check.
				enableNetwork(routeInfo);
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// routeInfo.SSID is quoted, so the quotes are stripped before the check compares
				// it with scan results.
				if(isWifiConfigOpened(filterConnectedWifiSSID(routeInfo.SSID)) != null)
					break;
			}
			// As in switchToConnectAppliance, end comes from the last loop test, so only running
			// out of time reaches this branch.
			if (end - start >= timeoutMillis) {
				Log.e(TAG, "switch_Route:connect timeout!!!");
				return false;
			}
			return true;
		}		
		return false;
	}
	
	public String getroutessid() {
		if (routeInfo != null)
			return filterConnectedWifiSSID(routeInfo.SSID);
		else 
			return null;
	}
	
	public void removeNetworkConfig(String SSID) {
		if(mWifiManager != null) {
			WifiConfiguration temp = isWifiConfigExsits(SSID);
			if( temp != null) {
				// Only the first saved config that matches is removed.
				mWifiManager.removeNetwork(temp.networkId);
			}
		}
	}
	
	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// An interrupt is printed and swallowed, so the caller keeps going and cannot see that
			// it happened.
			e.printStackTrace();
		}
	}

	
	public ScanResult isAPWifiOpened(String SSID){
		if (!isWifiEnable()) {
			openWifi();
		}
		ScanResult scanner = null;
		// Unlike startScan, the results are read straight after the request with no wait, so they
		// may still be those of an earlier scan.
		mWifiManager.startScan();
		List <ScanResult> results = mWifiManager.getScanResults();
		for (final ScanResult scanResult : results) {
			// Needs an exact, case-sensitive match against the suffix-lowercased name.
			if (scanResult.SSID.equals(convertSSIDToLowerCase(SSID))) {
				scanner=scanResult;
				return scanner;
			}
		}
		Log.e(TAG, "No scan to this "+ SSID + " ap or 4004!");
		return null;
	}
	
	// 由SSID的后8位推算设备AP的密码
	private String getPassWord(String SSID){
		String encryptandDecrypt = null;
		if(SSID != null){
			
			// SSIDs containing the smartbox marker get a fixed password instead of a derived one.
			if(SSID.contains(APPLIANCE_WIFI_FIRST_MARK_SMARTBOX))
			{
				return "12345678";
			}
			else
			{
				// Uses the last eight characters, uppercased, so the SSID must have at least eight
				// characters.
				String a = SSID.substring(SSID.length()-8);
				if(a != null) {
					a = a.toUpperCase(Locale.ENGLISH);
				}
			
				encryptandDecrypt = a;
			
				if(encryptandDecrypt!=null){
				
					char[] array = encryptandDecrypt.toCharArray();  

					int i, len;
 
	 				for (i = 0, len = encryptandDecrypt.length(); i < len; i++) {      
		    
		        		// Each of the eight characters is mapped with shifts and bit masks:
		        		// letters A to F take one formula with two fixed replacements, and every
		        		// other character takes a second formula.
		        		if (Character.isUpperCase(array[i]) && array[i] >= 'A' && array[i] <= 'F') {  

		            		array[i] = (char)(((~array[i] << 1)) & (0xbf));  
			       
		            		if (array[i] == (char)(0x3c)) {  
		               	 		array[i] = (char)0x31;  
		            		} else if (array[i] == (char)(0x3a)) {  
                                array[i] = (char)0x30;  
			        		}  
		        		} else
		            		array[i] = (char)~(~array[i] << 1);  
		    		}  
		    
		    		return new String(array);  
				}
			}		
		}		
		return encryptandDecrypt;
	}
	
	private String intToIp(int i) {   
        return (i & 0xFF)+ "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)+ "." + (i >> 24 & 0xFF);   
    }  
}
