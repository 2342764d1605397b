package com.mivaro.health.httplib.bean.device;

/**
 * A device bound to the user, as the device service lists it.
 */
public class BindedDeviceInfoResp {

    private String resourceId;
    private String deviceId;
    private String deviceAlias;
    private String modelName;
    private String thirdModelId;
    private String familyId;
    private String createTime;
    private String modelPlatValue;
    private String typeCode;
    private String brandCode;
    private String brandName;
    private int productId;
    private String productName;
    private String iconResourceId;
    private String ebuyUrl;
    private String indexIcon;

    public String getResourceId() {
        return resourceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getModelName() {
        return modelName;
    }

    public String getThirdModelId() {
        return thirdModelId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModelPlatValue() {
        return modelPlatValue;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getIconResourceId() {
        return iconResourceId;
    }

    public String getEbuyUrl() {
        return ebuyUrl;
    }

    public String getIndexIcon() {
        return indexIcon;
    }
}
