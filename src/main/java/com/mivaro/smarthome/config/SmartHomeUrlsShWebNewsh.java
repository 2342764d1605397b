package com.mivaro.smarthome.config;

/**
 * @Title: SmartHomeUrlsShWebNewsh
 * @Package com.mivaro.smarthome.config
 * @Description: newsh  域名
 */
public class SmartHomeUrlsShWebNewsh {


    // 添加默认用户
    public static String commonBluetoothBatchAddDefaultOwner = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/batchAddDefaultOwner";

    //上报错误信息
    public static String feedbackReportBindErrorMsg = SmartHomeConfig.getInstance().httpBaseNewSh + "feedback/reportBindErrorMsg";

    // 根据测量开始时间删除单个记录  生命体征
    public static String commonBluetoothDelStatusRecord = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/delStatusRecord";

    // 根据设备删除所有记录  生命体征
    public static String commonBluetoothDelAllStatusRecord = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/delStatusRecordByMc";

    // 根据用户id和设备编码删除用户健身目标 步骤
    public static String commonBluetoothDelUserFitnessTarget = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/delUserFitnessTarget";

    //获取配置信息
    public static String configGetConfigValue = SmartHomeConfig.getInstance().httpBaseNewSh + "config/getConfigValue";

    //查询图片列表
    public static String appImageDueryImage = SmartHomeConfig.getInstance().httpBaseNewSh + "appImage/queryImage";

    // 修改默认用户
    public static String commonBluetoothEditDefaultOwner = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/editDefaultOwner";

    //翻牌抽奖
    public static String lotteryDoDraw = SmartHomeConfig.getInstance().httpBaseNewSh + "lottery/doDraw";

    // 查询春雨签到信息
    public static String commonBluetoothQueryChunYuSign = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryChunYuSign";

    // 查询用户历史数据分页列表查询 步骤
    public static String commonBluetoothQueryHealthList = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryHealthList";

    //查询热门城市列表
    public static String homePageQueryHotCityList = SmartHomeConfig.getInstance().httpBaseNewSh + "homePage/queryHotCityList";

    // 健康数据理疗历史查询  生命体征
    public static String commonBluetoothQueryStatusHistory = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryStatusHistory";

    // 获取用户健身目标 步骤
    public static String commonBluetoothQueryUserFitnessTargetList = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryUserFitnessTargetList";

    // 查询用户最新的生命体征数据
    public static String commonBluetoothQueryUserLatestData = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryUserLatestData";

    //查询用户天气信息
    public static String homePageQueryWeatherInfo =  SmartHomeConfig.getInstance().httpBaseNewSh + "homePage/queryWeatherInfo";

    // 查询最近一周的血压趋势  步骤
    public static String commonBluetoothQueryWeekSummary = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryWeekSummary";

    // 用户注册
    public static String registerPhoneRegister = SmartHomeConfig.getInstance().httpBaseNewSh + "register/phoneRegister.do";
    // 测量完数据上报 生命体征
    public static String commonBluetoothReportStatus = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/reportStatus";
    // 保存用户健身目标 步骤
    public static String commonBluetoothSaveUserFitnessTarget = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/saveUserFitnessTarget";
    // 设置用户天气信息
    public static String homePageSetWeatherInfo = SmartHomeConfig.getInstance().httpBaseNewSh + "homePage/setWeatherInfo";
    //分享内容
    public static String shareShareContent = SmartHomeConfig.getInstance().httpBaseNewSh + "share/shareContent";
    //分享设备设置
    public static String deviceShareDevice = SmartHomeConfig.getInstance().httpBaseNewSh + "device/shareDevice";
    //注册请求验证码
    public static String registerGetVerifyNew = SmartHomeConfig.getInstance().httpBaseNewSh + "register/getVerifyNew.do";
    //获取图片验证码
    public static String registerGenerateImageCode = SmartHomeConfig.getInstance().httpBaseNewSh + "register/generateImageCode.do";
}
