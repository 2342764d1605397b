/*
 * Groups the day-level result: last_produce_time, a list of BodyFatWeighDayDataInfo rows, and a
 * total of that same row type.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BodyFatWeighDayDataRespBean {
    /**
     * Each field stays null until set, and the getters return the stored references without
     * copying, so callers share the same lists and must check for null.
     */
    private List<DeviceProduceTimeInfo> last_produce_time;
    private List<BodyFatWeighDayDataInfo> list;
    private BodyFatWeighDayDataInfo total;

    public List<DeviceProduceTimeInfo> getLast_produce_time() {
        return last_produce_time;
    }

    public void setLast_produce_time(List<DeviceProduceTimeInfo> last_produce_time) {
        this.last_produce_time = last_produce_time;
    }

    public List<BodyFatWeighDayDataInfo> getList() {
        return list;
    }

    public void setList(List<BodyFatWeighDayDataInfo> list) {
        this.list = list;
    }

    public BodyFatWeighDayDataInfo getTotal() {
        return total;
    }

    public void setTotal(BodyFatWeighDayDataInfo total) {
        this.total = total;
    }
}
