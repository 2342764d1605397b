package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * One hour of pedometer data kept on the phone; exp holds the five-minute slots as JSON, reportStatus tells whether it was uploaded.
 */
@Keep
public class StepDataRecord extends StepHourRecord {
    private int reportStatus;

    public StepDataRecord() {
    }

    public StepDataRecord(String uuid, String userId, String ownerId, String deviceId, String modelId, Date reportTime, long stepCount, float distance, float calorie, String exp, int reportStatus) {
        super(uuid, userId, ownerId, deviceId, modelId, reportTime, stepCount, distance, calorie, exp);
        this.reportStatus = reportStatus;
    }

    public int getReportStatus() {
        return this.reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }
}
