/*
 * Holds shared string constants and a static map from error code strings to message text, filled
 * once when the class loads. DataCommManager looks up code "202" here when a command targets a
 * device that is not connected.
 */
package com.mivaro.health.datacomm.api;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {

    /**
     * Several constants share a value (STATE_B and STATE_C are both "0"), so comparing a value
     * cannot tell those names apart.
     */
    public static String STATE_A = "1";
    public static String STATE_B = "0";
    public static String STATE_C = "0";
    public static String STATE_D = "1";
    public static String STATE_E = "2";
    public static String STATE_F = "3";
    public static String STATE_G = "4";

    public static String STATE_H = "5";

    public static String MODE_A = "1";
    public static String MODE_B = "0";
    public static String MODE_C = "0";
    public static String MODE_D = "0";
    public static String MODE_E = "1";
    public static String MODE_F = "2";
    public static String MODE_G = "0";
    public static String MODE_H = "1";


    public static int LENGTH_HEADER_SIZE = 4;


    /**
     * Keys are code strings, so a lookup with an Integer or with an unlisted code returns null;
     * the static block fills the map before any other code can read it.
     */
    public static final Map<String, String> ERROR_MESSAGES = new HashMap<String, String>();

    static {
        ERROR_MESSAGES.put("1", "下控未收到上控通讯错误");
        ERROR_MESSAGES.put("2", "失速保护");
        ERROR_MESSAGES.put("3", "无速度信号");
        ERROR_MESSAGES.put("4", "扬升自检失败");
        ERROR_MESSAGES.put("5", "过流保护");
        ERROR_MESSAGES.put("6", "电机未接或开路");
        ERROR_MESSAGES.put("9", "机台未放平");
        ERROR_MESSAGES.put("10", "电机瞬间过流或短路");
        ERROR_MESSAGES.put("13", "上控未收到下控通讯错误");


        ERROR_MESSAGES.put("101", "参数错误");
        ERROR_MESSAGES.put("102", "走步机与WiFi模块通信超时");
        ERROR_MESSAGES.put("103", "非法命令");
        ERROR_MESSAGES.put("104", "设备被占用");
        ERROR_MESSAGES.put("105", "密钥校验失败");
        ERROR_MESSAGES.put("200", "命令执行结果返回超时");
        ERROR_MESSAGES.put("201", "命令执行结果数据为空");
        ERROR_MESSAGES.put("202", "设备处于未连接状态");
    }

}
