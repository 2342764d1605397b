/*
 * Holds a backup of a run's recorded data as lists and carries it across Android Parcels. The
 * no-argument constructor puts lastLocSegmentList inside locationList as its first element, so
 * points appended to that segment also show up in the nested track list. writeToParcel and the
 * Parcel constructor handle the same six lists in the same order, and lastLocSegmentList is not
 * written on its own. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.database.bean.IntervalDistanceBean;

import java.util.ArrayList;

/**
 * 实际运动数据备份
 */
@Keep
public class BackupParserBean implements Parcelable
{
    //备份上一段轨迹点
    public ArrayList<LatLng> lastLocSegmentList = new ArrayList<>();

    //每段轨迹点的经纬度信息
    public ArrayList<ArrayList<LatLng>> locationList = new ArrayList<>();

    /**
     * Integer entries, written to and read from the parcel second, right after locationList.
     */
    public ArrayList<Integer> kmPaceList = new ArrayList<>();

    //步数采样
    public ArrayList<Integer> stepHzList = new ArrayList<>();

    //海拔采样
    public ArrayList<Double> altitudeHzList = new ArrayList<>();

    //速度采样
    public ArrayList<Double> realTimeSpeedHzList = new ArrayList<>();

    //分段距离数据
    public ArrayList<IntervalDistanceBean> intervalDistanceList = new ArrayList<>();

    /**
     * Reads the lists in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later field. Field initializers run first. As a result
     * lastLocSegmentList stays a new empty list that is not an element of the restored
     * locationList, and intervalDistanceList is a non-null empty list for readTypedList to fill.
     */
    protected BackupParserBean(Parcel in)
    {
        locationList = in.readArrayList(LatLng.class.getClassLoader());
        kmPaceList = in.readArrayList(Integer.class.getClassLoader());
        stepHzList = in.readArrayList(Integer.class.getClassLoader());
        altitudeHzList = in.readArrayList(Double.class.getClassLoader());
        realTimeSpeedHzList = in.readArrayList(Double.class.getClassLoader());
        in.readTypedList(intervalDistanceList, IntervalDistanceBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Plain writeList serves the boxed values and LatLng items; writeTypedList serves the bean
        // list, so the reader can rebuild it with IntervalDistanceBean.CREATOR.
        dest.writeList(locationList);
        dest.writeList(kmPaceList);
        dest.writeList(stepHzList);
        dest.writeList(altitudeHzList);
        dest.writeList(realTimeSpeedHzList);
        dest.writeTypedList(intervalDistanceList);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public BackupParserBean()
    {
        // Both fields now hold the same list object, so later adds to lastLocSegmentList appear in
        // the first segment of locationList without copying.
        this.locationList.add(lastLocSegmentList);
    }

    public ArrayList<LatLng> getLastLocSegmentList()
    {
        return lastLocSegmentList;
    }

    public void setLastLocSegmentList(ArrayList<LatLng> lastLocSegmentList)
    {
        // Replaces only the field. Whatever list locationList already holds as a segment stays in
        // place, so the new list is not part of locationList unless it is added there.
        this.lastLocSegmentList = lastLocSegmentList;
    }

    public ArrayList<ArrayList<LatLng>> getLocationList()
    {
        return locationList;
    }

    public void setLocationList(ArrayList<ArrayList<LatLng>> locationList)
    {
        this.locationList = locationList;
    }

    public ArrayList<Integer> getKmPaceList()
    {
        return kmPaceList;
    }

    public void setKmPaceList(ArrayList<Integer> kmPaceList)
    {
        this.kmPaceList = kmPaceList;
    }

    public ArrayList<Integer> getStepHzList()
    {
        return stepHzList;
    }

    public void setStepHzList(ArrayList<Integer> stepHzList)
    {
        this.stepHzList = stepHzList;
    }

    public ArrayList<Double> getAltitudeHzList()
    {
        return altitudeHzList;
    }

    public void setAltitudeHzList(ArrayList<Double> altitudeHzList)
    {
        this.altitudeHzList = altitudeHzList;
    }

    public ArrayList<Double> getRealTimeSpeedHzList()
    {
        return realTimeSpeedHzList;
    }

    public void setRealTimeSpeedHzList(ArrayList<Double> realTimeSpeedHzList)
    {
        this.realTimeSpeedHzList = realTimeSpeedHzList;
    }

    public ArrayList<IntervalDistanceBean> getIntervalDistanceList()
    {
        return intervalDistanceList;
    }

    public void setIntervalDistanceList(ArrayList<IntervalDistanceBean> intervalDistanceList)
    {
        this.intervalDistanceList = intervalDistanceList;
    }

    /**
     * Parcelable needs this static creator to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BackupParserBean> CREATOR = new Parcelable.Creator<BackupParserBean>()
    {
        @Override
        public BackupParserBean createFromParcel(Parcel in)
        {
            return new BackupParserBean(in);
        }

        @Override
        public BackupParserBean[] newArray(int size)
        {
            return new BackupParserBean[size];
        }
    };

    @Override
    public String toString()
    {
        return "BackupParserBean{" +
                "lastLocSegmentList=" + lastLocSegmentList +
                ", locationList=" + locationList +
                ", kmPaceList=" + kmPaceList +
                ", stepHzList=" + stepHzList +
                ", altitudeHzList=" + altitudeHzList +
                ", realTimeSpeedHzList=" + realTimeSpeedHzList +
                ", intervalDistanceList=" + intervalDistanceList +
                '}';
    }
}
