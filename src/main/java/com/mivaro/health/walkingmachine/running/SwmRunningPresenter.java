/*
 * Runs the treadmill workout screen in both directions: user actions from the view become device
 * commands sent through DataCommManager, and device reports become view updates, saved progress,
 * target progress and voice prompts. State reports reach onEvent and onResult, while live totals
 * reach onStatus2 or arrive from the counting service. These feed the shared fields runtimeState,
 * speedMode, distance and duration, which later guard commands and decide the stop dialogs. Each
 * command sent with a BusyToastCallback either resets or advances one failure counter, and that
 * counter decides when the view shows a connection failure. start must run before any command or
 * report, because it sets deviceInfo and sportsTarget; destroy detaches the listeners and the
 * view.
 */
package com.mivaro.health.walkingmachine.running;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.qqtheme.framework.picker.NumberPicker;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.bean.datacomm.RealTimeDataBean;
import com.mivaro.health.datacomm.bean.datacomm.ReportStateDataBean;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.event.ConnectLostListener;
import com.mivaro.health.datacomm.event.DeviceEventBus;
import com.mivaro.health.datacomm.event.DeviceEventListener;
import com.mivaro.health.datacomm.util.CommandParams;
import com.mivaro.health.walkingmachine.BusyToastCallback;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.bean.SwmRunningInfoBean;
import com.mivaro.health.walkingmachine.connect.ConnectEvents;
import com.mivaro.health.walkingmachine.connect.DeviceConnectHelper;
import com.mivaro.health.walkingmachine.data.SwmDataManager;
import com.mivaro.health.walkingmachine.receiver.NetWorkStateReceiver;
import com.mivaro.health.walkingmachine.setting.VoiceSettingInterface;
import com.mivaro.health.walkingmachine.setting.VoiceSettingManager;
import com.mivaro.health.walkingmachine.sportstarget.ShareContract;
import com.mivaro.health.walkingmachine.sportstarget.TargetStorage;
import com.mivaro.health.walkingmachine.state.ModuleState;
import com.mivaro.health.walkingmachine.toast.ToastHelper;
import com.mivaro.health.walkingmachine.widget.SpeedPickerDialog;

import java.util.Map;

/**
 * 电动跑步机开始健走View的Presenter实现
 */
