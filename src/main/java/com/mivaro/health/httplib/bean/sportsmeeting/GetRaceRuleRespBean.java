package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * Rules of a race: a web page or an image.
 */
public class GetRaceRuleRespBean {

    private String h5Url;
    private String imgUrl;

    public String getH5Url() {
        return h5Url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
