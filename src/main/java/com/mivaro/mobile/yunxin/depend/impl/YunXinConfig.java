/*
 * Holds the configuration that a YunXin client reads through IYunXinConfig: app identity,
 * environments, tokens, notification icons, risk-control values, message-center ids and derived ad
 * type codes. initYunxin must run first. It stores the context and environments and, from the
 * service environment string, picks the PREXG or PRD message ids, ad type codes and secret key.
 * Until it runs, the app name, environment getters, secret key and ad type codes return null, and
 * getPushTokenType passes a null context. setLoginParams, setRiskControlParams and
 * updateThirdToken fill the token fields later, and all callers share a single instance.
 */
package com.mivaro.mobile.yunxin.depend.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.yunxin.common.config.YunxinEnvConfig;
import com.mivaro.mobile.yunxin.depend.IYunXinConfig;
import com.mivaro.mobile.yunxin.depend.YunXinConstant;
import com.yxpush.lib.YxPushManager;

/**
 * @Describe: 云信相关配置信息，通过 {@link IYunXinConfig} 接口提供
 */

public class YunXinConfig implements IYunXinConfig {
    public static final String TAG = YunXinConstant.TAG + YunXinConfig.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so the null branch in getInstance is only a fallback.
     */
    private static YunXinConfig instance = new YunXinConfig();

    private Context mContext;

    private String mAppName;
    private String mEnvService;
    private String mEnvClient;
    private String mThirdToken;
    /**
     * Stored and logged by setLoginParams, but getPushTokenType ignores it and asks YxPushManager
     * instead.
     */
    private int pushTokenType;
    private String pushToken;
    private String mSecretKey;
    /**
     * Icon resource ids stay 0 until setLoginParams supplies them.
     */
    private int smallIcon = 0;
    private int largeIcon = 0;
    /**
     * 风控 DFP_TOKEN
     */
    private String mDfpToken;
    /**
     * 风控 DETECT
     */
    private String mDetect;


    /**
     * These PRD defaults apply before initYunxin, but the ad type codes below stay null until
     * initMsgIdAndAdTypeCode runs.
     */
    private String mSystemMsgId = YunXinConstant.MSG_ID_SYSTEM_FOR_ENV_PRD;
    private String mFriendsMsgId = YunXinConstant.MSG_ID_FRIENDS_FOR_ENV_PRD;
    private String mDynamicMsgId = YunXinConstant.MSG_ID_DYNAMIC_FOR_ENV_PRD;
    private String mSmartDeviceMsgId = YunXinConstant.MSG_ID_SMART_DEVICE_FOR_ENV_PRD;

    // 好友添加申请消息携带的ad_type_code
    private String mAdTypeCodeForFriendsRequest;
    // 好友已接受
    private String mAdTypeCodeForFriendsBeAccepted;
    // 身体数据
    private String mAdTypeCodeForBodyDataDistribution;

    public static synchronized YunXinConfig getInstance() {
        if (instance == null) {
            instance = new YunXinConfig();
        }
        return instance;
    }

    private YunXinConfig() {

    }

    /**
     * Each call recomputes the ids, codes and key from scratch, so calling it again with another
     * envService switches all of them together.
     */
    public void initYunxin(Context context, String appName, String envService, String envClient) {
        this.mContext = context;
        this.mAppName = appName;
        this.mEnvService = envService;
        this.mEnvClient = envClient;

        initMsgIdAndAdTypeCode(envService);
        initSecretKey(envService);

        DebugLogger.logDebug(TAG, "initYunxin envService= " + envService + " envClient= " + envClient);
    }

    /**
     * Resets to PRD first so that a second call with a different environment does not keep the
     * PREXG values. Any envService other than the PREXG string, null included, yields PRD.
     */
    private void initMsgIdAndAdTypeCode(String envService) {
        mSystemMsgId = YunXinConstant.MSG_ID_SYSTEM_FOR_ENV_PRD;
        mFriendsMsgId = YunXinConstant.MSG_ID_FRIENDS_FOR_ENV_PRD;
        mDynamicMsgId = YunXinConstant.MSG_ID_DYNAMIC_FOR_ENV_PRD;
        mSmartDeviceMsgId = YunXinConstant.MSG_ID_SMART_DEVICE_FOR_ENV_PRD;
        if (TextUtils.equals(envService, YunxinEnvConfig.Env.PREXG.getString())) {
            mSystemMsgId = YunXinConstant.MSG_ID_SYSTEM_FOR_ENV_PREXG;
            mFriendsMsgId = YunXinConstant.MSG_ID_FRIENDS_FOR_ENV_PREXG;
            mDynamicMsgId = YunXinConstant.MSG_ID_DYNAMIC_FOR_ENV_PREXG;
            mSmartDeviceMsgId = YunXinConstant.MSG_ID_SMART_DEVICE_FOR_ENV_PREXG;
        }
        // The codes are derived after the environment choice. For example, PRD gives "5400" + "01"
        // = "540001", and PREXG gives "2220001", "2220002" and, for body data, "2240001".
        mAdTypeCodeForFriendsRequest = mFriendsMsgId + "01";
        mAdTypeCodeForFriendsBeAccepted = mFriendsMsgId + "02";
        mAdTypeCodeForBodyDataDistribution = mSmartDeviceMsgId + "01";
    }

