package com.mivaro.sastatistics;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.sastatistics.h5parse.JSBridgeWebChromeClient;
import com.mivaro.sastatistics.http.SendResultCallback;
import com.mivaro.sastatistics.tools.Logger;
import com.mivaro.sastatistics.tools.StatisticsConfig;
import com.mivaro.sastatistics.tools.StatisticsService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析sdk对外接口
 */
public class StatisticsProcessor {

	static final String TAG = "StatisticsProcessor";
	/**
	 * volatile so the double-checked lock in getInstance never hands another thread a partly built
	 * instance.
	 */
	private static volatile StatisticsProcessor instance;
	static StatisticsService manager;
	private static StatisticsConfig config;
	private static Build build;

	public static final String NATIVE = "native";
	public static final String H5 = "h5";

	private StatisticsProcessor() {
		// build is static but assigned only here, and the constructor runs once, so every init()
		// call returns the same Build and its settings carry over between calls.
		build = new Build();
	}

	/**
	 * Creates the single instance on first use. The second null check inside the lock stops two
	 * racing threads from each creating one and replacing build.
	 */
	private static StatisticsProcessor getInstance() {
		if (instance == null) {
			synchronized (StatisticsProcessor.class) {
				if (instance == null) {
					instance = new StatisticsProcessor();
				}
			}
		}
		return instance;
	}

	/**
	 * 清空本地曝光数据
	 */
	public static void clearExposureCache() {
		// manager stays null until Build.start succeeds. Until then, this and every other
		// manager-guarded method silently does nothing, including after a start with a null
		// context.
		if (manager == null) {
			return;
		}
		manager.clearExposureFilters();
	}

	/**
	 * ssta统计分析，配置，须在应用启动最早期配置初始化
	 */
	public static Build init() {
		// Reads and resets no settings; it only makes sure build exists before returning it.
		Logger.d(TAG, "Build init()");
		getInstance();
		return build;
	}

	/**
	 * Holds the settings fluently; nothing takes effect until start(Context). Setters called after
	 * start change only these fields, not the running config. The static setUrlsitOrprd and
	 * setHttpsSwitch on the outer class change the live config instead.
	 */
	public static class Build {

		private boolean isDebug;
		private boolean isEnableLocation = true;
		/**
		 * These defaults reach the config when the caller sets nothing: environment 1, https
		 * switch 1 and an empty app key.
		 */
		private int prdorsit = 1;
		private int httpCode = 1;
		private String appKey = "";
		private boolean hasH5PV = false;

		/**
		 * One tracker per Build, and it keeps a reference to this Build.
		 */
		private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleTracker(this);

		/**
		 * debug模式，默认false
		 *
		 * @param isDebug
		 * @return
		 */
		public Build enableDebug(boolean isDebug) {
			this.isDebug = isDebug;
			return this;
		}

		/**
		 * 是否使用h5曝光，默认false
		 *
		 * @param hasH5PV
		 * @return
		 */
		public Build enableH5PV(boolean hasH5PV) {
			this.hasH5PV = hasH5PV;
			return this;
		}

		/**
		 * 开启经纬度上报，已废弃
		 *
		 * @param isEnableLocation
		 * @return
		 */
		@Deprecated
		public Build enableLocation(boolean isEnableLocation) {
			this.isEnableLocation = isEnableLocation;
			return this;
		}

		/**
		 * app key，APP注册时的key，注意不是UUID
		 *
		 * @param appKey
		 * @return
		 */
		public Build setAppKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		/**
		 * channel
		 *
		 * @param channel
		 * @return
		 */
		public Build setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		/**
		 * 设置https校验，
		 *
		 * @param httpCode
		 * @return
		 */
		public Build setHttpsSwitch(int httpCode) {
			this.httpCode = httpCode;
			return this;
		}

		/**
		 * 设置测试or生产环境，
		 *
		 * @param prdorsit
		 * @return
		 */
		public Build setUrlsitOrprd(int prdorsit) {
			this.prdorsit = prdorsit;
			return this;
		}

