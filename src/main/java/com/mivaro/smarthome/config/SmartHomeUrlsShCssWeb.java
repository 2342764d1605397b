/*
 * Holds the client's request addresses for one backend as public static String fields. Each value
 * is built once, when the class is first initialized, by appending a relative path to
 * SmartHomeConfig.getInstance().httpBaseShCssWeb. The base must therefore already be set on that
 * singleton before any field here is first read, because a later change to httpBaseShCssWeb does
 * not flow into values that were already built. The non-final fields can still be reassigned by
 * other code at runtime. The BP_ and UPDATE_DEVICE_MUTI_COMMAND fields are final and keep the
 * address fixed at initialization. Most paths end in .do, and some sit under a gateway/ or h5/
 * segment within their module.
 */
package com.mivaro.smarthome.config;

/**
 * @Title: SmartHomeUrlsShCssWeb
 * @Package com.mivaro.smarthome.config
 * @Description: url 管理
 */

public class SmartHomeUrlsShCssWeb {


    // v4 获取轮播和搜索词 方格列表
    public static String newQzQueryBanner = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryBanner.do";

    // v4 查询美格列表
    public static String newQzAttentCategory = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/attentCategory.do";

    // v4 查看圈子动态列表
    public static String newQzQueryQzList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzList.do";

    // v4 查看圈子详情
    public static String newQzQueryQzDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzDetail.do";

    // v4 关注用户
    public static String newQzAttentUser = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/attentUser.do";

    //v4 创建话题--发帖
    public static String newQzCreateTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/createTopic.do";

    // v4 评论
    public static String newQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/comment.do";

    // v4 删除评论
    public static String newQzDeleteComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/deleteComment.do";

    // v4 删除话题
    public static String newQzDeleteTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/deleteTopic.do";


    // v5 修改话题信息
    public static String newQzModifyTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/modifyTopic.do";

    // v5 点赞评论
    public static  String  newQzPraiseComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/praiseComment.do";

    // v5点赞
    public static  String  qzCommentPraise = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/commentPraise.do";
    
    // 删除评论
    public static  String  qzDeleteComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/deleteComment.do";
    
    //删除动态
    public static  String  qzDeleteTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/deleteTopic.do";
    
     //回复评论
    public static  String  qzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/comment.do";
  
    // v5 修改动态
    @Deprecated
    public static String qzModifyTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/modifyTopic.do";
    
    // v5 获取配置信息
    public static String configGetConfigValue = SmartHomeConfig.getInstance().httpBaseShCssWeb + "config/getConfigValue.do?key=test";

    // v5发帖
    @Deprecated
    public static String qzCreateTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/createTopic.do";

    // v5 点赞
    public static String qzPraise = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/praise.do";

    //查询SR分类列表
    public static String categoryQuerySRCategoryList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/querySRCategoryList.do";

    //查询当前产品类别的分类
    public static String categoryQueryCategoryList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/queryCategoryList.do";


    //查询顶级分类型号列表
    public static String productQueryTopModelList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryTopModelList.do";


    //查询子分类型号列表(右边的每一个条目点击可以跳转的列表)
    public static String productQueryCategorySkuList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryCategorySkuList.do";

    //查询所有品类型号列表
    public static String productQueryAllSkuList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryAllSkuList.do";

    //获取发现列表
    public static String findQueryFindTopList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "find/queryFindTopList.do";

    //获取插件信息
    public static String productQueryPluginInfo= SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPluginInfo.do";

    //获取服务列表
    public static String contentServiceList= SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceList.do";

    //获取名称和秘钥
    public static String productGetWidgetSnKey= SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/getWidgetSnKey.do";

//    查询场景列表
    public static String sceneQuerySceneList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneList.do";
//    设备运行数据收集
    public static String healthDataReport = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/dataReport.do";
//    查询最后一次运动及检测存储数据
    public static String healthQueryLastestData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryLastestData.do";
//    查询历史运动及检测存储数据
    public static String healthQueryHistoryData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryHistoryData.do";
//    查询最近5次运动结果
    public static String healthQueryHistoryTrend = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryHistoryTrend.do";
//    认领离线数据
    public static String healthDataClaim = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/dataClaim.do";
//    查询离线数据数量
    public static  String healthQueryOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryOfflineData.do";
//    上传离线数据
    public static  String healthUploadOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/uploadOfflineData.do";
//    删除离线数据记录
    public static  String healthDeleteOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/deleteOfflineData.do";
//    查询控制操作热门菜谱和本地型号匹配列表
    public static String productQueryMappingModelById = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryMappingModelById.do";

    // v5 内容服务详情
    public static String contentServiceDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceDetail.do";

    // v5 点赞话题
    public static String newQzPraiseTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/praiseTopic.do";

    // v5 查询所有美格圈子列表
    public static String newQzQueryAllQzList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryAllQzList.do";
    // v5 查询关注数据列表
    public static String newQzQueryAttentionList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryAttentionList.do";

    // v5 查询评论列表
    public static String newQzQueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzComment.do";

    // v5 查看评论详情/h5直接跳转到详情页
    public static String qzH5QueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzComment.do";

    // v5 评论列表(原生展示详情界面)
    public static String qzQueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/queryQzComment.do";

    // v5 返回推荐-热点-关注动态三种动态详情/h5直接跳转到详情页
    public static String qzH5QueryQzContentDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzContentDetail.do";

    // v5 返回推荐-热点-关注动态三种动态列表
    public static String newQzQueryDynamicList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryDynamicList.do";

