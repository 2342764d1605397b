package com.mivaro.health.bodyfatscale.bean.userdataui;

public class ReportItemBean {
    public static class ReportItemDetail {
    }
}
