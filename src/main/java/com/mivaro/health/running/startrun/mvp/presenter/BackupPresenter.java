/*
 * Rebuilds and uploads a sports report from a saved backup. selectFood, selectKnowledge and
 * loadBackupFromFile run as a chain, and each step starts the next whether its load succeeded or
 * failed; they fill the foodId, knowledge and backupData fields. createRunningReport and
 * createRaceReport combine those fields with per-run values read from the "sports_report_backup"
 * preferences, whose keys have the form "<uuid>-<name>". If they run before the chain finishes,
 * foodId stays 0, knowledge stays null and the backup lists are left out. Uploading goes
 * uploadRaceReport, then uploadRunningReport (local save), then uploadReport (server). The backup
 * file is deleted once the local save returns, whether or not that save succeeded.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncPoolConfig;
import com.mivaro.health.running.backup.BackupPaths;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.StepRunningModel;
import com.mivaro.health.running.startrun.mvp.model.bean.BackupParserBean;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;
import com.mivaro.health.running.startrun.mvp.view.ReportView;

import java.util.Date;
import java.util.List;

/**
 * 数据恢复算法类
 */

public class BackupPresenter implements TrackingView {
    /**
     * Instance log tag; the subclass's simple name is added at construction.
     */
    private String TAG = "Sports-Back-" + getClass().getSimpleName();
    /*参数*/
    private String sportsUuid;
    /**
     * Id of a randomly picked food; stays 0 unless selectFood's callback picks an item.
     */
    private long foodId;
    /**
     * Randomly picked knowledge entry; null until selectKnowledge succeeds with a non-null pick.
     */
    private SportsKnowledge knowledge;
    /**
     * Parsed backup file contents; null until loadBackupFromFile succeeds, and createRunningReport
     * then leaves out every list it holds.
     */
    private BackupParserBean backupData;
    /*对象*/
    private Context context;
    /**
     * Set to null by release, so every callback checks it before touching the UI.
     */
    private ReportView view;
    /**
     * Private preferences file; each run's values are stored under keys prefixed with that run's
     * uuid.
     */
    private SharedPreferences preferences;
    private RunModelFacade backupModel;

