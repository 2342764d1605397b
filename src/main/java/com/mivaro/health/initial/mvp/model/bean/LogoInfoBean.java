package com.mivaro.health.initial.mvp.model.bean;

/**
 * Logo of the app info: image URL and title.
 */
public class LogoInfoBean {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
