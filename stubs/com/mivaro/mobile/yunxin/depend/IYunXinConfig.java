package com.mivaro.mobile.yunxin.depend;

/**
 * Stand-in for the YunXin IM SDK's configuration interface (the SDK is not served): the app's
 * YunXinConfig hands the SDK these values.
 */
public interface IYunXinConfig {
    String getConfigAppVariant();

    String getConfigAppName();

    String getConfigAppPackage();

    String getConfigAppModel();

    String getAppEnvService();

    String getAppEnvClient();

    String getThirdToken();

    String getPushToken();

    int getPushTokenType();

    String getConfigAppInitialActivity();

    String getConfigAppMainActivity();

    int getNotifyLargeIcon();

    int getNotifySmallIcon();

    int getRefreshIcon();

    String getSecretKey();

    String getAppCode();

    String getDfpToken();

    String getDetect();
}
