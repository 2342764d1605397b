package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * One hour of steps merged by the server from all of the user's devices.
 */
@Keep
public class StepMergedRecord extends StepHourRecord {
    public StepMergedRecord() {
    }

    public StepMergedRecord(String uuid, String userId, String ownerId, String deviceId, String modelId, Date reportTime, long stepCount, float distance, float calorie, String exp) {
        super(uuid, userId, ownerId, deviceId, modelId, reportTime, stepCount, distance, calorie, exp);
    }
}