    /**
     * The uuid picks both the preference keys and the backup file "<uuid>.bak" this presenter
     * works on.
     */
    public BackupPresenter(Context context, String uuid, ReportView view){
        this.context = context;
        this.sportsUuid = uuid;
        this.view = view;
        this.preferences = this.context.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE);
        this.backupModel = RunModelFacade.getInstance();
    }

    /**
     * Both parameters are ignored; the work starts at selectFood and continues down the chain.
     */
    public void initBackup(final SharedPreferences preferences, SharedPreferences.Editor editor) {
        DebugLogger.logInfo(TAG, "Init Backup Data");
        selectFood();
    }

    public void selectFood(){
        DebugLogger.logDebug(TAG, "Select food");
        /*本地获取食物信息*/
        backupModel.loadFoodCalories(new SportsModel.ListCallback<List<FoodCalorieData>>(){

            @Override
            public void onSuccess(List<FoodCalorieData> data) {
                // When no item is picked, foodId keeps its earlier value, which is 0 unless it was
                // set before.
                FoodCalorieData item = BaseRunPresenter.pickRandom(data);
                if (item != null){
                    foodId = item.getId();
                }
                DebugLogger.logDebug(TAG, "Get FoodInfoLocal Success: size - " + data.size() + ", FoodId - " + foodId);
                // The next step runs after both success and failure, so a missing food list never
                // stops the restore.
                selectKnowledge();
            }

            @Override
            public void onFail(String desc) {
                DebugLogger.logDebug(TAG, "Get FoodInfo Local Failed: reason - " + desc);
                selectKnowledge();
            }
        });
    }

    public void selectKnowledge(){
        DebugLogger.logDebug(TAG, "Select Knowledge");
        // Knowledge category 0 is passed to the model as is.
        int type = 0;
        backupModel.loadKnowledge(type, new SportsModel.ListCallback<List<SportsKnowledge>>(){

            @Override
            public void onSuccess(List<SportsKnowledge> data) {
                knowledge = BaseRunPresenter.pickRandom(data);
                DebugLogger.logDebug(TAG, "Get knowledge local Success: size - " + data.size() + ", Knowledge - " + knowledge);
                // The chain continues to the file load even when knowledge stays null.
                loadBackupFromFile(sportsUuid);
            }

            @Override
            public void onFail(String error) {
                DebugLogger.logDebug(TAG, "Get knowledge local Failed: reason - " + error);
                loadBackupFromFile(sportsUuid);
            }
        });
    }

    /**
     * Last link of the chain. On success it stores the parsed data and calls view.showReportError.
     * On failure it calls view.showShareUrl. Both calls receive the uuid.
     */
    public void loadBackupFromFile(final String uuid){
        DebugLogger.logDebug(TAG, "Get backup date FromFile: UUID - " + uuid);

        final String path = BackupPaths.getBackupPath(context.getApplicationContext());
        // The file name is the uuid plus ".bak"; clearUUIDAndData builds the same name when it
        // deletes the file.
        final String fileName = uuid + ".bak";

        this.backupModel.loadBackupData(path, fileName, new SportsModel.ListCallback<BackupParserBean>() {
            @Override
            public void onSuccess(BackupParserBean data) {
                DebugLogger.logDebug(TAG, "Get backup date from File Success: backupData - " + data);
                // Stored here so that createRunningReport and getBackupData can read it later.
                backupData = data;
                if (view != null){
                    view.showReportError(uuid);
                }
            }

            @Override
            public void onFail(String desc) {
                DebugLogger.logDebug(TAG, "Get backup date from File Failed: reason - " + desc);
                if (view != null){
                    view.showShareUrl(uuid);
                }
            }
        });
    }

    /**
     * Builds a race report from stored preference values plus the selected race. The end time is
     * taken from the bean's real end time, not from the stored "-end_time" value, which is read
     * but not used.
     */
    public RaceReportInfo createRaceReport(RaceInfoWithStateBean selectedBean){
        DebugLogger.logDebug(TAG ,"Create RaceReportData");
        String tmpUUID;
        String userId;

        int raceId;
        String raceName;
        long endTime;
        double distance;
        long totalTime;
        int averagePace;
        double caloriesValue;

        int distanceToEnd;
        int finishedMode;

        // The same DataUtil2.makeRaceUuid call on sportsUuid is repeated in uploadRaceReport to
        // set the match report id.
        tmpUUID = DataUtil2.makeRaceUuid(sportsUuid);
        userId = preferences.getString(sportsUuid + "-user_id", "");
        raceId = preferences.getInt(sportsUuid + "-race_id", 0);
        raceName = preferences.getString(sportsUuid + "-race_name", "");

        endTime = preferences.getLong(sportsUuid + "-end_time", 0L);
        // Distance and calories are stored as strings and parsed here. A stored value that is not
        // a number makes Double.valueOf throw NumberFormatException.
        distance = Double.valueOf(preferences.getString(sportsUuid + "-distance", "0"));
        totalTime = preferences.getLong(sportsUuid + "-total_time", 0L);
        averagePace = preferences.getInt(sportsUuid + "-average_pace", 0);
        caloriesValue = Double.valueOf(preferences.getString(sportsUuid + "-calories", "0"));
        distanceToEnd = preferences.getInt(sportsUuid + "-distance_to_end", 0);

        RaceReportInfo reportInfo = new RaceReportInfo();
        reportInfo.setRaceReportId(tmpUUID);
        reportInfo.setRaceId(raceId);
        reportInfo.setSportsUuid(sportsUuid);
        reportInfo.setUserId(userId);
        reportInfo.setRaceName(raceName);
        Date date = new Date(selectedBean.getRealEndTime());
        reportInfo.setEndTime(date);
        // The stored distance is divided by 1000. For example "5230" parses to 5230.0 and becomes
        // "5.23".
        reportInfo.setDistance(String.valueOf(distance / 1000));
        // Milliseconds become whole seconds through integer division, so 1805500 becomes 1805.
        reportInfo.setSportTime((int) (totalTime / 1000));
        reportInfo.setAvgPace(averagePace);
        reportInfo.setCalorie(String.valueOf(caloriesValue));
        reportInfo.setFoodId(foodId);
        // Finish mode 5 is the default. It is replaced by the bean's race finish type only when
        // the bean's status is 3.
        finishedMode = 5;
        reportInfo.setFinishedMode(finishedMode);
        if (selectedBean.getStatus() == 3) {
            finishedMode = selectedBean.getRaceFinishType();
            reportInfo.setFinishedMode(finishedMode);
        }
        reportInfo.setDistanceToEndpoint(String.valueOf(distanceToEnd));
        return reportInfo;
    }

    /**
     * Race report success and failure are handled the same way: the match report id is set, the
     * race report is shown, and the running report is uploaded with notifyView false, so the
     * running report view is not shown on top of it.
     */
    public void uploadRaceReport(final SportsReportInfo sportsReport, final RaceReportInfo raceReport, final RaceInfoWithStateBean selectedBean){
        DebugLogger.logDebug(TAG, "Upload RaceReport & RunningReport");
        this.backupModel.reportRace(raceReport, new SportsDataModel.ReportCallback(){

            @Override
            public void onSuccess() {
                DebugLogger.logDebug(TAG, "Upload RaceReport: onSuccess");
                if (view != null){
                    String matchReportId = DataUtil2.makeRaceUuid(sportsUuid);
                    selectedBean.setMatchReportId(matchReportId);
                    view.showRaceReport(raceReport, selectedBean);
                }
                // Runs after the race report view has been shown, so the race result appears
                // first.
                uploadRunningReport(sportsReport, false);
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(TAG, "Upload RaceReport: onFailed - "+ desc);
                if (view != null){
                    String matchReportId = DataUtil2.makeRaceUuid(sportsUuid);
                    selectedBean.setMatchReportId(matchReportId);
                    view.showRaceReport(raceReport, selectedBean);
                }
                uploadRunningReport(sportsReport, false);
            }
        });
    }

    /**
     * Checks time, distance and calories in that order and returns false at the first one below
     * its BaseRunPresenter minimum. Time arrives in milliseconds and is cut to whole seconds, so
     * 59999 becomes 59. Distance and calories are strings parsed with Double.valueOf.
     */
    public boolean checkDataAvailable(long time, String distance, String calories){
        if (time / 1000 < BaseRunPresenter.minRunTime){
            DebugLogger.logError(TAG, "Check data available: error time too short UUID - " + sportsUuid);
            return false;
        }else if (Double.valueOf(distance) < BaseRunPresenter.minRunDistance){
            DebugLogger.logError(TAG, "Check data available: error distance too short UUID - " + sportsUuid);
            return false;
        }else if (Double.valueOf(calories) < BaseRunPresenter.minRunCalories){
            DebugLogger.logError(TAG, "Check data available: error calories too short UUID - " + sportsUuid);
            return false;
        }
        return true;
    }

    /**
     * Builds a SportsReportInfo from stored values, copies the backup lists onto it when
     * backupData exists, and stores a RunningReportBean on it as Gson JSON in the summary.
     */
    public SportsReportInfo createRunningReport(){
        DebugLogger.logDebug(TAG, "Create running report Data");
        String deviceId;
        String userId;

        int sportType;
        int sportSubType;
        long startTime;
        long endTime;
        long totalTime;
        double distance;
        double caloriesValue;
        int averagePace;
        Long stepCount;
        double ratingAltitudeValue;

        double sumHikingUpValue;
        double sumHikingDownValue;
        double highestAltitudeValue;

        int isFinished;
        boolean needTarget;
        int targetType;
        String targetValue;

        String summary;

        // Every key missing from preferences falls back to its default: an empty string, 0, false,
        // or "0" for the values that are parsed.
        deviceId = preferences.getString(sportsUuid + "-device_id", "");
        userId = preferences.getString(sportsUuid + "-user_id", "");

        sportType = preferences.getInt(sportsUuid + "-sport_type", 0);
        sportSubType = preferences.getInt(sportsUuid + "-sport_sub_type", 0);
        startTime = preferences.getLong(sportsUuid + "-start_time", 0L);
        endTime = preferences.getLong(sportsUuid + "-end_time", 0L);
        totalTime = preferences.getLong(sportsUuid + "-total_time", 0L);
        distance = Double.valueOf(preferences.getString(sportsUuid + "-distance", "0"));
        caloriesValue = Double.valueOf(preferences.getString(sportsUuid + "-calories", "0"));
        averagePace = preferences.getInt(sportsUuid + "-average_pace", 0);
        // getLong returns a primitive that is boxed into the Long field.
        stepCount = preferences.getLong(sportsUuid + "-step_count", 0L);
        ratingAltitudeValue = Double.valueOf(preferences.getString(sportsUuid + "-altitude_change", "0"));


        sumHikingUpValue = Double.valueOf(preferences.getString(sportsUuid + "-sum_hikingup_height", "0"));
        sumHikingDownValue = Double.valueOf(preferences.getString(sportsUuid + "-sum_hikingdown_height", "0"));
        highestAltitudeValue = Double.valueOf(preferences.getString(sportsUuid + "-highest_altitude", "0"));
        isFinished = preferences.getInt(sportsUuid + "-is_finished", 0);

        needTarget = preferences.getBoolean(sportsUuid + "-need_target", false);
        targetType = preferences.getInt(sportsUuid + "-target_type", 0);
        targetValue = preferences.getString(sportsUuid + "-target_value", "");

        SportsReportInfo runningExtraData = new SportsReportInfo();
        runningExtraData.setUUID(sportsUuid);
        runningExtraData.setDeviceId(deviceId);
        runningExtraData.setUserId(userId);

        runningExtraData.setSportType(sportType);
        runningExtraData.setSportSubType(sportSubType);
        Date date = new Date(startTime);
        runningExtraData.setStartTime(date);

        // Without backup data the report carries no km pace, step, altitude, speed or location
        // lists.
        if (backupData != null) {
            // The km pace list gets the time left after its whole kms, from the total time in ms.
            runningExtraData.setKmPaceList(StepRunningModel.appendLastKmTime(this.backupData.getKmPaceList(), totalTime));

            runningExtraData.setStepHzList(this.backupData.getStepHzList());
            runningExtraData.setAltitudeHzList(this.backupData.getAltitudeHzList());
            runningExtraData.setRealTimeSpeedHzList(this.backupData.getRealTimeSpeedHzList());

            if (sportSubType == 10001) {
                runningExtraData.setAltitudeHzList(this.backupData.getAltitudeHzList());
            }
            runningExtraData.setLocationList(backupData.getLocationList());
        }
        RunningReportBean runningReportBean = new RunningReportBean();
        runningReportBean.setUUID(sportsUuid);
        runningReportBean.setSubType(runningExtraData.getSportSubType());
        // Same conversions as in the race report: distance divided by 1000 and milliseconds cut to
        // whole seconds.
        runningReportBean.setDistance(distance / 1000);
        runningReportBean.setTotalTime((int) (totalTime / 1000));
        // Start and end times are formatted as "yyyy-MM-dd HH:mm:ss" strings for the summary bean.
        runningReportBean.setStartTime(DateUtil2.formatMillis(startTime, "yyyy-MM-dd HH:mm:ss"));
        runningReportBean.setEndTime(DateUtil2.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
        runningReportBean.setAveragePace(averagePace);
        runningReportBean.setCalories(caloriesValue);
        runningReportBean.setStepCount(stepCount);

        // The altitude, highest altitude and climb totals are copied only for sub type 10001;
        // other sub types keep the bean's defaults.
        if (sportSubType == 10001) {
            runningReportBean.setAltitudeChange(ratingAltitudeValue);

            runningReportBean.setHighestAltitude(highestAltitudeValue);
            runningReportBean.setSumHikingUpHeight(sumHikingUpValue);
            runningReportBean.setSumHikingDownHeight(sumHikingDownValue);
        }

        // Target type, target value and finished flag are copied only when the run had a target.
        if (needTarget) {
            runningReportBean.setTargetType(targetType);
            runningReportBean.setTargetValue(targetValue);
            runningReportBean.setIsFinished(isFinished);
        }
        runningReportBean.setFoodTypeId(foodId);

        runningReportBean.setKnowledge(knowledge);
        // The data version is the sync pool size turned into a string.
        runningReportBean.setDataVersion(SyncPoolConfig.getPoolSize() + "");

        if (backupData != null) {
            // The interval distance list is stored as the compressed JSON string that
            // DataUtil2.compressJson returns.
            runningReportBean.setIntervalDistanceListZipStr(DataUtil2.compressJson(this.backupData.getIntervalDistanceList()));
        }

        // This runs before serialization, so whatever it sets on the bean ends up in the summary
        // JSON.
        DataUtil2.compressReportLists(runningExtraData, runningReportBean);

        DebugLogger.logDebug(this, "Create RunningReportData runningReportBean:" + runningReportBean);
        // The summary is the full bean as JSON. Change bean fields with care, because they change
        // the stored summary.
        summary = new Gson().toJson(runningReportBean);
        runningExtraData.setSummary(summary);

        return runningExtraData;
    }

    /**
     * Saves the report through the model. notifyView controls only whether showReport is called on
     * success. The backup file is deleted in both outcomes.
     */
    public void uploadRunningReport(final SportsReportInfo sportsReport, final boolean notifyView){
        DebugLogger.logDebug(TAG, "Upload RunningReport");
        backupModel.uploadReport(sportsReport, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                DebugLogger.logDebug(TAG, "Upload RunningReport Local: onSuccess");
                if (notifyView && view != null){
                    view.showReport(sportsReport);
                }
                // The backup is removed only after the local save returns, so a crash before that
                // point leaves the file for a later restore.
                clearUUIDAndData(sportsReport.getUUID(), context.getApplicationContext());
                // The server upload is attempted only when the local save succeeded.
                uploadReport(sportsReport);
            }

            @Override
            public void onFail(String desc) {
                DebugLogger.logDebug(TAG, "Upload RunningReportLocal: onFailed");
                clearUUIDAndData(sportsReport.getUUID(), context.getApplicationContext());
                if (view != null){
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Deletes the "<uuid>.bak" backup through the model; the boolean result is only logged.
     */
    public void clearUUIDAndData(String uuid, Context context){
        String path = BackupPaths.getBackupPath(context);
        final String fileName = uuid + ".bak";
        boolean clearResult = backupModel.deleteBackupData(context, uuid, path, fileName);
        DebugLogger.logDebug(TAG, "Clear UUIDAndData: " + uuid + ", clearResult - " + clearResult);
    }

    /**
     * Sends the report through reportSports. Success also records an upload statistics event. Both
     * outcomes end with view.showLoading.
     */
    public void uploadReport(final SportsReportInfo sportsReport){
        DebugLogger.logDebug(TAG, "Upload RunningReport");
        backupModel.reportSports(sportsReport, new SportsDataModel.ReportCallback(){

            @Override
            public void onSuccess() {
                DebugLogger.logDebug(TAG, "Upload RunningReport onSuccess");
                SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_UPLOAD_REPORT, sportsReport.getSportType(), sportsReport.getSportSubType());
                if (view != null){
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(String desc) {
                DebugLogger.logDebug(TAG, "Upload RunningReport onFailed");
                if (view != null){
                    view.showLoading();
                }
            }
        });
    }

    public BackupParserBean getBackupData(){
        return this.backupData;
    }

    @Override
    public void release() {
        DebugLogger.logDebug(TAG, "destroy");
        // Later callbacks see a null view and skip all UI calls.
        view = null;
    }
}
