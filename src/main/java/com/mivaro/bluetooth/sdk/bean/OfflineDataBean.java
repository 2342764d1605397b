package com.mivaro.bluetooth.sdk.bean;

import java.util.List;

/**
 * 离线称重数据：设备 mcId 与多条称重记录
 */
public class OfflineDataBean {
    private String mcId;
    private List<DataListBean> dataList;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {
        private String weight;
        private String impedance;
        private String weighTime;

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getImpedance() {
            return impedance;
        }

        public void setImpedance(String impedance) {
            this.impedance = impedance;
        }

        public String getWeighTime() {
            return weighTime;
        }

        public void setWeighTime(String weighTime) {
            this.weighTime = weighTime;
        }
    }
}