		/**
		 * Stays null unless setChannel is called; start passes it to the service as it is.
		 */
		private String channel;

		public void start(Context context) {
			Logger.d(TAG, "SDK start()");
			// Returning here leaves config and manager unset, so the SDK stays inert instead of
			// throwing.
			if (null == context){
				Logger.e(TAG,"context is null ,can't start service");
				return;
			}
			// From here on config is non-null, which is what setUrlsitOrprd, setHttpsSwitch,
			// setTimelySendMode and setVisitUI check before acting.
			config = StatisticsConfig.getInstance(context);
			config.setDebugMode(isDebug);
			config.setJsDebug(hasH5PV);
			config.setAppId(appKey);
			config.setHttpsSwitch(httpCode);
			config.setUrlEnv(prdorsit);
			manager = StatisticsService.getInstance(context);
			// The lifecycle callbacks registered next call manager with no null check, so
			// registration must stay after manager is assigned. The application context must be an
			// Application, or the cast throws.
			manager.setChannel(channel);
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		}
	}

	/**
	 * 该方法已更改，请调用init初始化统计分析
	 * @param context
	 */
	@Deprecated
	public static void stop(Context context) {

	}


	/**
	 * 适配非Activity/Fragment页面或第三方插件页面
	 *
	 * @param context
	 *            context
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 * @param loadduration
	 *            加载时长
	 *
	 *            埋点ID
	 */
	public static void onPause(Context context, String pageName, String eventid,
			String tag, String loadduration) {
		if (manager == null) {
			return;
		}
		// Pages reported through this overload are tagged NATIVE, and a null map means no static
		// extra info.
		manager.onActivityPause(context, pageName, eventid, tag, loadduration, NATIVE, null);
	}

	/**
	 * 适配非Activity/Fragment页面或第三方插件页面
	 *
	 * @param context
	 *            context
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 * @param loadduration
	 *            加载时长
	 * @param sendStaticExtraInfo
	 *            静态扩展信息
	 *            埋点ID
	 */
	public static void onPause(Context context, String pageName, String eventid, String tag, String loadduration, Map<String, String> sendStaticExtraInfo) {
		if (manager == null) {
			return;
		}
		manager.onActivityPause(context, pageName, eventid, tag, loadduration, NATIVE, sendStaticExtraInfo);
	}

	/**
	 * 适配非Activity/Fragment页面或第三方插件页面
	 *
	 * @param context
	 *            context
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 */
	public static void onResume(Context context, String pageName, String eventid,
			Map<String, String> tag) {
		if (manager == null) {
			return;
		}
		manager.onActivityResume(context, pageName, eventid, tag);
	}

	/**
	 * 适配非Activity/Fragment页面或第三方插件页面
	 *
	 * @param context
	 *            context
	 * @param pageName
	 *            页面名称
	 */
	public static void onResume(Context context, String pageName) {
		if (manager == null) {
			return;
		}
		manager.onActivityResume(context, pageName, null, null);
	}

	/**
	 * 适配非Activity/Fragment页面或第三方插件页面
	 *
	 * @param context
	 *            context
	 */
	public static void onResume(Context context) {
		if (manager == null) {
			return;
		}
		// Page name, event id and tag are all passed as null.
		manager.onActivityResume(context, null, null, null);
	}

	/**
	 * fragment调用
	 *
	 * @param fm
	 *            fragmentSupport fragment
	 * @param pageName
	 *            页面名称
	 */
	public static void onResume(android.support.v4.app.Fragment fm,
			String pageName) {
		if (manager == null) {
			return;
		}
		// The support-library and platform Fragment overloads below follow the same pattern:
		// absent arguments are passed as null, and pauses are tagged NATIVE.
		manager.onFragmentResume(fm, pageName, null, null);
	}

