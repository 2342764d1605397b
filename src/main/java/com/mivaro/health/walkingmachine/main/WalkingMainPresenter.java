/*
 * Drives the walking-machine main screen: it relays connection and device-state events from
 * DeviceConnectHelper, ConnectLostBus, DeviceEventBus and a connectivity broadcast receiver to the
 * view, and sends state, target and stop commands through DataCommManager. Starting a walk chains
 * commands: it may restore state "0" first, then sends the stored target, then sends the stop
 * command, and only when that succeeds does it open SwmRunningActivity. Finishing a walk sends
 * state "5", and if the saved user, phone, distance and time qualify, it polls the report source
 * up to three times on a main-thread Handler. Most device calls dereference smartDeviceInfo, so
 * setSmartDeviceInfo must run before them, and release clears the handler, disconnects and drops
 * the view.
 */
package com.mivaro.health.walkingmachine.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.ActivityUtils;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsTotalData;
import com.mivaro.health.datacomm.bean.datacomm.RealTimeDataBean;
import com.mivaro.health.datacomm.bean.datacomm.ReportStateDataBean;
import com.mivaro.health.datacomm.util.CommandParams;
import com.mivaro.health.datacomm.event.ConnectLostBus;
import com.mivaro.health.datacomm.event.ConnectLostListener;
import com.mivaro.health.datacomm.event.DeviceEventBus;
import com.mivaro.health.datacomm.event.DeviceEventListener;
import com.mivaro.health.datacomm.api.DataCommManager;
import com.mivaro.health.datacomm.api.ResultCallback;
import com.mivaro.health.walkingmachine.BusyToastCallback;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.bean.LinkageStatusBean;
import com.mivaro.health.walkingmachine.connect.ConnectEvents;
import com.mivaro.health.walkingmachine.connect.DeviceConnectHelper;
import com.mivaro.health.walkingmachine.data.SportsReportRepository;
import com.mivaro.health.walkingmachine.data.SportsReportSource;
import com.mivaro.health.walkingmachine.receiver.NetWorkStateReceiver;
import com.mivaro.health.walkingmachine.running.SwmRunningActivity;
import com.mivaro.health.walkingmachine.sportsreport.SwmSportsReportActivity;
import com.mivaro.health.walkingmachine.sportstarget.TargetStorage;
import com.mivaro.health.walkingmachine.sportstarget.bean.TargetBean;
import com.mivaro.health.walkingmachine.state.ModuleState;
import com.mivaro.health.walkingmachine.toast.ToastHelper;

import java.util.List;
import java.util.Map;

/**
 * 走步机主界面Presenter
 */
