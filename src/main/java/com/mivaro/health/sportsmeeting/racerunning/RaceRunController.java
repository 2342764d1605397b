/*
 * Tracks one race for a running session: it polls race state from the network, places entry fences
 * around the start and end points, and turns fence and race-state broadcasts into listener
 * callbacks. fetchRaceInfo feeds each result into onRaceStateChecked, which stores it in
 * currentRaceInfo, adds fences once per phase and re-arms the main-looper handler, whose message
 * calls fetchRaceInfo again. The polling interval in delayMillis is shared: it starts at 2
 * minutes, drops to 5 seconds after the runner enters the start fence, and becomes 5 minutes once
 * the race is under way. Entering the end fence counts a lap or signals completion through
 * onRaceFinishChecked. release must be called last; it sets the released flag so that late network
 * callbacks cannot re-arm polling.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.sportsmeeting.LatLngBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.GeoFenceCalculator;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.service.GeoFenceService;

import java.util.ArrayList;

/**
 * desc   :赛事跑步信息辅助类
 */
public class RaceRunController implements RaceRunningView {
    private String logTag = "Sports-Race-" + getClass().getSimpleName();

    /**
     * Runs on the main looper, so each poll and each listener call it triggers happens on the UI
     * thread.
     */
    private RaceStateHandler stateHandler;
    private RunModelFacade raceModel;

    private Context context;
    private RaceInfoView listener;

    private SportsParamBean sportsParams;            //跑步参数
    /**
     * Supplies the elapsed time and distance checked on an automatic finish; it stays null until
     * setSportingPresenter is called.
     */
    private RaceRunningMetrics runTracker;

    /**
     * Latest state from the network; it stays null until the first successful fetch or a
     * successful finish check.
     */
    private RaceInfoWithStateBean currentRaceInfo;
    /**
     * Used as the request key before any result arrives, for race-id matching in broadcasts, and
     * for finish checks.
     */
    private RaceInfoWithStateBean initialRaceInfo;

    /**
     * Completed laps, persisted under uuid + "-lap_number" so a restored session can continue the
     * count.
     */
    private int lapCount = 0;
    /**
     * Reset only by loadRaceInfo; notifyRaceInfo sets it on the first result or failure after
     * that.
     */
    private boolean delivered = false;
    /**
     * Ensures the end fence and route are sent only on the first under-way result.
     */
    private boolean endFenceAdded = false;
    /**
     * Starts true so the first not-started result places the start fence; it is set again if the
     * start position moves.
     */
    private boolean startFenceNeeded = true;
    /**
     * Once set, scheduleStateCheck refuses to post, so fetches still in flight at release cannot
     * restart polling.
     */
    private boolean released = false;

    private static final int msgGetRaceState = 1;
    /**
     * Shared poll interval: onRaceStateChecked and the start-fence receiver overwrite it as the
     * race advances.
     */
    private int delayMillis = 2 * 60 * 1000; //2 minutes

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private String uuid;


