/*
 * Groups the month-level result: last_produce_time, a list of BodyFatWeighMonthDataInfo rows, and
 * a total of that same row type rather than BodyFatWeighMonthDataTotalInfo.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BodyFatWeighMonthDataRespBean {
    private List<DeviceProduceTimeInfo> last_produce_time;
    private List<BodyFatWeighMonthDataInfo> list;
    /**
     * Fields start null, and the getters hand back the stored references without copying, so a
     * caller must check for null before use.
     */
    private BodyFatWeighMonthDataInfo total;

    public List<DeviceProduceTimeInfo> getLast_produce_time() {
        return last_produce_time;
    }

    public void setLast_produce_time(List<DeviceProduceTimeInfo> last_produce_time) {
        this.last_produce_time = last_produce_time;
    }

    public List<BodyFatWeighMonthDataInfo> getList() {
        return list;
    }

    public void setList(List<BodyFatWeighMonthDataInfo> list) {
        this.list = list;
    }

    public BodyFatWeighMonthDataInfo getTotal() {
        return total;
    }

    public void setTotal(BodyFatWeighMonthDataInfo total) {
        this.total = total;
    }
}