    /**
     * Same environment rule as the message ids: PREXG gets its own key, and any other value, null
     * included, gets the PRD key.
     */
    private void initSecretKey(String envService) {
        mSecretKey = YunXinConstant.SERCRETKEY_PRD;
        if (TextUtils.equals(envService, YunxinEnvConfig.Env.PREXG.getString())) {
            mSecretKey = YunXinConstant.SERCRETKEY_PREXG;
        }
    }

    /**
     * All five values are overwritten, even when null or empty, and the push token is logged in
     * plain text.
     */
    public void setLoginParams(String thirdToken, String pushToken, int smallIcon, int largeIcon, int pushTokenType) {
        this.mThirdToken = thirdToken;
        this.pushToken = pushToken;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.pushTokenType = pushTokenType;

        if (!TextUtils.isEmpty(pushToken)) {
            DebugLogger.logInfo(TAG, "YunXinConfig---pushToken: " + pushToken + " pushTokenType= " + this.pushTokenType);
        } else {
            DebugLogger.logInfo(TAG, "YunXinConfig---pushToken, poshToken为空  pushTokenType= " + this.pushTokenType);
        }
    }

    public void setRiskControlParams(String dfpToken, String detect) {
        // Both values must be non-empty. If either is empty, neither field changes, so the
        // previous pair stays in effect.
        if (TextUtils.isEmpty(dfpToken) || TextUtils.isEmpty(detect)) {
            DebugLogger.logInfo(TAG, "YunXinConfig---空, 风控参数为空");
            return;
        }
        this.mDfpToken = dfpToken;
        DebugLogger.logInfo(TAG, "YunXinConfig---设备指纹: " + dfpToken);

        this.mDetect = detect;
        DebugLogger.logInfo(TAG, "YunXinConfig---人机参数: " + detect);
    }

    /**
     * 更新thirdToken
     */
    public void updateThirdToken(String token) {
        this.mThirdToken = token;

        // Logs only whether the token is empty, masking its value.
        DebugLogger.logDebug(YunXinConstant.TAG, "updateThirdToken: new Token= " + (TextUtils.isEmpty(token) ? "empty" : "***"));
    }

    @Override
    public String getConfigAppVariant() {
        // Fixed identity values that do not depend on initYunxin.
        return "xbyd-gcm";
    }

    @Override
    public String getConfigAppName() {
        return mAppName;
    }

    @Override
    public String getConfigAppPackage() {
        return "com.mivaro.health";
    }

    @Override
    public String getConfigAppModel() {
        return "xbyd-gcm";
    }

    @Override
    public String getAppEnvService() {
        return mEnvService;
    }

    @Override
    public String getAppEnvClient() {
        return mEnvClient;
    }

    @Override
    public String getThirdToken() {
        return mThirdToken;
    }

    @Override
    public String getPushToken() {
        return pushToken;
    }

    @Override
    public int getPushTokenType() {
        // Asks YxPushManager on every call, using the context stored by initYunxin, rather than
        // returning the type passed to setLoginParams.
        return YxPushManager.getDevicePushCategory(mContext);
    }

    public String getConfigPluginName() {
        return "";
    }

    @Override
    public String getConfigAppInitialActivity() {
        return "com.mivaro.health.initial.activity.InitialActivity";
    }

    @Override
    public String getConfigAppMainActivity() {
        return "com.mivaro.health.ui.MainActivity";
    }

    @Override
    public int getNotifyLargeIcon() {
        return this.largeIcon;
    }

    @Override
    public int getNotifySmallIcon() {
        return this.smallIcon;
    }

    @Override
    public int getRefreshIcon() {
        return 0;
    }

    @Override
    public String getSecretKey() {
        return mSecretKey;
    }

    @Override
    public String getAppCode() {
        return "XBYD";
    }

    @Override
    public String getDfpToken() {
        // Turns a null token into "", so callers get a string even before setRiskControlParams has
        // run; getThirdToken does not do this and can return null.
        if (TextUtils.isEmpty(mDfpToken)) {
            return "";
        }
        return mDfpToken;
    }

    @Override
    public String getDetect() {
        if (TextUtils.isEmpty(mDetect)) {
            return "";
        }
        return mDetect;
    }

    public String getSystemMsgId() {
        return mSystemMsgId;
    }

    public String getFriendsMsgId() {
        return mFriendsMsgId;
    }

    public String getDynamicMsgId() {
        return mDynamicMsgId;
    }

    public String getSmartDeviceMsgId() {
        return mSmartDeviceMsgId;
    }

    public String getAdTypeCodeForFriendsRequest() {
        return mAdTypeCodeForFriendsRequest;
    }

    public String getAdTypeCodeForFriendsBeAccepted() {
        return mAdTypeCodeForFriendsBeAccepted;
    }

    public String getAdTypeCodeForBodyDataDistribution() {
        return mAdTypeCodeForBodyDataDistribution;
    }
}
