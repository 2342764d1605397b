/*
 * Six-digit page codes grouped by module in nested interfaces. When a code is passed as adTypeCode
 * to PRManager.route, its first two digits become the module id, so the prefix, not the interface
 * that holds it, decides which handlers see the page.
 */
package com.mivaro.mobile.pagerule;

public class PageConstant {

    /**
     * Codes here start with 10, so as an adTypeCode they give module 10; PAGE_PERSONAL, 100005,
     * sits last though its value falls between the others.
     */
    public interface EbuyPageCode {
        //主页
        int PAGE_HOME = 100001;
        //个人中心
        int PAGE_HOME_PERSONAL = 100002;
        //引导页
        int PAGE_GUIDE = 100003;

        int PAGE_COMPANY_SETTING = 100006;

        //分类页
        int PAGE_TO_CATEGORY = 100007;
        //分享页面
        int PAGE_TO_SHARE = 100008;
        //pptv视频
        int PAGE_TO_PPTV = 100009;
        int PAGE_TO_SCAN_ADD_GOODS = 100010;
        //广告语
        int PAGE_TO_DM_PREVIEW = 100011;
        //领取并使用红包
        int PAGE_PICK_BD_RED = 100012;
        //小程序
        int PAGE_MINI_PROGRAM = 100013;
        //个人中心
        int PAGE_PERSONAL = 100005;
    }

    //登录模块
    public interface MemberPageCode {
        //快速登录
        int PAGE_QUICKER_LOGIN = 280001;
        //二次验证
        int PAGE_DOUBLE_CHECK_LOGIN = 280002;

    }

    //销售模块
    public interface SalesPageCode {
        //全球购页面
        int PAGE_GLOBAL_SALE = 290001;
        //批发购页面
        int PAGE_WHOLE_SALE = 290002;
        //海外购页面
        int PAGE_OVERSEA_SALE = 290003;
        //品牌专题页面
        int PAGE_BRAND_THEME_ACTIVITY = 290004;
    }

    //社交模块页面code
    public interface SocialPageCode {
        //社交
        int PAGE_TO_SOCIAL = 220001;
        //社交
        int PAGE_TO_SOCIAL_ME = 220002;
        //社交
        int PAGE_TO_SOCIAL_NEW_HOME = 220003;
        //社交
        int PAGE_TO_SOCIAL_DT = 220004;
        //社区地图
        int PAGE_TO_SOCIAL_MAP = 220005;

    }

    //扫码模块页面code
    public interface BarcodePageCode {

        /**
         * Prefix 33 gives module 33 when used as an adTypeCode.
         */
        int PAGE_TO_BARCODE = 331001;
    }

    //商品模块页面code
    public interface CommodityPageCode {

        /**
         * Both commodity codes give module 25, and its handlers receive the full code, 252013 or
         * 252014, to tell them apart.
         */
        int PAGE_TO_COMMODITY = 252013;

        int PAGE_TO_COMMODITY_FOR_RESOUNT = 252014;
    }

    //H5页面
    public interface WebViewPageCode {

        /**
         * Equals the adTypeCode that PRUtils.handleRedirectRouter writes into the bundle when
         * ApkUtil.compareVersion returns -1.
         */
        int PAGE_TO_WEBVIEW = 110001;
    }

    //拼购页面
    public interface PinBuyPageCode {
        //购物车首页
        int SHOP_CART_PAGE = 390001;
        //推荐页
        int HOME_RECCOMEND_PAGE = 390003;
        //搜推结果页
        int PIN_GOU_SEARCH_RESULT_ACTIVITY = 390004;
        //拼购展示列表页
        int PIN_GOU_SEARCH_LIST_ACTIVITY = 390005;
        /**
         * Every pin-buy code shares prefix 39, so all go to module 39's handlers.
         */
        int IN_FIND_GOODS_ACTIVITY = 390006;
    }

    //会员页面code
    public interface PersonalPageCode {

