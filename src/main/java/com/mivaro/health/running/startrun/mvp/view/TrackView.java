package com.mivaro.health.running.startrun.mvp.view;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

import java.util.ArrayList;

/**
 * Map and run-state callbacks used while tracking. Positioning stays in the model, and only
 * drawing and text are handed here.
 */
public interface TrackView {
    /**
     * 展示倒计时时间
     * @param sec
     */
    void showCountdown(int sec);

    /**
     * 刷新UI(定位和UI解藕，具体UI刷新由UI层实现)
     * @param newLatLng
     */
    void addTrackPoint(LatLng newLatLng);

    /**
     * 定位显示
     * @param latLng
     * @param endLatLng
     */
    void drawSegment(LatLng latLng, LatLng endLatLng);



    /**
     * 更新跑步界面
     * @param sportsFormattedInfo
     */
    void showFormattedInfo(SportingFormattedInfo sportsFormattedInfo);

    /**
     * 画路径
     * @param oneMeterPoints
     * @param points
     */
    void drawRoute(ArrayList<ArrayList<LatLng>> oneMeterPoints, ArrayList<LatLng> points);

    /**
     * 地图镜头移动
     * @param latLng
     */
    void moveCamera(LatLng latLng);

    /**
     * 运动过程提示
     * @param currentText
     */
    void showMessage(String currentText);

    /**
     * 展示定位
     * @param hasLocated
     * @param lockMode
     * @param error
     */
    void onLocationResult(boolean hasLocated, int lockMode, String error);

    /**
     * Below is one callback for each run state change, from start to finish.
     */
    void showTip(String text);

    void onRunStart();

    void onRunPause();

    void onRunResume();

    void onRunStop();

    void onRunFinish();
}
