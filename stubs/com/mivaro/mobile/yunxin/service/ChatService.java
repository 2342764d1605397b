package com.mivaro.mobile.yunxin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the YunXin IM SDK's chat service (the SDK is not served): it takes the login and
 * logout commands ("source" extra) and keeps no IM session.
 */
public class ChatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ChatService", "command " + (intent == null ? null : intent.getStringExtra("source")));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
