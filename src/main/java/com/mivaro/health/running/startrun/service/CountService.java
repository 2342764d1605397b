/*
 * Runs one sports session: it tracks total elapsed time, drives periodic notification and view
 * refreshes, and queues recalculation of a record model and two lists of processor models on a
 * background HandlerThread. Clients bind, get the ServiceBinder holding this instance, and call
 * registerPresenter and setDataModels before the RunStateListener callbacks. In that interface
 * onPaused starts the session, onResumed pauses it, onFinished resumes it and onPrepared ends it,
 * each guarded by the running flag. While the service lives, a partial wake lock and a looping
 * media resource keep the process active. While running, a screen-off broadcast or the end of a
 * call opens a lock-screen activity chosen by sport type.
 */
package com.mivaro.health.running.startrun.service;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.activity.CyclingLockScreenActivity;
import com.mivaro.health.running.startrun.activity.FastWalkingLockScreenActivity;
import com.mivaro.health.running.startrun.activity.HikingLockScreenActivity;
import com.mivaro.health.running.startrun.activity.RunningLockScreenActivity;
import com.mivaro.health.running.startrun.mvp.model.BaseRunModel;
import com.mivaro.health.running.startrun.mvp.model.BaseSportsModel;
import com.mivaro.health.running.startrun.mvp.model.RunningRecordModel;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.presenter.SportsPresenter;
import com.mivaro.health.running.startrun.mvp.view.SportingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 运动计时、各个模块Model计时服务
 */

public class CountService extends Service implements RunningRecordModel.RecordCallback, RunStateListener {

    /**
     * Static, so one binder object is shared by every instance; onCreate stores the instance in it
     * and onDestroy clears it, so getService returns null after destruction.
     */
    private static ServiceBinder binder = new ServiceBinder();

    // 运动参数bean
    private SportsParamBean sportsParams;

    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = "Sports-" + getClass().getSimpleName();
    /**
     * Created anew on each start in onPaused; it is null before the first start and after
     * onDestroy, which getUsedTimeInSec and showLockScreen check.
     */
    private TotalTimeCounter totalTimeCounter;

    /**
     * Refresh timer on the main looper, with a 5 s or 10 s period chosen in onPaused.
     */
    private IntervalTimer intervalTimer;

    /**
     * Not null once setDataModels has run, because null input is replaced with an empty list; the
     * loops in the run-state callbacks and in CalcHandler rely on that.
     */
    private List<BaseRunModel> statsProcessors;
    private List<BaseSportsModel> sportsProcessors;
    /**
     * Receives this service as its RecordCallback and is handled first, ahead of both processor
     * lists, in every pass.
     */
    private RunningRecordModel dataModel;

    /**
     * Runs only CalcHandler, so the calcOnce calls of the models never run on the main thread.
     */
    private HandlerThread handlerThread;
    private Handler calcHandler;

    // 数据汇总和计算回调
    private SportsPresenter runningPresenter;
    /**
     * Optional view; it is null between clearInfoListener and the next setInfoListener, so every
     * use checks it.
     */
    private SportingView sportsInfoListener;

    // 主线程Handler
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    // 运动中标识
    private boolean running = false;

    // 电话服务变量
    private TelephonyManager telephonyManager;

    /**
     * Set to null by stopMusic after release, so later startMusic and stopMusic calls do nothing.
     */
    private MediaPlayer mediaPlayer;

    private PowerManager powerManager;

