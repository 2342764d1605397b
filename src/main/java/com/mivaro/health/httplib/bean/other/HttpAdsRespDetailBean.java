package com.mivaro.health.httplib.bean.other;

/**
 * One home-page ad.
 */
public class HttpAdsRespDetailBean {

    private String typeId;
    private String positionName;
    private String imgUrl;
    private String url;
    private String startTime;
    private String endTime;

    public String getTypeId() {
        return typeId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
