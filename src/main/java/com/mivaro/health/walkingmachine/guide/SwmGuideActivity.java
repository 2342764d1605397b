package com.mivaro.health.walkingmachine.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.LoadingDialogManager;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.datacomm.bean.datacomm.RealTimeDataBean;
import com.mivaro.health.datacomm.bean.datacomm.ReportStateDataBean;
import com.mivaro.health.datacomm.event.DeviceEventBus;
import com.mivaro.health.datacomm.event.DeviceEventListener;
import com.mivaro.health.datacomm.util.CommandParams;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.connect.ConnectEvents;
import com.mivaro.health.walkingmachine.connect.DeviceConnectHelper;
import com.mivaro.health.walkingmachine.guide.control.GuideController;
import com.mivaro.health.walkingmachine.guide.viewcontroller.AbstractViewController;
import com.mivaro.health.walkingmachine.guide.viewcontroller.AutoSpeedViewController;
import com.mivaro.health.walkingmachine.guide.viewcontroller.SpeedModeGuideController;

import java.util.List;
import java.util.Map;

/**
 * 新手引导：先匀速模式，再自动调速模式。引导页面通过 GuideController 连接并控制跑步机，
 * 设备的连接结果、速度和状态转给当前引导页面。
 */
public class SwmGuideActivity extends BaseActivity implements GuideController, ConnectEvents.StateListener, DeviceEventListener {

    private static final String TAG = "walkingmachine-z-" + SwmGuideActivity.class.getSimpleName();

    private ViewGroup container;
    private TextView titleView;
    private AbstractViewController guide;
    private SmartDeviceInfo deviceInfo;
    private UserService2 userService;
    private String appDeviceId;

