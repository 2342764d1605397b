package com.mivaro.service.ebuy.service.location.model;

/**
 * A province (type 1), city (type 2) or district (type 3).
 */
public abstract class Area {

    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_DISTRICT = 3;

    private final String name;
    private final String code;
    private final String pdCode;
    private final String lesCode;
    private final long updateTime;

    protected Area(String name, String code, String pdCode, String lesCode, long updateTime) {
        this.name = name;
        this.code = code;
        this.pdCode = pdCode;
        this.lesCode = lesCode;
        this.updateTime = updateTime;
    }

    public abstract int getType();

    public String getName() {
        return name;
    }

    public String getPdCode() {
        return pdCode;
    }

    public String getLesCode() {
        return lesCode;
    }
}
