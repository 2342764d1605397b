package com.mivaro.service.ebuy.service.location.model;

public class District extends Area {

    private final City city;

    public District(City city, String name, String code, String lesCode, String pdCode, long updateTime) {
        super(name, code, pdCode, lesCode, updateTime);
        this.city = city;
    }

    @Override
    public int getType() {
        return TYPE_DISTRICT;
    }
}
