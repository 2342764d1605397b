/*
 * Plain data holder for a device model: an id, integer connection and bind codes, and product
 * count, name, code and icon URL, each behind an unchecked getter and setter.
 */
package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

@Keep
public class ModelInfo {
    //机型id
    private String modelId;
    //连接方式
    private int connectionType;
    //绑定方式
    private int bindType;
    //sku数量
    private int skuNum;
    //商品名称
    private String skuName;
    //商品编码
    private String skuCode;
    //商品图
    private String skuIconUrl;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Raw int code; any value, including zero when never set, is returned unchanged.
     */
    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuIconUrl() {
        return skuIconUrl;
    }

    public void setSkuIconUrl(String skuIconUrl) {
        this.skuIconUrl = skuIconUrl;
    }
}
