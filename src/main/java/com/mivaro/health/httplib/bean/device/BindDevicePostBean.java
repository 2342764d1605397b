package com.mivaro.health.httplib.bean.device;

/**
 * Body of a bind request.
 */
public class BindDevicePostBean {

    private String deviceId;
    private String deviceName;
    private String thirdModelId;
    private int productId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setThirdModelId(String thirdModelId) {
        this.thirdModelId = thirdModelId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