	/**
	 * fragment调用
	 *
	 * @param fm
	 *            fragmentSupport fragment
	 */
	public static void onResume(android.support.v4.app.Fragment fm) {
		if (manager == null) {
			return;
		}
		manager.onFragmentResume(fm, null, null, null);
	}

	/**
	 * fragment调用
	 *
	 * @param fm
	 *            fragmentSupport fragment
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 */
	public static void onResume(android.support.v4.app.Fragment fm,
			String pageName, String eventid, Map<String, String> tag) {
		if (manager == null) {
			return;
		}
		manager.onFragmentResume(fm, pageName, eventid, tag);
	}

	/**
	 * fragment调用
	 *
	 * @param fm
	 *            fragmentSupport fragment
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 * @param loadduration
	 *            加载时长
	 *
	 *            埋点ID
	 */
	public static void onPause(android.support.v4.app.Fragment fm,
			String pageName, String eventid, String tag, String loadduration) {
		if (manager == null) {
			return;
		}
		manager.onFragmentPause(fm, pageName, eventid, tag, loadduration, NATIVE, null);
	}

	/**
	 * fragment调用
	 *
	 * @param fm
	 *            fragmentSupport fragment
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 * @param loadduration
	 *            加载时长
	 * @param sendStaticExtraInfo
	 *            静态扩展信息
	 *            埋点ID
	 */
	public static void onPause(android.support.v4.app.Fragment fm, String pageName, String eventid, String tag, String loadduration, Map<String, String> sendStaticExtraInfo){
		if (manager == null) {
			return;
		}
		manager.onFragmentPause(fm, pageName, eventid, tag, loadduration, NATIVE, sendStaticExtraInfo);
	}

	/**
	 * Fragment调用
	 *
	 * @param fm
	 *            Fragment
	 * @param pageName
	 *            页面名称
	 */
	public static void onResume(Fragment fm, String pageName) {
		if (manager == null) {
			return;
		}
		manager.onFragmentResume(fm, pageName, null, null);
	}

	/**
	 * Fragment调用
	 *
	 * @param fm
	 *            Fragment
	 */
	public static void onResume(Fragment fm) {
		if (manager == null) {
			return;
		}
		manager.onFragmentResume(fm, null, null, null);
	}

	/**
	 * Fragment调用
	 *
	 * @param fm
	 *            Fragment
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 */
	public static void onResume(Fragment fm, String pageName, String eventid,
			Map<String, String> tag) {
		if (manager == null) {
			return;
		}
		manager.onFragmentResume(fm, pageName, eventid, tag);
	}

	/**
	 * Fragment调用
	 *
	 * @param fm
	 *            Fragment
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 * @param loadduration
	 *            加载时长
	 */
	public static void onPause(Fragment fm, String pageName, String eventid,
			String tag, String loadduration) {
		if (manager == null) {
			return;
		}
		manager.onFragmentPause(fm, pageName, eventid, tag, loadduration, NATIVE, null);
	}

	/**
	 * Fragment调用
	 *
	 * @param fm
	 *            Fragment
	 * @param pageName
	 *            页面名称
	 * @param eventid
	 *            自定义事件，
	 * @param tag
	 *            自定义事件，
	 * @param loadduration
	 *            加载时长
	 * @param sendStaticExtraInfo
	 *            静态扩展信息
	 */
	public static void onPause(Fragment fm, String pageName, String eventid, String tag, String loadduration, Map<String, String> sendStaticExtraInfo) {
		if (manager == null) {
			return;
		}
		manager.onFragmentPause(fm, pageName, eventid, tag, loadduration, NATIVE, sendStaticExtraInfo);
	}

	/**
	 * Activity调用
	 *
	 * @param pageName
	 *            页面名称
	 */
	@Deprecated
	public static void reNamePageName(Context context, String pageName) {
		if (manager == null) {
			return;
		}
		manager.setActivityPageName(context, pageName);
	}

