package com.mivaro.smarthome.config;

/**
 * @Title: SmartHomeUrlsShWebApi2
 * @Package com.mivaro.smarthome.config
 * @Description: 传控服务接口
 */
public class SmartHomeUrlsShWebApi2 {

    // 添加测量用户
    public static String bluetoothAddMeaSureUser = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/addMeaSureUser";

    // 删除测量用户
    public static String bluetoothDeleteMeaSureUser = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/deleteMeaSureUser";

    // 更新 测量用户信息
    public static String bluetoothEditMeaSureUser = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/editMeaSureUser";



    // 查询用户自定义头 图片
    public static String userQueryUserHeadPic = SmartHomeConfig.getInstance().httpBaseV2 + "user/queryUserHeadPic";

    //获取详情
    public static String shareTopicDetail = SmartHomeConfig.getInstance().httpBaseV2 + "share/topicDetail";

    //获取其他人分享的详情
    public static String shareShareTopicDetail = SmartHomeConfig.getInstance().httpBaseV2 + "share/shareTopicDetail";

}
