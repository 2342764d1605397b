package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * A county of the zone list.
 */
@Keep
public class CountyBean {

    private long id;
    private String name;

    public CountyBean(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