        /**
         * Prefix 36 gives module 36.
         */
        int PERSONAL_MAIN_PAGE_CODE = 360001;

    }

    //金融支付
    public interface WalletPageCode {

        //付款码
        int PAYMENT_CODE_ACTIVITY = 230001;
        //用户密码验证
        int PWD_CHECK_ACTIVITY = 230002;
        //实名验证页面
        int REAL_NAME_AUTH_ACTIVITY = 230003;
        //二维码扫描的统一处理页
        int EPAPP_QRCODE_HANDLE_PAGE = 230004;
        //右侧五期
        int RXD_ENTRANCE_ACTIVITY = 230005;
        //公共跳转页面
        int COMMON_FUNCTION_PAGE = 230006;
        //会员码
        int MEMBER_CODE_PAGE = 230007;
    }

    //搜索
    public interface SearchPageCode {
        //全站搜索
        int PAGE_ROUTER_ID_SEARCH = 340000;

        /**
         * Search codes start at 340000; a code ending in zeros still has six characters, so it
         * gives module 34.
         */
        int PAGE_ROUTER_ID_CHANNEL_SEARCH = 340001;

        int PAGE_ROUTER_ID_SEARCH_INPUT = 340002;

        int PAGE_ROUTER_ID_CHANNEL_SEARCH_INPUT = 340003;

        //店内搜索
        int PAGE_ROUTER_ID_SEARCH_SHOP = 340004;
    }

    //订单
    public interface TransactionPageCode {
        //购物车  List11
        int TS_CART1_M_PAGE = 271001;

        //购物车  List21
        int TS_CART2_M_PAGE = 273001;

        //购物车  List31
        int TS_CART3_M_PAGE = 274001;

        //购物车  List41
        int TS_CART4_RSP_PAGE = 274003;

        //购物车  List22
        int TS_CART_RSP_PAGE = 273002;

        //订单 List1
        int TS_ORDER_LAP_PAGE = 270001;

        //订单 List2
        int TS_ORDER_LWRP_PAGE = 270002;

        //订单 List3
        int TS_ORDER_LWPP_PAGE = 270003;

        //订单 Detail
        int TS_ORDER_DETAIL_PAGE = 270004;

        //订单 List4
        int TS_ORDER_LLP_PAGE = 270005;

        //订单 List5
        int TS_ORDER_LDP_PAGE = 270006;

        //订单List6
        int TS_ORDER_SLP_PAGE = 270007;

        //订单List7
        int TS_ORDER_ALWAYS_PAGE = 270008;

        //订单List8
        int TS_ORDER_ESINFOS_PAGE = 270009;

        //WAP_PAY pay
        int WAP_PAY_PAGE = 274004;

        //OTHER_PAY pay
        int TS_OTHER_PAY_PAGE = 274002;

        //coupon 领券中心
        int TS_COUPON_CENTER_PAGE = 272401;

        //coupon 我的券-我的卡券
        int TS_COUPON_MYCP_PAGE = 272402;

        //coupon 我的券-红包
        int TS_COUPON_SP_PAGE = 272403;

        //coupon 我的券-加息券
        int TS_COUPON_SRP_PAGE = 272404;

        //coupon 我的券-秒杀券
        int TS_COUPON_MYCDP_PAGE = 272405;

        //coupon 我的券-彩票 优惠券
        int TS_COUPON_ALLOWANCE_PAGE = 272407;

    }

