/*
 * Bound service that simulates treadmill data. After startCounting, a handler message cycles once
 * per second. Each cycle advances a single shared SwmRunningInfoBean by fixed steps and passes it
 * to the listener if one is set. The bean is advanced when a tick message is built, which is one
 * second before that message is delivered. stopCounting drops the pending tick, and onDestroy
 * clears the handler and the bean.
 */
package com.mivaro.health.walkingmachine.running;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.walkingmachine.bean.SwmRunningInfoBean;

import java.util.Random;

public class SwmRunningCountService extends Service {
    private SwmRunningInfoBean runningInfo;
    private int tickCount = 0;
    private Handler handler;
    private RunningInfoListener listener;

    @Override
    public void onCreate() {
        // The handler and bean are created here, so startCounting and stopCounting only work after
        // onCreate has run.
        initHandler();
        super.onCreate();
    }

    public void initHandler() {
        runningInfo = new SwmRunningInfoBean();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Each delivered tick schedules the next one, forming a self-repeating one-second
                // loop that runs until the handler's messages are removed.
                if (msg.what == 4097) {
                    if (listener != null) {
                        // msg.obj is the same runningInfo instance every tick. The listener
                        // therefore holds a mutable object that changes again when the next
                        // message is built.
                        SwmRunningInfoBean bean = (SwmRunningInfoBean) msg.obj;
                        listener.onRunningInfo(bean);
                    }
                    handler.sendMessageDelayed(buildTickMessage(), 1000);
                }
                return false;
            }
        });
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.logDebug(this, "onStartCommand");
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    @Override
    public void onDestroy() {
        runningInfo = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    public void startCounting() {
        // The hasMessages guard keeps a single loop, so calling this twice does not double the
        // rate. The bean is never reset, so restarting after stopCounting continues from the
        // accumulated totals.
        if (handler.hasMessages(4097)) {
            return;
        }
        handler.sendMessageDelayed(buildTickMessage(), 1000);
    }

    public void stopCounting() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Values advance when the message is built. For example, after three delivered ticks the
     * pending fourth message already holds duration 4 and step count 4. Distance accumulates in
     * float steps of 0.01f, so small rounding drift builds up.
     */
    private Message buildTickMessage() {
        Random random = new Random();
        //统计运动的卡路里，用于展示
        runningInfo.setCalorie(runningInfo.getCalorie() + 0.1f);
        //统计行进的距离，用于展示
        runningInfo.setDistance(runningInfo.getDistance() + 0.01f);
        //统计运动的时间，用于展示
        runningInfo.setDuration(runningInfo.getDuration() + 1);
        //实时速度，随机抖动
        runningInfo.setRealTimeSpeed(3 + (float) (Math.random() * 3) * (random.nextInt(2) - 1));
        runningInfo.setStepCount(runningInfo.getStepCount() + 1);
        //设定跑步机的速度
        runningInfo.setSetSpeed(4);
        runningInfo.setDeviceId("test-deviceId");
        runningInfo.setReportId("test-sportsId");
        runningInfo.setUserId("test-UserId");
        runningInfo.setMacId("test-macId");
        Message msg = Message.obtain();
        msg.what = 4097;
        msg.obj = runningInfo;
        return msg;
    }

    /**
     * The binder has no members, and onBind returns a new instance on each bind, so it gives the
     * client no reference to the service.
     */
    public class LocalBinder extends Binder {

    }

    public interface RunningInfoListener {
        void onRunningInfo(SwmRunningInfoBean info);
    }

}