	/**
	 * FragmentV4调用
	 *
	 * @param fm
	 *            Fragment
	 */
	@Deprecated
	public static void reNamePageName(android.support.v4.app.Fragment fm,
			String fmName) {
		if (manager == null) {
			return;
		}
		manager.setFragmentPageName(fm, fmName);
	}

	/**
	 * Fragment调用
	 *
	 * @param BUlocation
	 *            事业部位置标识
	 */
	@Deprecated
	public static void reNamePageName(Fragment context, String BUlocation) {
		if (manager == null) {
			return;
		}
		manager.setFragmentPageName(context, BUlocation);
	}

	/**
	 * Activity调用
	 *
	 * @param registerType
	 *            自定义事件，
	 */
	public static void setRegistr(String registerType) {
		if (manager == null) {
			return;
		}
		manager.recordRegister(registerType);
	}

	/**
	 * 曝光事件
	 *
	 * @param activity
	 *            自定义事件参数
	 */
	@Deprecated
	public static void setExporeEvent(Map<String, String> activity) {
		if (manager == null || activity == null) {
			return;
		}
		// Empty maps are dropped along with null ones, so an exposure event is never recorded
		// without parameters.
		if (activity.size() <= 0) {
			return;
		}
		manager.recordCustomEvent("exposure", activity, NATIVE);
	}

	/**
	 * 点击事件
	 *
	 * @param activity
	 *            自定义事件参数
	 */
	@Deprecated
	public static void setClickEvent(Map<String, String> activity) {
		if (manager == null || activity == null) {
			return;
		}
		if (activity.size() <= 0) {
			return;
		}
		// Same rule as setExporeEvent, recorded under the event name "click".
		manager.recordCustomEvent("click", activity, NATIVE);
	}

	/**
	 * Activity调用
	 *
	 * @param ADtype
	 *            自定义事件，轮播图参数类型
	 */
	public static void setADtype(Map<String, String> ADtype) {
		if (manager == null) {
			return;
		}
		if (ADtype == null) {
			return;
		}
		// Null and empty maps are both ignored.
		if (ADtype.isEmpty()) {
			return;
		}
		manager.setAdType(ADtype);
	}

	/**
	 * 设置出口时间
	 *
	 * @param ext
	 *            自定义事件，
	 */
	public static void setExitTime(Context context, String ext) {
		if (manager == null) {
			return;
		}
		manager.onAppEnd(ext);
	}

	/**
	 * Activity调用
	 *
	 * @param activity
	 *            key：页面位置，value同native
	 */
	public static void setH5CustomEvent(String pageElementId,
			Map<String, String> activity) {
		if (manager == null) {
			return;
		}
		// Unlike the native event setters above, the map is forwarded without a null or empty
		// check.
		manager.recordCustomEvent(pageElementId, activity, H5);
	}

	/**
	 * *
	 *
	 * @param paramList
	 *            js发来更新事件
	 * @param callbackFunction
	 *            回调处理接口
	 */
	public static boolean onSDkJSPromt(String paramList,
			String callbackFunction) {
		if (manager == null) {
			return false;
		}
		return manager.handleJsCallback(paramList, callbackFunction);
	}

	/**
	 * *
	 *
	 * @param pageElementId
	 *            自定义事件，
	 * @param searchKey
	 *            自定义事件，
	 * @param searchKeyType
	 *            自定义事件，
	 * @param searchResultNum
	 *            自定义事件，
	 * @param selectElement
	 *            自定义事件，
	 */
	public static void setH5Search(String pageElementId, String searchKey,
                                   String searchKeyType, String searchResultNum, String selectElement,
                                   String searchRecomType, String searchRecomWords,
                                   String relatPrdInfo) {
		if (manager == null) {
			return;
		}
		// The H5 variant has no extension map parameter, so a fresh empty map is passed rather
		// than null.
		manager.recordSearch(pageElementId, searchKey, searchKeyType,
				searchResultNum, selectElement, searchRecomType,
				searchRecomWords, relatPrdInfo, new HashMap<String, String>(), H5);
	}

