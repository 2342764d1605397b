/*
 * Restores an interrupted run from the backup SharedPreferences, where the current run is named by
 * the backup_recover_uuid key. On each start it reads that UUID and has a BackupPresenter reload
 * the data. Plain runs then become a running report. For race runs the service asks the server for
 * the race state, then builds a race report, sends a continue broadcast, or discards the backup.
 * Results go out as local broadcasts, and most end paths call showLoading, which stops the
 * service. On API 26+ it runs in the foreground.
 */
package com.mivaro.health.running.startrun.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mivaro.health.running.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.sportsmeeting.RaceBaseInfo;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.presenter.BackupPresenter;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.view.ReportView;

/**
 * Desc: 数据恢复服务
 */
public class ReportBackupService extends Service implements ReportView {

    private String logTag = "Sports-Back-" + getClass().getSimpleName();

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private BackupPresenter presenter;

    private RunModelFacade model;

    /**
     * Defaults to true. When set, any race info returned by the server leads to a race report
     * rather than continuing the race.
     */
    private boolean finishSelected = true;

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLogger.logDebug(logTag, "On Create");

        ensureForeground();

        model = RunModelFacade.getInstance();

        // All backup values live in this prefs file under keys prefixed by the recover UUID, for
        // example "<uuid>-total_time".
        prefs = getSharedPreferences("sports_report_backup", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.logDebug(logTag, "On Start Command");

        ensureForeground();

        // Read again on every start; when the extra is absent it is true.
        finishSelected = intent.getBooleanExtra("finish_selected", true);

        //获取UUID
        String recoverUuid = prefs.getString("backup_recover_uuid", null);

        if (!TextUtils.isEmpty(recoverUuid)) {

            // A repeated start replaces the presenter, releasing the old one first.
            if (presenter != null) {
                presenter.release();
            }
            presenter = new BackupPresenter(getApplicationContext(), recoverUuid, this);

            //check sport status
            boolean isRace = prefs.getBoolean(recoverUuid + "-is_race", false);
            // A missing status defaults to 1, so a race backup with no recorded status counts as
            // not under way and is discarded.
            int raceStatus = prefs.getInt(recoverUuid + "-race_status", 1);

            DebugLogger.logInfo(logTag, "On Start Command check sport status : isRace - " + isRace + ", raceStatus(prepare:1,under:2,finish:3) - " + raceStatus);

            if (isRace) {
                if (raceStatus == 2) {
                    //回复比赛专用数据
                    presenter.initBackup(prefs, prefsEditor);
                } else {
                    DebugLogger.logInfo(logTag, "On Start Command check race status : race not under way crash than ignore");

                    presenter.clearUUIDAndData(recoverUuid, this);

                    sendReportCreateFail();
                    showLoading();
                }

            } else {
                //回复普通跑步数据
                presenter.initBackup(prefs, prefsEditor);
            }

        } else {
            DebugLogger.logInfo(logTag, "On Start Command check recoverUUID : None backup data stop self");

            //none data stop
            sendReportCreateFail();
            showLoading();
        }

        // The service is not restarted if killed; the UUID stays in prefs until a report path or
        // clearUUIDAndData removes it.
        return START_NOT_STICKY;
    }

    @Override
    public void showReportError(String recoverUUID) {

        DebugLogger.logInfo(logTag, "Init data complete: recoverUUID - " + recoverUUID);

        boolean isRace = prefs.getBoolean(recoverUUID + "-is_race", false);

        if (isRace) {
            //查询比赛状态继续还是上报
            int raceId = prefs.getInt(recoverUUID + "-race_id", 0);
            int raceType = prefs.getInt(recoverUUID + "-race_type", 0);

            RaceBaseInfo baseInfo = new RaceBaseInfo();
            baseInfo.setRaceId(raceId);
            baseInfo.setRaceType(raceType);

            fetchRaceInfo(baseInfo, recoverUUID);

        } else {
            //普通跑步直接生成report
            createRunningReportFromBackup(recoverUUID);
        }
    }

    @Override
    public void showShareUrl(String recoverUUID) {

        // Failure path: the client is told, the backup for this UUID is cleared through the
        // presenter, and the service stops.
        DebugLogger.logInfo(logTag, "Init data Fail: than clear backup data recoverUUID - " + recoverUUID);

        //init fail than clear data
        sendReportCreateFail();
        //clear uuid if init data error
        presenter.clearUUIDAndData(recoverUUID, this);
        showLoading();
    }

