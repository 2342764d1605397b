/*
 * Pairs a total running distance with a record count, and stores and returns both without
 * conversion.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

@Keep
public class RunningTotalBean
{
    private double totalDistance;
    private int recordTotal;

    /**
     * Leaves the distance at 0.0 and the count at 0 until the setters fill them in.
     */
    public RunningTotalBean()
    {

    }

    public RunningTotalBean(double totalDistance, int recordTotal)
    {
        this.totalDistance = totalDistance;
        this.recordTotal = recordTotal;
    }

    public double getTotalDistance()
    {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance)
    {
        this.totalDistance = totalDistance;
    }

    public int getRecordTotal()
    {
        return recordTotal;
    }

    public void setRecordTotal(int recordTotal)
    {
        this.recordTotal = recordTotal;
    }
}