	/**
	 * 传送订单信息，订单状态有变化即传，
	 *
	 * @param orderId
	 *            订单ID
	 * @param orderInfo
	 *            自定义事件，
	 */
	public static void setH5Order(String orderId, String orderInfo) {
		if (manager == null) {
			return;
		}
		manager.recordOrder(orderId, orderInfo, H5);
	}

	/**
	 * Activity调用
	 *
	 * @param pageElementId
	 *            自定义事件，
	 * @param searchKey
	 *            自定义事件，
	 * @param searchKeyType
	 *            自定义事件，
	 * @param searchResultNum
	 *            自定义事件，
	 * @param selectElement
	 *            自定义事件，
	 * @param searchRecomType
	 *            用于表示当前搜索记录的来源类型,非必填
	 * @param searchRecomWords
	 *            用于记录当前搜索记录的来源类型,非必填
	 * @param relatPrdInfo
	 *            用于记录相关商品信息,非必填
	 */
	public static void setSearch(String pageElementId, String searchKey,
                                 String searchKeyType, String searchResultNum, String selectElement,
                                 String searchRecomType, String searchRecomWords,
                                 String relatPrdInfo) {
		if (manager == null) {
			return;
		}
		// Also sends an empty extension map; use the overload below to send business extension
		// info.
		manager.recordSearch(pageElementId, searchKey, searchKeyType,
				searchResultNum, selectElement, searchRecomType,
				searchRecomWords, relatPrdInfo, new HashMap<String, String>(), NATIVE);
	}

	/**
	 * @param pageElementId 搜索框所在页面
	 * @param searchKey 用户输入关键字或者点击热词
	 * @param searchKeyType 点击搜索按钮的类型
	 * @param searchResultNum 此次搜索结果的大小
	 * @param selectElement 用户的点击控件信息
	 * @param searchRecomType 标记自然搜索流程或者是扫一扫推荐流程节点
	 * @param searchRecomWords 推荐商品列表
	 * @param relatPrdInfo 相关商品信息
	 * @param map 业务线扩展信息
	 */
	public static void setSearch(String pageElementId, String searchKey,
			String searchKeyType, String searchResultNum, String selectElement,
			String searchRecomType, String searchRecomWords,
			String relatPrdInfo, Map<String, String> map) {
		if (manager == null) {
			return;
		}
		manager.recordSearch(pageElementId, searchKey, searchKeyType,
				searchResultNum, selectElement, searchRecomType,
				searchRecomWords, relatPrdInfo, map, NATIVE);
	}

	/**
	 * 传送订单信息，订单状态有变化即传，
	 *
	 * @param orderId
	 *            订单ID
	 * @param js
	 *            自定义事件，json对象需要
	 *            {"key_head":"key_head", "key_status":"key_status",
	 *            "key_con_goods": []}
	 */
	public static void setOrder(String orderId, String js) {
		if (manager == null) {
			return;
		}
		manager.recordOrder(orderId, js, NATIVE);
	}

	/**
	 * 点击播放按钮处调用，
	 *
	 * @param recmdProgInfo
	 *            自定义事件，
	 * @param playInfo
	 *            自定义事件，json对象需要
	 */
	public static void setPlay(Map<String, String> recmdProgInfo,
			Map<String, String> playInfo) {
		if (manager == null) {
			return;
		}
		manager.recordPlay(recmdProgInfo, playInfo, NATIVE);
	}

	/**
	 * 登录成功后调用
	 *
	 */
	public static void setLoginName(String loginName) {
		if (manager == null) {
			return;
		}
		manager.setAppChannel(loginName);
	}

	/**
	 * 登录成功后调用
	 *
	 */
	public static void setCellPhoneType(String cellPhoneType) {
		if (manager == null) {
			return;
		}
		manager.setAccountId(cellPhoneType);
	}

