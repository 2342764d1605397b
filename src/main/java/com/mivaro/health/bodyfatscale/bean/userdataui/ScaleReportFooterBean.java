package com.mivaro.health.bodyfatscale.bean.userdataui;

/**
 * 报告底部的异常提示：标题与内容
 */
public class ScaleReportFooterBean extends UserDataBaseBean {
    private String errorTitle;
    private String errorContent;

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }
}
