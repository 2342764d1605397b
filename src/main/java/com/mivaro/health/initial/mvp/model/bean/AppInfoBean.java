/*
 * Gson-mapped startup configuration. RemoteInitialDataSource fills it from the welcome-info
 * response, and AppInfoStoreImpl copies its start page, logo and service phone into preferences.
 * @Keep stops code shrinking from removing or renaming the class, which reflection-based parsing
 * relies on.
 */
package com.mivaro.health.initial.mvp.model.bean;

import android.support.annotation.Keep;

@Keep
public class AppInfoBean {
    private int id;
    private StartPageBean startPage;
    private LogoInfoBean logo;
    private String servicePhone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StartPageBean getStartPage() {
        return startPage;
    }

    public void setStartPage(StartPageBean startPageBean) {
        this.startPage = startPageBean;
    }

    public LogoInfoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoInfoBean logoInfoBean) {
        this.logo = logoInfoBean;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }


    @Override
    public String toString() {
        // Debug text used by the welcome-info log line; it leaves out id.
        return new StringBuffer("UpdateInfoBean: ")
                .append("startPage: " + startPage)
                .append(", logo : " + logo)
                .append(", servicePhone : " + servicePhone).toString();
    }


}
