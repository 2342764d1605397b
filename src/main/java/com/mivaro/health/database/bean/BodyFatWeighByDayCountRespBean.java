package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import com.mivaro.health.httplib.bean.bodyfatweigh.BodyFatWeighDataRecordRespBean;

import java.util.List;

/**
 * The server's body-fat records of one day (day as yyyy-MM-dd).
 */
@Keep
public class BodyFatWeighByDayCountRespBean {
    private String day;
    private List<BodyFatWeighDataRecordRespBean> list;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<BodyFatWeighDataRecordRespBean> getList() {
        return list;
    }

    public void setList(List<BodyFatWeighDataRecordRespBean> list) {
        this.list = list;
    }
}
