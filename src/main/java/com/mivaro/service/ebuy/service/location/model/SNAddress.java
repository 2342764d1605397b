package com.mivaro.service.ebuy.service.location.model;

/**
 * The user's current address: names and codes of its province, city and district.
 */
public class SNAddress {

    private final String provinceName = "";
    private final String provincePDCode = "";
    private final String cityName = "";
    private final String cityPDCode = "";
    private final String districtName = "";
    private final String districtlesCode = "";

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvincePDCode() {
        return provincePDCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityPDCode() {
        return cityPDCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictlesCode() {
        return districtlesCode;
    }
}
