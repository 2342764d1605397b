package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

/**
 * A treadmill report with the user, device and food comparison shown beside it.
 */
@Keep
public class MachineSportsReportSummaryBean {
    private MachineSportsReportBean reportBean;
    private UserInfo userInfo;
    private DeviceInfo deviceInfo;
    private FoodInfo foodInfo;

    public MachineSportsReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(MachineSportsReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public FoodInfo getFoodInfo() {
        return foodInfo;
    }

    public void setFoodInfo(FoodInfo foodInfo) {
        this.foodInfo = foodInfo;
    }

    @Keep
    public static class UserInfo {
        private String headPortrait;
        private String nickName;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getNickName() {
            return nickName;
        }
    }

    @Keep
    public static class DeviceInfo {
    }

    @Keep
    public static class FoodInfo {
        private String foodImg;
        private double foodCalories;
        private double foodNum;

        public String getFoodImg() {
            return foodImg;
        }

        public double getFoodCalories() {
            return foodCalories;
        }

        public double getFoodNum() {
            return foodNum;
        }
    }
}