    /**
     * Reads the session UUID from sportsParams, so sportsParams must be non-null; the receivers
     * are registered at once and stay registered until release.
     */
    public RaceRunController(Context context, SportsParamBean sportsParams, RaceInfoWithStateBean initialRaceInfo, RaceInfoView l) {
        this.context = context;
        this.listener = l;
        this.raceModel = RunModelFacade.getInstance();

        this.initialRaceInfo = initialRaceInfo;
        this.stateHandler = new RaceStateHandler(this.context.getMainLooper());

        prefs = this.context.getSharedPreferences(
                "sports_report_backup", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        this.sportsParams = sportsParams;
        uuid = this.sportsParams.getUUID();

        // The saved lap count is restored only when getmFrom() returns 3; otherwise counting
        // starts again from 0.
        if (this.sportsParams.getmFrom() == 3) {
            lapCount = prefs.getInt(uuid + "-lap_number", 0);
        }

        registerReceivers();
    }

    public void registerReceivers() {
        DebugLogger.logDebug(logTag, "Init receiver: RaceState Receiver & GeoFence Receiver");
        IntentFilter rIntentFilter = new IntentFilter();
        rIntentFilter.addAction("com.mivaro.health.race.state.broadcast");
        AppUtils2.registerAppReceiver(context, raceStateReceiver, rIntentFilter);

        // Connectivity broadcasts also reach geoFenceReceiver, but it ignores every action except
        // the geofence one.
        IntentFilter gIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        gIntentFilter.addAction("com.mivaro.health.geofence.broadcast");
        AppUtils2.registerAppReceiver(context, geoFenceReceiver, gIntentFilter);
    }

    public void loadRaceInfo(RaceBaseInfo raceBase) {
        DebugLogger.logDebug(logTag, "Init raceInfoWithState: raceId - " + raceBase.getRaceId());
        // Re-arms the one-time listener delivery, so the next result or failure is shown as the
        // initial load.
        delivered = false;
        fetchRaceInfo(raceBase);
    }

    public void refreshRaceState(RaceBaseInfo raceBase) {
        fetchRaceInfo(raceBase);
    }

    /**
     * Posts one delayed poll; it is a no-op after release.
     */
    private void scheduleStateCheck(int delayedTimes) {
        DebugLogger.logDebug(logTag, "Get RaceInfoState delayed: delayedTimes - " + delayedTimes + "ms");
        if (released) {
            return;
        }
        stateHandler.sendEmptyMessageDelayed(msgGetRaceState, delayedTimes);
    }

    /**
     * Success hands the result to the listener first and then to the state machine; failure keeps
     * polling at the current interval.
     */
    public void fetchRaceInfo(RaceBaseInfo raceBase) {
        DebugLogger.logDebug(logTag, "Get RaceInfo from net: raceId - " + raceBase.getRaceId());
        raceModel.loadRaceInfo(raceBase, new SportsDataModel.ListCallback<RaceInfoWithStateBean>() {
            @Override
            public void onSuccess(RaceInfoWithStateBean result) {
                DebugLogger.logDebug(logTag, "Get RaceInfo from net: onSuccess - " + result);
                notifyRaceInfo(result);
                onRaceStateChecked(result);
            }

            @Override
            public void onFailure(String reasonCode) {
                DebugLogger.logError(logTag, "Get RaceInfo from net: onFailed - " + reasonCode);
                notifyRaceInfo(null);
                // Failures retry at whatever interval the current phase has set, so polling
                // survives network errors.
                scheduleStateCheck(delayMillis);
            }
        });
    }

    public RaceInfoWithStateBean getRaceInfo() {
        return currentRaceInfo;
    }

    private void notifyRaceInfo(RaceInfoWithStateBean raceInfo) {
        // The listener gets exactly one load or failure callback per loadRaceInfo. Later refreshes
        // and polls only update state.
        if (!delivered) {
            delivered = true;
            if (listener != null) {
                if (raceInfo != null) {
                    listener.showRaceInfo(raceInfo);
                } else {
                    listener.showRaceResult(currentRaceInfo);
                }
            }
        }
    }

    /**
     * A cached finished state is used directly; otherwise the server is asked again so a late
     * finish is not missed.
     */
    public void finishRace(final int finishMode) {
        if (currentRaceInfo != null && currentRaceInfo.getStatus() == 3) {
            onRaceFinishChecked(finishMode, currentRaceInfo);
        } else {
            DebugLogger.logDebug(logTag, "Check RaceFinish from net: raceId - " + initialRaceInfo.getRaceId());
            // Queries by initialRaceInfo, not the cached state, so the request works even before
            // any poll has succeeded.
            raceModel.loadRaceInfo(initialRaceInfo, new SportsDataModel.ListCallback<RaceInfoWithStateBean>() {
                @Override
                public void onSuccess(RaceInfoWithStateBean raceInfo) {
                    DebugLogger.logDebug(logTag, "Check RaceFinish from net: onSuccess - " + raceInfo);
                    if (null == raceInfo) {
                        return;
                    }
                    currentRaceInfo = raceInfo;
                    onRaceFinishChecked(finishMode, currentRaceInfo);
                }

                @Override
                public void onFailure(String reasonCode) {
                    DebugLogger.logError(logTag, "Check RaceFinish from net: Failed - " + reasonCode);
                    // On failure the cached state is used if one exists; with no state at all the
                    // finish request is dropped.
                    if (null == currentRaceInfo) {
                        return;
                    }
                    onRaceFinishChecked(finishMode, currentRaceInfo);
                }
            });
        }
    }

    /**
     * The status branch and the finishMode branches are independent: a finished race with
     * finishMode 3 triggers both showRaceInfoWithState and showRaceResultWithState. The parameter
     * shadows the field of the same name.
     */
    private void onRaceFinishChecked(int finishMode, RaceInfoWithStateBean currentRaceInfo) {
        DebugLogger.logDebug(logTag, "On CheckedRaceFinish result: finishMode(自动:1,手误内:2,手误外：3,超时：4,裁判：5) - " + finishMode + ", raceState(prepare:1,under:2,finish:3) - " + currentRaceInfo);

        // Finish type 4 maps to state 4; type 5 and every other type map to state 5.
        if (currentRaceInfo.getStatus() == 3) {
            cancelStateCheck();
            if (currentRaceInfo.getRaceFinishType() == 5) {
                if (listener != null) listener.showRaceInfoWithState(5, currentRaceInfo);
            } else if (currentRaceInfo.getRaceFinishType() == 4) {
                if (listener != null) listener.showRaceInfoWithState(4, currentRaceInfo);
            } else {
                if (listener != null) listener.showRaceInfoWithState(5, currentRaceInfo);
            }
        }

        // finishRace(5) from the poll loop matches none of the finishMode branches below, so only
        // the status branch above can react to it.
        if (finishMode == 3) {
            if (listener != null) listener.showRaceResultWithState(3, currentRaceInfo);
        }

        if (finishMode == 2) {
            if (currentRaceInfo.getRaceMode() == 2) {
                if (listener != null) listener.showRaceProgressWithState(2, currentRaceInfo);
            } else {       //不是一圈
                // With getLapNumber() of 3, a lapCount of 2 passes (2 >= 2) and reports state 2,
                // while a lapCount of 1 reports state 3.
                if (lapCount >= (currentRaceInfo.getLapNumber() - 1)) {
                    if (listener != null) listener.showRaceProgressWithState(2, currentRaceInfo);
                } else {
                    if (listener != null) listener.showRaceProgressWithState(3, currentRaceInfo);
                }
            }
        }

        if (finishMode == 1) {
            // runTracker must be set through setSportingPresenter before any end-fence entry. Auto
            // finishes under 60000 ms of elapsed time, or under 100 distance, are dropped without
            // counting a lap.
            if (runTracker.getElapsedTime() < 60 * 1000) {
                DebugLogger.logError(logTag, "Time too short !!!");
                return;
            }

            if (runTracker.getDistance() < 100) {
                DebugLogger.logError(logTag, "Distance too short !!!");
                return;
            }

            // Race mode 2 completes on the first valid end-fence entry and does not count laps.
            if (currentRaceInfo.getRaceMode() == 2)
                if (listener != null) listener.showRaceProgressWithState(1, currentRaceInfo);
            if (currentRaceInfo.getRaceMode() == 1) {

                // The count is saved before it is compared, so a lap survives a process restart
                // even when the race is not yet complete.
                lapCount++;
                prefsEditor.putInt(uuid + "-lap_number", lapCount);
                prefsEditor.apply();

                // The check is for equality, so only the entry that reaches exactly getLapNumber()
                // reports completion; with 3 laps that is the third valid entry.
                if (lapCount == currentRaceInfo.getLapNumber()) {
                    DebugLogger.logDebug(logTag, "Run lap full !!!");
                    if (listener != null) listener.showRaceProgressWithState(1, currentRaceInfo);
                } else {
                    DebugLogger.logDebug(logTag, "Run lap : need Num - " + currentRaceInfo.getLapNumber() + ", ");
                }
            }
        }
    }

    /**
     * A null result keeps polling. Statuses 1 and 2 re-arm the poll, status 3 stops it and runs
     * the finish check, and any other status stops polling because nothing re-arms the handler.
     */
    public void onRaceStateChecked(RaceInfoWithStateBean raceInfo) {
        if (raceInfo == null) {
            scheduleStateCheck(delayMillis);
            return;
        }

        if (raceInfo.getStatus() == 1) {
            DebugLogger.logDebug(logTag, "Check race state: RACE_NOT_START");
            if (currentRaceInfo != null) {
                LatLngBean oldStart = currentRaceInfo.getStartPosition();
                LatLngBean newStart = raceInfo.getStartPosition();
                LatLng oldLatlng = new LatLng(oldStart.getLatitude(), oldStart.getLongitude());
                LatLng newLatlng = new LatLng(newStart.getLatitude(), newStart.getLongitude());
                // LatLng equality compares the coordinates exactly, so any change in the start
                // point sends a new start fence.
                if (!oldLatlng.equals(newLatlng)) {
                    DebugLogger.logDebug(logTag, "Check race state: StartFence changed !!!");
                    startFenceNeeded = true;
                }
            }
            currentRaceInfo = raceInfo;
            if (startFenceNeeded) {
                startFenceNeeded = false;
                // Builds the fence shape around the start position with 20d as the size argument
                // and hands it to the geofence service.
                ArrayList<LatLng> startRect = GeoFenceCalculator.calculateFenceFromBean(raceInfo.getStartPosition(), 20d);
                addGeoFence(raceInfo, startRect, "start_point");
            }

            // Uses the current interval, which becomes 5 seconds once the start fence has been
            // entered.
            scheduleStateCheck(delayMillis);
        } else if (raceInfo.getStatus() == 2) {
            DebugLogger.logDebug(logTag, "Check race state: RACE_UNDER_WAY");
            // The route and end fence are sent once per controller, even if later polls return
            // other end coordinates.
            if (!endFenceAdded) {
                endFenceAdded = true;
                ArrayList<LatLng> endRect = GeoFenceCalculator.calculateFenceFromBean(raceInfo.getEndPosition(), 20d);
                addGeoFence(raceInfo, endRect, "end_point");
                if (listener != null) listener.showRoute(endRect);
            }

            currentRaceInfo = raceInfo;
            // Slower polling once the race is under way; end-fence events drive completion from
            // here.
            delayMillis = 300 * 1000;       //5 minutes
            scheduleStateCheck(delayMillis);

            if (listener != null) listener.showRaceProgress(raceInfo);
        } else if (raceInfo.getStatus() == 3) {
            DebugLogger.logDebug(logTag, "Check race state: RACE_FINISHED");
            currentRaceInfo = raceInfo;
            cancelStateCheck();
            // Passes 5 as the finish mode; onRaceFinishChecked reacts to it only through the
            // finished-status branch.
            finishRace(5);     //默认裁判
        } else {
            DebugLogger.logError(logTag, "Check race state: UNKNOWN RACE_STATE");
        }
    }

    /**
     * Rejects a fence whose type does not match the race phase (start needs status 1, end needs
     * status 2), so stale results cannot place the wrong fence.
     */
    private void addGeoFence(RaceInfoWithStateBean raceInfo, ArrayList<LatLng> fenceCenter, String geoFenceType) {
        DebugLogger.logDebug(logTag, "Add GeoFence: fenceType - " + geoFenceType);

        Intent startGeoFenceIntent = new Intent(context, GeoFenceService.class);
        if ("start_point".equals(geoFenceType)) {
            if (raceInfo.getStatus() == 1) {
                startGeoFenceIntent.setAction("geofence.service.action.ADD_START_POINT");
            } else {
                DebugLogger.logError(logTag, "Add Start GeoFence STATE error: fenceType - " + geoFenceType);
                return;
            }
        } else if ("end_point".equals(geoFenceType)) {
            if (raceInfo.getStatus() == 2) {
                startGeoFenceIntent.setAction("geofence.service.action.ADD_END_POINT");
            } else {
                DebugLogger.logError(logTag, "Add end GeoFence STATE error: fenceType - " + geoFenceType);
                return;
            }
        } else {
            DebugLogger.logError(logTag, "Add GeoFence UNKNOWN fenceType error: fenceType - " + geoFenceType);
            return;
        }
        // The fence points travel as a parcelable list, and the service is started with one action
        // per fence type.
        startGeoFenceIntent.putParcelableArrayListExtra("geofence.service.extra.LATLNG", fenceCenter);
        context.startService(startGeoFenceIntent);
    }

    /**
     * Sent as a start command carrying a STOP action rather than a stopService call, so the
     * service handles its own teardown.
     */
    private void stopGeoFenceService() {
        DebugLogger.logDebug(logTag, "Stop GeoFence Service ");
        Intent stopGeoFenceIntent = new Intent(context, GeoFenceService.class);
        stopGeoFenceIntent.setAction("geofence.service.action.STOP");
        context.startService(stopGeoFenceIntent);
    }

    /**
     * Removes any pending poll before posting an immediate one, so only one fetch is queued at a
     * time.
     */
    private void checkRaceStateNow() {
        DebugLogger.logDebug(logTag, "Stop state check Schedule");
        stateHandler.removeMessages(msgGetRaceState);
        stateHandler.sendEmptyMessage(msgGetRaceState);
    }

    private void cancelStateCheck() {
        DebugLogger.logDebug(logTag, "Stop state check Schedule");
        stateHandler.removeMessages(msgGetRaceState);
    }

    public void setSportingPresenter(RaceRunningMetrics tracker) {
        this.runTracker = tracker;
    }

    /**
     * Clears the listener first, so callbacks that arrive afterwards reach no UI; polling and the
     * geofence service are stopped last.
     */
    @Override
    public void release() {
        DebugLogger.logDebug(logTag, "Destroy");
        listener = null;
        released = true;

        if (raceStateReceiver != null) {
            DebugLogger.logDebug(logTag, "Destroy Unregister receiver RaceState Receiver");
            context.unregisterReceiver(raceStateReceiver);
            raceStateReceiver = null;
        }

        if (geoFenceReceiver != null) {
            DebugLogger.logDebug(logTag, "Destroy Unregister receiver GeoFence Receiver");
            context.unregisterReceiver(geoFenceReceiver);
            geoFenceReceiver = null;
        }

        cancelStateCheck();
        stopGeoFenceService();
    }

    class RaceStateHandler extends Handler {
        private RaceStateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops duplicate queued polls before fetching, so each handled message leads to a
            // single request.
            stateHandler.removeMessages(msgGetRaceState);
            DebugLogger.logDebug(logTag, "Handle message: MSG_GET_RACE_STATE");
            // Prefers the latest state as the request key and falls back to the initial race info
            // before any success.
            fetchRaceInfo(currentRaceInfo != null ? currentRaceInfo : initialRaceInfo);
        }
    }