    public void createRunningReportFromBackup(String recoverUUID) {

        DebugLogger.logInfo(logTag, "Create RunningReport: recoverUUID - " + recoverUUID);

        // Missing totals default to 0 and "0" before they are passed to checkDataAvailable.
        long time = prefs.getLong(recoverUUID + "-total_time", 0);
        String distance = prefs.getString(recoverUUID + "-distance", "0");
        String calories = prefs.getString(recoverUUID + "-calories", "0");

        // Unusable data is cleared and the service stops, without sending the fail broadcast.
        if (!presenter.checkDataAvailable(time, distance, calories)) {
            DebugLogger.logError(logTag, "Create RunningReport check UUID : data not available clear recoverUUID - " + recoverUUID);

            presenter.clearUUIDAndData(recoverUUID, this);
            showLoading();
            return;
        }

        // Report creation is posted to the main thread through mainHandler, whatever thread this
        // runs on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                createRunningReport();
            }
        });
    }

    public void fetchRaceInfo(RaceBaseInfo baseInfo, String recoverUUID) {

        DebugLogger.logDebug(logTag, "Get RaceInfo from net: raceId - " + baseInfo.getRaceId());

        model.loadRaceInfo(baseInfo, new SportsDataModel.ListCallback<RaceInfoWithStateBean>() {
            @Override
            public void onSuccess(RaceInfoWithStateBean result) {

                DebugLogger.logDebug(logTag, "Get RaceInfo from net: onSuccess - " + result);

                RaceInfoWithStateBean raceState = null;
                if (result != null) {
                    raceState = result;

                    // Status 3, or finishSelected, creates the report. With finishSelected false,
                    // status 2 continues the race and any other status discards the backup. For
                    // example, finishSelected false with status 2 leads to sendRaceContinue.
                    if (raceState.getStatus() == 3 || finishSelected) {
                        //提交比赛完成
                        DebugLogger.logError(logTag, "Get RaceInfo from net : race over create report");

                        createRaceReport(raceState);

                    } else if (raceState.getStatus() == 2) {
                        //继续比赛
                        DebugLogger.logError(logTag, "Get RaceInfo from net : race under way start continue tip");

                        sendRaceContinue(raceState);

                    } else {
                        //比赛未开始或异常，清除数据无操作
                        DebugLogger.logError(logTag, "Get RaceInfo from net : race state error !!! clear backup data !!!");

                        presenter.clearUUIDAndData(recoverUUID, ReportBackupService.this);
                        sendReportCreateFail();
                        showLoading();
                    }

                } else {
                    // A null result keeps the backup data and UUID; only the fail broadcast is
                    // sent.
                    DebugLogger.logError(logTag, "Get RaceInfo from net error: newRaceState null");

                    sendReportCreateFail();
                    showLoading();

                }
            }

            @Override
            public void onFailure(String errMsg) {
                DebugLogger.logError(logTag, "Get RaceInfo from net: onFailed - " + errMsg);

                //失败继续比赛
                RaceInfoWithStateBean raceState = new RaceInfoWithStateBean();
                int raceId = prefs.getInt(recoverUUID + "-race_id", 0);
                int raceType = prefs.getInt(recoverUUID + "-race_type", 1);
                String raceName = prefs.getString(recoverUUID + "-race_name", "");
                int measureMode = prefs.getInt(recoverUUID + "-race_role", 1);

                raceState.setRaceId(raceId);
                raceState.setRaceType(raceType);
                raceState.setRaceName(raceName);
                raceState.setRole(measureMode);
                raceState.setStatus(2);

                sendRaceContinue(raceState);
            }
        });
    }

    public void createRaceReport(RaceInfoWithStateBean newRaceState) {

        DebugLogger.logInfo(logTag, "Real create Race Report : newRaceState - " + newRaceState);

        //remove recoverUUID
        DebugLogger.logInfo(logTag, "Real create Race Report remove BACKUP_RECOVER_UUID");

        // Removing the UUID first means a later start finds no backup and stops. apply() writes
        // asynchronously.
        prefsEditor.remove("backup_recover_uuid");
        prefsEditor.apply();

        // Both reports come from the presenter's restored data and are uploaded together.
        SportsReportInfo sportsReport = presenter.createRunningReport();
        RaceReportInfo raceReport = presenter.createRaceReport(newRaceState);

        presenter.uploadRaceReport(sportsReport, raceReport, newRaceState);
    }

    public void createRunningReport() {
        DebugLogger.logInfo(logTag, "Real create RunningReport");

        //remove recoverUUID
        DebugLogger.logInfo(logTag, "Real create RunningReport remove BACKUP_RECOVER_UUID");

        prefsEditor.remove("backup_recover_uuid");
        prefsEditor.apply();

        SportsReportInfo sportsReport = presenter.createRunningReport();
        presenter.uploadRunningReport(sportsReport, true);
    }

    @Override
    public void showReport(SportsReportInfo info) {

        DebugLogger.logInfo(logTag, "Send backup report success Broadcast");

        SportsParamBean paramBean = new SportsParamBean(info.getSportType(), info.getSportSubType(), info.getUUID() , 1);
        Intent reportIntent = new Intent("com.mivaro.health.REPORT_BACKUP_SUCCESS");
        reportIntent.putExtra("sports_params", paramBean);

        // Sent through LocalBroadcastManager, so only receivers inside this process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(reportIntent);
    }

    @Override
    public void showRaceReport(RaceReportInfo info, RaceInfoWithStateBean newRaceState) {
        DebugLogger.logInfo(logTag, "Send race backup report success Broadcast");

        SportsParamBean paramBean = new SportsParamBean();
        // Race reports use fixed sport type and subtype values rather than ones read from info.
        paramBean.setSportsType(1);
        paramBean.setSportsSubType(10001);
        paramBean.setUUID(info.getSportsUuid());
        paramBean.setmFrom(1);

        Intent reportIntent = new Intent("com.mivaro.health.RACE_REPORT_BACKUP_SUCCESS");
        reportIntent.putExtra("sports_params", paramBean);
        reportIntent.putExtra("extra_race_info", newRaceState);

        LocalBroadcastManager.getInstance(this).sendBroadcast(reportIntent);
    }

    public void sendRaceContinue(RaceInfoWithStateBean newRaceState) {

        DebugLogger.logInfo(logTag, "Send race continue Broadcast");

        SportsParamBean paramBean = new SportsParamBean();
        paramBean.setSportsType(1);
        paramBean.setSportsSubType(10001);
        paramBean.setmFrom(3);
        // The presenter's restored backup data is attached to the params, and raceInfoSource is
        // set on the passed-in state before sending.
        paramBean.setBackupParserBean(presenter.getBackupData());

        newRaceState.setRaceInfoSource(1);

        Intent reportIntent = new Intent("com.mivaro.health.SPORTS_CONTINUE");
        reportIntent.putExtra("sports_params", paramBean);
        reportIntent.putExtra("extra_race_info", newRaceState);

        LocalBroadcastManager.getInstance(this).sendBroadcast(reportIntent);

        //发送之后直接stop self
        showLoading();
    }

    public void sendReportCreateFail() {
        DebugLogger.logInfo(logTag, "Send report create fail Broadcast");

        Intent reportIntent = new Intent("com.mivaro.health.REPORT_BACKUP_FAIL");

        LocalBroadcastManager.getInstance(this).sendBroadcast(reportIntent);

        //发送之后直接stop self
        showLoading();
    }

    private void ensureForeground() {
        // Foreground notifications need a channel on API 26+. Re-creating an existing channel id
        // does not duplicate it, so this runs on create and on every start.
        if (Build.VERSION.SDK_INT >= 26) {
            DebugLogger.logInfo(logTag, "Build Notification");

            // Notification id 1005 on the sports channel; a foreground service needs a channel and an icon.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("com.mivaro.health.sports", "运动通知", NotificationManager.IMPORTANCE_DEFAULT));
            startForeground(1005, new Notification.Builder(this, "com.mivaro.health.sports").setSmallIcon(R.drawable.icon_app_logo).build());
        }
    }

    /**
     * Despite its name, this only stops the service. The success broadcasts in showReport and
     * showRaceReport do not call it.
     */
    @Override
    public void showLoading() {
        //关闭服务
        DebugLogger.logInfo(logTag, "Stop service");

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLogger.logDebug(logTag, "On Destroy");

        // presenter stays null if no start command found a UUID.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    /**
     * Bound to the main Looper whichever thread creates the service.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
}