public class WalkingMainPresenter implements ConnectLostListener, DeviceEventListener, ConnectEvents.StateListener,
        SwmMainContract.MainPresenter, NetWorkStateReceiver.NetworkStateListener {
    private static final String logTag = "walkingmachine-z-" + WalkingMainPresenter.class.getSimpleName();
    /**
     * What codes for the three kinds of messages posted to handler; each one is handled in the
     * callback built in the constructor.
     */
    private static final int MSG_QUERY_REPORT = 0x1000;
    private static final int MSG_HIDE_TIP = 0x1001;
    private static final int MSG_WIFI_CONNECTED = 0x1002;

    /**
     * Application context taken from the view's Activity, so it outlives the screen; it is used
     * for toasts, preferences, strings and receiver registration.
     */
    private Context context;
    /**
     * Main-looper handler for delayed report queries, tip hiding and the delayed Wi-Fi reaction;
     * release sets it to null, and several paths check for that before posting.
     */
    private Handler handler;
    /**
     * Set to null by release; callbacks that arrive afterwards check it before touching the UI.
     */
    private SwmMainContract.MainView view;
    /**
     * Last sn_state reported by the device, set by onEvent (only for events without a user id) and
     * by onResult; startWalk reads it to decide whether to send state "0" first.
     */
    private String runtimeState;
    /**
     * Run duration fed from real-time data in onStatus2, and raised by shouldQueryReport to the
     * saved value when that one is larger.
     */
    private long lastSportsDuration;
    private float lastSportsDistance;
    /**
     * Attempts made by the current report poll; queryReportLater resets it to 0 and each
     * queryReport adds one.
     */
    private int queryCount;

    private SportsReportSource sportsDataManager;

    private UserService2 healthUserService;
    /**
     * Phone id read once in the constructor and used only by sendWaitCommand; the other commands
     * call DeviceUtils.getDeviceId again each time.
     */
    private String appDeviceId;

    /**
     * Report found by the last successful poll and handed to SwmSportsReportActivity by
     * openSportsReport; it stays null until a poll succeeds.
     */
    private MachineSportsReportDetailData sportsReportDetail;
    private SmartDeviceInfo smartDeviceInfo;
    private TargetStorage targetStore;

    private NetWorkStateReceiver networkStateReceiver;

    /**
     * The view must be an Activity, since it is cast to one here and again whenever a screen is
     * started.
     */
    public WalkingMainPresenter(SwmMainContract.MainView view) {
        this.view = view;
        this.context = ((Activity)view).getApplication();
        healthUserService = (UserService2) ServiceLocator.getService("user");
        sportsDataManager = SportsReportRepository.getInstance();
        targetStore = new TargetStorage(context, "swm_sports_target");

        appDeviceId = DeviceUtils.getDeviceId(context);

        // Bound to the main looper, so every delayed message below is handled on the UI thread.
        handler = new Handler(context.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_QUERY_REPORT) {
                    String reportId = (String) msg.obj;
                    // The report id travels in msg.obj, posted either by queryReportLater or by
                    // the retry inside queryReport.
                    queryReport(reportId);
                } else if (msg.what == MSG_HIDE_TIP) {
                    DebugLogger.debug(logTag, "handleMessage MSG_HIDE_TIP");
                    if (null != WalkingMainPresenter.this.view) WalkingMainPresenter.this.view.hideTip();
                } else if (msg.what == MSG_WIFI_CONNECTED) {
                    // 提示网络连接成功
                    ToastHelper.show(context, R.string.wm_wifi_connected);
                    // Reached 3000 ms after onWifiConnected posts the message; together with the
                    // toast above and the reconnect below it does what onMobileDataConnected does
                    // at once.
                    if (null != WalkingMainPresenter.this.view) WalkingMainPresenter.this.view.hideTip();
                    // 连接设备
                    DeviceConnectHelper.getInstance().updateAvailableState(smartDeviceInfo);
                }
                // Returning true marks every message as consumed, including unknown codes.
                return true;
            }
        });
    }

    /**
     * 跑步机设备信息
     */
    public void setSmartDeviceInfo(SmartDeviceInfo smartDeviceInfo) {
        this.smartDeviceInfo = smartDeviceInfo;
    }

    /**
     * 连接设备
     */
    public void connectDevice() {
        // The same updateAvailableState call is used for reconnects after a lost connection or
        // after the network comes back.
        DeviceConnectHelper.getInstance().updateAvailableState(smartDeviceInfo);
    }

    /**
     * 注册网络状态监听广播
     */
    public void registerNetworkReceiver() {
        // 注册网络状态广播
        if (null == networkStateReceiver) {
            networkStateReceiver = new NetWorkStateReceiver();
            networkStateReceiver.setListener(this);
        }
        // The receiver object is created once and reused, but a new registration with
        // CONNECTIVITY_ACTION is made on every call, so calls are meant to pair with
        // unregisterNetworkReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加接收网络连接状态改变的action
        context.registerReceiver(networkStateReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    public void unregisterNetworkReceiver() {
        // The field is kept after unregistering, so a later registerNetworkReceiver reuses the
        // same receiver and listener.
        if (null != networkStateReceiver) {
            context.unregisterReceiver(networkStateReceiver);
        }
    }

    /**
     * 注册连接监听
     */
    public void registerDeviceListener() {
        // Adds this presenter as a ConnectEvents.StateListener, so connection state changes arrive
        // in onStateChanged.
        DeviceConnectHelper.getInstance().addListener(this);
    }

    /**
     * 注销连接监听
     */
    public void unregisterDeviceListener() {
        DeviceConnectHelper.getInstance().removeListener(this);
    }

    /**
     * 注销监听
     */
    public void unregisterObservers() {
        DebugLogger.debug(logTag, "unRegisterObservers");
        // Removes this presenter from both event buses; onNetWorkDisconnected calls this, and
        // onStateChanged adds it back through registerObservers.
        ConnectLostBus.getInstance().remove(this);
        DeviceEventBus.getInstance().remove(this);
    }

    /**
     * 注册监听
     */
    public void registerObservers() {
        DebugLogger.debug(logTag, "registerObservers");
        // Called from onStateChanged for states 8197 and 8199; after this, lost connections reach
        // onConnectLost and device events reach this class's DeviceEventListener methods.
        ConnectLostBus.getInstance().add(this);
        DeviceEventBus.getInstance().add(this);
    }

    /**
     * Sends a state command with value "0", tagged with the current user id and the cached phone
     * id; startWalk uses it when runtimeState is "7" and goes on only from its onSuccess.
     */
    private void sendWaitCommand(ResultCallback callback) {
        Map waitCmd = CommandParams.buildStateParams("0",
                healthUserService.getUserId(), appDeviceId);
        DebugLogger.debug(logTag, "sendWaitCmd waitCmd: " + waitCmd);
        DataCommManager.getInstance().sendCommandWithParams(smartDeviceInfo.getDeviceId(),
                smartDeviceInfo.getModelId(), waitCmd, callback);
    }

    /**
     * 显示运动目标
     */
    public void showSportsTarget() {
        // Reads the stored target's description from TargetStorage and hands it to the view if one
        // is still attached.
        String targetValue = targetStore.getTargetDescription();
        if (null != view) {
            view.showTargetValue(targetValue);
        }
    }

    /**
     * 发送开始跑步命令
     */
    public void startWalk() {
        DebugLogger.debug(logTag, "startWalk SmartDeviceInfo: " + smartDeviceInfo + "; mHealthUserService: "
                + healthUserService);
        // smartDeviceInfo is not checked here; it must already be set, since every command sent
        // further down dereferences it.
        if (null == healthUserService || null == view) {
            DebugLogger.error(this, "startWalk error! return");
            return;
        }
        // The button stays disabled until a command fails or the running screen opens. Each
        // failure callback below re-enables it while a view is attached.
        view.disableStartButton();
        // State "0" is sent first only when the last known sn_state is "7"; any other value,
        // including null before any state has arrived, goes straight to the target step.
        if (TextUtils.equals(runtimeState, "7")) {
            sendWaitCommand(new BusyToastCallback() {
                @Override
                public void onSuccess(Object result) {
                    DebugLogger.debug(logTag, "sendWaitCmd doSuccess result: " + result);
                    // The target step runs only after the device has accepted the state command.
                    startWalkWithTarget();
                }

                @Override
                public void onError(Exception e, String desc) {
                    // BusyToastCallback's own onError runs before the start button is re-enabled.
                    super.onError(e, desc);
                    if (null != view) {
                        view.enableStartButton();
                    }
                    DebugLogger.debug(logTag, "sendWaitCmd doFail e: " + e + "; desc: " + desc);
                    // Both toasts appear only while ModuleState.enabled is true; otherwise the
                    // failure is only logged.
                    if (ModuleState.enabled) {
                        ToastHelper.show(context, "sendWaitCmd failed!");
                        ToastHelper.show(context, "恢复待机状态失败");
                    }
                }
            });
        } else {
            startWalkWithTarget();
        }
    }

    /**
     * Second step of startWalk: with no stored target it goes straight to startRunning; otherwise
     * the target command must succeed before startRunning runs, and a failure re-enables the start
     * button.
     */
    private void startWalkWithTarget() {
        if (!targetStore.hasTargetSet()) {
            startRunning(smartDeviceInfo);
            return;
        }
        setTargetToSwm(targetStore.loadTarget(), new SwmMainContract.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                startRunning(smartDeviceInfo);
            }

            @Override
            public void onFailure(Exception e, String desc) {
                if (null != view) {
                    view.enableStartButton();
                }
                DebugLogger.error(logTag, "setTargetToSwm onFailed desc: " + desc);
            }
        });
    }

    /**
     * 获取设备跑步结束后返回的信息
     */
    public void finishSports() {
        DebugLogger.debug(logTag, "doneSports SmartDeviceInfo: " + smartDeviceInfo + "; mHealthUserService: "
                + healthUserService);
        // Needs device info, user service and view; if any of them is missing it only logs and
        // sends nothing.
        if (null == smartDeviceInfo || null == healthUserService || null == view) {
            DebugLogger.error(this, "startWalk error! return");
            return;
        }
        // Built with the same state builder as the "0" command in sendWaitCommand, but the phone
        // id is read again here instead of using appDeviceId.
        Map overCmd = CommandParams.buildStateParams("5",
                healthUserService.getUserId(), DeviceUtils.getDeviceId(context));
        DebugLogger.debug(logTag, "doneSports overCmd: " + overCmd);
        DataCommManager.getInstance().sendCommandWithParams(smartDeviceInfo.getDeviceId(),
                smartDeviceInfo.getModelId(), overCmd, new BusyToastCallback() {
                    @Override
                    public void onSuccess(Object results) {
                        DebugLogger.debug(logTag, "overSports doSuccess result: " + results);
                        String localDeviceId = DeviceUtils.getDeviceId(context);

                        // Nothing in this class writes swm_sportsInfo; missing keys give null ids,
                        // a distance of 0 and a duration of 0.
                        SharedPreferences swmSportsInfo = context.getSharedPreferences(
                                "swm_sportsInfo", Context.MODE_PRIVATE);
                        String reportId = swmSportsInfo.getString("report_id", null);
                        String tipLastDeviceId = swmSportsInfo.getString("device_id", null);
                        String tipLastUserId = swmSportsInfo.getString("user_id", null);
                        float tipLastDistance = swmSportsInfo.getFloat("sports_distance", 0.0f);
                        long tipLastDuration = swmSportsInfo.getLong("sports_total_time", 0);

                        DebugLogger.debug(logTag, "tipLastSports lastUserId="
                                + tipLastUserId + "  currUserId="
                                + healthUserService.getUserId() + "  lastDeviceId= "
                                + tipLastDeviceId + "  currDeviceId= "
                                + localDeviceId + " reportId= " + reportId);

                        // The report is fetched only when the saved user id and phone id both
                        // match the current ones; otherwise the success is just logged.
                        if (TextUtils.equals(tipLastUserId, healthUserService.getUserId())
                                && TextUtils.equals(tipLastDeviceId, localDeviceId)) {
                            // Compares the saved distance and duration with the live values from
                            // onStatus2, keeping the larger of each.
                            boolean shouldQuery = shouldQueryReport(tipLastDistance, tipLastDuration);
                            if (shouldQuery) {
                                // reportId is passed on as read, so a missing key sends null into
                                // the poll.
                                queryReportLater(reportId);
                            }
                        } else {
                            DebugLogger.debug(logTag, "not the same sports, nothing to do!");
                        }
                    }

                    @Override
                    public void onError(Exception e, String desc) {
                        DebugLogger.debug(logTag, "doneSports doFail e: " + e + "; desc: "
                                + desc);
                        // Unlike the other failure callbacks, this one does not touch the start
                        // button, since finishSports never disables it.
                        super.onError(e, desc);
                        if (ModuleState.enabled) {
                            ToastHelper.show(context, "slowdown cmd failed!");
                        }
                    }
                });
    }

    /**
     * Builds a target command from the stored TargetBean and sends it: type 1 values are
     * multiplied by 1000 and truncated, type 2 by 60, type 3 by 10. For example "2.5" of type 1
     * becomes "2500", "30" of type 2 becomes "1800" and "200" of type 3 becomes "2000". With a
     * null targetBean it returns false and never calls callback; otherwise it returns true as soon
     * as the command is sent, before any result.
     */
    private boolean setTargetToSwm(TargetBean targetBean, SwmMainContract.ResultCallback callback) {
        DebugLogger.debug(logTag, "SwmMainPresenter setTargetToSwm targetBean: " + targetBean);
        if (null == targetBean) {
            return false;
        }
        int targetType = targetBean.getTargetType();
        String targetValue = targetBean.getTargetValue();

        Map targetCmd = null;
        DebugLogger.debug(logTag, "SwmMainPresenter setTargetToSwm targetType: " + targetType);
        if (targetType == 1) {
            try {
                if (targetValue != null && !targetValue.isEmpty()) {
                    // A value that does not parse is caught and printed, leaving the original
                    // string in targetValue for the command; "1.2345" gives 1234 after the cast.
                    targetValue = String.valueOf((int)(Float.valueOf(targetValue) * 1000));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            targetCmd = CommandParams.buildTargetDistanceParams(targetValue,
                    healthUserService.getUserId(), DeviceUtils.getDeviceId(context));
        }
        if (targetType == 2) {
            try {
                if (targetValue != null && !targetValue.isEmpty()) {
                    // Integer.valueOf rejects decimals, so "30.5" fails here, is caught, and is
                    // sent unchanged as "30.5".
                    targetValue = String.valueOf(Integer.valueOf(targetValue) * 60);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            targetCmd = CommandParams.buildTargetTimeParams(targetValue,
                    healthUserService.getUserId(), DeviceUtils.getDeviceId(context));
        }
        if (targetType == 3) {
            if (!TextUtils.isEmpty(targetValue))
                targetValue = String.valueOf(Integer.valueOf(targetValue) * 10);
            targetCmd = CommandParams.buildTargetCalParams(targetValue,
                    healthUserService.getUserId(), DeviceUtils.getDeviceId(context));
        }
        DebugLogger.debug(logTag, "SwmMainPresenter setTargetToSwm TARGET_TYPE_DISTANCE targetValue: "
                + targetValue + "; targetCmd: " + targetCmd);
        // The outcome is forwarded to the SwmMainContract.ResultCallback; a null callback simply
        // drops it.
        DataCommManager.getInstance().sendCommandWithParams(smartDeviceInfo.getDeviceId(),
                smartDeviceInfo.getModelId(), targetCmd, new BusyToastCallback() {
                    @Override
                    public void onSuccess(Object results) {
                        DebugLogger.debug(logTag, "SwmMainPresenter setTargetToSwm TARGET_TYPE_DISTANCE doSuccess result: "
                                + results);
                        if (null != callback) {
                            callback.onSuccess(results);
                        }
                    }

                    @Override
                    public void onError(Exception e, String desc) {
                        DebugLogger.debug(logTag, "SwmMainPresenter setTargetToSwm TARGET_TYPE_DISTANCE doFail e: " + e + "; desc: "
                                + desc);
                        super.onError(e, desc);
                        if (null != callback) {
                            callback.onFailure(e, desc);
                        }
                    }
                });
        return true;
    }

    /**
     * Sends the stop command and starts SwmRunningActivity only on success, with the device info,
     * running type 12289 and request code 4097; on failure the start button is re-enabled. Every
     * caller passes the smartDeviceInfo field, so the parameter holds the same object.
     */
    private void startRunning(SmartDeviceInfo smartDeviceInfo) {
        // Captured before sending, so the callback still has the Activity even if release clears
        // the view field in between.
        final Activity activity = (Activity) view;
        Map<String, Object> stopSpeedParams = CommandParams.buildStopParams(healthUserService.getUserId(),
                DeviceUtils.getDeviceId(context));
        DataCommManager.getInstance().sendCommandWithParams(smartDeviceInfo.getDeviceId(),
                smartDeviceInfo.getModelId(), stopSpeedParams, new BusyToastCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        DebugLogger.debug(logTag, "startWalk sendCommand doSuccess result: "
                                + result);
                        Intent intent = new Intent(activity, SwmRunningActivity.class);
                        intent.putExtra("smartDeviceinfo", smartDeviceInfo);
                        intent.putExtra("swmRunningType", 12289);
                        // Goes through startActivityForResult, which forwards the code to
                        // ActivityUtils.startActivity; the start button is left disabled on this
                        // path.
                        startActivityForResult(activity, intent, Integer.valueOf(4097));
                    }

                    @Override
                    public void onError(Exception e, String desc) {
                        if (null != view) {
                            view.enableStartButton();
                        }
                        DebugLogger.debug(logTag, "startWalk sendCommand doFail e: " + e
                                + "; desc: " + desc);
                        super.onError(e, desc);
                        if (ModuleState.enabled) {
                            ToastHelper.show(context, "startWalk cmd failed!");
                        }
                    }
                });
    }

    /**
     * 获取累计运动数据
     */
    public void queryTotalAndLastSportsData() {
        // Runs after a successful report poll; only the first entry of the loaded list is shown,
        // and a null or empty list, an error or a released view leave the screen unchanged.
        sportsDataManager.loadTotals(smartDeviceInfo.getDeviceId(), new SportsReportSource.TotalCallback() {
            @Override
            public void onTotalsLoaded(List<MachineSportsTotalData> totalDatas) {
                if (null != view) {
                    if (null != totalDatas && !totalDatas.isEmpty()) {
                        view.showTotalData(totalDatas.get(0));
                    }
                }
            }

            @Override
            public void onTotalError(Exception e, String desc) {
                DebugLogger.error(logTag, "getTotalAndLastTimeDeviceSportsData onFailed reason=" + desc);
            }
        });
    }

    /**
     * 此处任何跳转时使用此方法
     */
    public void startActivityForResult(Activity activity, Intent intent, Object... codes) {
        // Every screen start in this class goes through here, with any request code forwarded as
        // given.
        ActivityUtils.startActivity(activity, intent, codes);
    }

    /**
     * Starts a fresh poll: resets queryCount, shows the querying tip and posts the first
     * MSG_QUERY_REPORT 5000 ms later. With no view, nothing is shown or posted.
     */
    public void queryReportLater(String reportId) {
        queryCount = 0;
        if (null != view) {
            view.showTip(0, context.getString(R.string.swm_tip_quering_report));

            Message message = Message.obtain();
            message.obj = reportId;
            message.what = MSG_QUERY_REPORT;
            handler.sendMessageDelayed(message, 5000L);
        }
    }

    /**
     * Each run counts one attempt and asks the report source for details; the answer either ends
     * the poll or posts the next attempt 5000 ms later. With three misses the failed tip appears
     * after attempts at about 5, 10 and 15 s plus response times.
     */
    private void queryReport(final String reportId) {
        queryCount++;
        DebugLogger.debug(WalkingMainPresenter.logTag, "handleMessage MSG_QUERY_REPORT mQueryCount="
                + queryCount + " deviceId=" + smartDeviceInfo.getDeviceId() + " reportId=" + reportId);

        // The current time is passed formatted by DateUtil together with the device id and
        // reportId.
        sportsDataManager.loadReportDetails(smartDeviceInfo.getDeviceId(), reportId, DateUtil.formatDateTime(System.currentTimeMillis()),
                new SportsReportSource.ReportDetailCallback() {
                    @Override
                    public void onDetailsLoaded(List<MachineSportsReportDetailData> sportsReportInfo) {
                        DebugLogger.debug(logTag, "queryLatestSportsReportFromRemote onSuccess sportsReportInfo is null ? " + (sportsReportInfo == null));
                        // A list whose first entry is null counts as no report and is retried like
                        // an empty list.
                        if (null != sportsReportInfo && !sportsReportInfo.isEmpty() && sportsReportInfo.get(0) != null) {
                            if (null != view) {
                                view.showTipWithAction(2, context.getString(R.string.swm_tip_report_query_done));
                                // 3分钟后提示消失并且消失后不带撤销功能
                                handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 180000L);
                                // Storing the report and refreshing the totals both happen only
                                // while a view is attached.
                                sportsReportDetail = sportsReportInfo.get(0);
                                // 查询累计运动量
                                queryTotalAndLastSportsData();
                            }
                        } else {
                            // Below three attempts, another query is posted with the same
                            // reportId, unless release has cleared handler. On the third attempt,
                            // the failure tip is shown and removed after 180000 ms, which is 3
                            // minutes.
                            if (queryCount == 3) {
                                if (null != view) {
                                    view.showTip(1, context.getString(R.string.swm_tip_report_query_failed));
                                    // 3分钟后提示消失
                                    handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 180000L);
                                }
                            } else if (null != handler) {
                                Message message = Message.obtain();
                                message.obj = reportId;
                                message.what = MSG_QUERY_REPORT;
                                handler.sendMessageDelayed(message, 5000L);
                            }
                        }
                    }

                    @Override
                    public void onDetailError(Exception e, String desc) {
                        DebugLogger.debug(logTag, "queryLatestSportsReportFromRemote onFailed reason= " + desc);
                        // Errors and empty results share queryCount, so any mix of three of them
                        // ends the poll.
                        if (queryCount == 3) {
                            if (null != view) {
                                view.showTip(1, context.getString(R.string.swm_tip_report_query_failed));
                                // 3分钟后提示消失
                                handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 180000L);
                            }
                        } else if (null != handler) {
                            Message message = Message.obtain();
                            message.obj = reportId;
                            message.what = MSG_QUERY_REPORT;
                            handler.sendMessageDelayed(message, 5000L);
                        }
                    }
                });
    }

    /**
     * 连接失败时提示
     */
    public void showConnectionFailed() {
        // The failure tip is hidden 180000 ms later through MSG_HIDE_TIP; every call posts one
        // more hide message.
        if (null != view) {
            view.showTip(3, context.getString(R.string.swm_tip_connection_failed));
        }
        if (null != handler) {
            // 自动消失
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 180000L);
        }
    }

    /**
     * 设置设备icon
     * @param url icon的URL地址
     */
    public void loadDeviceIcon(String url, ImageView image) {
        // Shows ic_device_icon_default until the image at url has loaded.
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.ic_device_icon_default, url, image);
    }

    /**
     * 直接跳转运动报告
     */
    public void openSportsReport() {
        if (null != view) {
            final Activity activity = (Activity) view;
            Intent intent = new Intent(activity, SwmSportsReportActivity.class);
            intent.putExtra("swmReportSource", 4099);
            // sportsReportDetail is null unless a report poll has succeeded, and it is passed as
            // is.
            intent.putExtra("swmReportBean", sportsReportDetail);
            startActivityForResult(activity, intent);
            view.hideTip();
        }
    }


    @Override
    public void release() {
        // Clearing the handler drops pending report polls, tip hides and the Wi-Fi message; later
        // callbacks that check for null then skip posting.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // smartDeviceInfo must be set, since its id is read for the disconnect.
        DeviceConnectHelper.getInstance().disconnect(smartDeviceInfo.getDeviceId());
        ConnectLostBus.getInstance().remove(this);
        DeviceEventBus.getInstance().remove(this);
        // With the view gone, pending callbacks that check it skip their UI updates.
        view = null;
    }

    @Override
    public void onConnectLost(Object walkingMachineDeviceId) {
        // The event payload is the device id as an Object; it is only logged, and the reconnect
        // uses smartDeviceInfo instead.
        final String deviceId = (String) walkingMachineDeviceId;
        DebugLogger.debug(logTag, "onConnectLost walkingMachineDeviceId= " + deviceId);
        // 设备断开连接，更新连接状态为连接失败
        DeviceConnectHelper.getInstance().setState(8200);
        // 提示连接断开
        ToastHelper.show(context, R.string.wm_connect_failed_and_retry);
        // 有网络的情况下尝试重连
        // 没有网络的情况下，不做处理
        if (NetworkUtils.isNetworkAvailable(context)) {
            DeviceConnectHelper.getInstance().updateAvailableState(smartDeviceInfo);
        }
    }

    @Override
    public void onWifiConnected() {
        // Posts only while the handler exists; the toast, tip hiding and reconnect run in the
        // handler callback after 3000 ms.
        if (null != handler) {
            // 增加3s延时
            handler.sendEmptyMessageDelayed(MSG_WIFI_CONNECTED, 3000L);
        }
    }

    @Override
    public void onMobileDataConnected() {
        // 提示网络连接成功
        ToastHelper.show(context, R.string.wm_mobile_data_connected);
        // Same steps as the MSG_WIFI_CONNECTED handling, but run at once instead of after a delay.
        if (null != view) {
            view.hideTip();
        }
        // 连接设备
        DeviceConnectHelper.getInstance().updateAvailableState(smartDeviceInfo);
    }

    @Override
    public void onNetWorkDisconnected() {
        // Sets state 8200, disconnects and stops listening to both buses; the listeners come back
        // through onStateChanged when the state becomes 8197 or 8199.
        DeviceConnectHelper.getInstance().setState(8200);
        DeviceConnectHelper.getInstance().disconnect(smartDeviceInfo.getDeviceId());
        unregisterObservers();
    }

    @Override
    public void onNetWorkChanged() {

    }

    @Override
    public void onStatus2(Object sportsDataBean) {
        RealTimeDataBean reportStateDataBean = (RealTimeDataBean) sportsDataBean;
        DebugLogger.debug(this, "onSportsDataArrived reportStateDataBean= " + reportStateDataBean.toString());

        // Only non-empty numeric values replace the stored duration and distance, so a missing
        // field keeps the previous reading; for example sn_total_time "125" sets
        // lastSportsDuration to 125.
        String sn_total_time = reportStateDataBean.getSn_total_time();
        if (!TextUtils.isEmpty(sn_total_time) && PhoneUtils.isNumeric(sn_total_time)) {
            lastSportsDuration = Long.valueOf(sn_total_time);
        }
        String sn_distance = reportStateDataBean.getSn_distance();
        if (!TextUtils.isEmpty(sn_distance) && PhoneUtils.isNumeric(sn_distance)) {
            lastSportsDistance = Float.valueOf(sn_distance);
        }

    }

    /**
     * Raises each live value to the saved one when the saved one is larger, so both fields keep
     * the maximum, then requires distance above 0.1 and duration above 60. Saved 0.5 and 45 with
     * live 0.3 and 120 leaves 0.5 and 120 and returns true; saved and live distances of 0.05
     * return false whatever the duration.
     */
    private boolean shouldQueryReport(Float tipLastDistance, Long tipLastDuration) {
        DebugLogger.debug(WalkingMainPresenter.logTag, "isNeedQueryReport lastDistance= " + tipLastDistance + "  mLastSportsDistance=" + lastSportsDistance
                + "   lastDuration= " + tipLastDuration + "  mLastSportsDuration=" + lastSportsDuration);

        if (tipLastDistance > lastSportsDistance) {
            lastSportsDistance = tipLastDistance;
        }
        if (tipLastDuration > lastSportsDuration) {
            lastSportsDuration = tipLastDuration;
        }
        return (lastSportsDistance > 0.1F
                && lastSportsDuration > 60L);
    }

    @Override
    public void onEvent(Object powerBean) {
        ReportStateDataBean reportStateDataBean = (ReportStateDataBean) powerBean;
        String sn_user_id = reportStateDataBean.getSn_user_id();
        String sn_state = reportStateDataBean.getSn_state();
        String sn_error_info = reportStateDataBean.getSn_error_info();
        String sn_network_state = reportStateDataBean.getSn_network_state();
        String sn_event_type = reportStateDataBean.getSn_event_type();
        String onlineStatus = reportStateDataBean.getOnlineStatus();
        DebugLogger.debug(this, "onStateDataArrived  reportStateDataBean: " + reportStateDataBean.toString());

        // Debug toast listing the raw fields, shown only while ModuleState.enabled; it uses the
        // view as the Activity context.
        if (ModuleState.enabled) {
            String userId = reportStateDataBean.getSn_user_id();
            Toast.makeText((Activity) view, "设备在线状态：" + onlineStatus + "设备状态："
                    + sn_state + "\n错误信息：" + sn_error_info + "\n网络状态：" +
                    sn_network_state + "\n UserID：" + userId, Toast.LENGTH_LONG).show();
        }
        // An offline report ends handling only while a view is attached; after release it falls
        // through to the checks below.
        if ("0".equals(onlineStatus)) {
            if (null != view) {
                // 离线处理
                DeviceConnectHelper.getInstance().setState(8200);
                return;
            }
        }
        // Only events whose user id is empty or the literal "null" update runtimeState and the
        // connection state; events carrying a user id go straight to the error check.
        if (TextUtils.equals("null", sn_user_id) ||
                TextUtils.isEmpty(sn_user_id)) {
            runtimeState = sn_state;
            // runtimeState is stored before this check, so an empty sn_state still overwrites the
            // previous value.
            if (TextUtils.isEmpty(sn_state)) {
                return;
            }
            // "0" and "7" set state 8199, "2" through "6" set 8201, and "1", "8" or any other
            // value change nothing.
            switch (sn_state) {
                case "0":
                case "7":
                    // 1 隐藏类似已经使用过的这类提示
                    if (null != view) {
                        view.dismissLastSportsDialog();
                    }
                    // 2 更新状态为可用
                    DeviceConnectHelper.getInstance().setState(8199);
                    break;
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                    // 更新View，显示正在被使用
                    DeviceConnectHelper.getInstance().setState(8201);
                    break;
                case "1":
                case "8":
                default:
                    break;
            }
        }
        // Event type "0" with real error text shows it through the wm_toast_device_error format
        // string; empty text or the literal "null" is ignored.
        if ("0".equals(sn_event_type)) {
            // 错误事件
            if (!TextUtils.isEmpty(sn_error_info) && !TextUtils.equals("null", sn_error_info)) {
                String errorTips = context.getResources().getString(R.string.wm_toast_device_error, sn_error_info);
                ToastHelper.show(context, errorTips);
            }

        }
    }

    /**
     * The view receives every state first; then 8196 and 8200 show the failure tip, 8197 and 8199
     * hide the tip and register both bus listeners, and other values only update the view.
     */
    @Override
    public void onStateChanged(int conState) {
        if (null != view) {
            view.updateConnectState(conState);
        }
        switch (conState) {
            case 8196:
            case 8200:
                //连接失败
                showConnectionFailed();
                break;
            case 8197:
            case 8199:
                // 更新UI，显示可用
                if (null != view) {
                    view.hideTip();
                }
                // 注册设备监听
                registerObservers();
                break;
            default:
                break;
        }
    }

    /**
     * A null result is ignored; otherwise the map's sn_state replaces runtimeState, and "0" or "7"
     * sets state 8199 while any other value checks who started the last run.
     */
    @Override
    public void onResult(Object result) {
        if (null != result) {
            final Map<String, String> queryStateParamMap = (Map<String, String>) result;
            final String runtimeState = queryStateParamMap.get("sn_state");
            final String userId = queryStateParamMap.get("sn_user_id");
            final String walkingMachineDeviceId = queryStateParamMap.get("sn_app_device_id");
            DebugLogger.debug(logTag, "SwmMainPresenter test Device state queryStateParamMap doSuccess result: "
                    + "walkingMachineDeviceId= " + walkingMachineDeviceId + " userId= " + userId + " runtimeState= " + runtimeState);
            this.runtimeState = runtimeState;
            // True only for "0" or "7"; a null state is false and takes the other branch.
            boolean deviceBusy = TextUtils.equals(runtimeState, "0")
                    || TextUtils.equals(runtimeState, "7");
            if (deviceBusy) {
                // 待机
                DeviceConnectHelper.getInstance().setState(8199);
            } else {
                // 使用过
                boolean isLaunchedByApp = PhoneUtils.isNumeric(userId);
                // All three must hold: a numeric user id, equal to the logged-in user, and an app
                // device id equal to this phone's id. A numeric user "1001" sent from another
                // phone therefore leads to state 8201.
                boolean isLastSports = isLaunchedByApp && TextUtils.equals(userId, healthUserService.getUserId())
                        && TextUtils.equals(walkingMachineDeviceId, DeviceUtils.getDeviceId(AppUtils2.getContext()));
                DebugLogger.debug(logTag, "isLaunchedByApp= " + isLaunchedByApp + " isLastSports= " + isLastSports);
                if (isLastSports) {
                    // 登录账号、应用手机是上次运行账号
                    // 显示使用过提示框(隐藏正在使用）
                    DeviceConnectHelper.getInstance().setState(8203);
                    if (null != view) {
                        view.showLastSportsDialog(runtimeState);
                    }

                } else {
                    // 登录不同账号、应用手机不是上次运行账号
                    // 显示正在使用，不能操作
                    DeviceConnectHelper.getInstance().setState(8201);
                }
            }
        }
    }

    @Override
    public void onStatus(Object status) {
        if (null != status) {
            // The payload is a LinkageStatusBean, and firmware info is saved only when it has a
            // data part.
            LinkageStatusBean statusBean = (LinkageStatusBean) status;
            LinkageStatusBean.DataBean data = statusBean.getData();
            if (null != data) {
                saveFirmwareInfo(data.getStatus());
            }
        }
    }

    /**
     * 保存固件信息
     * @param status 固件信息
     */
    private void saveFirmwareInfo(Map<String, String> status) {
        // Missing keys store null values under the same names in swm_firmwareInfo; apply writes
        // the change asynchronously.
        String mcuVersion = status.get("sn_mcu_version");
        String wifimodemVersion = status.get("sn_wifimodem_version");
        String mac = status.get("sn_mac");

        SharedPreferences.Editor editor = context
                .getSharedPreferences("swm_firmwareInfo", Context.MODE_PRIVATE).edit();
        editor.putString("sn_mcu_version", mcuVersion);
        editor.putString("sn_wifimodem_version", wifimodemVersion);
        editor.putString("sn_mac", mac);
        editor.apply();
    }
}
