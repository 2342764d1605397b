/*
 * Defines analytics events, each holding an event id, up to two key-value parameters and a
 * ParamType that decides how the event is reported. onStatistic builds a map from the parameter
 * pairs that are non-empty and passes the id and map to the constant's ParamType. Its onEvent
 * writes a debug log line: NO_PARAM logs only the id, while WITH_PARAM also logs the map. Many
 * constants share one event id and differ only in parameter values, so events are grouped by id
 * and told apart by values such as login_type, sports_type or target_type.
 */
package com.mivaro.health.commonlib.Constants;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * umeng 统计事件参数
 */
public enum UmengStatisticEnum {

    /******************* 健康页面统计数据*******************/
    /*****总步数*****/
    EVENT_CLICK_TOTAL_STEP_COUNT("click_total_step_count", ParamType.NO_PARAM),
    /*****总运动时间*****/
    EVENT_CLICK_TOTAL_SPORTS_TIME("click_total_sports_time", ParamType.NO_PARAM),
    /*****总运动距离*****/
    EVENT_CLICK_TOTAL_SPORTS_DISTANCE("click_total_sports_distance", ParamType.NO_PARAM),
    /*****总热量*****/
    EVENT_CLICK_TOTAL_CALORIES("click_total_calories", ParamType.NO_PARAM),
    /*****设备*****/
    EVENT_CLICK_ADD_DEVICE("click_add_device", ParamType.NO_PARAM),


    /******************* PK跑步页面统计数据*******************/
    /*****切换用户*****/
    EVENT_CLICK_PKRUNNING_CHANGE_USER("click_pkRunning_change_user", ParamType.NO_PARAM),


    /******************* 个人页面*******************/
    /*****个人信息页面*****/
    EVENT_CLICK_PERSON_INFO_EDIT("click_person_info_edit", ParamType.NO_PARAM),
    /*****设置目标*****/
    EVENT_CLICK_PERSON_INFO_SETTARGET("click_person_info_settarget", ParamType.NO_PARAM),
    /*****运动记录*****/
    EVENT_CLICK_PERSON_SPORTS_RECORD("click_person_sports_record", ParamType.NO_PARAM),
    /*****我的设备*****/
    EVENT_CLICK_PERSON_DEVICES("click_person_devices", ParamType.NO_PARAM),
    /*****PK跑步*****/
    EVENT_CLICK_PERSON_PK_RECORD("click_person_pk_record", ParamType.NO_PARAM),


    /****************** 登陆页面 *******************/
    /*****登陆页面-密码登陆*****/
    EVENT_LOGIN_PASSWORD("login","login_type", "password",ParamType.WITH_PARAM),
    /*****登陆页面-验证码登陆*****/
    EVENT_LOGIN_VERIFYCODE("login", "login_type","verification code", ParamType.WITH_PARAM),
    /*****登陆页面-微信登录*****/
    EVENT_LOGIN_WEXIN("login", "login_type","weixin", ParamType.WITH_PARAM),
    /*****登陆页面-易购登陆*****/
    EVENT_LOGIN_SUNINGEBUY("login","login_type","suningEbuy", ParamType.WITH_PARAM),
    /*****登陆页面-注册登陆*****/
    EVENT_LOGIN_REGISTER("login", "login_type","register", ParamType.WITH_PARAM),


    /******************* "运动"界面统计数据*******************/
    /*****运动TAB*****/
    EVENT_TYPE_VISIT_SPORTS_PAGE_TAB("sports_page_tab",  ParamType.NO_PARAM),
    /**
     * These share the id sports_page_tab with the plain tab event above; only the sports_type
     * value tells them apart.
     */
    EVENT_VISIT_RUNNING_TAB("sports_page_tab", "sports_type", "running",  ParamType.WITH_PARAM),
    EVENT_VISIT_PKRUNNING_TAB("sports_page_tab", "sports_type", "pkRunning",  ParamType.WITH_PARAM),
    EVENT_VISIT_FASTWALKING_TAB("sports_page_tab", "sports_type", "fastWalking", ParamType.WITH_PARAM),
    EVENT_VISIT_CYCLING_TAB("sports_page_tab", "sports_type", "cycling", ParamType.WITH_PARAM),
    EVENT_VISIT_HIKING_TAB("sports_page_tab", "sports_type", "hiking", ParamType.WITH_PARAM),


