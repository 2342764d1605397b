/*
 * Holds one location fix recorded during a run, with its GPS status, accuracy, satellite count,
 * provider, step count, distance and time, and renders it as one log line. The fields are
 * package-private, so code in the same package can read them directly as well as through the
 * getters.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;

/**
 * 跑步过程中位置相关的辅助信息
 */
@Keep
public class LocLogBean
{
    //定位点的数据&信息
    LatLng latLng;

    //当前定位点，gps状态
    int gpsStatus;

    //定位时间
    String curTime;

    //当前定位点，距离
    double distance;

    //当前定位点，步数
    long stepCount;

    //当前定位点，GPS 精度
    float accuracy;

    //当前定位点，GPS 可用星数
    int gpsSlsNum;

    //当前定位点，定位类型
    int locType;

    //当前定位点，定位供应商
    String locProv;

    /**
     * Shared by every instance. The pattern 0.00 always prints two decimals, so a distance of
     * 3.14159 becomes 3.14 and 5 becomes 5.00.
     */
    static DecimalFormat df2 = new DecimalFormat("0.00");

    public LatLng getLatLng()
    {
        return latLng;
    }

    public void setLatLng(LatLng latLng)
    {
        this.latLng = latLng;
    }

    public int getGpsStatus()
    {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus)
    {
        this.gpsStatus = gpsStatus;
    }

    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public float getAccuracy()
    {
        return accuracy;
    }

    public void setAccuracy(float accuracy)
    {
        this.accuracy = accuracy;
    }

    public int getGpsSlsNum()
    {
        return gpsSlsNum;
    }

    public void setGpsSlsNum(int gpsSlsNum)
    {
        this.gpsSlsNum = gpsSlsNum;
    }

    public int getLocType()
    {
        return locType;
    }

    public void setLocType(int locType)
    {
        this.locType = locType;
    }

    public String getLocProv()
    {
        return locProv;
    }

    public void setLocProv(String locProv)
    {
        this.locProv = locProv;
    }

    public long getStepCount()
    {
        return stepCount;
    }

    public void setStepCount(long stepCount)
    {
        this.stepCount = stepCount;
    }

    public String getCurTime()
    {
        return curTime;
    }

    public void setCurTime(String curTime)
    {
        this.curTime = curTime;
    }

    @Override
    public String toString()
    {
        // Only distance goes through df2; accuracy and the other numbers use default Java
        // formatting. The trailing newline lets successive records be joined straight into a
        // multi-line log.
        return "LocInfo {"
                + "curTime='" + curTime + '\'' + ", distance=" + df2.format(distance)
                + ", stepCount=" + stepCount + ", gpsStatus=" + gpsStatus + ", gpsSlsNum=" + gpsSlsNum
                + ", accuracy=" + accuracy + ", locType=" + locType + ", locProv='" + locProv + '\'' + ", latLng="
                + latLng + '}' + "\n";
    }
}