    //频道模块
    public interface ChannelPageCode {
        /**
         * Channel codes are listed out of numeric order; each still gives module 38 by its prefix.
         * TRIAL_APPLY_INFO_PAGE_CODE and TRIAL_REPORT_EDIT_PAGE_CODE here differ from the same
         * names in TrialPageCode, so the qualifying interface picks the value.
         */
        int CHANNEL_BOOK = 380010;
        int HOMEAPP_PAGE_PANIC = 380014;
        int TRIAL_APPLY_INFO_PAGE_CODE = 380015;
        int TRIAL_REPORT_EDIT_PAGE_CODE = 380016;
        //子频道页面组装
        int HOUSEHOLD_PAGE_SUBCHANNEL = 380001;
        int HOMEAPP_PAGE_HOME = 380007;
        int HOMEAPP_PAGE_CATEGORY = 380008;
        int HOUSEHOLD_PAGE_BRAND = 380002;
        int HOUSEHOLD_PAGE_CATEGORY = 380003;
        int HOUSEHOLD_PAGE_RANKINGLIST = 380004;
        int HOUSEHOLD_PAGE_PACKAGES = 380005;
        int NEW_FRESH = 380006;
        int NEWFRESH_PAGE_CATEGORY = 380011;
        int SN_MARKET_PAGE_NEW_HOME = 380012;
        int SN_MARKET_PAGE_GRASS = 380013;
    }

    //试用模块
    public interface TrialPageCode {
        /**
         * These give module 47, while the same-named codes in ChannelPageCode, 380015 and 380016,
         * give module 38.
         */
        int TRIAL_APPLY_INFO_PAGE_CODE = 470001;
        int TRIAL_REPORT_EDIT_PAGE_CODE = 470002;
    }

    //附近模块
    public interface NearbyPageCode {
        //我的导购
        int PAGE_MY_GUIDEN = 410001;
        //线下购
        int PAGE_STORE_BUY = 410002;
        //到店服务
        int PAGE_SERVICE = 410003;
        //订单
        int PAGE_ORDER = 410004;
    }


    //AR模块
    public interface ARVideoPageCode {
        //MV AR拍摄短视频
        int AR_SHORT_VIDEO_RECORD = 420004;
        //通过沉浸页 短视频 摄制同款
        int AR_SHORT_VIDEO_RECORD_SAME = 420007;
    }

    /**
     * Prefix 26 sends both codes to module 26, unlike SalesPageCode.PAGE_OVERSEA_SALE, 290003,
     * which gives module 29.
     */
    public interface OverSeaPageCode {
        //海外购Activity
        int PAGE_ROUTER_ID_HAIWAIGOU = 261150;
        //海外购品牌页Activity
        int PAGE_ROUTER_ID_BRAND = 261261;
    }

    //房产首页活动等
    public interface FangchanCode {
        /**
         * Both codes share prefix 43 and so the same module's handlers.
         */
        int FC_HOME_ACTIVITY = 430001;
        int WEB_RTC_CALL_ACTIVITY = 430007;
    }

    //云信
    public interface YunXinPageCode {
        /**
         * Six consecutive codes, 240001 to 240006, all giving module 24.
         */
        int PAGE_MSG_CENTER = 240001;
        int PAGE_ONLINE_CUSTOMER = 240002;
        int PAGE_POINT_CHAT = 240003;
        int PAGE_MESSAGE_SETTING = 240004;
        int PAGE_STANDARD_POINT_CHAT = 240005;
        int PAGE_STANDARD_GROUP_CHAT = 240006;
    }

    //find
    public interface FindPageCode {
        /**
         * Prefix 21 for all; the values run from 210001 to 210007 with 210006 not defined here.
         */
        int FIND_MY_ATTENTION = 210001;
        int SN_JW = 210002;
        int FIND_V_BUY_VIDEO = 210003;
        int FIND_HHFY = 210004;
        int SN_TOP_NEWS = 210005;
        int WELFARE_TODAY = 210007;
    }

    //汽车模块
    public interface CarPageCode {
        /**
         * Module 44 for all; AFTER_CAR_MARKET_ACTIVITY, 440005, is listed after 440006, but only
         * the value counts in routing.
         */
        int PAGE_CAR = 440001;
        int SECOND_HAND_CAR_ACTIVITY = 440002;
        int PAGE_TRAVEL_MAIN_ACTIVITY = 440004;
        int PAGE_TRAVEL_O2O_LIST = 440006;
        int AFTER_CAR_MARKET_ACTIVITY = 440005;
    }
}
