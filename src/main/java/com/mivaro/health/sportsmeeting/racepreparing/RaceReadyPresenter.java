/*
 * Presenter for the race-preparation screen, bound to one raceId. Each request goes through
 * SyncDataManager and reports back to the view through an asynchronous callback. Every callback
 * checks view first, so results that arrive after release() do nothing. A refresh timer on the
 * main looper reloads the joined players on each tick between startTimer and stopTimer or release.
 */
package com.mivaro.health.sportsmeeting.racepreparing;

import android.os.Looper;

import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.sportsmeeting.ControlRaceParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.syncdata.SyncCallback;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.httplib.bean.sportsmeeting.GetJoinedPlayerInfoListRespBean;

public class RaceReadyPresenter implements RaceReadyContract.Presenter {
    private final int raceId;
    private RaceReadyContract.View2 view;
    private RaceInfoRefreshTimer refreshTimer;

    public RaceReadyPresenter(RaceReadyContract.View2 view, int raceId) {
        this.raceId = raceId;
        this.view = view;
        // The interval is 2 * 60 * 1000 = 120000 ms, or two minutes between refreshes.
        refreshTimer = new RaceInfoRefreshTimer(Looper.getMainLooper(), 2 * 60 * 1000);
    }


    /**
     * Fetches the players for raceId. A null result is only logged and does not reach the view,
     * while a failure calls onRaceInfoLoadFailed.
     */
    public void loadJoinedPlayers() {
        RaceBaseInfo raceBaseInfo = new RaceBaseInfo();
        raceBaseInfo.setRaceId(raceId);

        SyncDataManager.getInstance().getJoinedPlayerInfoList(raceBaseInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object objData) {
                GetJoinedPlayerInfoListRespBean result = (GetJoinedPlayerInfoListRespBean) objData;
                handleJoinedPlayers(result);
            }

            public void handleJoinedPlayers(GetJoinedPlayerInfoListRespBean joinedPlayerInfoListRespBean) {
                if (joinedPlayerInfoListRespBean == null) {
                    DebugLogger.logDebug(this, "getJoinedPlayerInfoListFromNet result is null");
                    return;
                }
                if (view != null) {
                    view.showJoinedPlayers(joinedPlayerInfoListRespBean);
                }
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(this, "getJoinedPlayerInfoListFromNet doFail e:" + e.getMessage() + " info:" + info);
                if (view != null) {
                    view.onRaceInfoLoadFailed();
                }
            }
        });
    }

    /**
     * Sends actionType for this race. Only actionType 0 reports success back, through onActionDone
     * with the caller's doneCode, and other types succeed silently. Any failure shows the
     * exception message.
     */
    public void controlRace(final int actionType, final int doneCode) {
        ControlRaceParam controlRaceParam = new ControlRaceParam();
        controlRaceParam.setRaceId(raceId);
        controlRaceParam.setActionType(actionType);

        SyncDataManager.getInstance().controlRace(controlRaceParam, new SyncCallback() {
            @Override
            public void doSuccess(Object objData) {
                if (view == null) {
                    return;
                }
                if (actionType == 0) {
                    view.onActionDone(doneCode);
                }

            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(this, "controlRace doFail e:" + e.getMessage() + " info:" + info);
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends raceId through SyncDataManager.leaveRace and calls onRaceDisbanded on success.
     */
    public void disbandRace() {
        RaceBaseInfo raceBaseInfo = new RaceBaseInfo();
        raceBaseInfo.setRaceId(raceId);

        SyncDataManager.getInstance().leaveRace(raceBaseInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object objData) {
                if (view == null) {
                    return;
                }
                view.onRaceDisbanded();
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(this, "disbandRace doFail e:" + e.getMessage() + " info:" + info);
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends raceId through SyncDataManager.cancelRace and calls onRaceStarted on success.
     */
    public void startRace() {
        RaceBaseInfo raceBaseInfo = new RaceBaseInfo();
        raceBaseInfo.setRaceId(raceId);

        SyncDataManager.getInstance().cancelRace(raceBaseInfo, new SyncCallback() {
            @Override
            public void doSuccess(Object objData) {
                if (view == null) {
                    return;
                }
                view.onRaceStarted();
            }

            @Override
            public void doFail(Exception e, String info) {
                DebugLogger.logDebug(this, "startRace doFail e:" + e.getMessage() + " info:" + info);
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }

    public void startTimer() {
        refreshTimer.start();
    }

    public void stopTimer() {
        refreshTimer.finish();
    }

    /**
     * Clearing view makes every pending callback return early, and finishing the timer stops
     * further refreshes.
     */
    @Override
    public void release() {
        this.view = null;
        this.refreshTimer.finish();
    }

    private class RaceInfoRefreshTimer extends CountdownTimer {

        public RaceInfoRefreshTimer(Looper looper, long intervalMillis) {
            super(looper, intervalMillis);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(this, "UpdateRaceInfoIntervalTimer onStart");
        }

        /**
         * Each tick reloads the joined players.
         */
        @Override
        public void onTick() {
            DebugLogger.logDebug(this, "UpdateRaceInfoIntervalTimer onStart");
            loadJoinedPlayers();
        }

        @Override
        public void onPause() {
            DebugLogger.logDebug(this, "UpdateRaceInfoIntervalTimer onPause");
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(this, "UpdateRaceInfoIntervalTimer onFinish");
        }
    }
}
