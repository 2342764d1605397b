/*
 * Wraps a weekly step response: a StepWeekTotalInfo summary, the last calculation time as a
 * string, and a list of StepWeekDataInfo entries. Each is null until set.
 */
package com.mivaro.health.httplib.bean.step;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StepWeekDataRespBean {
    private StepWeekTotalInfo total;

    public StepWeekTotalInfo getTotal() {
        return total;
    }

    public void setTotal(StepWeekTotalInfo total) {
        this.total = total;
    }

    /**
     * 最后计算时间
     */
    private String last_produce_time;

    /**
     * 详细数据列表
     */
    private List<StepWeekDataInfo> list;

    public String getLast_produce_time() {
        return last_produce_time;
    }

    public void setLast_produce_time(String last_produce_time) {
        this.last_produce_time = last_produce_time;
    }

    public List<StepWeekDataInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list are
     * visible through getList.
     */
    public void setList(List<StepWeekDataInfo> list) {
        this.list = list;
    }
}
