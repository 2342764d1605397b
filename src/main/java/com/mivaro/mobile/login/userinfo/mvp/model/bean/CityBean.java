package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * A city of the zone list, with its counties (may be null).
 */
@Keep
public class CityBean {

    private long id;
    private String name;
    private List<CountyBean> countyList;

    public CityBean(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CountyBean> getCountyList() {
        return countyList;
    }

    @Override
    public String toString() {
        return name;
    }
}
