/*
 * Groups the week-level result: last_produce_time, a list of BodyFatWeighWeekDataInfo rows, and a
 * total of that same row type rather than BodyFatWeighWeekDataTotalInfo.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BodyFatWeighWeekDataRespBean {
    private List<DeviceProduceTimeInfo> last_produce_time;
    private List<BodyFatWeighWeekDataInfo> list;
    /**
     * Fields start null, and the getters return the stored references without copying, so a caller
     * must check for null before use.
     */
    private BodyFatWeighWeekDataInfo total;

    public List<DeviceProduceTimeInfo> getLast_produce_time() {
        return last_produce_time;
    }

    public void setLast_produce_time(List<DeviceProduceTimeInfo> last_produce_time) {
        this.last_produce_time = last_produce_time;
    }

    public List<BodyFatWeighWeekDataInfo> getList() {
        return list;
    }

    public void setList(List<BodyFatWeighWeekDataInfo> list) {
        this.list = list;
    }

    public BodyFatWeighWeekDataInfo getTotal() {
        return total;
    }

    public void setTotal(BodyFatWeighWeekDataInfo total) {
        this.total = total;
    }
}
