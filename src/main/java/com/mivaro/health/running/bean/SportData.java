package com.mivaro.health.running.bean;

/**
 * One value cell of a sports report: its label (type) and the formatted value (data).
 */
public class SportData {
    private String type;
    private String data;

    public SportData() {
    }

    public SportData(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
