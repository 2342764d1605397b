/*
 * Turns connectivity broadcasts into listener callbacks, but only when the network type read
 * through NetworkUtils differs from the last type this receiver saw. The first broadcast only
 * records the type. Each later change fires onNetWorkChanged and then one specific callback: type
 * 1 is handled as wifi, 0 as disconnected, and any other value as mobile data. The last type is
 * kept in an instance field, so each receiver object tracks its own history.
 */
package com.mivaro.health.walkingmachine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.datacomm.util.NetworkUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {
    public static final String TAG = "walkingmachine-z-" + NetWorkStateReceiver.class.getSimpleName();
    private NetworkStateListener listener;
    /**
     * A value of -1 means no broadcast has been processed yet. The field is never reset, so if the
     * same receiver is registered again it compares against the type it saw before.
     */
    private int lastNetWorkType = -1;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The type is queried from the application context, not read from the intent's extras, so
        // every broadcast triggers a fresh lookup.
        int changedNetworkType = NetworkUtils.getNetworkType(AppUtils2.getContext());
        DebugLogger.logDebug(TAG, "NetWorkStateReceiver onReceive changedNetworkType= "
                + changedNetworkType + "  oldNetWorkType=" + lastNetWorkType);
        //第一次注册广播调用回调,return!
        if (lastNetWorkType == -1) {
            DebugLogger.logDebug(TAG, "NetWorkStateReceiver onReceive register callback, return!");
            lastNetWorkType = changedNetworkType;
            return;
        }
        // 网络未发生变化,return!
        if (changedNetworkType == lastNetWorkType) {
            DebugLogger.logDebug(TAG, "NetWorkStateReceiver onReceive network not change, return!");
            lastNetWorkType = changedNetworkType;
            return;
        }
        // 网络变化
        lastNetWorkType = changedNetworkType;
        // 先处理宏观变化,再处理微观
        if (listener != null) {
            listener.onNetWorkChanged();
            DebugLogger.logDebug(TAG, "NetWorkStateReceiver onNetWorkChanged ");
        }
        // Example: a change from 1 to 0 fires onNetWorkChanged and then onNetWorkDisconnected. A
        // change from 0 to 2 fires onNetWorkChanged and then onMobileDataConnected, because any
        // type other than 0 or 1 falls into the last branch.
        if (changedNetworkType == 1) {
            // wifi上线
            if (listener != null) {
                listener.onWifiConnected();
                DebugLogger.logDebug(TAG, "NetWorkStateReceiver onWifiConnected ");
            }
        } else if (changedNetworkType == 0) {
            // 网络断开
            if (listener != null) {
                listener.onNetWorkDisconnected();
                DebugLogger.logDebug(TAG, "NetWorkStateReceiver onNetWorkDisconnected ");
            }
        } else {
            // 数据网络连接
            if (listener != null) {
                listener.onMobileDataConnected();
                DebugLogger.logDebug(TAG, "NetWorkStateReceiver onMobileDataConnected ");
            }
        }
    }

    /**
     * With no listener set, type changes are still recorded. A listener attached later therefore
     * only hears about changes after that point.
     */
    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    /**
     * Each detected change calls onNetWorkChanged first, then exactly one of the other three
     * methods.
     */
    public interface NetworkStateListener {
        void onWifiConnected();

        void onMobileDataConnected();

        void onNetWorkDisconnected();

        void onNetWorkChanged();
    }
}
