/*
 * Watches location-provider changes through a broadcast receiver and reports GPS turning on or off
 * to one listener. Static helpers grade an AMap fix by satellite count into levels 0 to 3 and map
 * each level to a signal icon. register and unregister both use the single receiver created in the
 * constructor, so they must be called in pairs. The listener is called only when a provider-change
 * broadcast arrives, not at registration, so the current state at start is not reported.
 */
package com.mivaro.health.running.startrun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.running.R;

public class GpsStatusHelper {
    private static String logTag = "b";

    private Context context = null;
    private ProvidersChangeReceiver receiver = null;
    /**
     * Set by the receiver on each provider change. It starts as true before any broadcast arrives.
     */
    private boolean gpsEnabled = true;
    private GpsStateListener listener= null;

    public GpsStatusHelper(Context context){
        this.context = context;
        receiver = new ProvidersChangeReceiver();
    }
    public void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        context.registerReceiver(receiver,filter);
    }
    /**
     * The platform throws IllegalArgumentException for a receiver that is not registered, so this
     * must follow a matching register.
     */
    public void unregister(){
        context.unregisterReceiver(receiver);
    }
    /**
     * Replaces any earlier listener. Passing null stops callbacks, because the receiver checks for
     * null before calling.
     */
    public void setListener(GpsStateListener listener){
        this.listener = listener;
    }

    /**
     * 获取当前GPS（AMapLocation）的定位情况，有四个结果<br/>
     * 0:未开启GPS 图片id:R.drawable.icon_running_icon_gps_zero<br/>
     * 1:信号较弱：卫星数在1-10之间 图片id: R.drawable.icon_running_icon_gps_one<br/>
     * 2:信号中等：卫星数在11-20之间 图片id: R.drawable.icon_running_icon_gps_two<br/>
     * 3:信号较强：卫星数大于20 图片id: R.drawable.icon_running_icon_gps_three<br/>
     *
     * @param amapLocation 高德的定位信息
     * @return GPS有几种结果
     */
    public static int getGpsAccuracyStatus(AMapLocation amapLocation){
        if(amapLocation == null){
            DebugLogger.d(logTag,"getGpsAccuracyStatus amapLocation is null, return GPS_ACCURACY_STATE_NONE");
            return 0;
        }

        // Worked example: 15 satellites pass the 10 check and stop at the 20 check, giving 2. A
        // count of 0 or below gives 0, the same as a null location.
        int accuracyStatus = 3;
        int satellites = amapLocation.getSatellites();

        if (satellites <=0 ){
            //未开启GPS
            accuracyStatus = 0;
        }else if(satellites<=10){
            //信号较弱
            accuracyStatus = 1;
        }else if(satellites<=20){
            //信号中等
            accuracyStatus = 2;
        }else {
            //信号较强
            accuracyStatus = 3;
        }

        return accuracyStatus;
    }

    /**
     * 根据gps的信号情况，获取显示图片
     * @param status 信号状态，根据{@link GpsStatusHelper#getGpsAccuracyStatus(AMapLocation)}计算
     * @return 返回对应的图标id
     */
    public static int getGpsIconResource(int status){
        // Any status outside 0 to 3 falls to the default branch and keeps the zero-signal icon.
        int resourceId = R.drawable.icon_running_icon_gps_zero;
        switch (status){
            case 3:
                resourceId = R.drawable.icon_running_icon_gps_three;
                break;
            case 2:
                resourceId = R.drawable.icon_running_icon_gps_two;
                break;
            case 1:
                resourceId = R.drawable.icon_running_icon_gps_one;
                break;
            case 0:
                resourceId = R.drawable.icon_running_icon_gps_zero;
                break;
            default:
                break;
        }
        return resourceId;
    }

    private class ProvidersChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The code does not check which provider changed; it re-reads GPS state through
            // LocationUtil. Any provider change therefore produces a callback with the current GPS
            // state, even when GPS itself did not change.
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (!LocationUtil.isGpsEnabled(context)) {
                    gpsEnabled = false;
                    if(listener !=null){
                        listener.onGpsDisabled();
                    }
                } else {
                    gpsEnabled = true;
                    if(listener != null){
                        listener.onGpsEnabled();
                    }
                }
            }
        }
    }

    public interface GpsStateListener{
        void onGpsEnabled();
        void onGpsDisabled();
    }
}
