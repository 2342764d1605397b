/*
 * Holds a run's coordinate and altitude series in memory and hands them out one entry per call
 * through separate cursors. It also collects timestamped altitude readings, which saveAltitudeLog
 * writes as a JSON array to a file under external storage. nextLatLng persists its cursor through
 * preferencesEditor, while nextAltitude keeps its cursor only in memory. recordAltitude drops
 * readings while paused.
 */
package com.mivaro.health.running.startrun;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.running.startrun.mvp.model.bean.AltitudeLogBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GPS定位追踪记录
 */
public class GpsTrackRecorder {
    private static String logTag = "a";

    private boolean isRecording = false;
    private boolean isPaused = false;
    private boolean isGpsEnabled = false;

    /**
     * Cursors into latLngs and altitudes. Each next call reads at its cursor and then advances it.
     */
    private int latLngIndex = 0;
    private int altitudeIndex = 0;

    private List<LatLng> latLngs = new ArrayList<>();//坐标点
    private List<AltitudeLogBean> altitudes = new ArrayList<>();//海拔数据
    /**
     * Separate from altitudes. This list grows only through recordAltitude and is what
     * saveAltitudeLog writes.
     */
    private List<AltitudeLogBean> altitudeLogs = new ArrayList<>();//海拔日志

    private SharedPreferences.Editor preferencesEditor;

    public GpsTrackRecorder(Context context){
    }

    public boolean isCalibrating() {
        return isRecording;
    }

    /**
     * 获取下一个经纬度位置
     *
     * @return 经纬度位置
     */
    public LatLng nextLatLng() {
        if (latLngs == null) {
            return null;
        }
        // Past the end, null is returned and the cursor is left unchanged.
        if (latLngIndex >= latLngs.size()) {
            return null;
        }
        LatLng latLng = latLngs.get(latLngIndex);
        latLngIndex++;
        //保存新的定位偏移量
        preferencesEditor.putInt("latlng_index", latLngIndex);
        // apply stores the cursor asynchronously, so this call does not wait for storage.
        preferencesEditor.apply();

        return latLng;
    }

    /**
     * 返回下一个海拔数据
     *
     * @return 海拔值
     */
    public Double nextAltitude() {
        // Past the end, the index is clamped to the last entry, so the final altitude keeps being
        // returned. With an empty list null is returned.
        if (altitudes.isEmpty()) {
            return null;
        }
        // Example with three entries: calls return entries 0, 1 and 2. After that the cursor of 3
        // is clamped back to 2 on each call, so entry 2 repeats.
        if (altitudeIndex >= altitudes.size()) {
            altitudeIndex = altitudes.size() - 1;
        }

        AltitudeLogBean altitudeLogBean = altitudes.get(altitudeIndex);
        altitudeIndex++;
        return altitudeLogBean.getAltitude();
    }

    public boolean isNetworkEnabled(){
        return false;
    }

    public boolean isGpsEnabled() {
        return false;
    }

    /**
     * 记录航拔日志
     *
     * @param altitude 当前海拔值
     */
    public void recordAltitude(Double altitude) {
        if (isPaused) {
            return;
        }
        // Timestamps have one-second resolution, so readings taken in the same second share a date
        // string.
        String date = DateUtil2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

        AltitudeLogBean altitudeLogBean = new AltitudeLogBean(altitude, date);
        altitudeLogs.add(altitudeLogBean);
    }

    /**
     * save altitude data to json file.
     */
    public void saveAltitudeLog() {
        String sdCard = Environment.getExternalStorageDirectory() + "/health";
        Gson gson = new Gson();
        String jsonData = gson.toJson(altitudeLogs);

        File file = new File(sdCard, "gps_altitude_data.json");
        // Deleting the file first means each save replaces the previous file instead of adding to
        // it.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // The inner finally closes the stream even if write fails. Any IOException from
            // creating, writing or closing is printed and not rethrown.
            FileOutputStream outputStream= new FileOutputStream(file);
            try {
                outputStream.write(jsonData.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