    /******************* "运动"运动页面统计数据*******************/
    /*****开始运动*****/
    EVENT_TYPE_CLICK_SPORTS_START("click_sports_start", ParamType.NO_PARAM),
    /**
     * The indoor and outdoor variants differ only in the sports_type value, while pkRunning,
     * cycling and hiking have a single variant each.
     */
    EVENT_CLICK_INDOOR_RUNNING_START("click_sports_start", "sports_type", "indoor_running", ParamType.WITH_PARAM),
    EVENT_CLICK_OUTDOOR_RUNNING_START("click_sports_start", "sports_type", "outdoor_running", ParamType.WITH_PARAM),
    EVENT_CLICK_PKRUNNING_START("click_sports_start", "sports_type", "pkRunning", ParamType.WITH_PARAM),
    EVENT_CLICK_INDOOR_FASTWALKING_START("click_sports_start", "sports_type", "indoor_fastWalking", ParamType.WITH_PARAM),
    EVENT_CLICK_OUTDOOR_FASTWALKING_START("click_sports_start", "sports_type", "outdoor_fastWalking", ParamType.WITH_PARAM),
    EVENT_CLICK_CYCLING_START("click_sports_start", "sports_type", "cycling", ParamType.WITH_PARAM),
    EVENT_CLICK_HIKING_START("click_sports_start", "sports_type", "hiking", ParamType.WITH_PARAM),

    /******************* "运动"运动页面统计数据*******************/
    /*****运动成功上传报告*****/
    EVENT_TYPE_UPLOAD_REPORT("upload_sports_report", ParamType.NO_PARAM),
    EVENT_UPLOAD_INDOOR_RUNNING_REPORT("upload_sports_report", "sports_type", "indoor_running", ParamType.WITH_PARAM),
    EVENT_UPLOAD_OUTDOOR_RUNNING_REPORT("upload_sports_report", "sports_type", "outdoor_running", ParamType.WITH_PARAM),
    EVENT_UPLOAD_PKRUNNING_REPORT("upload_sports_report", "sports_type", "pkRunning", ParamType.WITH_PARAM),
    EVENT_UPLOAD_INDOOR_FASTWALKING_REPORT("upload_sports_report", "sports_type", "indoor_fastWalking", ParamType.WITH_PARAM),
    EVENT_UPLOAD_OUTDOOR_FASTWALKING_REPORT("upload_sports_report", "sports_type", "outdoor_fastWalking", ParamType.WITH_PARAM),
    EVENT_UPLOAD_CYCLING_REPORT("upload_sports_report", "sports_type", "cycling", ParamType.WITH_PARAM),
    EVENT_UPLOAD_HIKING_REPORT("upload_sports_report", "sports_type", "hiking", ParamType.WITH_PARAM),

    /******************* "运动"运动页面统计数据*******************/
    /*****分享报告*****/
    EVENT_TYPE_SHARE_SPORTS_REPORT("share_sports_report", ParamType.NO_PARAM),
    EVENT_SHARE_INDOOR_RUNNING_REPORT("share_sports_report", "sports_type", "indoor_running", ParamType.WITH_PARAM),
    EVENT_SHARE_OUTDOOR_RUNNING_REPORT("share_sports_report", "sports_type", "outdoor_running", ParamType.WITH_PARAM),
    EVENT_SHARE_PKRUNNING_REPORT("share_sports_report", "sports_type", "pkRunning", ParamType.WITH_PARAM),
    EVENT_SHARE_INDOOR_FASTWALKING_REPORT("share_sports_report", "sports_type", "indoor_fastWalking", ParamType.WITH_PARAM),
    EVENT_SHARE_OUTDOOR_FASTWALKING_REPORT("share_sports_report", "sports_type", "outdoor_fastWalking", ParamType.WITH_PARAM),
    EVENT_SHARE_CYCLING_REPORT("share_sports_report", "sports_type", "cycling", ParamType.WITH_PARAM),
    EVENT_SHARE_HIKING_REPORT("share_sports_report", "sports_type", "hiking", ParamType.WITH_PARAM),

