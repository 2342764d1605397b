package com.mivaro.health.bodyfatscale.bean.userdataui;

/**
 * 头部指标数据：测量时间
 */
public class UserDetailHeadBean extends UserDataBaseBean {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