	/**
	 * 登录成功后调用
	 *
	 */
	public static void setMembershipNumber(String membershipNumber) {
		if (manager == null) {
			return;
		}
		manager.setUserType(membershipNumber);
	}

	/**
	 * 更新应用版本号
	 *
	 * @param Update
	 *            当前APP版本标识
	 *
	 */
	public static void setPreviousVersionName(String Update) {
		if (manager == null) {
			return;
		}
		manager.setUuid(Update);
	}

	/**
	 * 已废弃，调用不再生效
	 *
	 * @param time
	 *            单位毫秒
	 */
	@Deprecated
	public static void sendInfo(int time) {
	}


	/**
	 * 客户端实现极光推送
	 * @param pushId
	 * 		推送id
	 */
	public static void setResv(String pushId) {
		if (config == null) {
			return;
		}
		manager.setPushId(pushId);
	}

	/**
	 * 功能与setResv类似，推送id从其他渠道获取
	 * @param extToken
	 * 		推送id
	 */
	public static void setExtToken(String extToken) {
		if (manager == null) {
			return;
		}
		manager.setPushToken(extToken);
	}
	
	/**
	 * SDK参数的设定，设置符合SDK上报规则的参数，没有则部传，
	 *
	 * @param sendExtraInfo
	 *            静态扩展信息
	 */
	public static void setSysExtra(Map<String, String> sendExtraInfo) {
		if (config == null) {
			return;
		}
		manager.setSysParams(sendExtraInfo);
	}

	/**
	 * 统计sdk上报测试环境or生产环境，
	 *
	 * @param prdorsit
	 *            环境标识
	 */
	public static void setUrlsitOrprd(int prdorsit) {
		// Changes the live config and so overrides the value given to Build. Before start the call
		// is dropped, so set the environment on Build instead.
		if (config == null) {
			return;
		}
		config.setUrlEnv(prdorsit);
	}

	/**
	 * 设置https校验，
	 *
	 * @param httpCode
	 *            校验方式
	 */
	public static void setHttpsSwitch(int httpCode) {
		if (config == null) {
			return;
		}

		config.setHttpsSwitch(httpCode);
	}

	/**
	 * 设置实时发送模式
	 *
	 * @param i
	 */
	public static void setTimelySendMode(int i) {
		if (config == null) {
			return;
		}
		// The value is forwarded unchanged to config.setPeriod.
		config.setPeriod(i);
	}

	/**
	 * 实时发送自定义事件，事件编号与事件值以"$@$"分隔
	 *
	 * @param callback
	 *            发送结果回调
	 */
	public static void setTimelyCustomEvent(SendResultCallback callback,
			String sendEVENTTYPE, String sendEVENTAREA, String sendEVENTID,
			String sendEVENVALUES) {
		if (manager == null) {
			return;
		}
		// Null becomes "". split turns "" into a one-element array holding "", not an empty array.
		if (sendEVENVALUES == null) {
			sendEVENVALUES = "";
		}
		if (sendEVENTID == null) {
			sendEVENTID = "";
		}
		// The separator is escaped because $ is a regex metacharacter. "a$@$b" gives {"a","b"},
		// and trailing empty pieces are dropped, so "a$@$" gives {"a"}. The two arrays are not
		// checked for equal length.
		manager.sendCustomEvent(callback, sendEVENTTYPE, sendEVENTAREA,
				sendEVENTID.split("\\$@\\$"), sendEVENVALUES.split("\\$@\\$"));
	}

	/**
	 * 设置可见的UI
	 *
	 * @param activity
	 * @param isVisited
	 *            true: 可见，false：不可见
	 */
	public static void setVisitUI(Context activity, boolean isVisited) {
		if (config == null) {
			return;
		}
		// Only Activity instances are tracked; a null or non-Activity context is logged and
		// ignored.
		if (!(activity instanceof Activity)) {
			Logger.w(TAG, "visit UI don't instanceof activity");
			return;
		}
		Activity targetActivity = (Activity) activity;
		if (isVisited) {
			config.addVisitedActivity(targetActivity);
		} else {
			config.removeVisitedActivity(targetActivity);
		}
	}

