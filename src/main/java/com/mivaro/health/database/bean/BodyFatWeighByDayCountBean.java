package com.mivaro.health.database.bean;

import android.support.annotation.Keep;

import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;

import java.util.ArrayList;
import java.util.Date;

/**
 * The body-fat records of one day.
 */
@Keep
public class BodyFatWeighByDayCountBean {
    private Date day;
    private ArrayList<BodyFatWeighDataRecord> dataRecordList;

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public ArrayList<BodyFatWeighDataRecord> getDataRecordList() {
        return dataRecordList;
    }

    public void setDataRecordList(ArrayList<BodyFatWeighDataRecord> dataRecordList) {
        this.dataRecordList = dataRecordList;
    }
}