    /******************* "运动"目标弹窗统计数据*******************/
    /*****设置运动目标并开始*****/
    EVENT_TYPE_SET_SPORTS_TARGET("set_sports_target_and_go", ParamType.NO_PARAM),
    /**
     * Carries two pairs, so onStatistic produces the map {sports_type=running,
     * target_type=distance}, in whatever order HashMap yields.
     */
    EVENT_SET_TARGET_RUNNING_DISTANCE("set_sports_target_and_go", "sports_type", "running", "target_type", "distance", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_RUNNING_TIME("set_sports_target_and_go", "sports_type", "running", "target_type", "time", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_RUNNING_CALORIE("set_sports_target_and_go", "sports_type", "running", "target_type", "calorie", ParamType.WITH_PARAM),
    /**
     * The literal text "null" is an ordinary non-empty value, not a Java null, so it passes the
     * isEmpty check and is put into the map.
     */
    EVENT_SET_TARGET_RUNNING_NO_TARGET("set_sports_target_and_go", "sports_type", "running", "target_type", "null", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_FASTWALKING_DISTANCE("set_sports_target_and_go", "sports_type", "fastWalking", "target_type", "distance", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_FASTWALKING_TIME("set_sports_target_and_go", "sports_type", "fastWalking", "target_type", "time", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_FASTWALKING_CALORIE("set_sports_target_and_go", "sports_type", "fastWalking", "target_type", "calorie", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_FASTWALKING_NO_TARGET("set_sports_target_and_go", "sports_type", "fastWalking", "target_type", "null", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_CYCLING_DISTANCE("set_sports_target_and_go", "sports_type", "cycling", "target_type", "distance", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_CYCLING_TIME("set_sports_target_and_go", "sports_type", "cycling", "target_type", "time", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_CYCLING_CALORIE("set_sports_target_and_go", "sports_type", "cycling", "target_type", "calorie", ParamType.WITH_PARAM),
    EVENT_SET_TARGET_CYCLING_NO_TARGET("set_sports_target_and_go", "sports_type", "cycling", "target_type", "null", ParamType.WITH_PARAM);


    /**
     * Not unique across constants; for example, five login constants all report the id login.
     */
    private String eventId;
    /**
     * Every WITH_PARAM constant sets at least param1 and value1, while every NO_PARAM constant
     * leaves all four parameter fields null.
     */
    private ParamType eventType;
    private String param1;
    private String value1;
    /**
     * The second pair stays null unless the six-argument constructor is used, and onStatistic then
     * skips it.
     */
    private String param2;
    private String value2;

    /**
     * Used for events without parameters; all four param and value fields remain null.
     */
    UmengStatisticEnum(String eventId,ParamType eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
    }
    /**
     * Single-pair form; param2 and value2 stay null, so at most one map entry results.
     */
    UmengStatisticEnum(String eventId, String param1, String value1,ParamType eventType) {
        this.eventId = eventId;
        this.param1 = param1;
        this.value1 = value1;
        this.eventType = eventType;
    }
    /**
     * Two-pair form, used only by the set-target events.
     */
    UmengStatisticEnum(String eventId, String param1, String value1, String param2, String value2, ParamType eventType) {
        this.eventId = eventId;
        this.param1 = param1;
        this.param2 = param2;
        this.value1 = value1;
        this.value2 = value2;
        this.eventType = eventType;
    }

    /**
     * Builds a new map on every call and adds a pair only when both its key and value are
     * non-empty by TextUtils.isEmpty, meaning null or zero length. For EVENT_LOGIN_WEXIN this
     * yields {login_type=weixin}, and for a NO_PARAM constant the map stays empty.
     */
    public void onStatistic() {
        HashMap<String,String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(getParam1()) && !TextUtils.isEmpty(getValue1())) {
            paramMap.put(getParam1(), getValue1());
        }
        // A second pair reusing the first key would overwrite that entry, but every two-pair
        // constant uses the distinct keys sports_type and target_type.
        if (!TextUtils.isEmpty(getParam2()) && !TextUtils.isEmpty(getValue2())) {
            paramMap.put(getParam2(), getValue2());
        }
        // Dispatches to the method body of this constant's ParamType, so the log format depends
        // only on eventType and not on whether the map is empty.
        eventType.onEvent(getEventId(), paramMap);
    }

    public String getEventId() {
        return eventId;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    /**
     * Returns the constant's name, e.g. EVENT_LOGIN_PASSWORD, not its event id.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Private per-constant strategy: each ParamType supplies its own onEvent body, and each event
     * chooses one in its constructor.
     */
    private enum ParamType {
        NO_PARAM() {
            @Override
            void onEvent(String eventId, HashMap<String,String> paramMap) {
                // Logs under the tag UmengStatisticEnum; any map contents are ignored here.
                Log.d(UmengStatisticEnum.class.getSimpleName(), "onEvent: eventId= " + eventId);
            }
        },
        WITH_PARAM() {
            @Override
            void onEvent(String eventId, HashMap<String,String> paramMap) {
                // HashMap.toString prints entries as {key=value}, and with two pairs their order
                // is not guaranteed.
                Log.d(UmengStatisticEnum.class.getSimpleName(), "onEvent: eventId= " + eventId + "  paramMap= " + paramMap.toString());
            }
        };

        /**
         * The map passed in is never null, since onStatistic always creates it before calling.
         */
        abstract void onEvent(String eventId, HashMap<String,String> map);
    }
}
