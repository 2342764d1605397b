package com.mivaro.service.ebuy.service.location.model;

public class City extends Area {

    private final Province province;

    public City(Province province, String name, String code, String pdCode, String lesCode, long updateTime) {
        super(name, code, pdCode, lesCode, updateTime);
        this.province = province;
    }

    @Override
    public int getType() {
        return TYPE_CITY;
    }
}
