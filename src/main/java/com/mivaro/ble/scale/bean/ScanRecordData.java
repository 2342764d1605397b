/*
 * Carries the fields of one scan record as strings, from manufacturer and version to model id,
 * device MAC and reset flag. It only stores what a caller sets, with no parsing, validation or
 * derived values, and toString lists every field for logging.
 */
package com.mivaro.ble.scale.bean;

public class ScanRecordData {
    /**
     * Every field starts null and stays null until its setter runs, so readers must handle missing
     * values.
     */
    private String manufacturer;
    private String version;
    private String configFlag;
    private String remainData;
    private String modelId;
    private String deviceMac;
    private String resetFlag;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getConfigFlag() {
        return configFlag;
    }

    public void setConfigFlag(String configFlag) {
        this.configFlag = configFlag;
    }

    public String getRemainData() {
        return remainData;
    }

    public void setRemainData(String remainData) {
        this.remainData = remainData;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getResetFlag() {
        return resetFlag;
    }

    public void setResetFlag(String resetFlag) {
        this.resetFlag = resetFlag;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and an unset field prints as the text null
        // inside them, for example modelId='null'.
        return "ScanRecordData{" +
                "manufacturer='" + manufacturer + '\'' +
                ", version='" + version + '\'' +
                ", configFlag='" + configFlag + '\'' +
                ", remainData='" + remainData + '\'' +
                ", modelId='" + modelId + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", resetFlag='" + resetFlag + '\'' +
                '}';
    }
}
