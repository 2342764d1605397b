package com.mivaro.health.initial.mvp.model.bean;

/**
 * Start page (splash ad) of the app info: the image shown on the splash screen.
 */
public class StartPageBean {

    private String showImg;

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }
}
