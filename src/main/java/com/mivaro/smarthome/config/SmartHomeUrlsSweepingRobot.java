/*
 * Holds fixed MQTT and image-storage addresses as literals, not built from SmartHomeConfig, so no
 * configured base affects them.
 */
package com.mivaro.smarthome.config;

public class SmartHomeUrlsSweepingRobot {

    //mqtt历史走线配置
    public static String MQTT_HOST_HISTORY_LINE = "tcp://ottps.vendor.example:1886";
    public static String MQTT_TOPIC_NAME = "/SHSIT/M2P/STA/JSON/";

    //图片下载
    public static String imgDownUrl = "http://oss.vendor.example/shsys/shsys/";

    //用户反馈上传图片
    public static String imgUpUrl = "http://ossup.vendor.example/shsys/shsys/";
}