public class SwmRunningPresenter implements
        ConnectLostListener,
        DeviceEventListener,
        ConnectEvents.StateListener,
        NetWorkStateReceiver.NetworkStateListener,
        SwmRunningCountService.RunningInfoListener,
        SwmRunningContract.Presenter,
        VoiceSettingInterface.VoiceSettingListener {

    private static final String LOG_TAG = "walkingmachine-z-" + SwmRunningPresenter.class.getSimpleName();

    /**
     * Always an Activity: the constructor, the speed picker, openVoiceSettings and the debug toast
     * all cast it. destroy sets it to null, so command callbacks that arrive later skip all UI
     * work.
     */
    private SwmRunningContract.View view;

    /**
     * The application context taken from the view's Activity. It is used for preferences,
     * services, receivers, strings and toasts.
     */
    private Context context;

    /**
     * Runs on the main looper. destroy sets it to null, after which scheduleSpeedQuery posts
     * nothing.
     */
    private Handler handler;

    /**
     * Set on the first state-3 report for running type 12289, so the voice start prompt plays only
     * once; later state-3 reports call onSportsRestart instead.
     */
    private boolean voiceReceiverRegistered = false;

    /**
     * Last known device state string. 2 is treated as countdown, 3 is set after continue succeeds,
     * 4 after pause succeeds, 5 blocks most actions as slow-down, and 6 is set when the workout
     * ends locally.
     */
    private String runtimeState;

    /**
     * 0 means fixed speed and 10 means automatic. It may also hold null or another value from the
     * mode query or a report; dealCurrentSpeedMode ignores those values.
     */
    private String speedMode;

    /**
     * This phone's id from DeviceUtils, sent with each command.
     */
    private String appDeviceId = null;

    private UserService2 userService;

    /**
     * Copies of the latest running info taken in onRunningInfo. distance and duration drive the
     * stop checks, realTimeSpeed seeds the speed picker, and the spoken report uses distance,
     * calorie and duration.
     */
    private float distance;
    private long duration;
    private float calorie;
    private float realTimeSpeed;
    /**
     * unbindService acts only while this is true and a connection exists, and it clears the flag
     * afterwards.
     */
    private boolean serviceBound;
    private SmartDeviceInfo deviceInfo;
    private SwmRunningCountService countService;
    private ServiceConnection serviceConnection;
    /**
     * Restarted on every paused report from the device and cancelled on resume or finish. After 60
     * seconds it asks the view to show the paused timeout.
     */
    private PausedTimeOutTimer pausedTimeOutTimer;
    /**
     * Started when the connection is lost and cancelled by onStateChanged. If it runs out, the
     * view shows a connection failure.
     */
    private DisconnectTimeOutTimer disconnectTimeOutTimer;
    /**
     * Read from the start intent, with 12289 as the default. 12290 takes the resume path in start.
     * 12289 opens the speed picker after a fixed-mode query and waits for the first state-3 report
     * before starting voice.
     */
    private int runningType;
    private VoiceSettingReceiver voiceSettingsReceiver;
    /**
     * A single bean reused by onStatus2. When a report leaves a field empty or non-numeric, that
     * field keeps its previous value.
     */
    private SwmRunningInfoBean runningInfo;
    /**
     * Released and set to null by release.
     */
    private SwmDataManager deviceManager;

    private String userId;

    private String deviceId;

    /**
     * Taken from the latest running info. While it is still null, saveRunningInfo may write the id
     * keys.
     */
    private String reportId;

    /**
     * Fetched the same way as userService; querySpeedMode and onResult read the user id from this
     * one.
     */
    private final UserService2 currentUserService;

    private NetWorkStateReceiver networkReceiver;

    /**
     * Created in start. onRunningInfo uses it, so start must run before any running info arrives.
     */
    private TargetStorage sportsTarget;

    /**
     * Counts network connect failures reported as state 8196. Only the first failure triggers a
     * new availability check, and state 8197 clears the count.
     */
    private int networkRetryCount = 0;

    /**
     * Deliveries of the deferred speed message since the last reset. setSpeed and the give-up
     * branch in the handler clear it.
     */
    private int speedRetryCount = 0;
    /**
     * Consecutive command failures while the device still counts as connected. Any command success
     * resets it to 0.
     */
    private int cmdSendFailedCount = 0;
    private int cmdRetryLimit;

    /**
     * The view must be an Activity, because it is cast to reach the application context. Both
     * timers run 60000 ms with a 10 ms tick whose callback does nothing. A retry limit of 4 means
     * the fourth consecutive failure shows a connection failure.
     */
    protected SwmRunningPresenter(SwmRunningContract.View behaviorView) {
        this.view = behaviorView;
        this.context = ((Activity) view).getApplication();
        deviceManager = SwmDataManager.getInstance();
        this.userService = (UserService2) ServiceLocator.getService("user");
        pausedTimeOutTimer = new PausedTimeOutTimer(60000L, 10L);
        disconnectTimeOutTimer = new DisconnectTimeOutTimer(60000L, 10L);
        appDeviceId = DeviceUtils.getDeviceId(context);
        runningInfo = new SwmRunningInfoBean();
        currentUserService = (UserService2) ServiceLocator.getService("user");
        cmdRetryLimit = 4;
        initHandler();
    }

    /**
     * Reads the device and the running type from the intent, subscribes to the connection, device
     * event, voice and connect-state callbacks, and shows the target UI when a target is stored.
     * deviceInfo is assigned before querySpeedMode because that call sends a command to the
     * device. For type 12290 the voice receiver is registered at once; a runtime state extra of 4
     * then shows the paused view with the progress saved by saveRunningInfo, and any other value
     * plays the voice start prompt.
     */
    @Override
    public void start(Intent data) {
        deviceInfo = data.getParcelableExtra("smartDeviceinfo");
        runningType = data.getIntExtra("swmRunningType", 12289);
        ConnectLostBus.getInstance().add(this);
        DeviceEventBus.getInstance().add(this);
        VoiceSettingManager.getInstance(context).setVoiceListener(this);
        DeviceConnectHelper.getInstance().addListener(this);

        // A stored target puts the target UI at 0% before any running info exists;
        // updateSportsTarget moves it forward later.
        sportsTarget = new TargetStorage(context, "swm_sports_target");
        boolean hasTarget = sportsTarget.hasTargetSet();
        if (view != null && hasTarget) {
            view.showTargetView();
            view.showTargetDescription(String.format(context.getString(R.string.target_desc), sportsTarget.getTargetDescription()));
            view.updateTargetProgress(0);
        }

        querySpeedMode();
        if (runningType == 12290) {
            registerVoiceReceiver();
            String runtimeState = data.getStringExtra("swmRuntimeState");
            if (TextUtils.equals(runtimeState, "4")) {
                if (view != null) {
                    view.showPausedState();
                }
                restoreSportsInfo();
            } else {
                VoiceSettingManager.getInstance(context).onSportsStart();
            }
        }
    }

    /**
     * Handles three message codes on the main thread. 4097 sends the end command, 4098 finishes
     * locally with a report query, and 4099 carries a deferred speed in arg1, in tenths as the
     * picker builds it.
     */
    private void initHandler() {
        handler = new Handler(context.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 4097:
                        realSportsDone(true);
                        break;

                    case 4098:
                        onSportsDone(true);
                        break;

                    case 4099:
                        int speed = msg.arg1;

                        // Each delivery counts as one attempt. Example: while the device stays in
                        // countdown, deliveries 1 to 4 each repost the speed one second later. The
                        // fifth delivery sees a count of 5, removes pending 4099 messages, clears
                        // the count and drops the speed. If the countdown ends earlier, setSpeed
                        // sends the speed and clears the count.
                        speedRetryCount++;
                        if (speedRetryCount > 4) {
                            handler.removeMessages(4099);
                            speedRetryCount = 0;
                            break;
                        }

                        // 倒计时状态下延后设置速度
                        if (TextUtils.equals(runtimeState, "2")) {
                            scheduleSpeedQuery(speed, 1000L);
                        } else {
                            setSpeed(speed);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The null check makes repeat calls harmless, so start and onEvent can both call it. It
     * registers with LocalBroadcastManager, so only broadcasts sent in this process through that
     * manager reach VoiceSettingReceiver.
     */
    private void registerVoiceReceiver() {
        if (voiceSettingsReceiver != null) {
            return;
        }
        voiceSettingsReceiver = new VoiceSettingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("suning.intent.action.VOICE_SETTINGS_CHANGE");
        LocalBroadcastManager.getInstance(context).registerReceiver(voiceSettingsReceiver, intentFilter);
    }

    /**
     * Opens a picker from 2.0 to 6.0 km/h in 0.5 steps, preselected near the current speed. In
     * fixed mode a picked value is scheduled at once. In any other mode the device is first
     * switched to fixed mode, and the speed follows only if that switch succeeds. The picker is
     * refused during slow-down, state 5.
     */
    @Override
    public void showSpeedPicker() {

        if (view == null) {
            return;
        }

        if (isInSlowDownState()) {
            DebugLogger.logDebug(LOG_TAG, "InSlowDownState cannot execute showSpeedPicker");
            ToastHelper.show(context, R.string.wm_cannot_operate_when_slowdown);
            return;
        }

        // 当前速度取整到0.5的倍数
        int tmp = (int) (realTimeSpeed * 10);
        int offset = tmp % 5;
        if (offset < 3) {
            tmp = tmp - offset;
        } else {
            tmp = tmp - offset + 5;
        }
        float defaultSpeed = tmp * 0.1f;

        // Clamps into the picker range. The index counts half steps from 2.0: 4.0 gives index 4,
        // 1.0 clamps to 2.0 and index 0, and 7.0 clamps to 6.0 and index 8.
        if (defaultSpeed < 2.0f) {
            defaultSpeed = 2.0f;
        } else if (defaultSpeed > 6.0f) {
            defaultSpeed = 6.0f;
        }
        int index = (int) ((defaultSpeed - 2.0f) * 2);

        SpeedPickerDialog numberPicker = new SpeedPickerDialog((Activity) view);

        numberPicker.setDividerBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_line_divider_long));
        numberPicker.setPickerHeight(130);
        numberPicker.setRange(2.0, 6.0, 0.5);
        numberPicker.setSelectedIndex(index);
        numberPicker.setTitleRes(R.string.wm_fixed_speed_mode);
        numberPicker.setLabel(" km/h");
        numberPicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                // Converts to tenths, so 3.5 becomes 35, the unit setSpeed sends. Even with no
                // delay the speed goes through the 4099 message, so the countdown deferral and the
                // retry limit still apply.
                final int speed = (int) (item.floatValue() * 10);
                if (TextUtils.equals(speedMode, "0")) {
                    scheduleSpeedQuery(speed, 0L);
                    return;
                }

                // The device is not yet in fixed mode. Mode 0 is requested first, and speedMode
                // and the view change only after the device accepts it.
                Map<String, Object> fixedModeCmd = CommandParams.buildModeParams("0",
                        userService.getUserId(),
                        appDeviceId);

                DebugLogger.logDebug(LOG_TAG, "showSpeedPicker fixedModeCmd: " + fixedModeCmd);
                DataCommManager.getInstance()
                        .sendCommandWithParams(deviceInfo.getDeviceId(),
                                deviceInfo.getModelId(),
                                fixedModeCmd,
                                new BusyToastCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        DebugLogger.logDebug(LOG_TAG, "showSpeedPicker setFixedMode doSuccess result: " + result);
                                        resetCmdSendFailedCount();
                                        speedMode = "0";
                                        if (view != null) {
                                            view.showFixedSpeedMode();
                                        }
                                        scheduleSpeedQuery(speed, 0L);
                                    }

                                    @Override
                                    public void onError(Exception e, String desc) {
                                        DebugLogger.logDebug(LOG_TAG, "showSpeedPicker setFixedMode doFail e: " + e + "; desc: " + desc);
                                        super.onError(e, desc);
                                        // The last known mode is shown again, and the failure
                                        // counts toward the connection-failure limit.
                                        dealCurrentSpeedMode();
                                        dealWithCmdSendFailed();
                                    }
                                });

            }
        });

        // Closing the picker also shows the last known mode again, whether or not a value was
        // picked.
        numberPicker.setDismissListener(new SpeedPickerDialog.DismissListener() {
            @Override
            public void onDismiss() {
                dealCurrentSpeedMode();
            }
        });

        numberPicker.show();
    }

    /**
     * Posts the speed as a 4099 message after the delay. The handler, not this method, decides
     * whether to send it now or defer it.
     */
    private void scheduleSpeedQuery(int speed, long delay) {
        Message message = Message.obtain();
        message.what = 4099;
        message.arg1 = speed;
        if (handler == null) {
            return;
        }
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Clears the retry count first, so a later deferral starts fresh. It then sends the speed in
     * tenths as a string, and the view shows speed divided by 10 only after the device accepts it,
     * for example 35 as 3.5km/h. The error path skips super.onError and only counts the failure.
     */
    private void setSpeed(final int speed) {
        speedRetryCount = 0;
        //设置速度
        Map<String, Object> speedCmd = CommandParams.buildSpeedParams(String.valueOf(speed),
                userService.getUserId(),
                appDeviceId);

        DebugLogger.logDebug(LOG_TAG, "setSpeed speed: " + speed + "; speedCmd: " + speedCmd);
        DataCommManager.getInstance()
                .sendCommandWithParams(deviceInfo.getDeviceId(),
                        deviceInfo.getModelId(),
                        speedCmd,
                        new BusyToastCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(LOG_TAG, "setSpeed doSuccess result: " + result);
                                if (view != null) {
                                    view.showSpeed(speed / 10.0f + "km/h");
                                }
                                resetCmdSendFailedCount();
                            }

                            @Override
                            public void onError(Exception e, String desc) {
                                DebugLogger.logDebug(LOG_TAG, "setSpeed doFail e: " + e + "; desc: " + desc);
                                dealWithCmdSendFailed();
                            }
                        });
    }

    /**
     * Asks the device for mode 10, the automatic mode. speedMode and the view change only after
     * success; on failure the last known mode is shown again. Refused during slow-down.
     */
    @Override
    public void setAutoSpeedMode() {

        if (isInSlowDownState()) {
            DebugLogger.logDebug(LOG_TAG, "InSlowDownState cannot execute setAutoSpeedMode");
            ToastHelper.show(context, R.string.wm_cannot_operate_when_slowdown);
            return;
        }

        Map<String, Object> autoModeCmd = CommandParams.buildModeParams("10",
                userService.getUserId(),
                appDeviceId);

        DebugLogger.logDebug(LOG_TAG, "setAutoSpeedMode autoModeCmd: " + autoModeCmd);
        DataCommManager.getInstance()
                .sendCommandWithParams(deviceInfo.getDeviceId(),
                        deviceInfo.getModelId(),
                        autoModeCmd,
                        new BusyToastCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(LOG_TAG, "setAutoSpeedMode sendCommand doSuccess result: " + result + "; mView: " + String.valueOf(view));
                                speedMode = "10";
                                if (view != null) {
                                    view.showAutoSpeedMode();
                                }
                                resetCmdSendFailedCount();
                            }

                            @Override
                            public void onError(Exception e, String desc) {
                                DebugLogger.logDebug(LOG_TAG, "setAutoSpeedMode sendCommand doFail e: " + e + "; desc: " + desc);
                                super.onError(e, desc);
                                dealCurrentSpeedMode();
                                dealWithCmdSendFailed();
                            }
                        });
    }

    /**
     * Ignored while the state is 2, the countdown. On success it records state 4 locally, stops
     * the counting service if there is one, and pauses voice. The 60-second pause timer does not
     * start here but in onEvent, when the device reports state 4.
     */
    @Override
    public void pauseSports() {

        if (TextUtils.equals(runtimeState, "2")) {
            DebugLogger.logDebug(LOG_TAG, "pause cmd not response in CountDown State");
            return;
        }

        Map<String, Object> pauseCmd = CommandParams.buildStateParams("4",
                userService.getUserId(),
                appDeviceId);

        DebugLogger.logDebug(LOG_TAG, "pauseSports pauseCmd: " + pauseCmd);
        DataCommManager.getInstance()
                .sendCommandWithParams(deviceInfo.getDeviceId(),
                        deviceInfo.getModelId(),
                        pauseCmd,
                        new BusyToastCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(LOG_TAG, "pauseSports doSuccess result: " + result);
                                runtimeState = "4";
                                if (view != null) {
                                    view.showPausedState();
                                }
                                if (countService != null) {
                                    countService.stopCounting();
                                }
                                VoiceSettingManager.getInstance(context).onSportsPause();
                                resetCmdSendFailedCount();
                            }

                            @Override
                            public void onError(Exception e, String desc) {
                                DebugLogger.logDebug(LOG_TAG, "pauseSports doFail e: " + e + "; desc: " + desc);
                                super.onError(e, desc);
                                dealWithCmdSendFailed();
                            }
                        });
    }

    /**
     * Resumes with the command built by buildStopParams. On success it marks state 3, restarts
     * counting and cancels the pause timer. Refused during slow-down.
     */
    @Override
    public void continueSports() {

        if (isInSlowDownState()) {
            DebugLogger.logDebug(LOG_TAG, "InSlowDownState cannot execute continueSports");
            ToastHelper.show(context, R.string.wm_cannot_operate_when_slowdown);
            return;
        }

        Map<String, Object> startCommandMap = CommandParams.buildStopParams(userService.getUserId(), appDeviceId);

        DebugLogger.logDebug(LOG_TAG, "continueSports startCommandMap: " + startCommandMap);
        DataCommManager.getInstance()
                .sendCommandWithParams(deviceInfo.getDeviceId(),
                        deviceInfo.getModelId(),
                        startCommandMap,
                        new BusyToastCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(LOG_TAG, "continueSports doSuccess result: " + result);
                                if (view != null) {
                                    view.showRunningState();
                                }
                                runtimeState = "3";
                                if (countService != null) {
                                    countService.startCounting();
                                }
                                pausedTimeOutTimer.cancel();
                                DebugLogger.logDebug(LOG_TAG, "pausedTimeOutTimer.cancel");
                                resetCmdSendFailedCount();
                            }

                            @Override
                            public void onError(Exception e, String desc) {
                                DebugLogger.logDebug(LOG_TAG, "continueSports doFail e: " + e + "; desc: " + desc);
                                super.onError(e, desc);
                                dealWithCmdSendFailed();
                            }
                        });
    }

    /**
     * Picks one of three dialogs from the cached totals, checked in order: distance at or under
     * 0.1 first, then duration at or under 60, otherwise a normal confirm. Example: a distance of
     * 0.5 with a duration of 45 gets the too-short dialog. isSportsRecordable uses the same
     * limits.
     */
    @Override
    public void handleStopRequest() {

        if (view == null) {
            return;
        }

        if (distance <= 0.1f) {
            view.showStopNoDistanceDialog();
        } else if (duration <= 60L) {
            view.showStopTooShortDialog();
        } else {
            view.showStopConfirmDialog();
        }
    }

    /**
     * Sends state 5 to the device. Success only resets the failure counter. The local finish
     * happens later in onEvent, when the device reports 6, 0 or 7 or goes offline. Once the device
     * reports 5, isInSlowDownState blocks this method and most other actions.
     */
    @Override
    public void realSportsDone(final boolean needQueryReport) {
        if (isInSlowDownState()) {
            DebugLogger.logDebug(LOG_TAG, "InSlowDownState cannot execute realSportsDone");
            ToastHelper.show(context, R.string.wm_cannot_operate_when_slowdown);
            return;
        }

        Map<String, Object> overCmd = CommandParams.buildStateParams("5",
                userService.getUserId(),
                appDeviceId);

        DebugLogger.logDebug(LOG_TAG, "realSportsDone overCmd: " + overCmd);
        DataCommManager.getInstance()
                .sendCommandWithParams(deviceInfo.getDeviceId(),
                        deviceInfo.getModelId(),
                        overCmd,
                        new BusyToastCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(LOG_TAG, "realSportsDone doSuccess result: " + result);
                                resetCmdSendFailedCount();
                            }

                            @Override
                            public void onError(Exception e, String desc) {
                                DebugLogger.logDebug(LOG_TAG, "realSportsDone doFail e: " + e + "; desc: " + desc);
                                super.onError(e, desc);
                                dealWithCmdSendFailed();
                            }
                        });
    }

    /**
     * Finishes locally without sending a command to the device and without a report query.
     */
    @Override
    public void finishSports() {
        onSportsDone(false);
    }

    /**
     * The local end of the workout: marks state 6, stops voice, cancels the pause timer, unbinds
     * the counting service and tells the view whether to query a report. finishSports, the 4098
     * message and several onEvent branches all reach it.
     */
    private void onSportsDone(boolean needQueryReport) {

        DebugLogger.logDebug(LOG_TAG, "onSportsDone needQueryReport=" + needQueryReport);
        runtimeState = "6";
        VoiceSettingManager.getInstance(context).onSportsStop();
        pausedTimeOutTimer.cancel();
        DebugLogger.logDebug(LOG_TAG, "pausedTimeOutTimer.cancel");
        unbindService();
        if (view != null) {
            view.onSportsDone(needQueryReport);
        }
    }

    private void resetCmdSendFailedCount() {
        cmdSendFailedCount = 0;
    }

    /**
     * Counts failures only while DeviceConnectHelper still reports the device as connected;
     * otherwise it clears the count and leaves the disconnect to the connect-lost path. With a
     * limit of 4 the threshold is 3. Failures one to three raise the count to 3, and the fourth
     * shows the connection failure. The count then stays at 3, so every further failure shows it
     * again until a success resets it.
     */
    private void dealWithCmdSendFailed() {
        DebugLogger.logDebug(LOG_TAG, "dealWithCmdSendFailed mCmdSendFailedCount= " + cmdSendFailedCount);
        if (DeviceConnectHelper.getInstance().isConnected(deviceInfo.getDeviceId())) {
            if (cmdSendFailedCount >= cmdRetryLimit - 1) {
                if (view != null) {
                    view.showConnectFailed();
                }
            } else {
                cmdSendFailedCount++;
            }
        } else {
            DebugLogger.logDebug(LOG_TAG, "dealWithCmdSendFailed resetCmdSendFailedCount");
            resetCmdSendFailedCount();
        }
    }

    /**
     * Starts the settings screen through an implicit action string. This works only when some
     * installed activity declares that action.
     */
    @Override
    public void openVoiceSettings() {
        if (view != null) {
            Activity activity = (Activity) view;
            Intent intent = new Intent();
            intent.setAction("com.mivaro.health.intent.SportsVoiceSettingActivity");
            activity.startActivity(intent);
        }
    }

    /**
     * Entry point for running totals, from both the counting service and onStatus2. Saving runs
     * before the fields are copied, so saveRunningInfo still sees the previous reportId.
     * handleStopRequest, isSportsRecordable, the speed picker and the spoken report all read these
     * cached fields later.
     */
    @Override
    public void onRunningInfo(SwmRunningInfoBean runningInfo) {

        if (view != null) {
            view.showRunningInfo(runningInfo);
        }

        saveRunningInfo(runningInfo);

        duration = runningInfo.getDuration();
        distance = runningInfo.getDistance();
        calorie = runningInfo.getCalorie();
        realTimeSpeed = runningInfo.getRealTimeSpeed();
        userId = runningInfo.getUserId();
        deviceId = runningInfo.getDeviceId();
        reportId = runningInfo.getReportId();
        //运动目标
        updateSportsTarget(runningInfo);
        //语音播报
        VoiceSettingManager.getInstance(context).updateSportsInfo(runningInfo);
    }

    /**
     * Saves the totals under swm_sportsInfo for restoreSportsInfo. The id keys are written only
     * while the reportId field is still null and the new report id is numeric. device_id stores
     * this phone's id, not the device id from the report. apply makes the disk write asynchronous.
     */
    private void saveRunningInfo(SwmRunningInfoBean runningInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("swm_sportsInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (reportId == null && PhoneUtils.isNumeric(runningInfo.getReportId())) {
            editor.putString("report_id", runningInfo.getReportId());
            editor.putString("device_id", DeviceUtils.getDeviceId(context));
            editor.putString("user_id", runningInfo.getUserId());
        }
        // These key strings must match the ones restoreSportsInfo reads, including
        // sports_total_clorie.
        editor.putFloat("sports_distance", runningInfo.getDistance());
        editor.putLong("sports_total_time", runningInfo.getDuration());
        editor.putInt("sports_total_stepcount", runningInfo.getStepCount());
        editor.putFloat("sports_total_clorie", runningInfo.getCalorie());
        editor.putFloat("sports_speed", runningInfo.getRealTimeSpeed());
        editor.apply();
    }

    /**
     * Rebuilds the totals from preferences for the resume path in start and only displays them.
     * The cached distance and duration fields stay at zero until the device or the counting
     * service reports, so an immediate stop request sees no distance. Speed and the user and
     * device ids are saved but never read back.
     */
    private void restoreSportsInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("swm_sportsInfo", Activity.MODE_PRIVATE);
        String reportId = sharedPreferences.getString("report_id", null);
        float distance = sharedPreferences.getFloat("sports_distance", 0.0f);
        long duration = sharedPreferences.getLong("sports_total_time", 0L);
        int stepCount = sharedPreferences.getInt("sports_total_stepcount", 0);
        float calorie = sharedPreferences.getFloat("sports_total_clorie", 0.0f);

        SwmRunningInfoBean runningInfo = new SwmRunningInfoBean();
        runningInfo.setReportId(reportId);
        runningInfo.setDistance(distance);
        runningInfo.setDuration(duration);
        runningInfo.setStepCount(stepCount);
        runningInfo.setCalorie(calorie);

        if (view != null) {
            view.showRunningInfo(runningInfo);
        }
    }

    /**
     * Unbinds and drops the counting service, releases the data manager and the voice manager, and
     * unregisters the voice receiver. deviceManager is null afterwards, so this must run only
     * once.
     */
    @Override
    public void release() {
        unbindService();
        countService = null;
        serviceConnection = null;
        deviceManager.release();
        deviceManager = null;
        VoiceSettingManager.getInstance(context).release();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(voiceSettingsReceiver);
    }

    /**
     * Acts only while a service is bound with a live connection, and clears both fields, so a
     * second call does nothing. onSportsDone and release both call it.
     */
    private void unbindService() {
        if (serviceBound && serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
            serviceBound = false;
        }
    }

    /**
     * TargetStorage computes progress from the totals and reports a finish percentage through
     * share, which passes it to the view. The dismiss callback does nothing here.
     */
    private void updateSportsTarget(SwmRunningInfoBean runningInfo) {
        sportsTarget.updateProgress(runningInfo, new ShareContract.ShareView() {
            @Override
            public void share(int finishPercent) {
                if (view != null) {
                    view.updateTargetProgress(finishPercent);
                }
            }

            @Override
            public void dismiss() {
            }
        });
    }

    /**
     * Forwards the voice type to the speech service by intent. The service class is looked up by
     * name at run time. If the class is not present, the exception is caught and logged and no
     * intent is sent.
     */
    @Override
    public void onVoiceTypeChanged(int type) {
        DebugLogger.logDebug(LOG_TAG, "onVoiceTypeChanged : " + type);
        try {
            Intent speakIntent = new Intent(context, Class.forName("com.mivaro.health.running.startrun.service.SpeakService"));
            speakIntent.setAction("startrun.service.action.SETTINGS");
            speakIntent.putExtra("startrun.service.extra.VOICE_TYPE", type);
            context.startService(speakIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DebugLogger.logDebug(LOG_TAG, "onVoiceTypeChanged : ClassNotFoundException:\n " + e.toString());
        }
    }

    /**
     * 报告播报
     */
    @Override
    public void onReportRequested(int type) {

        // Converts to whole minutes, rounding up when within 10 of the next minute. A duration of
        // 290 gives 300/60 = 5, while 289 gives 299/60, which truncates to 4.
        int totalMin = (int) ((duration + 10) / 60f);
        DebugLogger.logDebug(LOG_TAG, "onBroadcast: " + type + "  mDistance: " + distance + " mCalories:" + calorie + " totalMin= " + totalMin + " mDuration:" + duration);
        String words = context.getResources().getString(R.string.swm_sports_tip, distance, calorie, totalMin);
        broadcastWord(words);
    }

    /**
     * Sends the phrase to the speech service, using it as both the text and the utterance id, so
     * identical phrases share an id. As in onVoiceTypeChanged, a missing class is only logged.
     */
    void broadcastWord(String words) {
        try {
            Intent speakIntent = new Intent(context, Class.forName("com.mivaro.health.running.startrun.service.SpeakService"));
            speakIntent.setAction("startrun.service.action.BROADCAST");
            speakIntent.putExtra("startrun.service.extra.WORD", words);
            speakIntent.putExtra("startrun.service.extra.UTTERANCEID", words);
            context.startService(speakIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DebugLogger.logDebug(LOG_TAG, "onBroadcast : ClassNotFoundException:\n " + e.toString());
        }
    }

    /**
     * Clears pending handler messages, including deferred speeds, and sets the handler to null. It
     * then stops the speech service, leaves both event buses and the connect helper, and drops the
     * view so later command callbacks skip UI work.
     */
    @Override
    public void destroy() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }

        try {
            Intent speakIntent = new Intent(context, Class.forName("com.mivaro.health.running.startrun.service.SpeakService"));
            context.stopService(speakIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        ConnectLostBus.getInstance().remove(this);
        DeviceEventBus.getInstance().remove(this);
        DeviceConnectHelper.getInstance().removeListener(this);
        view = null;
    }

    /**
     * Parses a live data report into the shared runningInfo bean, casting it to RealTimeDataBean.
     * Text ids are copied when not empty. Numbers are copied only when numeric and are scaled:
     * distance is divided by 1000, calorie and speed by 10, and time and steps are kept as they
     * are. Example: sn_distance 1500 and sn_speed 35 give 1.5 and 3.5.
     */
    @Override
    public void onStatus2(Object t) {
        RealTimeDataBean reportStateDataBean = (RealTimeDataBean) t;

        DebugLogger.logDebug(this, "onSportsDataArrived reportStateDataBean= " + reportStateDataBean.toString());
        String sn_user_id = reportStateDataBean.getSn_user_id();
        String sn_device_id = reportStateDataBean.getSn_device_id();
        String sn_sport_id = reportStateDataBean.getSn_sport_id();
        String sn_wifi_mac = reportStateDataBean.getSn_wifi_mac();
        String sn_distance = reportStateDataBean.getSn_distance();
        String sn_calorie = reportStateDataBean.getSn_calorie();
        String sn_total_time = reportStateDataBean.getSn_total_time();
        String sn_step = reportStateDataBean.getSn_step();
        String sn_speed = reportStateDataBean.getSn_speed();

        if (!TextUtils.isEmpty(sn_user_id)) {
            runningInfo.setUserId(sn_user_id);
        }
        if (!TextUtils.isEmpty(sn_device_id)) {
            runningInfo.setDeviceId(sn_device_id);
        }
        if (!TextUtils.isEmpty(sn_sport_id)) {
            runningInfo.setReportId(sn_sport_id);
        }
        if (!TextUtils.isEmpty(sn_wifi_mac)) {
            runningInfo.setMacId(sn_wifi_mac);
        }
        if (!TextUtils.isEmpty(sn_distance) && PhoneUtils.isNumeric(sn_distance)) {
            runningInfo.setDistance(Float.valueOf(sn_distance) / 1000);
        }
        if (!TextUtils.isEmpty(sn_calorie) && PhoneUtils.isNumeric(sn_calorie)) {
            runningInfo.setCalorie(Float.valueOf(sn_calorie) / 10.0f);
        }
        if (!TextUtils.isEmpty(sn_total_time) && PhoneUtils.isNumeric(sn_total_time)) {
            runningInfo.setDuration(Long.valueOf(sn_total_time));
        }
        if (!TextUtils.isEmpty(sn_step) && PhoneUtils.isNumeric(sn_step)) {
            runningInfo.setStepCount(Integer.valueOf(sn_step));
        }
        if (!TextUtils.isEmpty(sn_speed) && PhoneUtils.isNumeric(sn_speed)) {
            runningInfo.setRealTimeSpeed(Float.valueOf(sn_speed) / 10.0f);
        }
        onRunningInfo(runningInfo);
    }

    /**
     * Handles device state reports. An offline status finishes at once, recording only if
     * isSportsRecordable holds. Otherwise the state string, unless empty or the literal text null,
     * picks an action and then becomes runtimeState. The mode string follows the same rule,
     * becomes speedMode, and updates the view for 0 or 10.
     */
    @Override
    public void onEvent(Object t) {
        ReportStateDataBean reportStateDataBean = (ReportStateDataBean) t;
        String sn_state = reportStateDataBean.getSn_state();
        String sn_error_info = reportStateDataBean.getSn_error_info();
        String sn_network_state = reportStateDataBean.getSn_network_state();
        String sn_mode = reportStateDataBean.getSn_mode();
        String sn_online_status = reportStateDataBean.getOnlineStatus();
        DebugLogger.logDebug(this, "onStateDataArrived  reportStateDataBean: " + reportStateDataBean.toString() + " mSwmRunningType:" + runningType);
        // The debug toast casts the view, so it needs the view still attached.
        if (ModuleState.enabled) {
            String sn_user_id = reportStateDataBean.getSn_user_id();
            Toast.makeText((Activity) view, "设备在线状态：" + sn_online_status + "设备状态：" + sn_state + "\n错误信息：" + sn_error_info + "\n网络状态：" + sn_network_state + "\n UserID：" + sn_user_id, Toast.LENGTH_LONG).show();
        }
        //设备离线
        if ("0".equals(sn_online_status)) {
            onSportsDone(isSportsRecordable());
            return;
        }
        if (TextUtils.isEmpty(sn_state) || TextUtils.equals("null", sn_state)) {

        } else {
            switch (sn_state) {
                case "7":
                case "0":
                    // runtimeState still holds the previous state here, so a repeated 0 or 7
                    // report does not finish the workout twice.
                    if (!TextUtils.equals(runtimeState, sn_state)) {
                        onSportsDone(isSportsRecordable());
                    }
                    break;
                case "3":
                    // For running type 12289 the voice receiver and the start prompt wait for this
                    // first running report. Any later running report, and every running report for
                    // other types, resumes voice instead.
                    if (runningType == 12289) {
                        if (!voiceReceiverRegistered) {
                            voiceReceiverRegistered = true;
                            registerVoiceReceiver();
                            VoiceSettingManager.getInstance(context).onSportsStart();
                        } else {
                            VoiceSettingManager.getInstance(context).onSportsRestart();
                        }
                    } else {
                        VoiceSettingManager.getInstance(context).onSportsRestart();
                    }

                    if (view != null) {
                        view.showRunningState();
                    }
                    if (pausedTimeOutTimer != null) {
                        pausedTimeOutTimer.cancel();
                        DebugLogger.logDebug(LOG_TAG, "pausedTimeOutTimer.cancel");
                    }
                    break;
                case "4":
                    if (view != null) {
                        view.showPausedState();
                    }
                    VoiceSettingManager.getInstance(context).onSportsPause();
                    // Cancelling before starting means every paused report restarts the full 60
                    // seconds.
                    if (pausedTimeOutTimer != null) {
                        pausedTimeOutTimer.cancel();
                        DebugLogger.logDebug(LOG_TAG, "pausedTimeOutTimer.cancel");
                        pausedTimeOutTimer.start();
                        DebugLogger.logDebug(LOG_TAG, "pausedTimeOutTimer.start");
                    }
                    break;
                case "6":
                    if (view != null) {
                        view.updateTargetProgress(100);
                    }
                    // The device finished on its own, so the target is shown as complete and the
                    // local finish asks for a report.
                    onSportsDone(true);
                    break;
                case "8":
                    //向设备发送等待指令
                    String format = context.getString(R.string.wm_toast_device_error, sn_error_info);
                    ToastHelper.show(context, format);
                    sendWaitCommand();
                    break;
                case "1":
                case "2":
                case "5":
                default:
                    break;
            }

            // Assigned after the switch, so the cases above compare against the previous state.
            runtimeState = sn_state;
        }
        if (sn_mode == null || TextUtils.isEmpty(sn_mode) || TextUtils.equals("null", sn_mode)) {

        } else {
            // Stored before the switch, so values other than 0 and 10 are kept but leave the view
            // unchanged.
            speedMode = sn_mode;
            switch (sn_mode) {
                case "0":
                    if (view != null) {
                        view.showFixedSpeedMode();
                    }
                    break;
                case "10":
                    if (view != null) {
                        view.showAutoSpeedMode();
                    }
                    break;
            }
        }


    }

    /**
     * Shows the last known mode again after a failed switch or a closed picker. Does nothing for a
     * null, empty or unknown mode, or when there is no view.
     */
    private void dealCurrentSpeedMode() {
        DebugLogger.logDebug(LOG_TAG, "SwmRunningPresenter dealCurrentSpeedMode mDeviceCurSpeedMode: " + speedMode);
        if ((speedMode == null || speedMode.isEmpty()) || view == null) {
            return;
        }

        switch(speedMode) {

            case "0":
                view.showFixedSpeedMode();
                break;

            case "10":
                view.showAutoSpeedMode();
                break;
        }
    }

    /**
     * Sends state 0 to the device and, on success, shows the wm_error_resume_tip message.
     */
    private void sendWaitCommand() {
        Map<String, Object> waitCmd = CommandParams.buildStateParams("0",
                userService.getUserId(),
                appDeviceId);

        DebugLogger.logDebug(LOG_TAG, "sendWaitCmd waitCmd: " + waitCmd);
        DataCommManager.getInstance()
                .sendCommandWithParams(deviceInfo.getDeviceId(),
                        deviceInfo.getModelId(),
                        waitCmd,
                        new BusyToastCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                DebugLogger.logDebug(LOG_TAG, "sendWaitCmd doSuccess result: " + result);
                                ToastHelper.show(context, R.string.wm_error_resume_tip);
                                resetCmdSendFailedCount();
                            }

                            @Override
                            public void onError(Exception e, String desc) {
                                DebugLogger.logDebug(LOG_TAG, "sendWaitCmd doFail e: " + e + "; desc: " + desc);
                                super.onError(e, desc);
                                dealWithCmdSendFailed();
                            }
                        });
    }

    /**
     * A workout is recordable only with more than 0.1 distance and more than 60 duration, the same
     * limits handleStopRequest checks.
     */
    private boolean isSportsRecordable() {
        return distance > 0.1f && duration > 60L;
    }

    private boolean isInSlowDownState() {
        return TextUtils.equals("5", runtimeState);
    }

    /**
     * Asks the device for its current mode at start. A result of 10 tells the view that auto mode
     * was found. A result of 0 opens the speed picker, but only for running type 12289. Anything
     * else, including a missing sn_mode that leaves speedMode null, is only logged. Errors are
     * also only logged and do not touch the failure counter.
     */
    private void querySpeedMode() {
        Map<String, Object> querySpeedParamMap = CommandParams.buildModeResetParams(currentUserService.getUserId(), DeviceUtils.getDeviceId(AppUtils2.getContext()));
        DebugLogger.logDebug(LOG_TAG, "querySpeedMode querySpeedParamMap: " + querySpeedParamMap);
        DataCommManager.getInstance().sendCommandWithParams(deviceInfo.getDeviceId(), deviceInfo.getModelId(), querySpeedParamMap, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DebugLogger.logDebug(LOG_TAG, "querySpeedMode querySpeedModeParamMap doSuccess result: " + result);
                if (result != null) {
                    Map<String, String> map = (Map) result;
                    speedMode = map.get("sn_mode");
                    if (TextUtils.equals(speedMode, "10")) {
                        if (view != null) {
                            view.onAutoSpeedModeQueried();
                        }
                    } else if (TextUtils.equals(speedMode, "0")) {
                        DebugLogger.logDebug(LOG_TAG, "querySpeedMode sn_mode:" + speedMode);
                        if (runningType == 12289) {
                            showSpeedPicker();
                        }
                    } else {
                        DebugLogger.logDebug(LOG_TAG, "querySpeedMode sn_mode:" + speedMode);
                    }
                }
            }

            @Override
            public void onError(Exception e, String desc) {
                DebugLogger.logDebug(LOG_TAG, "querySpeedMode querySpeedModeParamMap doFail desc: " + desc);
            }
        });
    }

    /**
     * Sets connect state 8200, starts the 60-second disconnect timer and, if the phone has a
     * network, asks DeviceConnectHelper to recheck the device. onStateChanged cancels the timer
     * when state 8199, 8201 or 8203 arrives.
     */
    @Override
    public void onConnectLost(Object t) {
        String deviceId = (String) t;
        DebugLogger.logDebug(LOG_TAG, "onConnectLost deviceId= " + deviceId);
        DeviceConnectHelper.getInstance().setState(8200);
        disconnectTimeOutTimer.start();
        ToastHelper.show(context, R.string.wm_connect_exception);
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (isNetWorkAvailable) {
            DeviceConnectHelper.getInstance().updateAvailableState(deviceInfo);
        }
    }

    /**
     * Reuses one receiver instance but registers it on every call, so each call should be paired
     * with unregisterNetworkReceiver.
     */
    @Override
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
            networkReceiver.setListener(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Keeps the receiver instance, so a later registerNetworkReceiver reuses it.
     */
    @Override
    public void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * A new Wi-Fi connection drops the current device connection and asks for a fresh availability
     * check. onMobileDataConnected does the same for mobile data.
     */
    @Override
    public void onWifiConnected() {
        ToastHelper.show(context, R.string.wm_wifi_connected);
        DeviceConnectHelper.getInstance().disconnect(deviceInfo.getDeviceId());
        DeviceConnectHelper.getInstance().updateAvailableState(deviceInfo);
    }

    @Override
    public void onNetWorkDisconnected() {

    }

    @Override
    public void onMobileDataConnected() {
        ToastHelper.show(context, R.string.wm_mobile_data_connected);
        DeviceConnectHelper.getInstance().disconnect(deviceInfo.getDeviceId());
        DeviceConnectHelper.getInstance().updateAvailableState(deviceInfo);
    }

    /**
     * Any network change pauses voice prompts.
     */
    @Override
    public void onNetWorkChanged() {
        VoiceSettingManager.getInstance(context).onSportsPause();
    }

    /**
     * Reacts to connect-state codes. 8199 and 8201 only cancel the disconnect timer, while 8203
     * also tells the view the connection came back. 8196, which the log labels a network connect
     * failure, gets a recheck only on the first failure and only when a network is available;
     * later failures do nothing until 8197 clears the count. Other codes are ignored.
     */
    @Override
    public void onStateChanged(int state) {
        DebugLogger.logDebug(LOG_TAG, "onConnectStateChange state=" + state);
        switch (state) {
            case 8199:
            case 8201:
                DebugLogger.logDebug(LOG_TAG, "onConnectStateChange disConnectTimeOutTimer.cancel");
                disconnectTimeOutTimer.cancel();
                break;

            case 8203:
                DebugLogger.logDebug(LOG_TAG, "onConnectStateChange disConnectTimeOutTimer.cancel");
                disconnectTimeOutTimer.cancel();
                if (view != null) {
                    view.onConnectRestored();
                }
                break;

            case 8196:
                DebugLogger.logDebug(LOG_TAG, "SwmRunningPresenter onConnectStateChange SWM_STATE_NETWORK_CONNECT_FAILED, Before mNetworkConnectRetryCount: " + networkRetryCount);
                networkRetryCount++;
                DebugLogger.logDebug(LOG_TAG, "SwmRunningPresenter onConnectStateChange SWM_STATE_NETWORK_CONNECT_FAILED, After mNetworkConnectRetryCount: " + networkRetryCount);
                boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(context);
                DebugLogger.logDebug(LOG_TAG, "SwmRunningPresenter onConnectStateChange SWM_STATE_NETWORK_CONNECT_FAILED, isNetWorkAvailable: " + isNetWorkAvailable);
                if (networkRetryCount <= 1 && isNetWorkAvailable) {
                    DeviceConnectHelper.getInstance().updateAvailableState(deviceInfo);
                }
                break;

            case 8197:
                DebugLogger.logDebug(LOG_TAG, "SwmRunningPresenter onConnectStateChange before clear mNetworkConnectRetryCount: " + networkRetryCount);
                networkRetryCount = 0;
                break;
        }
    }

    @Override
    public void onStatus(Object t) {
        //ignore
    }

    /**
     * Sets the connect state from a device state query result; a null result is ignored. State 0
     * or 7 sets 8199. Any other state sets 8203 only when the reported user id is numeric and
     * equals the current user, and the reported app device id equals this phone's id; otherwise it
     * sets 8201. A state of 3 also resumes voice. All three codes are among those onStateChanged
     * handles.
     */
    @Override
    public void onResult(Object t) {
        if (t != null) {
            Map<String, String> map = (Map) t;
            String state = map.get("sn_state");
            String userId = map.get("sn_user_id");
            String walkingMachineDeviceId = map.get("sn_app_device_id");
            DebugLogger.logDebug(LOG_TAG, "SwmMainPresenter test Device state queryStateParamMap doSuccess result: walkingMachineDeviceId= " + walkingMachineDeviceId + " userId= " + userId + " runtimeState= " + state);

            boolean isLaunchedByApp = false;
            boolean isLastSports = false;
            boolean isFreshBoot = TextUtils.equals(state, "0") || TextUtils.equals(state, "7");
            if (isFreshBoot) {
                DeviceConnectHelper.getInstance().setState(8199);
            } else {
                //判断是哪个APP启动
                isLaunchedByApp = PhoneUtils.isNumeric(userId);
                isLastSports = isLaunchedByApp && TextUtils.equals(userId, currentUserService.getUserId()) && TextUtils.equals(walkingMachineDeviceId, DeviceUtils.getDeviceId(AppUtils2.getContext()));
                DebugLogger.logDebug(LOG_TAG, "isLaunchedByApp= " + isLaunchedByApp + " isLastSports= " + isLastSports);
                //判断上次是谁启动的APP
                if (isLastSports) {
                    DeviceConnectHelper.getInstance().setState(8203);
                } else {
                    DeviceConnectHelper.getInstance().setState(8201);
                }
                if (TextUtils.equals(state, "3")) {
                    VoiceSettingManager.getInstance(context).onSportsRestart();
                }
            }
        }
    }

    /**
     * Counts 60 seconds with an empty tick. When it finishes, it asks the view, if still attached,
     * to show the paused timeout.
     */
    class PausedTimeOutTimer extends CountDownTimer {

        public PausedTimeOutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(LOG_TAG, "PausedTimeOutTimer onFinish");
            if (view != null) {
                view.showPausedTimeout();
            }
        }
    }

    /**
     * Counts 60 seconds after a lost connection. When it finishes, it cancels itself and asks the
     * view, if still attached, to show a connection failure.
     */
    class DisconnectTimeOutTimer extends CountDownTimer {

        public DisconnectTimeOutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(LOG_TAG, "DisconnectTimeOutTimer onFinish");
            disconnectTimeOutTimer.cancel();
            if (view != null) {
                view.showConnectFailed();
            }
        }
    }

    /**
     * On a settings-change broadcast, reads the voice preferences and pushes them to
     * VoiceSettingManager. Unset values default to voice on, type 1, frequency type 2 and
     * frequency 5. The manager is fetched with the presenter's application context, not with the
     * receiver's context argument.
     */
    private class VoiceSettingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("suning.intent.action.VOICE_SETTINGS_CHANGE".equals(intent.getAction())) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("sportsVoiceSetting", Activity.MODE_PRIVATE);
                boolean switchOpen = sharedPreferences.getBoolean("voiceSwitch", true);
                int voiceType = sharedPreferences.getInt("voiceType", 1);
                int frequencyType = sharedPreferences.getInt("voiceFrequencyType", 2);
                int frequency = sharedPreferences.getInt("voiceFrequencyValue", 5);

                VoiceSettingManager voiceSettingManager = VoiceSettingManager.getInstance(SwmRunningPresenter.this.context);
                voiceSettingManager.setVoiceAvailable(switchOpen);
                voiceSettingManager.setVoiceType(voiceType);
                voiceSettingManager.setBroadcastInterval(frequencyType, frequency);
            }
        }
    }
}
