package com.mivaro.health.database.daoentity.health;

import android.support.annotation.Keep;
import java.util.Date;

@Keep
public class BodyFatWeighDayData extends BodyFatWeighPeriodData {
    public BodyFatWeighDayData() {
    }

    public BodyFatWeighDayData(long id, String uuid, Date beginTime, Date endTime, String userId, String ownerId, String deviceId, String exp, float avgWeight, float avgPbf, float avgMusr, long weightMeasureCount, long pbfMeasureCount, long musrMeasureCount, String exp1, String exp2, String data1, String data2, String data3, String data4, String data5, String data6, String data7, String data8, String data9, String data10) {
        super(id, uuid, beginTime, endTime, userId, ownerId, deviceId, exp, avgWeight, avgPbf, avgMusr, weightMeasureCount, pbfMeasureCount, musrMeasureCount, exp1, exp2, data1, data2, data3, data4, data5, data6, data7, data8, data9, data10);
    }
}