	/**
	 * 自定义事件，参数名与参数值中间以"$@$"分隔
	 */
	public static void setCustomEvent(String eventId, String fieldName, String fieldValues) {
		if (manager == null) {
			return;
		}
		if (fieldName == null) {
			fieldName = "";
		}
		if (fieldValues == null) {
			fieldValues = "";
		}
		// Splits the same way as setTimelyCustomEvent: "k1$@$k2" gives {"k1","k2"}. Names and
		// values may end up with different lengths and are passed on unchecked.
		String[] fieldNamesArray = fieldName.split("\\$@\\$");
		String[] fieldValuesArray = fieldValues.split("\\$@\\$");

		manager.recordCustomEventArrays(eventId, fieldNamesArray, fieldValuesArray, NATIVE);
	}

	/**
	 * native 端自定义事件
	 */
	public static void setCustomEvent(String eventId,
			Map<String, String> params) {
		if (manager == null) {
			return;
		}
		manager.recordCustomEvent(eventId, params, NATIVE);
	}


	/**
	 * 上传语音文件
	 * @param file
	 * @param dicString
	 */
	public static void setVoiceFile(File file, String dicString) {
		if (manager == null){
			return;
		}
        manager.setVoiceFile(file,dicString);

	}

	/**
	 * 设置控件属性
	 * @param view
	 * @param viewName
	 * @param attributes
	 */
	public static void setViewAttributes(View view, String viewName, Map<String, String> attributes) {
		if (manager == null) {
			return;
		}
		manager.setViewAttributes(view, viewName, attributes);
	}

	/**
	 * 设置控件名称
	 * @param view
	 * @param viewName
	 */
	public static void setViewName(View view, String viewName) {
		if (manager == null) {
			return;
		}
		manager.setViewName(view, viewName);
	}


	/**
	 * 设置扩展字段
	 * @param dicString
	 */
	public static void setAdvertSource(String... dicString) {
		if (manager == null) {
			return;
		}
		manager.setCustomParams(dicString);
	}


	/**
	 * 注册webview，供h5交互使用
	 *
	 * @param context
	 * @param webView
	 * @param webChromeClient
	 *            自定义webchromeclient，没有传null
	 */
	public static void registerBridge(Context context, WebView webView,
			WebChromeClient webChromeClient) {

		// Checks neither manager nor config, so it works before start, but webView must not be
		// null. Any WebViewClient already set is replaced.
		webView.setWebViewClient(new BridgeWebViewClient(webView));
		if (webChromeClient == null) {
			// When a custom chrome client is supplied, JSBridgeWebChromeClient is not installed.
			webView.setWebChromeClient(new JSBridgeWebChromeClient());
		} else {
			webView.setWebChromeClient(webChromeClient);
		}
	}

	/**
	 * @param pageInfo
	 *            首次进首页时调用，首次进入应用时的启动参数，
	 */

	public static void onPageInfo(Map<String, String> pageInfo) {
		if (manager == null) {
			return;
		}
		if (pageInfo == null) {
			return;
		}
		// The map is ignored unless it holds a non-empty "curl" value.
		if (TextUtils.isEmpty(pageInfo.get("curl"))) {
			return;
		}
		manager.setCommonParams(pageInfo);
	}

	/**
	 * 登出后调用，以便产生用户换账号的识别特征数据，
	 */
	public static void setLogout() {
		if (manager == null) {
			return;
		}
		manager.sendGlobalEvent();
	}

	/**
	 * 上传经纬度，
	 *
	 */
	public static void setLocation(String iDShipping, String geoType,
			String mapLongt, String mapLatit,String geoDesc, String iDShippingShop) {
		if (manager == null) {
			return;
		}
		manager.setDeviceInfo(iDShipping, geoType, mapLongt, mapLatit, geoDesc, iDShippingShop);
	}
}
