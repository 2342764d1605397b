/*
 * Holds the Chinese failure texts that sync tasks can pass as the message of SyncCallback.doFail,
 * covering server calls, local tables, sport data and health data. Every field is public static
 * and not final, so any code may reassign a text and every later reader sees the new value.
 */
package com.mivaro.health.database.syncdata;

/**
 * 各个错误原因提示
 */
public class SyncErrorMessages {

    //获取服务器的健康历史数据失败
    public static String SERVER_GET_HEALTH_HISTORY_FAILED = "从服务器获取健康历史数据失败";

    //上传运动报告失败
    public static String UPLOAD_SPORT_REPORT_FAILED = "上传运动报告数据失败";

    //获取报告数据失败
    public static String GET_SPORT_REPORT_FAILED = "获取运动报告数据失败";

    //获取小知识数据
    public static String GET_TIPS_FAILED = "获取小知识数据失败";

    //获取累计总里程及次数
    public static String GET_TOTAL_DISTANCE_AND_COUNT_FAILED = "获取总里程及总次数数据失败";

    //获取运动记录统计
    public static String GET_SPORT_RECORD_STATS_FAILED = "获取运动记录统计数据失败";

    //获取运动记录列表
    public static String GET_SPORT_RECORD_LIST_FAILED = "获取运动记录列表数据失败";

    //获取食物热量列表
    public static String GET_FOOD_CALORIE_LIST_FAILED = "获取食物热量列表数据失败";

    //获取热量表
    public static String GET_FOOD_CALORIE_FAILED = "获取食物热量数据失败";

    //上传运动轨迹图
    public static String UPLOAD_SPORT_TRACK_FAILED = "上传运动轨迹图数据失败";


    //获取本地绑定设备列表
    public static String GET_LOCAL_BOUND_DEVICES_FAILED = "获取本地绑定设备列表失败";

    //更新本地绑定设备列表
    public static String UPDATE_LOCAL_BOUND_DEVICES_FAILED = "更新本地绑定设备列表失败";

    //绑定设备
    public static String BIND_DEVICE_FAILED = "绑定设备失败";

    //获取本地成员列表
    public static String GET_LOCAL_MEMBERS_FAILED = "获取本地成员列表失败";

    //更新本地成员列表
    public static String UPDATE_LOCAL_MEMBERS_FAILED = "更新本地成员列表失败";

    //已经有一个未完成的任务
    public static String TASK_ALREADY_RUNNING = "已经有一个任务正在执行";

    //更新分类产品信息表
    public static String UPDATE_CATEGORY_PRODUCTS_FAILED = "更新分类产品信息表失败";

    //设备id列表为空
    public static String DEVICE_ID_LIST_EMPTY = "设备id列表为空";

    //从服务器获取数据
    public static String SERVER_GET_DATA_FAILED = "从服务器获取数据失败";

    //获取运动历史报告数据失败
    public static String LOCAL_GET_SPORT_HISTORY_FAILED = "从本地获取运动历史数据失败";

    //更新运动历史报告数据失败
    public static String LOCAL_UPDATE_SPORT_HISTORY_FAILED = "更新本地运动历史数据失败";

    //更新数据库日数据失败
    public static String LOCAL_UPDATE_SPORT_DAY_FAILED = "更新本地运动日数据表失败";

    /**
     * Read failure for the local sport day table.
     */
    public static String LOCAL_GET_SPORT_DAY_FAILED = "从本地获取运动日数据表失败";


    /**
     * Same text as LOCAL_UPDATE_SPORT_DAY_FAILED, so the message alone does not tell these two
     * apart.
     */
    public static String LOCAL_UPDATE_SPORT_DAY_TABLE_FAILED = "更新本地运动日数据表失败";

    /**
     * Read failure for the local sport week table.
     */
    public static String LOCAL_GET_SPORT_WEEK_FAILED = "从本地获取运动周数据表失败";

    /**
     * Update failure for the local sport month table.
     */
    public static String LOCAL_UPDATE_SPORT_MONTH_FAILED = "更新本地运动月数据表失败";

    /**
     * Read failure for the local sport month table.
     */
    public static String LOCAL_GET_SPORT_MONTH_FAILED = "从本地获取运动月数据表失败";

    /**
     * Update failure for the local sport year table.
     */
    public static String LOCAL_UPDATE_SPORT_YEAR_FAILED = "更新本地运动年数据表失败";

    /**
     * Read failure for the local sport year table.
     */
    public static String LOCAL_GET_SPORT_YEAR_FAILED = "从本地获取运动年数据表失败";

    /**
     * Upload failure for sport history.
     */
    public static String UPLOAD_SPORT_HISTORY_FAILED = "上传运动历史数据失败";

    /**
     * Server fetch failure for sport history.
     */
    public static String SERVER_GET_SPORT_HISTORY_FAILED = "从服务器获取运动历史数据失败";

    /**
     * Local read failure for device sport history.
     */
    public static String LOCAL_GET_DEVICE_SPORT_HISTORY_FAILED = "从本地获取设备运动历史数据失败";

    /**
     * Local read failure for device sport report details.
     */
    public static String LOCAL_GET_DEVICE_SPORT_REPORT_DETAIL_FAILED = "从本地获取设备运动报告详情数据失败";

    /**
     * Local read failure for device sport totals.
     */
    public static String LOCAL_GET_DEVICE_SPORT_TOTAL_FAILED = "从本地获取设备运动总数据失败";


    //-----------------Health-----------------//

    public static String LOCAL_GET_HEALTH_HISTORY_FAILED = "从本地获取健康历史数据失败";

    /**
     * Update failure for local health history.
     */
    public static String LOCAL_UPDATE_HEALTH_HISTORY_FAILED = "更新本地健康历史数据失败";

    /**
     * Update failure for the local health day table.
     */
    public static String LOCAL_UPDATE_HEALTH_DAY_FAILED = "更新本地健康日数据表失败";

    /**
     * Read failure for the local health day table.
     */
    public static String LOCAL_GET_HEALTH_DAY_FAILED = "从本地获取健康日数据表失败";


    /**
     * Same text as LOCAL_UPDATE_HEALTH_DAY_FAILED.
     */
    public static String LOCAL_UPDATE_HEALTH_DAY_TABLE_FAILED = "更新本地健康日数据表失败";

    /**
     * Read failure for the local health week table.
     */
    public static String LOCAL_GET_HEALTH_WEEK_FAILED = "从本地获取健康周数据表失败";

    /**
     * Update failure for the local health month table.
     */
    public static String LOCAL_UPDATE_HEALTH_MONTH_FAILED = "更新本地健康月数据表失败";

    /**
     * Read failure for the local health month table.
     */
    public static String LOCAL_GET_HEALTH_MONTH_FAILED = "从本地获取健康月数据表失败";

    /**
     * Update failure for the local health year table.
     */
    public static String LOCAL_UPDATE_HEALTH_YEAR_FAILED = "更新本地健康年数据表失败";

    /**
     * Read failure for the local health year table.
     */
    public static String LOCAL_GET_HEALTH_YEAR_FAILED = "从本地获取健康年数据表失败";

    /**
     * Upload failure for health history.
     */
    public static String UPLOAD_HEALTH_HISTORY_FAILED = "上传健康历史数据失败";


}