    // v5 查看关注粉丝管理信息
    public static String newQzQueryFansList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryFansList.do";
    //    根据型号查最新的菜谱
    public static String cloudRecipeQueryLabelListByModel = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryLabelListByModel.do";
    //    品牌手机型号匹配接口
    public static String productQueryModelBindHelp = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryModelBindHelp.do";
    //    我的菜谱列表
    public static String cloudRecipeQueryMyRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryMyRecipe.do";
//    语音分类匹配
    public static String voiceMatchCategory = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/matchCategory.do";
    //    产品型号详情
    public static String productQueryProductModelInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelInfo.do";
    //    产品图谱
    public static String productQueryProductModelImg = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelImg.do";
    //    查询产品属性
    public static String productQueryProductPro = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do";
    //    查询购买组合型号列表
    public static String productQueryPurchaseModelList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPurchaseModelList.do";
    //    【无需鉴权】标签ID查询菜谱
    public static String cloudRecipeQueryRecipeByLabel = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryRecipeByLabel.do";

    // 查询网关子类
    public static String productQueryGatewaySubList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryGatewaySubList.do";
//    查询发现面板数据
    public static String panelQueryTemplate = SmartHomeConfig.getInstance().httpBaseShCssWeb + "panel/queryTemplate.do";

//    查询话题详情
    public static String newQzQueryTopicDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryTopicDetail.do";
//    查用户京东数据
    public static String newQzQueryUserData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryUserData.do";
//    云菜谱替换属性
    public static String cloudRecipeExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/execute.do";
    //  收藏菜谱
    public static String collectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/collectRecipe.do";
    //  取消收藏菜谱
    public static String unCollectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/unCollectRecipe.do";
//    查询云菜谱详情
    public static String cloudRecipequeryRecipeDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryRecipeDetail.do";
//    v5 回复评论
    public static String newQzReplyComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/replyComment.do";
    /**
     * This field uses the same replyComment.do action as newQzReplyComment just above, but under
     * the qz/ module prefix instead of newQz/. That follows the same split as other pairs here,
     * such as qzDeleteComment and newQzDeleteComment, so the caller's choice of field decides
     * which module receives the reply.
     */
    public static String qzReplyComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/replyComment.do";


    //    增加情景
    public static String sceneCreateScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do";
//    查询主页面情景
    public static String sceneQueryHomePageList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryHomePageList.do";
//    立即执行
    public static String sceneImmediateExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/immediateExecute.do";
//    删除情景模式
    public static String sceneDeleteScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/deleteScene.do";
//    修改情景
    public static String sceneUpdateScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateScene.do";
//    清除定时记录(解绑后清除)
    @Deprecated
    public static String sceneCleanUSByUnbindMc = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/cleanUSByUnbindMc.do";
//    定时图片列表
    public static String sceneQueryDefaultIconList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryDefaultIconList.do";
//    拖动排序
    public static String sceneUpdateSceneOrder = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateSceneOrder.do";
//    编辑排序
    public static String sceneAllUpdateOrder = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/editHomePage.do";
//    拖动排序（新接口）
    public static String sceneSetHomePageList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/setHomePageList.do";
//    图片上传接口
    public static String imgUpload = SmartHomeConfig.getInstance().httpBaseShCssWeb + "img/upload.do";
//    清除主页所有情景
    public static String sceneClearSceneRecord = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/clearSceneRecord.do";
//    主页查询情景记录
    public static String sceneQuerySceneRecord = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneRecord.do";

    // 推送注册接口
    public static String pushSub = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/sub.do";

    // 未登录时返回的别名
    public static String pushUnloginSub = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/unloginSub.do";

    // v5 更新菜谱分类 我的页面用
    public static String myMenuQueryMyMenuCategoryList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "myMenu/queryMyMenuCategoryList.do";
    
    //新接口
    public static String qzH5queryQzNew = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzNew.do";
    
    /**
     * This builds exactly the same string as unCollectRecipe (cloudRecipe/unCollectRecipe.do on
     * the same base), so both fields reach one endpoint unless one of them is reassigned at
     * runtime.
     */
    public static String cloudRecipeUnCollectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/unCollectRecipe.do";
    // 保存修改昵称，头像，签名接口
    public static String memberSaveMemberBaseInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/saveMemberBaseInfo.do";
    //    空气净化器语音
    public static String voiceExexuteVoiceCmd = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/exexuteVoiceCmd.do";
    //    空气净化器拓展屏
    public static String voiceSceneExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/sceneExecute.do";
    /**
     * 血压计
     *
     * */
    //获取6张趋势图数据接口, POST
    public static final String BP_HISTORY_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPHistory.do";
    //删除血压计测量记录
    public static final String BP_DELETE_DATA_RECORD_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/deleteBPRecord.do";
    //修改血压计测量记录
    public static final String BP_REMARK_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/remarkBPRecord.do";
    //获取首页中间趋势图数据接口, POST
    public static final String BP_TREND_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPTrend.do";
    //获取家庭成员信息接口，高血压分级
    public static final String BP_GET_USER_INFO_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryMeasureList.do";
    //保存家庭成员信息接口
    public static final String BP_SAVE_USER_INFO_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/saveMeasureInfo.do";



    //临时接口 设置亲情号
    public static final String UPDATE_DEVICE_MUTI_COMMAND = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPTrend.do";
    // 隐私协议同意
    public static String PRIVACY_AGREEN_URL =  SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/agreePolicyChange.do";

}
