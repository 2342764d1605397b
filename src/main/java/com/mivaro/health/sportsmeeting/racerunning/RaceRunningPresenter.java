/*
 * Drives an outdoor phone run as a race and turns it into two linked reports. The constructor
 * derives a race report id from the run UUID and installs a StepOutdoorPhoneRunner as the base
 * class's runModel. initRaceInfo must then supply the race, which gives the runner its start and
 * end points and writes the race fields to the backup. endRace snapshots the finish mode and the
 * distance to the finish point before finishing the run. saveRunningReport builds the sports
 * report and the race report. It uploads them one after the other and then tells the race view.
 * Between those steps it formats live figures for the view and the ongoing notification.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.bean.sportsmeeting.LatLngBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.database.syncdata.SyncPoolConfig;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.StepOutdoorPhoneRunner;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.model.pk.SportsDataModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;
import com.mivaro.health.running.startrun.mvp.presenter.BaseRunPresenter;

import java.util.Date;

public class RaceRunningPresenter extends BaseRunPresenter implements RaceRunningMetrics {

    private String logTag = "Sports-Race-" + getClass().getSimpleName();

    /**
     * Held apart from the base view so that release() can drop it; both upload callbacks check it
     * for null before use.
     */
    private RaceReportListener raceView;
    /**
     * Set by initRaceInfo and replaced by endRace. buildReport, buildRaceReport and
     * getDistanceToEnd all dereference it, so initRaceInfo has to run before any of them.
     */
    private RaceInfoWithStateBean raceInfo;

    /**
     * Computed once per presenter; the same id goes into the backup, the summary bean, the race
     * report and the saveRaceReport callback, which links the two reports.
     */
    private String reportUuid;
    private StepOutdoorPhoneRunner outdoorRunner;

    public RaceRunningPresenter(Context context, SportsParamBean user,
                                RaceReportListener raceView) {
        super(context, user, raceView);
        this.raceView = raceView;
        // Reads runUuid only after super(...) returns, so it takes whatever value runUuid holds at
        // that point.
        this.reportUuid = DataUtil2.makeRaceUuid(runUuid);
        // outdoorRunner keeps the concrete type for race-only calls; assigning it to runModel makes
        // the base class use this same runner.
        outdoorRunner = new StepOutdoorPhoneRunner(context.getApplicationContext(), raceView, user);
        runModel = outdoorRunner;

    }

    @Override
    public void initBackupReport() {
        super.initBackupReport();
        DebugLogger.logDebug(logTag, "initBackupReport:");
        // Flags this run as a race under a key prefixed by runUuid, next to the race fields that
        // initRaceInfo adds; this flag is written with commit, while initRaceInfo uses apply.
        backupEditor.putBoolean(runUuid + "-is_race", true);
        backupEditor.commit();

    }

    /**
     * This and the following lifecycle overrides only delegate to the base class; the
     * race-specific ending goes through endRace.
     */
    @Override
    public void tryStartRunning() {
        super.tryStartRunning();
    }

    @Override
    public void resumeRunning() {
        super.resumeRunning();
    }

    @Override
    public void startRunning() {
        super.startRunning();
    }

    @Override
    public void pauseRunning() {
        super.pauseRunning();
    }

    @Override
    public void requestStop() {
        super.requestStop();
    }

    @Override
    public void finishRunning() {
        super.finishRunning();
    }

    /**
     * getFinishedMode compares the live distance to the end point against this value; the 51
     * returned for an unknown position always lands on the far side of it.
     */
    private final int finishThreshold = 50;
    /**
     * Whole-number snapshot taken by endRace, for example 37.8 becomes 37.
     */
    private int distanceToEnd;
    /**
     * Stays 4 in the race report unless endRace has run.
     */
    private int finishedMode = 4;
    /**
     * Ends the run. The distance is captured before finishRunning() so the report holds the
     * position at that moment. It is truncated to int, and gives 51 when a
     * position is unknown.
     */
    public void endRace(int mode, RaceInfoWithStateBean raceInfoWithState) {
        this.raceInfo = raceInfoWithState;
        this.distanceToEnd = (int) getDistanceToEnd();
        finishedMode = mode;
        finishRunning();
    }

    @Override
    public void startServices() {
        super.startServices();
        DebugLogger.logDebug(logTag, "Race Init Service");
        Intent intent = new Intent();
        // The service is addressed by a class name string inside the app's own package, with
        // extra_remote_subscribe set to true.
        ComponentName componentName = new ComponentName(AppUtils2.getPackageName(), "com.mivaro.health.mqttpush.MqttMessageService");
        intent.setComponent(componentName);
        intent.putExtra("extra_remote_subscribe", true);
        // From Android O a background start must use startForegroundService, after which the
        // service has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public long getElapsedTime() {
        // Reads outdoorRunner directly; it is the same object the base class uses as runModel.
        return outdoorRunner.getUsedTime();
    }

    @Override
    public double getDistance() {
        return outdoorRunner.getDistance();
    }

    /**
     * The argument must not be null. A missing start or end position is just not passed to the
     * runner, and a missing end position later makes getDistanceToEnd report 51.
     */
    public void initRaceInfo(RaceInfoWithStateBean raceInfoWithState) {
        DebugLogger.logDebug(logTag, "Init RaceInfo: raceInfo - " + raceInfoWithState);
        this.raceInfo = raceInfoWithState;
        LatLngBean startPosition = raceInfoWithState.getStartPosition();
        if (startPosition != null) {
            LatLng startLatLng = new LatLng(startPosition.getLatitude(), startPosition.getLongitude());
            outdoorRunner.setStartLatLng(startLatLng);
        }
        LatLngBean endPosition = raceInfoWithState.getEndPosition();
        if (endPosition != null) {
            LatLng endLatLng = new LatLng(endPosition.getLatitude(), endPosition.getLongitude());
            outdoorRunner.setPendingLatLng(endLatLng);
        }
        // Backup entries are keyed by runUuid plus a suffix, so the race data of each run stays
        // apart, together with the report id needed to rebuild the link.
        backupEditor.putInt(runUuid+"-race_id", raceInfoWithState.getRaceId());
        backupEditor.putString(runUuid+"-race_name", raceInfoWithState.getRaceName());
        backupEditor.putInt(runUuid+"-race_type", raceInfoWithState.getRaceType());
        backupEditor.putInt(runUuid+"-race_role", raceInfoWithState.getRole());
        backupEditor.putInt(runUuid+"-race_status", raceInfoWithState.getStatus());
        backupEditor.putString(runUuid+"-race_report_uuid", reportUuid);

        backupEditor.apply();
    }

    @Override
    public void showSummary(String summary) {
        // runView may be absent, for example after release, so the tip is dropped rather than
        // sent.
        if (runView != null) {
            runView.showTip(summary);
        }
    }

    @Override
    public SportingFormattedInfo refreshView() {
        if (runView == null) {
            // Returns null without building any data; buildNotification treats a null argument by
            // building the data itself.
            return null;
        }
        SportingFormattedInfo data = buildFormattedInfo();
        runView.showFormattedInfo(data);
        return data;
    }

    @Override
    public SportingFormattedInfo buildFormattedInfo() {
        SportingFormattedInfo data = new SportingFormattedInfo();
        StringBuilder builder = new StringBuilder();

        // Distance from the runner divided by 1000 and formatted to two decimals as the kilometre
        // figure.
        String kmDis = twoDecimalFormat.format(runModel.getDistance() / 1000);
        int avgPace = runModel.getAveragePace();
        // avgPace is split into whole minutes and leftover seconds without zero padding, e.g. 330
        // gives 5'30" and 305 gives 5'5".
        String minute = String.valueOf(avgPace / 60);
        String second = String.valueOf(avgPace % 60);
        String pace = builder.append(minute).append("'").append(second).append("\"").toString();
        String cal = oneDecimalFormat.format(runModel.getCalories());

        data.setDistance(kmDis);
        data.setCalories(cal);
        data.setAveragePace(pace);
        data.setTargetProgress(runModel.getTargetProgress());
        return data;
    }

    @SuppressLint("NewApi")
    @Override
    public Notification buildNotification(SportingFormattedInfo data) {
        // Lets callers pass null, such as the result of refreshView when no view is attached.
        if (data == null) {
            data = buildFormattedInfo();
        }
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_sports_layout);
        customView.setTextViewText(R.id.notification_sports_time_tip, context.getResources().getString(R.string.notification_sports_running_time));
        // Used time is turned from milliseconds into whole seconds before formatting, e.g. 125999
        // ms gives 125 s.
        customView.setTextViewText(R.id.notification_sports_time, DateUtil.formatMmSs((int) (runModel.getUsedTime() / 1000L)));

        customView.setTextViewText(R.id.notification_sports_item_two_tip, context.getResources().getString(R.string.notification_sports_distance));
        customView.setTextViewText(R.id.notification_sports_item_two, data.getDistance());

        customView.setTextViewText(R.id.notification_sports_item_three_tip, context.getResources().getString(R.string.notification_sports_average_pace));
        customView.setTextViewText(R.id.notification_sports_item_three, data.getAveragePace());

        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_app_logo)
                .setContentTitle(AppUtils2.getAppName(context))
                .setWhen(System.currentTimeMillis());

        // Before Android O the custom layout replaces the whole content; from O it is set as the
        // expanded view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setContent(customView);
        } else {
            builder.setCustomBigContentView(customView);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification launches the app's initial activity by an explicit component in
        // a new task.
        ComponentName cn = new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity");
        intent.setComponent(cn);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // From O a notification needs a channel; creating one with an existing id does not add a
        // second channel, so repeating this on every rebuild is accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道id
            String channelId = String.valueOf("com.mivaro.health.sports");
            // 渠道重要级别
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, "运动通知", channelImportance);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 渠道创建
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(channelId);

        }
        // build() replaced getNotification() at JELLY_BEAN; older releases fall back to the older
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    @Override
    public void saveRunningReport(long foodId, SportsKnowledge knowledge) {
        // Both reports are built before any upload starts, so they capture the same runner state
        // even if it changes while uploading.
        SportsReportInfo sportsReportInfo = buildReport(foodId, knowledge);
        RaceReportInfo reportRaceRequest = buildRaceReport(foodId);
        DebugLogger.logDebug(logTag, "createRunningReport: " + sportsReportInfo);
        DebugLogger.logDebug(logTag, "createRaceReport: " + reportRaceRequest);
        SportsDataModel.ReportCallback raceReportCallback = new SportsDataModel.ReportCallback() {
            @Override
            public void onSuccess() {
                // The view gets the same call on success and failure, so it moves on whatever the
                // race upload's outcome.
                if (raceView != null) {
                    raceView.saveRaceReport(runUuid, reportUuid);
                }
                DebugLogger.logDebug(logTag, "uploadRaceReport: onSuccess");
            }

            @Override
            public void onFailure(String message) {
                DebugLogger.logDebug(logTag, "uploadRaceReport: onFailed - " + message);
                if (raceView != null) {
                    raceView.saveRaceReport(runUuid, reportUuid);
                }
            }
        };
        // The race report is sent once the running report has been handled, whatever its result
        SportsModel.ReportCallback backupCallback = new SportsModel.ReportCallback() {

            @Override
            public void onSuccess() {
                DebugLogger.logDebug(logTag, "updateRunningReportLocal: onSuccess");
                reportRepository.reportRace(reportRaceRequest, raceReportCallback);
            }

            @Override
            public void onFail(String message) {
                DebugLogger.logDebug(logTag, "updateRunningReportLocal: onFailed");
                reportRepository.reportRace(reportRaceRequest, raceReportCallback);
            }
        };
        // Starts the chain: the sports report is uploaded first, and backupCallback then sends the
        // race report, which in turn notifies raceView.
        reportRepository.uploadReport(sportsReportInfo, backupCallback);
    }

    @Override
    public SportsReportInfo buildReport(long foodId, SportsKnowledge knowledge) {
        DebugLogger.logDebug(logTag, "createRunningReportData");
        SportsReportInfo sportsReportInfo = new SportsReportInfo();

        sportsReportInfo.setUUID(runUuid);
        sportsReportInfo.setDeviceId(DeviceUtils.getDeviceId(context.getApplicationContext()));
        sportsReportInfo.setUserId(user.getUserId());
        // Sport type is fixed at 1 here.
        sportsReportInfo.setSportType(1);

        // The subtype depends only on whether altitude samples exist: a non-empty list gives 10001
        // and adds the altitude data, an empty one gives 10002 and leaves the altitude fields out
        // of the summary.
        if (!runModel.getAltitudeHzList().isEmpty()) {
            sportsReportInfo.setSportSubType(10001);
            sportsReportInfo.setAltitudeHzList(runModel.getAltitudeHzList());
        } else {
            sportsReportInfo.setSportSubType(10002);
        }

        sportsReportInfo.setKmPaceList(runModel.getKmPaceList());
        sportsReportInfo.setStepHzList(runModel.getStepHzList());

        sportsReportInfo.setLocationList(runModel.getLocationSegments());
        // The report's start time comes from the race's real start, while the summary bean below
        // uses the runner's own start time, so the two can differ.
        sportsReportInfo.setStartTime(new Date(raceInfo.getRealStartTime()));

        RunningReportBean bean = new RunningReportBean();
        bean.setUUID(runUuid);
        bean.setRaceReportId(reportUuid);
        bean.setSubType(sportsReportInfo.getSportSubType());
        bean.setDistance(runModel.getDistance() / 1000);
        // Distance is divided by 1000 and time is truncated to whole seconds, e.g. 5234 and 125999
        // ms give 5.234 and 125.
        bean.setTotalTime((int) (runModel.getUsedTime() / 1000L));
        bean.setStartTime(DateUtil.formatMillis(runModel.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        bean.setEndTime(DateUtil.formatMillis(runModel.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        bean.setAveragePace(runModel.getAveragePace());
        bean.setCalories(runModel.getCalories());
        bean.setStepCount(runModel.getStepCount());

        //Outdoor With Altitude
        if (sportsReportInfo.getSportSubType() == 10001) {
            bean.setAltitudeChange(runModel.getAltitudeChange());
            bean.setHighestAltitude(runModel.getHighestAltitude());
            bean.setSumHikingUpHeight(runModel.getHikingUpHeight());
            bean.setSumHikingDownHeight(runModel.getHikingDownHeight());
        }
        bean.setFoodTypeId(foodId);
        bean.setKnowledge(knowledge);
        // The data version records the sync pool size as a string.
        bean.setDataVersion(String.valueOf(SyncPoolConfig.getPoolSize()));
        bean.setIntervalDistanceListZipStr(DataUtil2.compressJson(runModel.getIntervalDistanceList()));
        // Runs before serialization so that whatever it sets on the bean ends up in the summary
        // JSON.
        DataUtil2.compressReportLists(sportsReportInfo, bean);
        String summary = new Gson().toJson(bean);
        sportsReportInfo.setSummary(summary);
        return sportsReportInfo;
    }

    /**
     * Needs raceInfo set; distanceToEnd and finishedMode hold the values from endRace, or 0 and 4
     * if it never ran.
     */
    public RaceReportInfo buildRaceReport(long foodId) {
        DebugLogger.logDebug(logTag, "createRaceReportData");

        RaceReportInfo raceInfoReport = new RaceReportInfo();
        raceInfoReport.setRaceReportId(reportUuid);
        raceInfoReport.setRaceId(raceInfo.getRaceId());
        raceInfoReport.setSportsUuid(runUuid);
        raceInfoReport.setUserId(user.getUserId());
        raceInfoReport.setRaceName(raceInfo.getRaceName());

        // The end time defaults to the runner's end time and is replaced by the race's real end
        // time only when the race status is 3.
        long endTime = runModel.getEndTime();
        raceInfoReport.setEndTime(new Date(endTime));
        if (raceInfo.getStatus() == 3) {
            long realEndTime = raceInfo.getRealEndTime();
            raceInfoReport.setEndTime(new Date(realEndTime));
        }

        // Sent as strings of the raw doubles, e.g. a distance of 5234.0 becomes "5.234".
        raceInfoReport.setDistance(String.valueOf(runModel.getDistance() / 1000));
        raceInfoReport.setSportTime((int) (runModel.getUsedTime() / 1000L));
        raceInfoReport.setAvgPace(runModel.getAveragePace());
        raceInfoReport.setCalorie(String.valueOf(runModel.getCalories()));
        raceInfoReport.setFoodId(foodId);
        raceInfoReport.setFinishedMode(finishedMode);
        // The snapshot from endRace, or 0 if endRace never ran.
        raceInfoReport.setDistanceToEndpoint(String.valueOf(distanceToEnd));
        return raceInfoReport;
    }

    /**
     * Computed live and not stored, unlike the finishedMode field. Below 50 gives 2 and anything
     * else gives 3, e.g. 49.9 gives 2 while 50 or an unknown position (51) gives 3.
     */
    public int getFinishedMode() {
        return getDistanceToEnd() < finishThreshold ? 2: 3;
    }

    /**
     * Straight-line distance from the runner's current position to the race end point, through the
     * AMap CoordinateConverter; it needs raceInfo set.
     */
    public double getDistanceToEnd() {
        LatLng currentLatLng = outdoorRunner.getCurrentLatLng();
        LatLngBean endPosition = raceInfo.getEndPosition();
        // Unknown positions count as just outside the finish threshold
        if (currentLatLng == null || endPosition == null) {
            return finishThreshold + 1;
        }
        DPoint sourceLatLng = new DPoint(currentLatLng.latitude, currentLatLng.longitude);
        DPoint destLatLng = new DPoint(endPosition.getLatitude(), endPosition.getLongitude());
        return CoordinateConverter.calculateLineDistance(sourceLatLng, destLatLng);
    }

    @Override
    public void release() {
        // The base cleanup runs first, then raceView is dropped, so upload callbacks that arrive
        // later skip the view.
        super.release();
        DebugLogger.logDebug(logTag, "destroy");
        raceView = null;
    }

    @Override
    public boolean isDataAvailable() {
        // Reports data as available unconditionally.
        return true;
    }
}
