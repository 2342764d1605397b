package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

import java.util.List;
import java.util.Date;

/**
 * The body-fat records of one day.
 */
@Keep
public class BodyFatWeighByDayCountBean {
    private Date day;
    private List<BodyFatWeighDataRecord> dataRecordList;

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public List<BodyFatWeighDataRecord> getDataRecordList() {
        return dataRecordList;
    }

    public void setDataRecordList(List<BodyFatWeighDataRecord> dataRecordList) {
        this.dataRecordList = dataRecordList;
    }
}
