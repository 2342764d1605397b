/*
 * Groups one response: a list of device produce times, a list of BodyFatWeighYearDataInfo records
 * and one further record of that same type under total; the accessors only get and set.
 */
package com.mivaro.health.httplib.bean.bodyfatweigh;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BodyFatWeighYearDataRespBean {
    /**
     * 最新的产品时间
     */
    private List<DeviceProduceTimeInfo> last_produce_time;

    private List<BodyFatWeighYearDataInfo> list;
    /**
     * 一年的数据总和状态
     */
    private BodyFatWeighYearDataInfo total;

    /**
     * The accessors keep the field's underscore, so renaming last_produce_time also renames
     * getLast_produce_time and setLast_produce_time.
     */
    public List<DeviceProduceTimeInfo> getLast_produce_time() {
        return last_produce_time;
    }

    public void setLast_produce_time(List<DeviceProduceTimeInfo> last_produce_time) {
        this.last_produce_time = last_produce_time;
    }

    public List<BodyFatWeighYearDataInfo> getList() {
        return list;
    }

    public void setList(List<BodyFatWeighYearDataInfo> list) {
        this.list = list;
    }

    public BodyFatWeighYearDataInfo getTotal() {
        return total;
    }

    public void setTotal(BodyFatWeighYearDataInfo total) {
        this.total = total;
    }
}
