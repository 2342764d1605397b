/*
 * Connectivity receiver that, after its first delivery, posts empty message 110001 to the handler
 * it was built with whenever the active network is available and is Wi-Fi or mobile.
 */
package com.mivaro.sastatistics.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetBroadCastReceiver extends BroadcastReceiver {
    private Handler handler;
    private boolean skipFirst = true;

    public NetBroadCastReceiver(Handler handler) {
        this.skipFirst = true;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("NetBroadCastReceiver", "onReceive");
        // The sticky broadcast delivered on registration is ignored
        if (this.skipFirst) {
            this.skipFirst = false;
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
		        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing or unavailable network, or any other network type, sends nothing, so the
        // handler is only told when a broadcast arrives while Wi-Fi or mobile data is usable.
        if (networkInfo != null && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI
					|| type == ConnectivityManager.TYPE_MOBILE) {
                Logger.info("NetBroadCastReceiver", "sendEmptyMessage");
                handler.sendEmptyMessage(110001);
            }
        }
    }
}
