/*
 * Collects request addresses for a second backend as public static String fields. Each is formed
 * at class initialization from SmartHomeConfig.getInstance().httpBase plus a relative path. Unlike
 * the httpBaseShCssWeb group, most of these paths carry no .do suffix; deviceModifyMcName is the
 * one field here that ends in .do. Because the values are built only once, httpBase must be
 * configured before this class is first touched, and later changes to the base are not reflected
 * here.
 */
package com.mivaro.smarthome.config;

/**
 * The field named device holds only the device/ prefix, ending in a slash, so an action name can
 * be appended to it. The other device fields instead carry complete paths under that same prefix.
 */
public class SmartHomeUrlsShWebApi {

    // 收藏菜谱
    public static String deliciousRecipeAddFavoriteRecipe = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/addFavoriteRecipe";

    // 添加到采购清单
    public static String deliciousRecipeAddToBasket = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/addToBasket";

    // 从采购清单删除
    public static String deliciousRecipeDeleteBasket = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/deleteBasket";

    // 删除收藏
    public static String deliciousRecipeDeleteFavoriteRecipe = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/deleteFavoriteRecipe";

    // 判断采购清单中食材是否被添加
    public static String deliciousRecipeIsAddToBasket = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/isAddToBasket";

    // 判断菜谱是否被收藏
    public static String deliciousRecipeIsRecipeCollected = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/isRecipeCollected";

    // 获取采购清单列表
    public static String deliciousRecipeGetBasketList = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/getBasketList";

    // 获取收藏菜谱列表
    public static String deliciousRecipeGetCollectedRecipeList = SmartHomeConfig.getInstance().httpBase + "deliciousRecipe/getCollectedRecipeList";

    // 删除食材
    public static String foodinDeleteFood = SmartHomeConfig.getInstance().httpBase + "foodin/deleteFood";

    // 录入
    public static String foodinAddFood = SmartHomeConfig.getInstance().httpBase + "foodin/addFood";

    // 取出
    public static String foodoutGetFood = SmartHomeConfig.getInstance().httpBase + "foodout/getFood";

    // 更新食材
    public static String foodinUpdateFood = SmartHomeConfig.getInstance().httpBase + "foodin/updateFood";

    //新购买接口
    public static String devicePurchase = SmartHomeConfig.getInstance().httpBase + "device/purchase";

    // 查询用户信息接口
    public static String deviceQueryUserInfo = SmartHomeConfig.getInstance().httpBase + "device/queryUserInfo";

    // 查询在线状态
    public static String deviceCheckOnline = SmartHomeConfig.getInstance().httpBase + "device/checkOnline";

    // 获取设备详细信息
    public static String deviceQueryMcInfo = SmartHomeConfig.getInstance().httpBase + "device/queryMcInfo";

    // 查询问答列表
    public static String questionQueryAllQuestion = SmartHomeConfig.getInstance().httpBase + "question/queryAllQuestion";

    // 获取top 50 烘焙菜谱
    public static String bakeQueryTopRecipeList = SmartHomeConfig.getInstance().httpBase + "bake/queryTopRecipeList";

    // 给出最新的烘焙菜谱推荐
    public static String bakeQueryNewRecipeList = SmartHomeConfig.getInstance().httpBase + "bake/queryNewRecipeList";

    // 烘焙评分，收藏，添加到household
    public static String bakeQueryRecipeOperations = SmartHomeConfig.getInstance().httpBase + "bake/queryRecipeOperations";

    // 设备接口前缀
    public static String device = SmartHomeConfig.getInstance().httpBase + "device/";

    //查询设备亲情号码
    @Deprecated
    public static String deviceBindUserCount = SmartHomeConfig.getInstance().httpBase + "device/bindUserCount";

    // 修改设备别名
    public static String deviceModifyMcName = SmartHomeConfig.getInstance().httpBase + "device/modifyMcName.do";

    // 执行命令
    public static String deviceExecuteCmd = SmartHomeConfig.getInstance().httpBase + "device/executeCmd";

    // 查询设备补丁文件
    public static String deviceGetClientPatch = SmartHomeConfig.getInstance().httpBase + "device/getClientPatch";

    // 检查是否有升级版本
    public static String deviceGetUpdateClientVersion = SmartHomeConfig.getInstance().httpBase + "device/getUpdateClientVersion";

    // 下载补丁数据
    public static String deviceDownLoadDefined = SmartHomeConfig.getInstance().httpBase + "device/downLoadDefined";

    // 上传补丁数据
    public static String deviceUplaodDefined = SmartHomeConfig.getInstance().httpBase + "device/uplaodDefined";

    //获取设备绑定的亲情号列表
    @Deprecated
    public static String deviceQueryMcBindUserList = SmartHomeConfig.getInstance().httpBase + "device/queryMcBindUserList";

    //转移设备接口
    public static String deviceTransferControl = SmartHomeConfig.getInstance().httpBase + "device/transferControl";


}
