package com.mivaro.cloud.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the old cloud push SDK's wake-up receiver (no source and no registry here). The SDK
 * restarted its push connection on these system events; there is no such connection here.
 */
public class PushServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
