/*
 * Sends analytics events through NewStatistics. Visit and click events carry the page under key
 * "curl", and click events also carry the module under "mdl". The two identity methods pass a
 * customer number and a user name to trackAction. Each event method first writes a debug line
 * under TAG.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;

import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.newstatistics.NewStatistics;
import com.mivaro.newstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点相关工具类
 */
public class StatisticsReporter {

    public static final String TAG = "ao";

    /**
     * 访问(浏览)日志
     * @param extra Context对象
     * @param pageTpl 页面地址
     * @param type 统计行为
     */
    public static void reportVisitLog(Context extra, String pageTpl, StatisticConstant.DataType type) {
        DebugLogger.logDebug(TAG, "reportVisitLog " + " pageName= " + pageTpl + " type= " + type);
        Map<String, String> map = new HashMap<String, String>();
        map.put("curl", pageTpl);
        // The event type is passed through unchanged, whereas both click methods always send
        // CLICK.
        NewStatistics.sendEvent(extra, type, map);
    }

    /**
     * 点击日志
     * @param extra Context对象
     * @param pageTpl 页面模块(URL)
     * @param modeTpl 点击模块
     */
    public static void reportClickLog(Context extra, String pageTpl, String modeTpl) {
        DebugLogger.logDebug(TAG, "reportClickLog pageName= " + pageTpl + " clickModel= " + modeTpl);
        Map<String, String> map = new HashMap<String, String>();
        map.put("curl", pageTpl);
        map.put("mdl", modeTpl);
        NewStatistics.sendEvent(extra, StatisticConstant.DataType.CLICK, map);
    }

    /**
     * 带有额外数据的点击日志
     * @param extra Context对象
     * @param pageTpl 页面模块(URL)
     * @param modeTpl 点击模块
     * @param extras 附加的额外数据
     */
    public static void reportClickLogWithExt(Context extra, String pageTpl, String modeTpl, Map<String, String> extras) {
        // extras is dereferenced for the log line, so a null map throws NullPointerException
        // before anything is sent.
        DebugLogger.logDebug(TAG, "reportClickLog pageName= " + pageTpl + " clickModel= " + modeTpl + " extMap= " + extras.toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("curl", pageTpl);
        map.put("mdl", modeTpl);
        // extras go as a separate argument and are not merged into map.
        NewStatistics.sendEventWithExtras(extra, StatisticConstant.DataType.CLICK, map, extras);
    }

    /**
     * 用户身份识别（从本地配置读取用户信息）
     * @param context Context对象
     */
    public static void reportUserIdentity(Context context) {
        // Reads both keys from the ConfigPrefs file; if they were never saved, both values are
        // empty strings.
        String custNumber = ConfigPrefs.getString(context, "custNum", "");
        String userName = ConfigPrefs.getString(context, "username", "");
        NewStatistics.trackAction(custNumber, "", userName);
    }
    /**
     * 用户信息识别
     * @param userInfoBean 用户信息
     */
    public static void reportUserInfo(UserInfoBean userInfoBean) {
        // A null bean sends nothing.
        if (userInfoBean == null){
            return;
        }
        String custNumber = userInfoBean.getCustNum();
        String userName = userInfoBean.getUsername();
        NewStatistics.trackAction(custNumber, "", userName);
    }

}
