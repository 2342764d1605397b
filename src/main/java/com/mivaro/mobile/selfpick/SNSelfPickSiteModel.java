/*
 * Holds one self-pickup site read from a JSON object. The constructor copies eight string fields
 * with optString, so a key that is missing from the object yields an empty string instead of
 * throwing.
 */
package com.mivaro.mobile.selfpick;

import org.json.JSONObject;

/**
 * 自提站点数据模型
 */

public class SNSelfPickSiteModel {
    /**行政区划编码*/
    public String jurstCode;
    /**自提点代码*/
    public String pickupSiteCode;
    /**自提点地址*/
    public String siteAddress;
    /**电话号码*/
    public String telPhone;
    /**自提点名称*/
    public String siteName;
    /**自提点的中心经度坐标*/
    private String siteX;
    /**自提点的中心纬度坐标*/
    private String siteY;
    /**苏宁门店代码*/
    public String storeCode;

    /**
     * The JSON keys match the field names one for one. No field is validated, so empty strings are
     * kept as they are.
     */
    public SNSelfPickSiteModel(JSONObject json){
        jurstCode = json.optString("jurstCode");
        pickupSiteCode = json.optString("pickupSiteCode");
        siteAddress = json.optString("siteAddress");
        telPhone = json.optString("telPhone");
        siteName = json.optString("siteName");
        siteX = json.optString("siteX");
        siteY = json.optString("siteY");
        storeCode = json.optString("storeCode");
    }
}
