package com.yxpush.lib.bean;

/**
 * Stand-in for the vendor push SDK's device/user report (see YxPushManager).
 */
public final class YxAppInfo {

    public String appCode;
    public String deviceType;
    public String devicePushSwitch;
    public String devicePushToken;
    public String custNo;
    public String appVersion;

    public static final class DeviceInfoBuilder {
        private final YxAppInfo info = new YxAppInfo();

        public DeviceInfoBuilder(String devicePushSwitch) {
            info.devicePushSwitch = devicePushSwitch;
            info.deviceType = "android";
        }

        public DeviceInfoBuilder custNo(String custNo) {
            info.custNo = custNo;
            return this;
        }

        public DeviceInfoBuilder appVersion(String appVersion) {
            info.appVersion = appVersion;
            return this;
        }

        public YxAppInfo build() {
            return info;
        }
    }

    public static final class UserInfoBuilder {
        private final YxAppInfo info = new YxAppInfo();

        public UserInfoBuilder(String custNo) {
            info.custNo = custNo;
        }

        public YxAppInfo build() {
            return info;
        }
    }
}
