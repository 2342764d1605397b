package com.mivaro.health.database.daoentity.step;

import android.support.annotation.Keep;
import java.util.Date;

/**
 * Steps of one day of a week chart.
 */
@Keep
public class StepWeekData extends StepPeriodData {
    public StepWeekData() {
    }

    public StepWeekData(Long id, String userId, String ownerId, String deviceId, Date beginTime, Date endTime, long stepCount, float distance, float calorie, long sportsTotalTime) {
        super(id, userId, ownerId, deviceId, beginTime, endTime, stepCount, distance, calorie, sportsTotalTime);
    }
}
