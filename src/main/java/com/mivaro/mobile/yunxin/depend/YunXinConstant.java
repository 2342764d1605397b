/*
 * Constants shared by the yunxin classes: push device-brand codes, per-environment secret keys and
 * message-center ids, intent extra names, message action types, and the key names under which
 * YXUserService publishes user fields. YunXinConfig chooses between each _PRD and _PREXG pair from
 * the service environment string.
 */
package com.mivaro.mobile.yunxin.depend;

public class YunXinConstant {

    /**
     * Integer brand codes for the push token type; 0 stands for any other brand.
     */
    public static class PushTokenType {
        public static final int DEVICE_BRANDS_OTHER = 0;
        public static final int DEVICE_BRANDS_IOS = 1;
        public static final int DEVICE_BRANDS_XIAOMI = 2;//小米
        public static final int DEVICE_BRANDS_HUAWEI = 3;//华为
        public static final int DEVICE_BRANDS_MEIZUI = 4;//魅族
        public static final int DEVICE_BRANDS_SANXING = 5;//三星
    }

    /**
     * YunXinConfig.initSecretKey picks the PRD key unless the service environment equals the PREXG
     * string.
     */
    public static final String SERCRETKEY_PRD = "SECRET_KEY_PRD_PLACEHOLDER";
    public static final String SERCRETKEY_PREXG = "SECRET_KEY_PREXG_PLACEHOLDER";

    /**
     * Prefix for log tags. For example, YXUserService's tag becomes "YX_YXUserService".
     */
    public static final String TAG = "YX" + "_";

    public static final String DEFAULT_TOKEN = "default_invalid_token";

    public static final String KEY_NICKNAME = "nickName";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_APPLYID = "applyId";

    /**
     * Intent extra keys. SOURCE carries "login" or "logout" to ChatService, and YunXinDepend.route
     * puts all four on the intent that opens the message-center destination screen.
     */
    public static final String SOURCE = "source";
    public static final String ADTYPECODE = "adTypeCode";
    public static final String ADID = "adId";
    public static final String PARAMS = "params";


    /**
     * 消息中心Id
     */
    public static final String MSG_ID_SYSTEM_FOR_ENV_PREXG = "22100";
    /**
     * The PRD ids are the defaults. YunXinConfig appends "01" or "02" to the friends and
     * smart-device ids to form ad type codes, for example "5400" + "02" = "540002".
     */
    public static final String MSG_ID_SYSTEM_FOR_ENV_PRD = "5500";

    public static final String MSG_ID_FRIENDS_FOR_ENV_PREXG = "22200";
    public static final String MSG_ID_FRIENDS_FOR_ENV_PRD = "5400";

    public static final String MSG_ID_DYNAMIC_FOR_ENV_PREXG = "22300";
    public static final String MSG_ID_DYNAMIC_FOR_ENV_PRD = "5300";

    public static final String MSG_ID_SMART_DEVICE_FOR_ENV_PREXG = "22400";
    public static final String MSG_ID_SMART_DEVICE_FOR_ENV_PRD = "5200";

    /**
     * 云信消息跳转跳转页面的类型
     */
    // 应用内跳转
    public static final String ACTION_TYPE_APP_PAGE = "1";
    // 跳转到H.5
    public static final String ACTION_TYPE_WEB_PAGE = "2";

    /**
     * YunXinDepend.route treats this ad type code as a web page and opens adId as its address.
     */
    public static final String AD_TYPE_CODE_WEB_PAGE = "1002";


    /**
     * Key names of the map built by YXUserService.getYXUserInfo.
     */
    public static class YXUser {
        // 卡号
        public static final String USER_ID = "user_id";
        // 帐号
        public static final String USER_NAME = "user_name";
        public static final String USER_GENDER = "user_gender";
        // 党/团
        public static final String PART_NAME = "part_name";
        public static final String NICK_NAME = "nick_name";
        // 物理标识
        public static final String LOGIN_ID = "login_id";
        // 逻辑标识
        public static final String LOGIN_ID_TM = "login_id_tm";
        // 头像URL
        public static final String HEAD_IMAGE_URL = "head_image_url";
        public static final String MOBILE_NUM = "mobile_num";
        public static final String EMAIL = "email";
        // 用户等级
        public static final String USER_LEVEL_NUM = "user_level_num";
        public static final String PAY_MEMBER = "pay_member";
    }
}
