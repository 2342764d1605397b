package com.mivaro.mobile.bean.common;

/**
 * A notice shown in a pop-up: its activity number, text, picture and the page a tap opens
 * ("route" or "route&adId").
 */
public class MsgSecretBean {
    private String activityNo;
    private String content;
    private String impUrl;
    private String pageRouting;

    public String getActivityNo() {
        return activityNo;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public void setImpUrl(String impUrl) {
        this.impUrl = impUrl;
    }

    public String getPageRouting() {
        return pageRouting;
    }

    public void setPageRouting(String pageRouting) {
        this.pageRouting = pageRouting;
    }
}
