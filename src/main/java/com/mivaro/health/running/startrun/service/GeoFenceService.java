/*
 * Keeps local polygon geofences around a start area and an end area, driven by intents sent with
 * startService. onStartCommand hands each intent to handleIntent, which adds a "start_point" or
 * "end_point" fence from a LatLng list extra, or removes all fences and stops the service. One
 * GeoFenceClient, created in onCreate, is shared by every method. Fences trigger on entering and
 * leaving, and events go out through a broadcast pending intent. When creation of the end fence
 * completes, whether it succeeded or failed, the start fence is removed.
 */
package com.mivaro.health.running.startrun.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 对目标点本地围栏服务
 */

public class GeoFenceService extends Service implements GeoFenceListener {

    private String logTag = "Sports-Race-" + getClass().getSimpleName();

    /**
     * Created in onCreate and set to null in onDestroy; the remove methods check for null.
     */
    private GeoFenceClient geoFenceClient = null;

    public GeoFenceService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logDebug(logTag, "On create");
        initGeoFence();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The superclass decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化围栏
     */
    public void initGeoFence() {
        DebugLogger.logInfo(logTag, "Init GeoFence");
        if (geoFenceClient == null)
            geoFenceClient = new GeoFenceClient(this);
        // Fences report both entering and leaving.
        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; used only as a started service.
        return null;
    }

    protected void handleIntent(Intent intent) {
        DebugLogger.logDebug(logTag, "On handle Intent");
        // A null intent is ignored.
        if (intent != null) {
            String action = intent.getAction();

            // The old start fence is removed first, so a repeated ADD_START_POINT replaces it
            // instead of adding a second start fence.
            if ("geofence.service.action.ADD_START_POINT".equals(action)) {
                // 先清除之前可能留下的起点围栏
                removeStartGeoFence();

                ArrayList<LatLng> fencePointList = intent
                        .getParcelableArrayListExtra("geofence.service.extra.LATLNG");
                DebugLogger.logInfo(logTag, "Handle intent ACTION_ADD_START_POINT");
                addGeoFence(fencePointList, "start_point");
            } else if ("geofence.service.action.ADD_END_POINT".equals(action)) {
                // End fences are not cleared first; a repeated ADD_END_POINT adds another one.
                ArrayList<LatLng> fencePointList = intent
                        .getParcelableArrayListExtra("geofence.service.extra.LATLNG");
                DebugLogger.logInfo(logTag, "Handle intent ACTION_ADD_END_POINT");
                addGeoFence(fencePointList, "end_point");
            } else if ("geofence.service.action.STOP".equals(action)) {
                DebugLogger.logInfo(logTag, "Handle intent ACTION_STOP stopSelf");
                removeAllGeoFence();
                // stopSelf leads to onDestroy, which removes any remaining fences again and drops
                // the client.
                stopSelf();
            } else {
                DebugLogger.logError(logTag, "Handle intent unknown ACTION");
            }
        }
    }

    public void addGeoFence(List<LatLng> fencePointList, String geoFenceType) {
        DebugLogger.logError(logTag, "Add GeoFence: type - " + geoFenceType + ", fencePointList - " + fencePointList);
        // A polygon needs at least three vertices; a null list or one with, e.g., two points is
        // logged and adds nothing.
        if (fencePointList == null || fencePointList.size() < 3) {
            DebugLogger.logError(logTag, "Add GeoFence fencePointList not available: geoFenceType - " + geoFenceType);
            return;
        }

        List<DPoint> polygonFence = new ArrayList<>();
        for (LatLng latLng : fencePointList) {
            // Each LatLng becomes a DPoint with latitude first, then longitude, keeping the list
            // order.
            polygonFence.add(new DPoint(latLng.latitude, latLng.longitude));
        }
        // The type string becomes the fence's custom id, which removeStartGeoFence and
        // onGeoFenceCreateFinished match later.
        geoFenceClient.addGeoFence(polygonFence, geoFenceType);
        geoFenceClient.setGeoFenceListener(this);
        // Fence triggers are delivered as broadcasts with this action.
        geoFenceClient.createPendingIntent("com.mivaro.health.geofence.broadcast");
    }

    public void removeStartGeoFence() {
        DebugLogger.logDebug(logTag, "Clear start GeoFence");

        if (null != geoFenceClient) {
            List<GeoFence> fenceList = geoFenceClient.getAllGeoFence();
            int size = fenceList.size();

            // Stops at the first match, so each call removes at most one start fence.
            for (int i = 0; i < size; i++) {
                GeoFence fenceItem = fenceList.get(i);
                if ("start_point".equals(fenceItem.getCustomId())) {
                    geoFenceClient.removeGeoFence(fenceItem);
                    break;
                }
            }
        }
    }

    public void removeAllGeoFence() {
        DebugLogger.logDebug(logTag, "Clear all GeoFence");
        if (null != geoFenceClient) {
            geoFenceClient.removeGeoFence();
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {
        // The third argument is compared with the custom id strings; an end_point result removes
        // the start fence on success or failure, while start_point results are only logged.
        if (i == GeoFence.ADDGEOFENCE_SUCCESS) {
            DebugLogger.logInfo(logTag, "添加围栏成功!! type: " + s);
            // 添加完终点围栏(本地围栏)，关闭起点围栏
            if ("end_point".equals(s)) {
                removeStartGeoFence();
            }
        } else {
            DebugLogger.logInfo(logTag, "添加围栏失败!! type: " + s);
            // 添加失败也删除起点围栏
            if ("end_point".equals(s)) {
                removeStartGeoFence();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(logTag, "On Destroy 释放资源");

        if (null != geoFenceClient) {
            // All fences are removed before the client reference is dropped.
            geoFenceClient.removeGeoFence();
            geoFenceClient = null;
        }
    }
}
