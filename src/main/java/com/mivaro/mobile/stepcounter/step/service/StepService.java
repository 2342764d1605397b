/*
 * Counts the user's steps in a long-running foreground Android service and keeps today's steps,
 * distance and calories in two parts: HOURLY_* for the hour named by CURRENT_REPORT_HOUR and
 * MERGED_* for today's other stored hours, with every displayed total being their sum. Steps come
 * from a hardware step counter, a step detector, or an accelerometer-based StepCount, chosen by
 * addCountStepListener and handled in onSensorChanged or stepChanged. A 5-minute aligned timer and
 * several broadcasts call checkNewHourAndSave, which writes the hour as a StepDataRecord whose
 * JSON exp carries per-5-minute slots and, at an hour change, folds the hour into MERGED_* and
 * starts a new one. onCreate must set the hour key and hourly objects before any save runs; totals
 * reach callers through StepBinder, UI callbacks and a notification refreshed every 5 seconds.
 */
package com.mivaro.mobile.stepcounter.step.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.AlignedMinuteTimer;
import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.StepCounterService;
import com.mivaro.health.commonlib.service.SportsDataListener;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.RomUtils;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.StepDayExpData;
import com.mivaro.health.database.bean.StepHourlyData;
import com.mivaro.health.database.daoentity.step.StepDataRecord;
import com.mivaro.health.database.daoentity.step.StepDayData;
import com.mivaro.health.database.syncdata.SyncTaskBase;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.mobile.stepcounter.R;
import com.mivaro.mobile.stepcounter.step.UpdateUiCallBack;
import com.mivaro.mobile.stepcounter.step.accelerometer.StepCount;
import com.mivaro.mobile.stepcounter.step.accelerometer.StepValuePassListener;
import com.mivaro.mobile.stepcounter.utils.StepCounterConstants;
import com.mivaro.mobile.stepcounter.utils.StepCounterSPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StepService extends Service implements SensorEventListener {
    private String TAG = "Steps-" + StepService.class.getSimpleName();

    /**
     * Key of the hour being counted, formatted with reportTimeFormatter and truncated to the hour,
     * so a time of 14:37:12 gives that day at 14:00:00. It is compared to detect a new hour,
     * parsed back as the saved record's report time, and used to skip that hour's stored record
     * when summing MERGED_*.
     */
    private String CURRENT_REPORT_HOUR = "";
    /**
     * Preference key under which the minute-aligned time of the latest save or restore is stored,
     * scoped by user id.
     */
    private String STEP_MIN_LIST_TIME = "step_min_list_time";
    /**
     * The static pattern constant is set when the class loads, so reading it here, above its
     * declaration, already sees the pattern.
     */
    private DateTimeFormatter reportTimeFormatter = DateTimeFormat.forPattern(REPORT_TIME_FORMATTER_STR);

    private static final String REPORT_TIME_FORMATTER_STR = "yyyy-MM-dd HH:mm:ss";
    private static final long MIN_IN_MSEC = 60 * 1000;
    /**
     * 300000 ms: the period of StepMinListTimer and the width of each slot in the step, distance
     * and calorie lists.
     */
    private static final long STEP_LIST_SAVE_DURATION = 5 * MIN_IN_MSEC;

    private UserService2 healthUserService; // 健康用户服务
    private SensorManager sensorManager; // 系统传感器管理器
    private UpdateUiCallBack mCallback; // 首页计步界面回调
    private SportsDataListener mStepsCallback; // 实时计步回调
    private StepCount mStepCount; // 步数解析
    private BroadcastReceiver mBatInfoReceiver; // 广播接收器

    //分钟步数记录List计时器，每5分钟保存一次当前的记步List
    private StepMinListTimer mStepMinListTimer;
    /**
     * 0 means normal walking, where distance and calories are derived from steps; any other value
     * stops that derivation and accepts distance and calories only through
     * StepBinder.countDistance and countCalorie.
     */
    private int mSportType = 0;// 运动类型，是否是运动中，如跑步和爬楼，是则需要另外记录；
    /**
     * Baseline state for the cumulative step counter: hasRecord marks that the first reading was
     * taken, hasStepCount holds that reading, and previousStepCount holds the count since the
     * baseline at the previous event.
     */
    private boolean hasRecord = false;  // 标记是否有步数记录的标识符
    private int hasStepCount = 0;   // 过渡变量，记录某一时刻的步数
    private int previousStepCount = 0;  // 上一时刻的步数

    /**
     * The day object wraps mStepHourlyData and is what gets serialized into a record's exp; the
     * two are always replaced together so the wrapper points at the hourly object that save()
     * edits.
     */
    private StepDayExpData mStepDayExpData;//一天的步数扩展数据，包含多种属性
    private StepHourlyData mStepHourlyData;//一小时的步数数据

    /**
     * Running totals for the hour in CURRENT_REPORT_HOUR; they grow with each sensor event and are
     * reset to zero only by initNewHourlyData.
     */
    private long HOURLY_STEP;//小时步数
    private float HOURLY_DISTANCE;//小时距离
    private float HOURLY_CALORIE;//小时消耗的卡路里

    /**
     * Filled by calcMergedData from storage, skipping the current hour, and bumped by
     * initNewHourlyData at rollover so the shown total does not drop while the reload is pending.
     */
    private long MERGED_STEP;//每天的合并步数,即一天从0点到现在的所有的小时的步数之和
    private float MERGED_DISTANCE;//每天的合并距离
    private float MERGED_CALORIE;//每天的合并卡路里

    // 步数提醒
    private NotificationManager mNotificationManager; // 通知管理器
    private double mLastStepCount = -1; // 上一次通知中显示的步数
    /**
     * The single binder returned by every onBind call.
     */
    private StepBinder stepBinder = new StepBinder();
    /**
     * Runs on the scheduled executor's thread, not the main thread, and only rebuilds the
     * notification from the current totals.
     */
    private Runnable mUpdateNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLogger.logDebug(this, "********mUpdateNotificationRunnable start*******");
            updateStepNotification();
        }
    };
    /**
     * One-thread pool for the notification refresh; scheduledFuture stays null until onCreate
     * schedules the task, which keeps it from being scheduled twice.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private ScheduledFuture scheduledFuture = null;
    /**
     * Used as both the initial delay and the period, so the first refresh comes 5 seconds after
     * onCreate and then every 5 seconds.
     */
    private static final long DELAY_SECONDS = 5;

    /**
     * Step source chosen by addCountStepListener: -1 before any choice, 19 for the step counter,
     * 18 for the step detector, 1 for the accelerometer fallback. onSensorChanged branches on it,
     * and 1 keeps the screen-off re-register path from running. Being static, it is shared by
     * every instance in the process.
     */
    private static int stepSensorType = -1;
    /**
     * Countdown interval in ms between re-registrations after screen off; the second constant is
     * the delay in ms before the listener is removed again.
     */
    private static final long EMUI_REGISTER_STEP_COUNTER_DURATION = 10 * 1000;
    private static final long EMUI_UNREGISTER_STEP_COUNTER_DURATION = 20;
    // 计时器接口
    private EMUIStepCounterTimer mEMUIStepCounterTimer;
    /**
     * Posts work to the main thread; both timers are built on its looper and UI updates from
     * sensor or binder calls are posted here.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The channel is created first because updateStepNotification sets its id on Android O and
     * later. initHourlyData runs before the timer and receiver so CURRENT_REPORT_HOUR and
     * mStepHourlyData exist when the first save runs. Sensor setup runs on its own thread, and
     * updateStepNotification calls startForeground, which puts the service in the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.logDebug(TAG, "onCreate()");
        // 8.0及以上系统需要显式指定通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NOTIFICATION_CHANNEL_ID becomes the channel id and the text becomes the visible
            // channel name, following the NotificationChannel constructor order.
            createNotificationChannel(NOTIFICATION_CHANNEL_ID, "计步通知", NotificationManager.IMPORTANCE_DEFAULT);
        }
        // The hour key and hourly objects are set synchronously; stored values for the hour are
        // added later, when the fetch in initHourlyData calls back.
        initHourlyData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                startStepDetector();
            }
        }).start();
        initBroadcastReceiver();
        // 启动分钟步数数据list计时器
        mStepMinListTimer = new StepMinListTimer(mainHandler.getLooper(), STEP_LIST_SAVE_DURATION);
        mStepMinListTimer.start();
        // 更新计步通知
        updateStepNotification();
        DebugLogger.logDebug(TAG, "StepService onCreate scheduledFuture: " + scheduledFuture);
        // 定时刷新计步通知
        if (scheduledFuture == null) {
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(mUpdateNotificationRunnable, DELAY_SECONDS, DELAY_SECONDS,
                    TimeUnit.SECONDS);
        }

        // The re-register timer exists only when RomUtils reports this ROM type; elsewhere it
        // stays null and the screen on and off branches skip it.
        if ("sys_emui".equals(RomUtils.getRomType(this))) {
            mEMUIStepCounterTimer = new EMUIStepCounterTimer(mainHandler.getLooper(), EMUI_REGISTER_STEP_COUNTER_DURATION);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        DebugLogger.logDebug(TAG, "onStart()");
        super.onStart(intent, startId);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; each start also
     * refreshes the foreground notification.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.logDebug(TAG, "onStartCommand()");
        updateStepNotification();
        return Service.START_STICKY;
    }

    /**
     * Every client gets the same StepBinder, and binding also refreshes the notification.
     */
    @Override
    public IBinder onBind(Intent intent) {
        DebugLogger.logDebug(TAG, "onBind()");
        updateStepNotification();
        return stepBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLogger.logDebug(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    // 初始化每小时运动数据
    private void initHourlyData() {
        // Sets the hour key, makes sure the day and hour objects exist, records the aligned
        // minute, then fetches the stored record for this hour. On success with a non-zero step
        // count, its values are added into HOURLY_* and its exp restores the slots; calcMergedData
        // runs on success and failure alike.
        healthUserService = (UserService2) ServiceLocator.getService("user");

        DateTime nowTime = DateTime.now().toDateTime();
        CURRENT_REPORT_HOUR = getCurrentReportHour(nowTime);

        // Only the first call allocates; later calls keep the objects, so slot data already
        // counted is not lost.
        if (mStepDayExpData == null) {
            mStepDayExpData = new StepDayExpData();
            mStepHourlyData = new StepHourlyData();
            mStepDayExpData.setStepHourlyData(mStepHourlyData);
        }

        long curAlignMTime = DateUtil.floorToMinute(DateTime.now());
        StepCounterSPUtils.setParam(getApplicationContext(), healthUserService.getUserId(), STEP_MIN_LIST_TIME, curAlignMTime);
        DebugLogger.logDebug(TAG, "initHourlyData curAlignMTime: " + reportTimeFormatter.print(curAlignMTime));

        String userId = ((UserService2) ServiceLocator.getService("user")).getUserId();
        String deviceId = DeviceUtils.getDeviceId(getApplicationContext());
        // Truncating, formatting and parsing back gives the hour start as a Date, the same instant
        // as CURRENT_REPORT_HOUR, which the fetch needs as its report time.
        String reportTimeStr = nowTime.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).toString(reportTimeFormatter);
        Date reportTime = DateTime.parse(reportTimeStr, reportTimeFormatter).toDate();
        DebugLogger.logDebug(TAG, "initHourlyData CURRENT_REPORT_HOUR: "+ CURRENT_REPORT_HOUR +" reportTime: " + reportTimeStr);
        // The user id is passed both as user and owner, matching saveHourlyStepToDb, which sets
        // ownerId to the user id.
        SyncDataManager.getInstance().fetchLatest(userId, deviceId, userId, reportTime, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                StepDataRecord record = (StepDataRecord) result;
                DebugLogger.logDebug(TAG, "initHourlyData stepDataRecord: " + record);

                // A stored record with zero steps counts as no record: HOURLY_* and exp are left
                // as they are.
                if (record != null && record.getStepCount() != 0) {
                    // Adding instead of assigning keeps steps counted between service start and
                    // this callback; for example, 800 stored plus 15 counted meanwhile gives 815.
                    HOURLY_STEP += record.getStepCount();
                    HOURLY_DISTANCE += record.getDistance();
                    HOURLY_CALORIE += record.getCalorie();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dayDateReportTime = sdf.format(record.getReportTime());

                    DebugLogger.logDebug(TAG, "initHourlyData getStepDayDataFromDb doSuccess dayDateReportTime: " + dayDateReportTime
                            + "; hourlyStepCount: " + HOURLY_STEP
                            + "; hourlyDistanceCount: " + HOURLY_DISTANCE
                            + "; hourlyCalorieCount: " + HOURLY_CALORIE
                            + "; expStr: " + record.getExp());

                    String expStr = record.getExp();
                    DebugLogger.logDebug(TAG, "initHourlyData getStepDayDataFromDb doSuccess expStr:" + expStr);
                    if (!TextUtils.isEmpty(expStr)) {
                        Gson gson = new Gson();
                        // Restoring exp brings back the 5-minute slots and last saved values. The
                        // next save then adds only steps not yet saved.
                        mStepDayExpData = gson.fromJson(expStr, new TypeToken<StepDayExpData>() {
                        }.getType());
                        mStepHourlyData = mStepDayExpData.getStepHourlyData();
                        DebugLogger.logDebug(TAG, "initHourlyData getStepDayDataFromDb doSuccess: mStepHourlyData: " + String.valueOf(mStepHourlyData));
                    }

                    // 这里应该是实际的记步
                    if (mStepCount != null) {
                        // stepChanged takes StepCount's value as the new hourly total and
                        // subtracts HOURLY_STEP from it, so StepCount must be moved to the
                        // restored total; otherwise its next value, say 16, would give thisStep 16
                        // - 815 and set HOURLY_STEP back to 16.
                        mStepCount.setSteps(HOURLY_STEP);
                    }

                    // Refreshes the aligned save time to the moment the restore finished.
                    long curAlignMTime = DateUtil.floorToMinute(DateTime.now());
                    StepCounterSPUtils.setParam(getApplicationContext(), healthUserService.getUserId(), STEP_MIN_LIST_TIME, curAlignMTime);
                    DebugLogger.logDebug(TAG, "initHourlyData curAlignMTime: " + reportTimeFormatter.print(curAlignMTime));
                }
                // MERGED_* is reloaded whether or not a stored hour was found.
                calcMergedData();
            }

            @Override
            public void doFail(Exception e, String desc) {
                DebugLogger.logDebug(TAG, "initHourlyData getStepDayDataFromDb doFail desc: " + desc + "; e: " + e);
                // On a failed fetch the hour keeps only the steps counted since start, and
                // MERGED_* is still loaded.
                calcMergedData();
            }
        });
    }

    // 初始化广播接收器
    private void initBroadcastReceiver() {
        // Every action below goes to one receiver; most of them only decide whether to save now,
        // with needAlign true forcing a save inside the same hour and false saving only at an hour
        // change.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // The system sends this once a minute and only to receivers registered at runtime, as this
        // one is.
        filter.addAction(Intent.ACTION_TIME_TICK);// 每分钟变化
        filter.addAction("android.intent.action.SUNINGEXIT");// 在广播中去关闭Service
        filter.addAction("com.mivaro.health.Logout");// 用户登出广播
        filter.addAction("com.mivaro.health.stepcounter.SAVE_STEP_COUNT");// 强制保存步数广播
        filter.addAction("com.mivaro.health.stepcounter.RELOAD_MERGED_DATA");// 强制重新读取总步数数据广播

        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                // With the screen on, for this ROM type, the periodic re-register stops and both
                // listeners are removed before addCountStepListener picks a source and registers
                // it again, so the source ends up registered once. If no hardware sensor exists,
                // that call builds a new StepCount seeded with HOURLY_STEP.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    DebugLogger.logDebug(TAG, "screen on");
                    cancelSaveTimer();

                    if ("sys_emui".equals(RomUtils.getRomType(StepService.this))) {
                        if (mEMUIStepCounterTimer != null) {
                            mEMUIStepCounterTimer.cancel();
                        }

                        if (sensorManager != null) {
                            sensorManager.unregisterListener(StepService.this);
                            if (mStepCount != null) {
                                sensorManager.unregisterListener(mStepCount.getStepDetector());
                                mStepCount.unregisterStepValuePassListener();
                            }
                        }
                        addCountStepListener();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    DebugLogger.logDebug(TAG, "screen off");
                    cancelSaveTimer();

                    // 华为部分机型会出现不记步的情况，定时重启记步监听
                    if ((stepSensorType != 1) &&
                            "sys_emui".equals(RomUtils.getRomType(StepService.this))) {
                        // With the screen off on this ROM type and a hardware step sensor, the
                        // listener is removed and the timer re-registers it every 10 s for 20 ms.
                        // Because the step counter reports a running total and the baseline fields
                        // are kept, steps taken while unregistered arrive as one larger thisStep.
                        // The accelerometer source (type 1) is left registered.
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(StepService.this);
                        }
                        if (mEMUIStepCounterTimer != null) {
                            mEMUIStepCounterTimer.start();
                        }
                    }
                    updateStepNotification();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    DebugLogger.logDebug(TAG, "screen unlock");
                    cancelSaveTimer();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    DebugLogger.logInfo(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
                    // Closing system dialogs and shutdown both force a save, so the current hour
                    // is written even within the same hour.
                    checkNewHourAndSave(true);
                } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
                    DebugLogger.logInfo(TAG, " receive ACTION_SHUTDOWN");
                    checkNewHourAndSave(true);
                    // 设置的时间发生变化
                } else if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                    DebugLogger.logDebug(TAG, "StepService receive ACTION_DATE_CHANGED");
                    // A changed date or clock only writes data when the formatted hour no longer
                    // matches the key; a new hour then opens under the new time.
                    checkNewHourAndSave(false);
                } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                    // Each minute catches an hour change within about a minute, and uploadData
                    // only sends at minute 0 of an hour.
                    checkNewHourAndSave(false);
                    uploadData(false);
                } else if ("android.intent.action.SUNINGEXIT".equals(action)) {
                    DebugLogger.logDebug(TAG, "receive ACTION_EXIT");
                    // The exit action saves, uploads at once and stops the save timer; it does not
                    // stop the service or its sensors here.
                    checkNewHourAndSave(true);
                    uploadData(true);
                    // 退出时需要取消定时器
                    cancelSaveTimer();
                } else if ("com.mivaro.health.Logout".equals(action)) {
                    // On logout the hour is saved and uploaded with the current user id before the
                    // save timer is cancelled.
                    DebugLogger.logDebug(TAG, "receive ACTION_LOGOUT");
                    // 把当前数据写入数据库并上传
                    checkNewHourAndSave(true);
                    uploadData(true);
                    // 登出时需要取消定时器
                    cancelSaveTimer();
                } else if ("com.mivaro.health.stepcounter.SAVE_STEP_COUNT".equals(action)) {
                    DebugLogger.logDebug(TAG, "receive ACTION_SAVE_STEP_COUNT");
                    checkNewHourAndSave(true);
                } else if ("com.mivaro.health.stepcounter.RELOAD_MERGED_DATA".equals(action)) {
                    DebugLogger.logDebug(TAG, "receive ACTION_RELOAD_MERGED_DATA");
                    // Only MERGED_* is reloaded from storage, then the UI and notification are
                    // refreshed from the new sum.
                    calcMergedData();
                }
            }
        };
        AppUtils2.registerAppReceiver(this, mBatInfoReceiver, filter);
    }

    // 检查是否新的一小时，如果是则保存数据，并重新存储一小时的数据
    private void checkNewHourAndSave(boolean needAlign) {
        // At an hour change the order matters: save(true) must run first, while
        // CURRENT_REPORT_HOUR and HOURLY_* still describe the closing hour, then initNewHourlyData
        // resets them for the new hour and calcMergedData reloads the day. Within the same hour it
        // saves only when needAlign is true.
        boolean isNewHour = isNewHour();
        if (isNewHour) {
            save(true);
            initNewHourlyData();
            calcMergedData();
        } else {
            if (needAlign) {
                save(false);
            }
        }
    }

    // 判断是否新的一小时，这里只需要判断当前的数据表是否是当前的就行了
    private boolean isNewHour() {
        // Any difference in the formatted hour counts, including a clock set back or a new day;
        // for example, key 14:00:00 and now 15:00:03 gives true, and so does now 13:50:00.
        DateTime newHourTime = DateTime.now();
        // 如果当前小时与记录的小时不同，则返回true
        if (!CURRENT_REPORT_HOUR.equals(getCurrentReportHour(newHourTime))) {
            DebugLogger.logDebug(TAG, "newHour newHourTime: " + newHourTime + "; CURRENT_REPORT_HOUR: " + CURRENT_REPORT_HOUR);
            return true;
        }
        return false;
    }

    // 初始化每个小时的数据，包含更新总的步数
    private synchronized void initNewHourlyData() {
        // Shares the service lock with save(), so a save never reads the totals while they are
        // being moved and reset.
        DebugLogger.logDebug(TAG, "initNewHourlyData");

        healthUserService = (UserService2) ServiceLocator.getService("user");

        DateTime nowTime = DateTime.now().toDateTime();
        CURRENT_REPORT_HOUR = getCurrentReportHour(nowTime);

        //保存并归零
        // 此时因为只是在计步累计步数，所以只需要合并步数就行了
        MERGED_STEP += HOURLY_STEP;
        // Folding the hour into MERGED_* keeps the shown total steady until calcMergedData reloads
        // it: merged 3000 plus hourly 450 gives merged 3450, hourly 0, total still 3450.
        MERGED_DISTANCE += HOURLY_DISTANCE;
        MERGED_CALORIE += HOURLY_CALORIE;

        HOURLY_STEP = 0;
        HOURLY_DISTANCE = 0;
        HOURLY_CALORIE = 0;

        // Resets the accelerometer counter to 0 so the next stepChanged difference starts from the
        // new hour's zero total.
        if (mStepCount != null) {
            // 这里应该是实际的记步
            mStepCount.setSteps(HOURLY_STEP);
        }

        // Fresh objects mean empty slots and zero last-saved values, so the first save of the new
        // hour counts all its steps as new.
        mStepDayExpData = new StepDayExpData();
        mStepHourlyData = new StepHourlyData();
        mStepDayExpData.setStepHourlyData(mStepHourlyData);
    }

    // ******************************************* Save Task Begin ********************************************//
    // 短时间内保存数据周期
    private static final long SHORT_SAVE_DURATION = MIN_IN_MSEC;

    // 长时间内保存数据周期
    private static final long LONG_SAVE_DURATION = 2 * SHORT_SAVE_DURATION;

    /**
     * 5000 ms tolerance used by getCalIndex: a save in the first 5 seconds of a 5-minute slot is
     * credited to the slot before it.
     */
    private static final long ERROR_TIME_5_MINUTE = 5 * 1000;

    /**
     * Both are created lazily by startSaveTimer and dropped by cancelSaveTimer, so each start
     * after a cancel gets a new Timer and task.
     */
    private Timer mSaveTimer = null;
    private SaveTask mSaveTask = null;

    /**
     * Call cancelSaveTimer between two starts: java.util.Timer throws IllegalStateException when a
     * TimerTask already scheduled is scheduled again, or when the Timer was cancelled.
     */
    private void startSaveTimer(long delay, long period) {
        DebugLogger.logDebug(TAG, "StepService startSaveTimer mSaveTask: " + mSaveTask + "; mSaveTimer: " + mSaveTimer + "; deley: " + delay + "; period: " + period);
        if (mSaveTimer == null) {
            mSaveTimer = new Timer();
        }

        if (mSaveTask == null) {
            mSaveTask = new SaveTask();
        }

        mSaveTimer.schedule(mSaveTask, delay, period);
    }

    /**
     * Cancels the task first, then the Timer and its thread; the fields are nulled so
     * startSaveTimer can build new ones.
     */
    private void cancelSaveTimer() {
        DebugLogger.logDebug(TAG, "StepService cancelSaveTimer mSaveTask: " + mSaveTask + "; mSaveTimer: " + mSaveTimer);
        if (null != mSaveTask) {
            mSaveTask.cancel();
            mSaveTask = null;
        }

        if (null != mSaveTimer) {
            mSaveTimer.cancel();
            mSaveTimer = null;
        }
    }

    /**
     * 保存数据任务实现
     */
    class SaveTask extends TimerTask {
        @Override
        public void run() {
            checkNewHourAndSave(true);
        }
    }
    // ************************************************ Save Task End ********************************************************//

    /**
     * 注册更新计步UI回调接口
     */
    public void registerCallback(UpdateUiCallBack paramICallback) {
        // Holds one UI callback; a new registration replaces the old one and null is ignored,
        // which keeps the current one.
        DebugLogger.logDebug(this, "registerCallback paramICallback: " + paramICallback);
        if (paramICallback != null) {
            mCallback = paramICallback;
        }
    }

    /**
     * 取消更新计步UI回调接口
     */
    public void unregisterCallback() {
        DebugLogger.logDebug(this, "unregisterCallback mCallback: " + mCallback);
        if (mCallback != null) {
            mCallback = null;
        }
    }

    /**
     * Activity PendingIntent with an empty Intent and request code 1; the caller chooses the
     * flags.
     */
    public PendingIntent getDefalutIntent(int paramInt) {
        return PendingIntent.getActivity(this, 1, new Intent(), paramInt);
    }

    // 累计运动或者走路时的距离和卡路里
    public void countDistance(float distance) {
        // Adds to the hourly distance whatever the sport type; the mode checks are in the callers,
        // countDistanceNormal for walking and StepBinder for sport mode.
        DebugLogger.logDebug(TAG, "countDistance sportType: " + mSportType
                + ", HOURLY_DISTANCE: " + HOURLY_DISTANCE + ", HOURLY_CALORIE: " + HOURLY_CALORIE);
        HOURLY_DISTANCE += distance;
    }

    public void countCalorie(float calorie) {
        HOURLY_CALORIE += calorie;
    }

    // 普通记步累计行走距离
    public void countDistanceNormal(int thisStep) {
        // Only in walking mode is distance derived from steps through
        // StepCounterConstants.getDistance.
        if (mSportType == 0) {
            countDistance(StepCounterConstants.getDistance(thisStep));
        }
    }

    // 普通记步累计消耗的卡路里
    public void countCalorieNormal(int thisStep) {
        // Calories for these steps are skipped when no user info is available, and they are not
        // made up later.
        if (mSportType == 0) {
            if (healthUserService.getUserInfo() != null) {
                countCalorie(StepCounterConstants.getCalorie(thisStep, healthUserService.getUserProfile()));
            }
        }
    }

    /**
     * 开启计步检测器
     */
    private void startStepDetector() {
        // Runs on the thread started in onCreate. Step sensors arrived with API 19 (KitKat), so
        // older devices go straight to the accelerometer.
        if (sensorManager != null) {
            sensorManager = null;
        }
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        //android4.4以后可以使用计步传感器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addCountStepListener();
        } else {
            addBasePedometerListener();
        }
    }

    /**
     * 添加基于Step_counter或Step_detector传感器的监听
     */
    private void addCountStepListener() {
        // Prefers the step counter, then the step detector, then the accelerometer, and stores the
        // choice in stepSensorType. It is called at start, on screen on and on each re-register
        // tick, and fetches the SensorManager again if onDestroy or another path cleared it.
        DebugLogger.logDebug(TAG, "StepService addCountStepListener in; sensorManager: " + sensorManager);
        if(sensorManager == null)
            sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        DebugLogger.logDebug(TAG, "addCountStepListener countSensor: " + countSensor + "; detectorSensor: " + detectorSensor);
        if (countSensor != null) {      // 能用的步数计数器
            // This value sends onSensorChanged into the cumulative-counter branch.
            stepSensorType = 19;
            DebugLogger.logDebug(TAG, "Sensor.TYPE_STEP_COUNTER; sensorManager: " + sensorManager);
            if (sensorManager != null) {
                sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_UI);
            }
        } else if (detectorSensor != null) {    // 能用的步数检测器
            // This value sends onSensorChanged into the per-step detector branch.
            stepSensorType = 18;
            DebugLogger.logDebug(TAG, "Sensor.TYPE_STEP_DETECTOR; sensorManager: " + sensorManager);
            if (sensorManager != null) {
                sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_UI);
            }
        } else {// 没有可以使用的步数传感器，只能使用加速度传感器进行检测记步数
            // This value keeps the screen-off re-register path from removing the accelerometer
            // source.
            stepSensorType = 1;
            DebugLogger.logDebug(TAG, "Count sensor not available!");
            addBasePedometerListener();
        }
    }

    /**
     * 添加基于加速度传感器的监听器
     */
    private void addBasePedometerListener() {
        // Each call builds a new StepCount seeded with HOURLY_STEP, registers its detector on the
        // accelerometer, then attaches the listener that turns its running value into hourly
        // steps, distance and calories.
        DebugLogger.logDebug(TAG, "addBasePedometerListener in, mStepCount: " + mStepCount);
        mStepCount = new StepCount();
        mStepCount.setSteps(HOURLY_STEP);

        DebugLogger.logDebug(TAG, "StepService addBasePedometerListener sensorManager: " + sensorManager);

        Sensor sensor = null;
        boolean isAvailable = false;
        // 获得加速度传感器，注册加速度监听，由软件算法计算步数
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // registerListener returns false when the sensor is missing or can't be registered;
            // that result is only logged and the value listener is still attached.
            isAvailable = sensorManager.registerListener(mStepCount.getStepDetector(), sensor, SensorManager.SENSOR_DELAY_UI);
        }
        DebugLogger.logDebug(TAG, "addBasePedometerListener mStepCount: " + mStepCount + "; HOURLY_STEP: " + HOURLY_STEP
                + "; sensor: " + sensor + "; isAvailable: " + isAvailable);
        mStepCount.registerStepValuePassListener(new StepValuePassListener() {
            /******运行逻辑流程:检测器注册监听传感器事件后,当传感器事件发生时才会回调onSensorChanged函数*****/
            @Override
            public void stepChanged(long steps) {
                DebugLogger.logDebug(TAG, "addBasePedometerListener registerStepValuePassListener HOURLY_STEP: " + HOURLY_STEP + "; steps: " + steps);
                // The delta comes from StepCount's running value: with HOURLY_STEP 120 and steps
                // 123, thisStep is 3, so 3 steps of distance and calories are added and 3 go to
                // the sport listener.
                int thisStep = (int) (steps - HOURLY_STEP);
                countDistanceNormal(thisStep);
                countCalorieNormal(thisStep);
                updateSportingSteps(thisStep);
                // 将计步值重新赋给HOURLY_STEP,完成实时累计步数
                // 【记录当时的步数值，然后在下一次传感器发来新的步数中计算出一个差值，将差值与计数步数相加：
                // 即HOURLY_STEP = HOURLY_STEP +（newSteps-HOURLY_STEP） = newSteps】
                HOURLY_STEP = steps;

                // The UI callback is posted to the main thread instead of being called from the
                // detector's callback.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateHomeUIData();
                    }
                });
            }
        });

        if (isAvailable)
            DebugLogger.logDebug(TAG,"加速度传感器可以使用");
        else
            DebugLogger.logDebug(TAG,"加速度传感器无法使用");
    }

    /**
     * 实现SensorEventListener接口
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter gives a running total, so the first event only sets the baseline and counts
        // nothing. For example, events 5000, 5003, 5010 give thisStepCount 3 then 10 and thisStep
        // 3 then 7. hasRecord is never cleared here, so the baseline holds across
        // re-registrations.
        if (stepSensorType == 19) {  // STEP_COUNTER计步
            int tempStep = (int) event.values[0];
            if (!hasRecord) {
                hasRecord = true;
                hasStepCount = tempStep;
            } else {
                // TYPE_STEP_COUNTER返回的是累计值，所以必须以首次记录的数值为基准计算
                int thisStepCount = tempStep - hasStepCount;//求出的是自首次记录以来的总计数步数
                int thisStep = thisStepCount - previousStepCount;//求出的是当前时刻与上一时刻的差数：因为传感器返回的数值是累计的，所以只能采用差值的方式积累
                HOURLY_STEP += thisStep;
                countDistanceNormal(thisStep);
                countCalorieNormal(thisStep);
                updateSportingSteps(thisStep);
                DebugLogger.logDebug(TAG, "onSensorChanged TYPE_STEP_COUNTER thisStep: " + thisStep + "; HOURLY_STEP: " + HOURLY_STEP);
                previousStepCount = thisStepCount;
            }
        } else if (stepSensorType == 18) {  // STEP_DETECTOR计步
            DebugLogger.logDebug(TAG, "onSensorChanged TYPE_STEP_DETECTOR event.values[0]: " + event.values[0]);
            // The detector sends 1.0 for each step; any other value is not counted.
            if (event.values[0] == 1.0) {
                HOURLY_STEP++;
                updateSportingSteps(1);
                countDistanceNormal(1);
                countCalorieNormal(1);
            }
        }

        // The UI is refreshed on every event, including the first counter event that counted
        // nothing.
        updateHomeUIData();
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 保存当前小时数据，并按5分钟区间累计步数列表
    private synchronized void save(boolean isCheckNewHour) {
        // Works from the difference since the last save: the last saved totals in mStepHourlyData
        // are subtracted from HOURLY_*, and a positive step delta is added to one slot of each
        // list. For example, last saved 300 and now 340 add 40 to the slot getCalIndex picks and
        // set last saved to 340. The whole-hour totals are then written to storage.
        DateTime nowTime = DateTime.now();
        DebugLogger.logDebug(TAG,
                "save isNewHour: " + isCheckNewHour + ", nowTime: " + reportTimeFormatter.print(nowTime.getMillis())
                        + ", CURRENT_REPORT_HOUR: " + CURRENT_REPORT_HOUR
                        + ", HOURLY_STEP: " + HOURLY_STEP + ", HOURLY_DISTANCE: " + HOURLY_DISTANCE + ", HOURLY_CALORIE: " + HOURLY_CALORIE);
        // 每5分钟步数记录
        long newHourlySteps = HOURLY_STEP;
        float newHourlyDistance = HOURLY_DISTANCE;
        float newHourlyCalorie = HOURLY_CALORIE;

        long nowTimeHour = DateUtil.floorToHour(nowTime);
        long curAlignMTime = DateUtil.floorToMinute(nowTime);

        long oldHourlyStep = mStepHourlyData.getLastStep();
        float oldHourlyDistance = mStepHourlyData.getLastDistance();
        float oldHourlyCalorie = mStepHourlyData.getLastCalorie();

        // Distance and calorie deltas are applied only together with a step increase; values added
        // without new steps stay out of the slots until a later save sees more steps, then the
        // full difference goes in.
        long tmpNewSteps = newHourlySteps - oldHourlyStep;
        float tempNewDistance = newHourlyDistance - oldHourlyDistance;
        float tempNewCalorie = newHourlyCalorie - oldHourlyCalorie;
        Log.d(TAG,"tmpNewSteps = " + tmpNewSteps);
        boolean isFiveMinutesSave = false;
        if (tmpNewSteps > 0) {
            int[] stepList = mStepHourlyData.getStepList();
            float[] distanceList = mStepHourlyData.getDistanceList();
            float[] calorieList = mStepHourlyData.getCalorieList();
            // 当前时间所在的5分钟区间下标
            int index = getCalIndex(isCheckNewHour, nowTime);

            long minute5Steps = stepList[index] + tmpNewSteps;
            // Slots hold int, so the long sum is narrowed here; last saved steps are narrowed the
            // same way below.
            stepList[index] = (int)minute5Steps;
            float minute5Distance = distanceList[index] + tempNewDistance;
            distanceList[index] = minute5Distance;
            float minute5Calorie = calorieList[index] + tempNewCalorie;
            calorieList[index] = minute5Calorie;

            DebugLogger.logError(TAG, "save 5 min list : 111,index of step list = " + index
                    + ", minute5Steps:" + minute5Steps
                    + ", minute5Distance:" + minute5Distance
                    + ", minute5Calorie:" + minute5Calorie);

            isFiveMinutesSave = true;
            mStepHourlyData.setStepList(stepList);
            mStepHourlyData.setDistanceList(distanceList);
            mStepHourlyData.setCalorieList(calorieList);

            // The current totals become the baseline for the next delta, so steps already placed
            // in a slot are not counted twice.
            mStepHourlyData.setLastStep((int)newHourlySteps);
            mStepHourlyData.setLastDistance(newHourlyDistance);
            mStepHourlyData.setLastCalorie(newHourlyCalorie);
        }

        // 记录当前保存数据时间点
        StepCounterSPUtils.setParam(getApplicationContext(), healthUserService.getUserId(), STEP_MIN_LIST_TIME, curAlignMTime);

        // 如果小时数据大于0，或者5分钟列表更新了新的记步数值
        if (newHourlySteps > 0 || newHourlyDistance > 0 || newHourlyCalorie > 0 || isFiveMinutesSave) {
            // The record holds the hour's totals, not the delta, under CURRENT_REPORT_HOUR; when
            // all values are zero and no slot changed nothing is written, and negative totals are
            // logged instead of saved.
            if(newHourlySteps >= 0 && !(newHourlyDistance < 0) && !(newHourlyCalorie < 0)) {
                saveHourlyStepToDb(CURRENT_REPORT_HOUR, newHourlySteps, newHourlyDistance, newHourlyCalorie);
            } else {
                DebugLogger.logError(TAG, "save hourly error");
            }
        }
    }

    /**
     * At an hour change save() runs after the clock has passed into the next hour, so the leftover
     * steps are forced into slot 11, the last slot of the hour being closed. Otherwise a save
     * within 5000 ms of a slot start, as with a timer tick at 14:25:02, is moved back one slot to
     * the 14:20 slot; slot 0 stays 0.
     */
    private int getCalIndex(boolean isCheckNewHour, DateTime nowTime){
        long nowTimeStamp = nowTime.getMillis();
        int index = DateUtil.getIntervalIndex(new DateTime(nowTime),MIN_IN_MSEC * 5);
        DebugLogger.logError(TAG,"getCalIndex,当前时间所在的index为:" + index);
        // 如果已经是新的小时了，则直接将下标强制为11
        if (isCheckNewHour) {
            index = 11;
        } else {
            // 如果当前时间距5分钟区间起点不超过5秒，则修改上一个区间，防止上一个5分钟数据丢失
            if (nowTimeStamp - DateUtil.floorToInterval(nowTime,MIN_IN_MSEC * 5) <= ERROR_TIME_5_MINUTE) {
                if (index > 0) {
                    index -= 1;
                }
            }
        }
        Log.d(TAG,"getCalIndex,calIndex = " + index);
        return index;
    }

    /**
     * 将当前小时的数据保存为一条记录
     *
     * @param nowTime
     * @param hourlyStepCount
     */
    private void saveHourlyStepToDb(String nowTime, long hourlyStepCount, float hourlyDistanceCount, float hourlyCalorieCount) {
        // Builds one record for the hour: the hour key is parsed back to a Date and the uuid is
        // made from that time, the device id and the user id. The current exp JSON is attached and
        // the save is handed to SyncDataManager.
        DebugLogger.logDebug(TAG, "saveHourlyStepToDb nowTime: " + nowTime + "; hourlyStepCount: " + hourlyStepCount
                + "; hourlyDistanceCount: " + hourlyDistanceCount + "; hourlyCalorieCount: " + hourlyCalorieCount);

        String userId = ((UserService2) ServiceLocator.getService("user")).getUserId();
        String deviceId = DeviceUtils.getDeviceId(getApplicationContext());
        Date reportTime = DateTime.parse(nowTime, reportTimeFormatter).toDate();
        String uuid = com.mivaro.health.database.convert.DataUtil2.makeUuid(reportTime, deviceId, userId);

        DebugLogger.logDebug(TAG, "saveHourlyStepToDb userId: " + userId + "; deviceId: " + deviceId + "; date: " + reportTime + "; uuid: " + uuid);

        List<StepDataRecord> records = new ArrayList<>();

        StepDataRecord stepDataRecord = new StepDataRecord();
        stepDataRecord.setUuid(uuid);
        stepDataRecord.setUserId(userId);
        stepDataRecord.setDeviceId(deviceId);
        stepDataRecord.setOwnerId(userId);
        stepDataRecord.setReportTime(reportTime);
        stepDataRecord.setStepCount(hourlyStepCount);
        stepDataRecord.setDistance(hourlyDistanceCount);
        stepDataRecord.setCalorie(hourlyCalorieCount);

        Gson gson = new Gson();
        // The exp is serialized at this moment, so later slot changes do not affect this record.
        stepDataRecord.setExp(gson.toJson(mStepDayExpData));

        records.add(stepDataRecord);

        // The outcome is only logged; a failed save is not retried here, and the next save writes
        // the hour's totals again.
        SyncDataManager.getInstance().saveRecords(records, new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(TAG, "saveHourlyStepToDb updateStepDataRecordTable doSuccess nowTime: " + nowTime
                        + "; result: " + result);
            }

            @Override
            public void doFail(Exception e, String errMsg) {
                DebugLogger.logDebug(TAG, "saveHourlyStepToDb updateStepDataRecordTable doFail nowTime: " + nowTime
                        + "; desc: " + errMsg + "; exception: " + e);
            }
        });
    }

    /*
        每小时接口上传一次数据
     */
    private void uploadData(boolean isForceUpload) {
        // Called every minute from TIME_TICK with isForceUpload false, so it sends at most once
        // per hour in normal flow: at 15:00 the minute is 0 and it uploads, at 15:01 it skips.
        // Exit and logout force an upload at any minute.
        final DateTime nowTime = DateTime.now();
        String userId = ((UserService2) ServiceLocator.getService("user")).getUserId();
        String deviceId = DeviceUtils.getDeviceId(getApplicationContext());

        int minuteOfHour = nowTime.withSecondOfMinute(0).withMillisOfSecond(0).getMinuteOfHour();
        if (isForceUpload || minuteOfHour == 0) {
            DebugLogger.logDebug(TAG, "uploadData nowTime: " + nowTime + "; isForceUpload: " + isForceUpload);
            SyncDataManager.getInstance().syncRecords(true, userId, deviceId, new SyncCallback() {
                @Override
                public void doSuccess(Object result) {
                    DebugLogger.logDebug(TAG, "uploadData syncStepHistoryData doSuccess nowTime: " + nowTime
                            + "; result: " + result);
                }

                @Override
                public void doFail(Exception e, String errMsg) {
                    DebugLogger.logDebug(TAG, "uploadData syncStepHistoryData doFail nowTime: " + nowTime
                            + "; desc: " + errMsg + "; exception: " + e);
                }
            });
        }
    }

    /**
     * @param isNewHour 是否新的一小时
     * @param nowTime   当前的时间
     * @return 计算的时间点
     */
    public DateTime checkNewCalcTime(boolean isNewHour, DateTime nowTime) {
        // Returns nowTime unless it is a new hour. In the first 2 minutes of an hour it returns 1
        // ms before the hour start, so 15:01:30 gives 14:59:59.999; later it takes the hour of the
        // last aligned 5-minute time and adds 3,540,000 ms, so a last time of 14:42 gives
        // 14:59:00.000.
        if (!isNewHour) {
            return nowTime;
        }

        if (nowTime.getMinuteOfHour() < 2) {
            // 如果是2分钟内，则返回上小时整点的前1毫秒
            long floorHour = DateUtil.floorToHour(nowTime);
            return new DateTime(floorHour - 1);
        } else {
            // 2分钟后的保存，则按上次对齐的时间点所在小时的59分来调整
            long loseTime = mStepHourlyData.getLastAlign5MTime();
            long floorHour = DateUtil.floorToHour(new DateTime(loseTime));
            return new DateTime(floorHour + 3540 * 1000);
        }
    }

    private String getCurrentReportHour(DateTime nowTime) {
        // Zeroes minutes, seconds and millis, then formats: 09:47:31.250 gives that day at
        // 09:00:00.
        return nowTime.withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).toString(reportTimeFormatter);
    }

    /**
     * @summary 将当天除当前小时以外所有小时的数据，合计为合并的每日数据
     */
    private void calcMergedData() {
        // Queries today's stored hours from hour 0 to the start of hour 23 and, on success, sums
        // every record except the current hour, whose in-memory HOURLY_* values count instead. For
        // example, stored 08:00 1200, 09:00 800 and 10:00 150, with current hour 10:00 holding 170
        // in memory, give MERGED_STEP 2000 and a shown total of 2170. On failure MERGED_* is left
        // as it was.
        String userId = ((UserService2) ServiceLocator.getService("user")).getUserId();
        String deviceId = DeviceUtils.getDeviceId(getApplicationContext());
        DateTime nowTime = DateTime.now();
        String beginTimeStr = nowTime.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).toString(reportTimeFormatter);
        String endTimeStr = nowTime.withHourOfDay(23).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).toString(reportTimeFormatter);
        Date beginTime = DateTime.parse(beginTimeStr, reportTimeFormatter).toDate();
        Date endTime = DateTime.parse(endTimeStr, reportTimeFormatter).toDate();
        DebugLogger.logDebug(TAG, "calcMergedData userId: " + userId + ", deviceId: " + deviceId
                + ", startTime: " + beginTimeStr + ", endTimeStr: " + endTimeStr);
        SyncDataManager.getInstance().queryStepData(userId, deviceId, userId, beginTime, endTime, SyncTaskBase.SCOPE_MONTH,new SyncCallback() {
            @Override
            public void doSuccess(Object result) {
                DebugLogger.logDebug(TAG, "calcMergedData getStepDayDataFromDb doSuccess");
                // Zeroed only once the query succeeds, so a failed reload keeps the previous sums.
                MERGED_STEP = 0;
                MERGED_DISTANCE = 0;
                MERGED_CALORIE = 0;
                List<StepDayData> dayDatas = (List<StepDayData>) result;
                Iterator<StepDayData> it = dayDatas.iterator();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                while (it.hasNext()) {
                    StepDayData dayData = (StepDayData) it.next();
                    long stepCount = dayData.getStepCount();
                    float distance = dayData.getDistance();
                    float calorie = dayData.getCalorie();
                    // Formatting with the same pattern as reportTimeFormatter lets the begin time
                    // be compared as a string with CURRENT_REPORT_HOUR.
                    String time = sdf.format(dayData.getBeginTime());
                    DebugLogger.logDebug(TAG, "StepDayData hourly time: " + time + "; stepCount: " + stepCount
                            + "; distance: " + distance + "; calorie: " + calorie + "; expStr: " + dayData.getExp());
                    //跳过数据库中当前小时的数据，使用内存中当前小时数据为准
                    if (!CURRENT_REPORT_HOUR.equals(time)) {
                        MERGED_STEP += stepCount;
                        MERGED_DISTANCE += distance;
                        MERGED_CALORIE += calorie;
                    }
                }

                DebugLogger.logDebug(TAG, "calcMergedData result MERGED_STEP: " + MERGED_STEP
                        + ", MERGED_DISTANCE: " + MERGED_DISTANCE + ", MERGED_CALORIE: " + MERGED_CALORIE);

                //更新总步数UI
                updateHomeUIData();
                updateStepNotification();
            }

            @Override
            public void doFail(Exception e, String errMsg) {
                DebugLogger.logDebug(TAG, "calcMergedData getStepDayDataFromDb doFail desc: " + errMsg + "; e: " + e);
            }
        });
    }

    // 刷新首页运动数据UI
    private void updateHomeUIData() {
        // Pushes the day totals, hourly plus merged, to the registered UI callback; nothing
        // happens when none is registered. It runs on whichever thread calls it.
        DebugLogger.logDebug(TAG, "updateHomeUIData mCallback: " + mCallback);
        long curSteps = HOURLY_STEP + MERGED_STEP;
        float curDistance = HOURLY_DISTANCE + MERGED_DISTANCE;
        float curCalories = HOURLY_CALORIE + MERGED_CALORIE;
        DebugLogger.logDebug(TAG, "updateHomeUIData: HOURLY_STEP: " + HOURLY_STEP + ", MERGED_STEP: " + MERGED_STEP);
        if (mCallback != null) {
            mCallback.updateUi(curSteps, curDistance, curCalories);
        }
    }

    // 更新运动中的数据，一般情况为接收到的步数
    private void updateSportingSteps(long steps) {
        // Only positive deltas reach the sport listener, so the first counter event, which counts
        // nothing, is not forwarded.
        DebugLogger.logDebug(TAG, "updateSportingSteps mCallback: " + mStepsCallback + ", thisStep: " + steps);
        if (mStepsCallback != null && steps > 0) {
            mStepsCallback.onStepsChanged(steps);
        }
    }

    // 更新计步通知
    private void updateStepNotification() {
        // Runs from lifecycle methods, calcMergedData and every 5 s on the executor thread. It
        // rebuilds the notification with the day's step total, then calls startForeground with the
        // same id each time, so the notification on screen is updated rather than added.
        long nowStepCount = HOURLY_STEP + MERGED_STEP;
        DebugLogger.logDebug(this, "updateStepNotification-----stepCount:" + nowStepCount);
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_step_number_layout);
        view.setTextViewText(R.id.tv_notification_step_number, String.valueOf(nowStepCount));
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification.Builder nBuilder = new Notification.Builder(this)
                .setContentTitle(getText(com.mivaro.health.commonlib.R.string.app_name))
                .setSmallIcon(R.drawable.icon_app_logo)
                .setGroup("steps")
                .setWhen(System.currentTimeMillis());
        // Before O the layout is the normal content view; from O on it is the expanded view and
        // the notification must carry the channel id created in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            nBuilder.setContent(view);
        } else {
            nBuilder.setCustomBigContentView(view);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        Intent tempIntent = new Intent(Intent.ACTION_MAIN);
        tempIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 保证当用户点击通知时，打开应用启动页面
        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tempIntent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity"));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across refreshes and
        // updates it with the latest Intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(contentIntent);

        Notification notification = nBuilder.build();
        startForeground(NOTIFICATION_ID, notification);//步数通知常驻内存
        mLastStepCount = nowStepCount;//记录通知中此次步数的值
    }

    private final static String NOTIFICATION_CHANNEL_ID = "com.mivaro.health.steps";
    /**
     * Fixed id that every startForeground call reuses, so there is one step notification.
     */
    private final static int NOTIFICATION_ID = 1002;

    /**
     * Makes a quiet channel: no lights, vibration off with a zero pattern, and no sound.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private final void createNotificationChannel(String channelName, String channelDesc, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelName, channelDesc, importance);
        notificationChannel.enableLights(false);// 不开启指示灯
        notificationChannel.enableVibration(false);// 是否震动
        notificationChannel.setVibrationPattern(new long[]{0});// 设置震动模式
        notificationChannel.setSound(null, null);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.createNotificationChannel(notificationChannel);
    }

    /**
     * 获取当前步数（累计步数）
     * @return 累计步数
     */
    public long getCurStepCount() {
        // The same sum the UI and notification show; MERGED_STEP stays 0 until calcMergedData
        // succeeds or an hour rolls over.
        return HOURLY_STEP + MERGED_STEP;
    }

    /**
     * 获取当前运动距离
     * @return 距离
     */
    public float getCurDistance() {
        // Day distance: current hour plus stored hours.
        return HOURLY_DISTANCE + MERGED_DISTANCE;
    }

    /**
     * 获取当前消耗卡路里
     * @return 卡路里
     */
    public float getCurCalorie() {
        // Day calories: current hour plus stored hours.
        return HOURLY_CALORIE + MERGED_CALORIE;
    }

    /**
     * 外部接口Binder
     */
    public class StepBinder extends Binder implements StepCounterService {

        /**
         * Returns the service instance itself, so a client bound in the same process can call
         * registerCallback and the getters directly.
         */
        public StepService getService() {
            return StepService.this;
        }

        /**
         * Same total as getCurStepCount.
         */
        public long getStepCount() {
            return HOURLY_STEP + MERGED_STEP;
        }

        //运动模式下计算距离
        @Override
        public void countDistance(float distance) {
            // Accepted only in sport mode, where steps no longer produce distance; the UI refresh
            // is posted to the main thread.
            if (mSportType != 0) {
                StepService.this.countDistance(distance);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateHomeUIData();
                    }
                });
            }
        }

        //运动模式下计算消耗卡路里
        @Override
        public void countCalorie(float calorie) {
            // Accepted only in sport mode; unlike distance it triggers no UI refresh, so the
            // change shows on the next update.
            if (mSportType != 0) {
                StepService.this.countCalorie(calorie);
            }
        }

        // 更新运动类型，并保存当前步数记录
        @Override
        public void setSportType(int sportType) {
            // The type is set before the forced save, and the save writes the hour's totals so
            // far; from then on distance and calories follow the new mode.
            mSportType = sportType;
            DebugLogger.logDebug(TAG, "updateSportType: " + mSportType);
            checkNewHourAndSave(true);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateHomeUIData();
                }
            });
        }

        // 注册实时计步接口
        @Override
        public void registerStepsCallback(SportsDataListener paramICallback) {
            // Holds one sport listener; a new one replaces the old one and null is ignored.
            DebugLogger.logDebug(this, "registerCallback UpdateStepsCallBack: " + paramICallback);
            if (paramICallback != null) {
                mStepsCallback = paramICallback;
            }
        }

        // 取消实时计步接口
        @Override
        public void unregisterStepsCallback() {
            // Clears the sport listener so updateSportingSteps stops forwarding deltas.
            DebugLogger.logDebug(this, "unregisterCallback UpdateStepsCallBack: " + mStepsCallback);
            if (mStepsCallback != null) {
                mStepsCallback = null;
            }
        }
    }

    /**
     * Timer on the main looper that, on each tick, registers the hardware step listener and
     * removes it 20 ms later. It is started on screen off and cancelled on screen on and in
     * onDestroy.
     */
    private class EMUIStepCounterTimer extends CountdownTimer {
        public EMUIStepCounterTimer(Looper looper, long countdownInterval) {
            super(looper, countdownInterval);
        }

        @Override
        public void onTick() {
            DebugLogger.logDebug(TAG, "EMUIStepCounterTimer ---------- onTick ----------");
            // Picks the step source again and registers the service as listener.
            addCountStepListener();
            // 注册后短暂延时再解注册
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removes only the service's own listener; StepCount's accelerometer detector
                    // is not touched.
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(StepService.this);
                    }
                }
            }, EMUI_UNREGISTER_STEP_COUNTER_DURATION);
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(TAG, "EMUIStepCounterTimer onFinish");
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(TAG, "EMUIStepCounterTimer onStart");
        }

        @Override
        public void onPause() {
            DebugLogger.logDebug(TAG, "EMUIStepCounterTimer onPause");
        }
    }

    /*
    *关闭服务
     */
    @Override
    public void onDestroy() {
        // Teardown: drops the UI callback, stops the save, 5-minute and re-register timers, stops
        // the notification task and its executor, unregisters the accelerometer and hardware
        // listeners, then the receiver.
        super.onDestroy();
        DebugLogger.logDebug(TAG, "onDestroy() mCallback: " + mCallback
                + "; mStepCount: " + mStepCount + "; mBatInfoReceiver: " + mBatInfoReceiver + "; sensorManager: " + sensorManager);
        if (mCallback != null) {
            mCallback = null;
        }
        DebugLogger.logDebug(TAG, "StepService onDestroy cancel timer and thread pool. scheduledFuture: " + scheduledFuture
                + "; scheduledExecutorService: " + scheduledExecutorService);
        // 退出时，同时停止定时任务和计步监听
        cancelSaveTimer();
        if (mStepMinListTimer != null) {
            mStepMinListTimer.cancel();
        }
        if (mEMUIStepCounterTimer != null) {
            mEMUIStepCounterTimer.cancel();
        }
        try {
            if (scheduledFuture != null) {
                // cancel(true) also interrupts the refresh if it is running; the executor is shut
                // down only when a future existed.
                scheduledFuture.cancel(true);
                scheduledFuture = null;

                if (scheduledExecutorService != null) {
                    scheduledExecutorService.shutdown();
                    scheduledExecutorService = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // StepCount's value listener and its accelerometer detector are removed before it is
        // dropped.
        if (mStepCount != null) {
            mStepCount.unregisterStepValuePassListener();
            if (sensorManager != null)
                sensorManager.unregisterListener(mStepCount.getStepDetector());

            mStepCount = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(StepService.this);
            sensorManager = null;
        }
        // Unregistered through the service context after it was registered with
        // AppUtils2.registerAppReceiver in initBroadcastReceiver.
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
            mBatInfoReceiver = null;
        }
    }

    /**
     * Aligned 5-minute timer whose ticks force a save, which fills the current slot and handles an
     * hour change.
     */
    private class StepMinListTimer extends AlignedMinuteTimer {

        public StepMinListTimer(Looper looper, long countdownInterval) {
            super(looper, countdownInterval);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(TAG, "StepMinListTimer onStart");
        }

        @Override
        public void onTick() {
            DebugLogger.logDebug(TAG, "StepMinListTimer ---------- onTick ----------");
            // needAlign true makes each tick write the hour even when the hour has not changed.
            checkNewHourAndSave(true);
        }

        @Override
        protected void adjustInternal() {
            DateTime nowTime = DateTime.now();     // 获得当前时间
            DebugLogger.logDebug(TAG, "当前时间为:" + reportTimeFormatter.print(nowTime.getMillis()) + "，用于比对的时间为:" + reportTimeFormatter.print(nowTime.getMillis()));
            // Sets the interval to the time left until mNextAlignedTime plus one period, then
            // moves the target on by one period, so now plus the interval equals the new target.
            // For example, target 14:25:00.000 and now 14:24:59.200 give 800 + 300000 = 300800 ms
            // and a new target of 14:30:00.000.
            mCountdownInterval = mNextAlignedTime - nowTime.getMillis() + STEP_LIST_SAVE_DURATION;
            mNextAlignedTime += STEP_LIST_SAVE_DURATION;
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(TAG, "StepMinListTimer onFinish: ");
        }

        @Override
        public void onPause() {
        }
    }
}