    /**
     * Reacts only to broadcasts whose extra_race_id matches the initial race id compared as a
     * string, so events for other races are ignored.
     */
    private BroadcastReceiver raceStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mivaro.health.race.state.broadcast")) {
                Bundle bundle = intent.getExtras();
                String receiveRaceId = bundle.getString("extra_race_id");
                String raceState = bundle.getString("extra_race_state");
                DebugLogger.logDebug(logTag, "Race StateReceiver onReceive: raceId - " + receiveRaceId + ", raceState - " + raceState);

                if (!String.valueOf(initialRaceInfo.getRaceId()).equals(receiveRaceId)) {
                    DebugLogger.logDebug(logTag, "Race StateReceiver error: raceId not available");
                    return;
                }

                // States "1" and "2" only trigger a refresh; they do not reset the one-time
                // listener delivery.
                if ("1".equals(raceState)
                        || "2".equals(raceState)) {
                    refreshRaceState(initialRaceInfo);
                } else if ("3".equals(raceState)) {
                    // State "3" is ignored once the race is under way; otherwise the listener's
                    // loading view is dismissed.
                    if (currentRaceInfo != null) {
                        if (currentRaceInfo.getStatus() == 2) {
                            DebugLogger.logDebug(logTag, "Race StateReceiver error: race has start than can not dissolve");
                            return;
                        }
                    }

                    if (listener != null) {
                        listener.dismissLoading();
                    }
                }
            }
        }
    };

    /**
     * Fence events carry the fence type in "customId" and the transition in "event", where 1 means
     * entry.
     */
    private BroadcastReceiver geoFenceReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mivaro.health.geofence.broadcast")) {
                Bundle bundle = intent.getExtras();

                int status = bundle.getInt("event");
                String geoFenceType = bundle.getString("customId");

                DebugLogger.logDebug(logTag, "Geo FenceReceiver onReceive: geoFenceType - " + geoFenceType
                        + ", status(in:1;out:2) - " + status);

                if ("start_point".equals(geoFenceType)) {
                    if (currentRaceInfo != null) {
                        // Start-fence events are ignored once the cached state has left status 1;
                        // before any state is cached they are processed.
                        if (currentRaceInfo.getStatus() != 1) {
                            DebugLogger.logError(logTag, "Geo FenceReceiver onReceive GEOFENCE_TYPE_START_POINT: ");
                            return;
                        }
                    }

                    //超出、进入围栏
                    if (status != 1) {
                        return;
                    } else {
                        DebugLogger.logDebug(logTag, "Geo FenceReceiver onReceive GEOFENCE IN: GEOFENCE_TYPE_START_POINT");
                        // Faster polling from here on, so the change to under way is picked up
                        // within seconds of the runner reaching the start.
                        delayMillis = 5 * 1000;
                        //立即检测比赛状态
                        checkRaceStateNow();
                    }
                } else if ("end_point".equals(geoFenceType)) {
                    // Each entry into the end fence is a possible finish; onRaceFinishChecked
                    // drops it when the run is under 60 seconds or under 100 in distance.
                    if (status == 1) {
                        finishRace(1);
                    }
                }
            }
        }
    };
}