    /** 引导模式：0 匀速，1 自动调速 */
    private int guideMode;
    /** 设备运行状态(sn_state) */
    private String runtimeState;
    private boolean started;
    private boolean speakLoop;
    private String lastWords;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timerSeconds;
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            timerSeconds++;
            if (guide != null) {
                guide.onTimeUpdated(timerSeconds);
                guide.onProgressUpdated(timerSeconds);
                guide.onProgressChanged(timerSeconds);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_swm_guide);
        container = (ViewGroup) findViewById(R.id.fl_guide_container);
        titleView = (TextView) findViewById(R.id.title);
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        userService = (UserService2) ServiceLocator.getService("user");
        appDeviceId = DeviceUtils.getDeviceId(getApplicationContext());
        DeviceConnectHelper.getInstance().addListener(this);
        DeviceEventBus.getInstance().add(this);
        switchGuide(0);
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        DeviceConnectHelper.getInstance().removeListener(this);
        DeviceEventBus.getInstance().remove(this);
        if (guide != null) {
            guide.onDestroyView();
            guide = null;
        }
    }

    @Override
    public void switchGuide(int mode) {
        if (guide != null) {
            guide.onDestroyView();
        }
        handler.removeCallbacks(timerTick);
        if (mode == 0) {
            guide = new SpeedModeGuideController(this, deviceInfo);
        } else {
            guide = new AutoSpeedViewController(this);
        }
        guide.setContainer(container);
        guide.setTitleView(titleView);
        guide.setCallback(this);
        guide.setDeviceInfo(deviceInfo);
        if (deviceInfo != null) {
            guide.setDeviceName(TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getDeviceName() : deviceInfo.getNickName());
        }
        guide.start();
    }

    /**
     * 连接状态显示在提示中，并关闭连接中的加载框
     */
    public void showConnectStatus(int resId) {
        LoadingDialogManager.getInstance().dismiss();
        showShortToastRes(resId);
    }

    @Override
    public void setGuideMode(int mode) {
        guideMode = mode;
    }

    @Override
    public void connectDevice(SmartDeviceInfo info) {
        if (info != null) {
            DeviceConnectHelper.getInstance().updateAvailableState(info);
        }
    }

    @Override
    public void connect(SmartDeviceInfo info) {
        connectDevice(info);
    }

    @Override
    public boolean isRunning() {
        return TextUtils.equals(runtimeState, "2") || TextUtils.equals(runtimeState, "3")
                || TextUtils.equals(runtimeState, "4");
    }

    @Override
    public boolean isIdle() {
        return TextUtils.isEmpty(runtimeState) || TextUtils.equals(runtimeState, "0") || TextUtils.equals(runtimeState, "7");
    }

    @Override
    public boolean isDeviceIdle() {
        return isIdle();
    }

    /**
     * 按引导模式设置速度模式(匀速 "0"，自动 "10")，成功后启动
     */
    @Override
    public void startMachine() {
        Map<String, Object> modeCmd = CommandParams.buildModeParams(guideMode == 0 ? "0" : "10", userService.getUserId(), appDeviceId);
        sendCommand(modeCmd, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                sendCommand(CommandParams.buildStopParams(userService.getUserId(), appDeviceId), null);
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                DebugLogger.logDebug(TAG, "startMachine mode failed: " + errorMessage);
            }
        });
    }

    @Override
    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public void setTargetSpeed(String speed) {
        sendCommand(CommandParams.buildSpeedParams(speed, userService.getUserId(), appDeviceId), null);
    }

    @Override
    public void startTimer() {
        handler.removeCallbacks(timerTick);
        timerSeconds = 0;
        handler.postDelayed(timerTick, 1000L);
    }

    @Override
    public void speak(String words) {
        lastWords = words;
        try {
            Intent speakIntent = new Intent(this, Class.forName("com.mivaro.health.running.startrun.service.SpeakService"));
            speakIntent.setAction("startrun.service.action.BROADCAST");
            speakIntent.putExtra("startrun.service.extra.WORD", words);
            speakIntent.putExtra("startrun.service.extra.UTTERANCEID", words);
            startService(speakIntent);
        } catch (ClassNotFoundException e) {
            DebugLogger.logDebug(TAG, "speak : ClassNotFoundException " + e);
        }
    }

    @Override
    public void setSpeakLoop(boolean loop) {
        speakLoop = loop;
    }

    @Override
    public void setQueueSpeech(boolean queue) {
        setSpeakLoop(queue);
    }

    @Override
    public void onSpeechFinished() {
        if (speakLoop && lastWords != null) {
            speak(lastWords);
        }
    }

    @Override
    public void onStepFinished() {
        lastWords = null;
    }

    /**
     * 引导结束：由引导启动的跑步机结束运动
     */
    @Override
    public void onGuideFinished() {
        handler.removeCallbacks(timerTick);
        if (started) {
            started = false;
            sendCommand(CommandParams.buildStateParams("5", userService.getUserId(), appDeviceId), null);
        }
    }

    @Override
    public void onConnectExceptionClick() {
        onGuideFinished();
        finish();
    }

    @Override
    public void onBackPressed() {
        onGuideFinished();
        super.onBackPressed();
    }

    private void sendCommand(Map<String, Object> params, ResultCallback callback) {
        if (deviceInfo != null) {
            DataCommManager.getInstance().sendCommandWithParams(deviceInfo.getDeviceId(), deviceInfo.getModelId(), params, callback);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (guide != null) {
            guide.onConnectResult(state);
            guide.onConnectStatus(state);
        }
    }

    /**
     * 连接后查询到的设备状态：待机为 8199（可用），否则按是否本机启动区分 8203/8201
     */
    @Override
    public void onResult(Object obj) {
        if (obj == null) {
            return;
        }
        Map<String, Object> result = (Map<String, Object>) obj;
        runtimeState = (String) result.get("sn_state");
        if (isIdle()) {
            DeviceConnectHelper.getInstance().setState(8199);
        } else if (TextUtils.equals((String) result.get("sn_user_id"), userService.getUserId())
                && TextUtils.equals((String) result.get("sn_app_device_id"), appDeviceId)) {
            DeviceConnectHelper.getInstance().setState(8203);
        } else {
            DeviceConnectHelper.getInstance().setState(8201);
        }
    }

    @Override
    public void onStatus(Object obj) {
    }

    /**
     * 实时数据：速度以 0.1km/h 上报
     */
    @Override
    public void onStatus2(Object event) {
        String speed = ((RealTimeDataBean) event).getSn_speed();
        if (guide != null && !TextUtils.isEmpty(speed) && TextUtils.isDigitsOnly(speed)) {
            float value = Integer.parseInt(speed) / 10.0f;
            guide.onSpeedUpdated(value);
            guide.onSpeedChanged(value);
        }
    }

    /**
     * 状态上报
     */
    @Override
    public void onEvent(Object event) {
        ReportStateDataBean stateBean = (ReportStateDataBean) event;
        String state = stateBean.getSn_state();
        if (TextUtils.isEmpty(state) || TextUtils.equals(state, runtimeState)) {
            return;
        }
        runtimeState = state;
        if (guide != null) {
            guide.onStatusUpdated(state);
            if (!TextUtils.isEmpty(stateBean.getSn_mode()) && TextUtils.isDigitsOnly(stateBean.getSn_mode())) {
                guide.onModeChanged(Integer.parseInt(stateBean.getSn_mode()));
            }
        }
    }
}
