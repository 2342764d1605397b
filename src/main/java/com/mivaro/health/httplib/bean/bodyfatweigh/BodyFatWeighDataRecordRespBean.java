package com.mivaro.health.httplib.bean.bodyfatweigh;

/**
 * One weighing record as the server keeps it.
 */
public class BodyFatWeighDataRecordRespBean {

    private String uuid;
    private String createTime;
    private String custNum;
    private String mcId;
    private String modelId;
    private String impedance;
    private String calculationParameters;
    private int dataType;
    private String tempCustNum;
    private String data;

    public String getUuid() {
        return uuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustNum() {
        return custNum;
    }

    public String getMcId() {
        return mcId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getImpedance() {
        return impedance;
    }

    public String getCalculationParameters() {
        return calculationParameters;
    }

    public int getDataType() {
        return dataType;
    }

    public String getTempCustNum() {
        return tempCustNum;
    }

    public String getData() {
        return data;
    }
}