    /**
     * 监听屏幕熄灭广播:
     * 屏幕熄灭显示锁屏页面
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLogger.logDebug(CountService.this, "onReceive mRunning:" + running);
            // Acts only while a session is running and no call is ringing or active, so a screen
            // turned off during a call does not open the lock screen over it.
            if (running && Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!isCalling()) {
                    showLockScreen();
                }
            }
        }
    };

    /**
     * 通话拨入后，挂断电话后弹出锁屏Handler
     */
    private Handler lockScreenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_DELAY_SHOW_LOCK == msg.what) {
                // The state is checked again when the delayed message fires, since the session may
                // have ended or a new call may have started during the delay.
                if (running && !isCalling()) {
                    showLockScreen();
                }
            }
        }
    };

    /**
     * Removed from the queue in onDestroy, so a pending delayed lock message does not fire after
     * teardown.
     */
    private static final int MSG_DELAY_SHOW_LOCK = 1;


    /**
     * 电话通话监听器，通话拨入或拨出时会调用
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                // 响铃，通话拨入时回调，电话状态为TelephonyManager.CALL_STATE_RINGING
                case TelephonyManager.CALL_STATE_RINGING:
                    DebugLogger.logDebug(this, "onCallStateChanged CALL_STATE_RINGING");
                    break;

                // 挂断，挂断电话、电话未响应拨出电话时回调，TelephonyManager.CALL_STATE_IDLE
                case TelephonyManager.CALL_STATE_IDLE:
                    DebugLogger.logDebug(CountService.this.logTag, "onCallStateChanged CALL_STATE_IDLE");
                    // Only when the screen is off after the call ends, the lock screen is queued
                    // 50 ms later rather than shown directly, and the handler checks running and
                    // the call state again at that point.
                    if (!powerManager.isScreenOn()) {
                        lockScreenHandler.sendEmptyMessageDelayed(MSG_DELAY_SHOW_LOCK, 50);
                    }
                    break;

                // 通话，正式通话或会议模式，电话状态为TelephonyManager.CALL_STATE_OFFHOOK
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    DebugLogger.logDebug(this, "onCallStateChanged CALL_STATE_OFFHOOK");
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 保持后台运行
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logDebug(logTag, "onCreate");

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Listening needs READ_PHONE_STATE; without it the listener is never registered, and
        // onDestroy uses the same check before unregistering.
        if (!PermissionUtils.lacksPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            DebugLogger.logDebug(logTag, "has permission start listen");
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // From here on, clients of the static binder can reach this instance.
        binder.setService(this);

        // 监听锁屏广播
        registerScreenReceiver();

        //保持后台运行
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CountService:mWakelockTag");
        // Acquired without a timeout and released only in onDestroy, so the CPU stays awake for
        // the whole life of the service, not just while running.
        wakeLock.acquire();

        //数据计算分离线程
        handlerThread = new HandlerThread("HandlerThread[ count ]");
        // The thread must be started before getLooper can give CalcHandler a usable looper.
        handlerThread.start();
        calcHandler = new CalcHandler(handlerThread.getLooper());

        // Created here but started only in onBind, on a separate thread; setLooping keeps it
        // playing until stopMusic.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        // 设置为循环播放
        mediaPlayer.setLooping(true);
    }

    /**
     * 注册屏幕广播接收器
     */
    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
    }


    @Override
    public IBinder onBind(Intent intent) {
        DebugLogger.logDebug(logTag, "onBind");
        // The sports parameters arrive only with the bind intent; showLockScreen reads them, so
        // the lock-screen activity can only be chosen after a bind.
        sportsParams = intent.getParcelableExtra("service.extra.SPORTS_TYPE");
        DebugLogger.logDebug(logTag, "onBind mSportsParamBean: " + sportsParams);
        new Thread(new Runnable() {

            @Override
            public void run() {
                startMusic();
            }
        }).start();
        // If the screen is already off when a client binds and no call is active, the lock screen
        // opens at once instead of waiting for a screen-off broadcast.
        if (!powerManager.isScreenOn() && !isCalling()) {
            showLockScreen();
        }
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        DebugLogger.logDebug(logTag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.logDebug(logTag, "onStartCommand");
        // START_NOT_STICKY: if the system kills the process, the service is not recreated for this
        // start request.
        return START_NOT_STICKY;
    }

    /**
     * 播放音乐
     */
    private void startMusic() {
        if (null != mediaPlayer) {
            DebugLogger.logDebug(this, "startPlayMusic");
            mediaPlayer.start();
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopMusic() {
        if (null != mediaPlayer) {
            DebugLogger.logDebug(this, "stopPlayMusic");
            mediaPlayer.stop();
            // release frees the player, and the field is nulled so the released object is never
            // used again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * 注册显示回调对象
     */
    public void registerPresenter(SportsPresenter presenter) {
        DebugLogger.logDebug(this, "registerCallback runningPresenter");
        runningPresenter = presenter;
    }

    /**
     * 设置运动数据模块,例如: gps/步行/卡路里/...
     */
    public void setDataModels(RunningRecordModel gpsModel, List<BaseSportsModel> runningModels, List<BaseRunModel> statisticsModels) {
        // Must run before onPaused and before any onReady, since those use dataModel and both
        // lists; gpsModel must not be null because setListener is called on it.
        this.dataModel = gpsModel;
        this.sportsProcessors = runningModels;
        statsProcessors = statisticsModels;
        if (runningModels == null) {
            sportsProcessors = new ArrayList<>();
        }
        if (statisticsModels == null) {
            statsProcessors = new ArrayList<>();
        }
        // Registers this service for onReady, which queues one recalculation pass on the calc
        // thread.
        gpsModel.setListener(this);
    }

    /**
     * 设置进度信息监听,一般用于activity中显示用
     */
    public void setInfoListener(SportingView listener) {
        this.sportsInfoListener = listener;
        // Pushes the current formatted info at once, so a newly attached view shows data before
        // the next interval tick.
        if (null != sportsInfoListener && null != runningPresenter) {
            SportingFormattedInfo formattedInfo = runningPresenter.buildFormattedInfo();
            sportsInfoListener.showSportingInfo(formattedInfo);
        }
    }

    /**
     * 清除信息监听
     */
    public void clearInfoListener() {
        sportsInfoListener = null;
    }

    /**
     * 显示锁屏页面
     */
    private void showLockScreen() {
        DebugLogger.logDebug(this, "show lock screen!");
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from a Service context rather than
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //分类跳转运动锁屏界面
        if (sportsParams.getSportsType() == 1
                || sportsParams.getSportsType() == 101) {
            // Sport type 1 or 101 opens RunningLockScreenActivity, 2
            // FastWalkingLockScreenActivity, 4 CyclingLockScreenActivity and 5
            // HikingLockScreenActivity; any other value, e.g. 3, falls back to
            // RunningLockScreenActivity.
            intent.setClass(getApplicationContext(), RunningLockScreenActivity.class);
        } else if (sportsParams.getSportsType() == 2) {
            intent.setClass(getApplicationContext(), FastWalkingLockScreenActivity.class);
        } else if (sportsParams.getSportsType() == 4) {
            intent.setClass(getApplicationContext(), CyclingLockScreenActivity.class);
        } else if (sportsParams.getSportsType() == 5) {
            intent.setClass(getApplicationContext(), HikingLockScreenActivity.class);
        } else {
            intent.setClass(getApplicationContext(), RunningLockScreenActivity.class);
        }
        intent.putExtra("sports_params", sportsParams);
        if (null != totalTimeCounter) {
            // The counter's seconds are passed as used_time; the extra is omitted before the first
            // start.
            intent.putExtra("used_time", totalTimeCounter.getCurrentSeconds());
        }
        startActivity(intent);
    }

    /**
     * 判断当前有无通话
     */
    private boolean isCalling() {
        // Both ringing and off-hook count as a call; a null TelephonyManager counts as no call.
        boolean isCalling = telephonyManager != null && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING
                || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK);

        DebugLogger.logDebug(this, "isCalling:" + isCalling);
        return isCalling;
    }

    /**
     * 数据计算回调
     */
    private class CalcHandler extends Handler {
        public CalcHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLogger.logDebug(logTag, "CalcHandler ---------- handleMessage ----------");
            // One pass recalculates the record model, then each sports processor, then each
            // statistics processor, in list order.
            dataModel.calcOnce();
            for (int i = 0; i < sportsProcessors.size(); i++) {
                BaseSportsModel model = sportsProcessors.get(i);
                model.calcOnce();
            }
            for (int i = 0; i < statsProcessors.size(); i++) {
                BaseRunModel model = statsProcessors.get(i);
                model.calcOnce();
            }
        }
    }


    /**
     * 数据更新后通知计算线程计算一次
     */
    @Override
    public void onReady() {
        DebugLogger.logDebug(logTag, "---------- onDataUpdate ----------");
        // Each onReady queues one full pass, so several calls made before the calc thread catches
        // up produce several passes.
        calcHandler.sendEmptyMessage(0);
    }

    /**
     * 开始运动
     */
    @Override
    public void onPaused() {
        // This callback starts the session; a second start while running is logged and ignored.
        DebugLogger.logDebug(logTag, "startRun !!! Running - " + running);
        if (running) {
            DebugLogger.logError(logTag, "On RunningStart: Error running start already than return");
            return;
        }
        running = true;
        // A fresh counter per session; every model below receives this same instance, so they all
        // share one time base.
        totalTimeCounter = new TotalTimeCounter();
        int CONFIG_TOUCH_THRESHOLD_THREE = 5;
        int CONFIG_TOUCH_THRESHOLD_TWO = 10;
        int countDownTime;
        // Interval choice: sport type 2 gives 10 * 1000 = 10000 ms; any other type, or no
        // parameters, gives 5 * 1000 = 5000 ms.
        if (null != sportsParams) {
            if (sportsParams.getSportsType() == 2) {
                countDownTime = CONFIG_TOUCH_THRESHOLD_TWO;
            } else {
                countDownTime = CONFIG_TOUCH_THRESHOLD_THREE;
            }
        } else {
            countDownTime = CONFIG_TOUCH_THRESHOLD_THREE;
        }
        intervalTimer = new IntervalTimer(Looper.getMainLooper(), countDownTime * 1000);
        // 更新模块参数
        dataModel.setCounter(totalTimeCounter);
        for (int i = 0; i < sportsProcessors.size(); i++) {
            BaseSportsModel model = sportsProcessors.get(i);
            model.setCounter(totalTimeCounter);
        }
        for (int i = 0; i < statsProcessors.size(); i++) {
            BaseRunModel model = statsProcessors.get(i);
            model.setCounter(totalTimeCounter);
        }

        // 更新UI
        SportingFormattedInfo info = null;
        // Passing null info builds the first notification before any refreshView result exists.
        Notification notification = runningPresenter.buildNotification(info);
        dataModel.updateNotification(notification);

        // 启动计时器
        intervalTimer.start();

        // 开始模块计时
        dataModel.startRun();
        // Models start in the same order as the calc pass: record model, sports processors,
        // statistics processors; pause, resume and stop follow the same order.
        for (int i = 0; i < sportsProcessors.size(); i++) {
            BaseSportsModel model = sportsProcessors.get(i);
            model.startRun();
        }

        for (int i = 0; i < statsProcessors.size(); i++) {
            BaseRunModel model = statsProcessors.get(i);
            model.startRun();
        }
    }

    /**
     * 停止计时
     */
    @Override
    public void onResumed() {
        // This callback pauses the session and is ignored when not running; running stays true
        // while paused, so the screen-off lock screen still appears.
        DebugLogger.logDebug(logTag, "On RunningPause: Pause Run");
        if (!running) {
            DebugLogger.logError(logTag, "On RunningPause: Error not running than return");
            return;
        }

        // The total-time counter is paused before the interval timer and the models.
        totalTimeCounter.pause();
        // 停止计时器
        intervalTimer.pause();

        // 停止模块计时
        dataModel.pauseRun();
        for (int i = 0; i < sportsProcessors.size(); i++) {
            BaseSportsModel model = sportsProcessors.get(i);
            model.pauseRun();
        }

        for (int i = 0; i < statsProcessors.size(); i++) {
            BaseRunModel model = statsProcessors.get(i);
            model.pauseRun();
        }
    }


    /**
     * 启动计时
     */
    @Override
    public void onFinished() {
        // This callback resumes a paused session by starting the same IntervalTimer again and
        // resuming each model.
        DebugLogger.logDebug(logTag, "On RunningRestart reStartRun");
        if (!running) {
            DebugLogger.logError(logTag, "On RunningRestart: Error not running than return");
            return;
        }
        totalTimeCounter.resume();

        // 启动计时器
        intervalTimer.start();
        // 开始模块计时
        dataModel.resumeRun();
        for (int i = 0; i < sportsProcessors.size(); i++) {
            BaseSportsModel model = sportsProcessors.get(i);
            model.resumeRun();
        }

        for (int i = 0; i < statsProcessors.size(); i++) {
            BaseRunModel model = statsProcessors.get(i);
            model.resumeRun();
        }

    }

    /**
     * 结束运动
     */
    @Override
    public void onPrepared() {
        // This callback ends the session; running is cleared first, so a later interval tick or
        // delayed lock message returns early.
        DebugLogger.logDebug(logTag, "On RunningStop: stopRun !!!: Running - " + running);
        if (!running) {
            DebugLogger.logError(logTag, "On RunningPause: Error not running than return");
            return;
        }
        running = false;

        // 停止计时器
        if (null != intervalTimer) {
            intervalTimer.finish();
        }

        // The null checks let this run through forceStop even when no session was ever started.
        if (totalTimeCounter != null) {
            totalTimeCounter.stop();
        }

        // 通知关闭锁屏页面
        sendFinishLockScreenBroadcast();

        // 停止计算
        dataModel.stopRun();
        // Models are told to stop only after the lock screen has been asked to close.
        for (int i = 0; i < sportsProcessors.size(); i++) {
            BaseSportsModel model = sportsProcessors.get(i);
            model.stopRun();
        }
        for (int i = 0; i < statsProcessors.size(); i++) {
            BaseRunModel module = statsProcessors.get(i);
            module.stopRun();
        }
    }


    /**
     * 强制停止运动
     */
    public void forceStop() {
        DebugLogger.logDebug(logTag, "On RunningForceStop !!!");
        // Setting the flag makes the guard in onPrepared pass, so the stop sequence runs even if
        // the session was not running.
        running = true;
        onPrepared();
    }

    /**
     * 通知锁屏界面关闭
     */
    private void sendFinishLockScreenBroadcast() {
        Intent intent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action see it.
        intent.setAction("com.mivaro.action.finish_sporting_lock_screen");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 获取total time
     *
     * @return total time
     */
    public int getUsedTimeInSec() {
        // Returns 0 before the first start and after onDestroy.
        if (null == totalTimeCounter) {
            DebugLogger.logError(logTag, "Get UsedTimeInSec: Error totalTimeCounter null than return 0");
            return 0;
        }
        return totalTimeCounter.getElapsedSeconds();
    }

    /**
     * 返回运动状态
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag, "onDestroy");
        // Clearing the flag first turns the screen-off receiver and any delayed lock message into
        // no-ops during teardown.
        running = false;

        // 停止计时器
        if (intervalTimer != null) {
            intervalTimer.finish();
            intervalTimer = null;
        }

        // 停止TotalTime计时器
        if (totalTimeCounter != null) {
            totalTimeCounter.stop();
            totalTimeCounter = null;
        }

        // Releases the wake lock taken in onCreate, so the CPU may sleep again.
        wakeLock.release();
        unregisterReceiver(screenOffReceiver);
        // 停止播放音乐
        stopMusic();

        // 取消对PhoneStateChanged的监听
        if (!PermissionUtils.lacksPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // quitSafely lets already queued recalculation messages run, and join waits for the thread
        // to end, so the models are not cleared below while a pass still uses them.
        handlerThread.quitSafely();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status that join consumed when it was interrupted.
            Thread.currentThread().interrupt();
        }

        lockScreenHandler.removeMessages(MSG_DELAY_SHOW_LOCK);
        lockScreenHandler = null;

        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;

        if (null != dataModel) {
            dataModel = null;
        }
        if (null != runningPresenter) {
            runningPresenter = null;
        }

        if (null != sportsProcessors) {
            sportsProcessors.clear();
            sportsProcessors = null;
        }

        if (null != statsProcessors) {
            statsProcessors.clear();
            statsProcessors = null;
        }

        // After this, getService on the shared binder returns null.
        binder.clearService();
    }

    /**
     * Hands bound clients the running CountService; the reference is set in onCreate and cleared
     * in onDestroy.
     */
    public static class ServiceBinder extends Binder {

        CountService service;

        public void setService(CountService service) {
            this.service = service;
        }

        public void clearService() {
            service = null;
        }

        public CountService getService() {
            return service;
        }
    }


    /**
     * 监听总时间变化
     */
    public class TotalTimeCounter extends ElapsedTimer {

        @Override
        public void onStarted() {
            DebugLogger.logDebug(CountService.this.logTag, "TotalTimeCounter onStart");
        }

        @Override
        public void onTextChanged(String s) {
            // Each new time text goes to the presenter summary and, when a view is attached, to
            // its status text; runningPresenter must already be registered.
            runningPresenter.showSummary(s);
            if (sportsInfoListener != null) {
                sportsInfoListener.showStatusText(s);
            }
        }

        @Override
        public void onStopped() {
            DebugLogger.logDebug(CountService.this.logTag, "TotalTimeCounter onFinish");
        }
    }

    /**
     * 主线程UI按时刷新（10s / 5s）
     */
    private class IntervalTimer extends CountdownTimer {

        public IntervalTimer(Looper looper, long millisInFuture) {
            super(looper, millisInFuture);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(CountService.this.logTag, "IntervalTimer onStart");
        }

        @Override
        public void onTick() {
            DebugLogger.logDebug(CountService.this.logTag, "IntervalTimer update UI once");
            // A tick that arrives after the session ended does nothing.
            if (!running) return;
            // One refresh: build the formatted info, rebuild the notification from it, push it to
            // the attached view, then save a backup.
            SportingFormattedInfo sportsInfo = runningPresenter.refreshView();
            // 更新Notification
            Notification notification = runningPresenter.buildNotification(sportsInfo);
            dataModel.updateNotification(notification);
            // 更新Activity显示
            if (null != sportsInfoListener) {
                sportsInfoListener.showSportingInfo(sportsInfo);
            }
            //保存备份
            runningPresenter.saveBackup();
        }

        @Override
        public void onPause() {
            // A pause runs one last refresh, so the notification, view and backup show the values
            // at the moment of pausing.
            this.onTick();
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(CountService.this.logTag, "IntervalTimer onFinish");
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
