package com.mivaro.mobile.login.userinfo.mvp.model.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * A province of the zone list (api/zone/getZoneList), with its cities.
 */
@Keep
public class ProvinceBean {

    private long id;
    private String name;
    private List<CityBean> cityList;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
