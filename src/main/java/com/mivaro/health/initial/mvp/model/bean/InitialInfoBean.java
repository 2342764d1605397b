/*
 * Gson-mappable wrapper whose single app field holds an AppInfoBean; toString prints only that
 * field.
 */
package com.mivaro.health.initial.mvp.model.bean;

import android.support.annotation.Keep;

@Keep
public class InitialInfoBean {
    AppInfoBean app;

    public AppInfoBean getApp() {
        return app;
    }

    public void setApp(AppInfoBean app) {
        this.app = app;
    }

    @Override
    public String toString() {
        return new StringBuffer("UpdateInfoBean: ")
                .append("app: " + app).toString();
    }
}
