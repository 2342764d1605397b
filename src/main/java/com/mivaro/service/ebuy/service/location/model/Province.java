package com.mivaro.service.ebuy.service.location.model;

public class Province extends Area {

    public Province(String name, String code, String pdCode, String lesCode, long updateTime) {
        super(name, code, pdCode, lesCode, updateTime);
    }

    @Override
    public int getType() {
        return TYPE_PROVINCE;
    }
}
