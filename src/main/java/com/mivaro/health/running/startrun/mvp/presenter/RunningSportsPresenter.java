/*
 * Drives the in-run screen: it picks an indoor or outdoor step runner by sub-type, then formats
 * live distance, pace, calories and target progress for the view and for a quiet ongoing
 * notification. When the run ends, buildReport assembles a SportsReportInfo whose summary is a
 * Gson-serialised RunningReportBean. It relies on state held by BaseRunPresenter (runModel,
 * runView, context, sportsParam, user, runUuid, the decimal formats and TAG). buildFormattedInfo
 * is shared by refreshView and buildNotification, so both show the same figures.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncPoolConfig;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.StepIndoorPhoneRunner;
import com.mivaro.health.running.startrun.mvp.model.StepOutdoorPhoneRunner;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.Date;

/**
 * 运动中界面 presenter
 */
public class RunningSportsPresenter extends BaseRunPresenter implements SportsPresenter {

    /**
     * Sub-type 10002 selects StepIndoorPhoneRunner and any other value selects
     * StepOutdoorPhoneRunner. Both get the application context rather than the caller's context.
     */
    public RunningSportsPresenter(Context context, SportsParamBean params, TrackView view) {
        super(context, params, view);

        int sportsSubType = params.getSportsSubType();
        if (sportsSubType == 10002) {
            runModel = new StepIndoorPhoneRunner(context.getApplicationContext(), view, params);
        } else {
            runModel = new StepOutdoorPhoneRunner(context.getApplicationContext(), view, params);
        }
    }

    /**
     * Adds nothing to the base behaviour; the override only forwards to it.
     */
    @Override
    public void startServices() {
        super.startServices();
    }

    @Override
    public SportingFormattedInfo refreshView() {
        // Returns null once the view is gone; buildNotification accepts null and rebuilds the
        // figures itself.
        if (runView == null) {
            return null;
        }
        SportingFormattedInfo info = buildFormattedInfo();
        runView.showFormattedInfo(info);
        return info;
    }

    @Override
    public SportingFormattedInfo buildFormattedInfo() {
        SportingFormattedInfo info = new SportingFormattedInfo();

        // Distance from the runner is divided by 1000 before formatting, e.g. 5234 becomes 5.234
        // and then goes through twoDecimalFormat.
        String distance = twoDecimalFormat.format(runModel.getDistance() / 1000.0);

        // Average pace in seconds is split into minutes and seconds, e.g. 385 gives 6'25". Seconds
        // are not zero-padded, so 362 gives 6'2".
        int paceSeconds = runModel.getAveragePace();
        int paceMinutes = paceSeconds / 60;
        paceSeconds %= 60;
        String averagePace = String.valueOf(paceMinutes) + "'" + String.valueOf(paceSeconds) + '"';

        String calorie = oneDecimalFormat.format(runModel.getCalories());

        info.setDistance(distance);
        info.setCalories(calorie);
        info.setAveragePace(averagePace);
        // Target progress is passed through unformatted; buildReport treats exactly 100 as
        // finished.
        info.setTargetProgress(runModel.getTargetProgress());

        return info;
    }

    /**
     * NewApi is suppressed because the API 26 calls below are guarded by SDK_INT checks.
     */
    @SuppressLint("NewApi")
    @Override
    public Notification buildNotification(SportingFormattedInfo info) {
        if (info == null) {
            info = buildFormattedInfo();
        }
        Resources resources = context.getResources();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_sports_layout);
        remoteViews.setTextViewText(R.id.notification_sports_time_tip, resources.getString(R.string.notification_sports_running_time));
        // Used time in milliseconds is truncated to whole seconds for formatMmSs, e.g. 125900 ms
        // gives 125 s.
        remoteViews.setTextViewText(R.id.notification_sports_time, com.mivaro.health.commonlib.utils.DateUtil.formatMmSs((int) (runModel.getUsedTime() / 1000)));
        remoteViews.setTextViewText(R.id.notification_sports_item_two_tip, resources.getString(R.string.notification_sports_distance));
        remoteViews.setTextViewText(R.id.notification_sports_item_two, info.getDistance());
        remoteViews.setTextViewText(R.id.notification_sports_item_three_tip, resources.getString(R.string.notification_sports_average_pace));
        remoteViews.setTextViewText(R.id.notification_sports_item_three, info.getAveragePace());
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_app_logo)
                .setContentTitle(AppUtils2.getAppName(context))
                .setWhen(System.currentTimeMillis());
        // Below API 26 the custom layout is the normal content view; from 26 it is set only as the
        // expanded big content view.
        if (Build.VERSION.SDK_INT < 26) {
            builder.setContent(remoteViews);
        } else {
            builder.setCustomBigContentView(remoteViews);
        }

        // Tapping the notification starts the explicitly named launcher activity in a new task.
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent across rebuilds.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity");
        launcherIntent.setComponent(componentName);
        PendingIntent launcherPendingIntent = PendingIntent.getActivity(context, 0, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(launcherPendingIntent);
        // The channel is created on every build with the same id; on Android, creating an existing
        // channel does not reset its settings. Lights, vibration (a single 0 ms pattern) and sound
        // are all disabled, so frequent updates stay silent.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = String.valueOf("com.mivaro.health.sports");
            String description = "运动通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, description, importance);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            long[] vibrationPattern = new long[1];
            vibrationPattern[0] = 0;
            mChannel.setVibrationPattern(vibrationPattern);
            mChannel.setSound(null, null);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(channelId);
        }
        // build() is used from Jelly Bean on; getNotification() covers older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    @Override
    public SportsReportInfo buildReport(long foodTypeId, SportsKnowledge sportsKnowledge) {
        DebugLogger.logDebug(TAG, "createRunningReportData");
        SportsReportInfo reportInfo = new SportsReportInfo();

        reportInfo.setUUID(runUuid);
        reportInfo.setDeviceId(DeviceUtils.getDeviceId(context.getApplicationContext()));
        reportInfo.setUserId(user.getUserId());
        reportInfo.setSportType(sportsParam.getSportsType());
        reportInfo.setSportSubType(sportsParam.getSportsSubType());
        reportInfo.setKmPaceList(runModel.getKmPaceList());
        reportInfo.setStepHzList(runModel.getStepHzList());
        // The altitude list is recorded only for sub-type 10001.
        if (sportsParam.getSportsSubType() == 10001) {
            reportInfo.setAltitudeHzList(runModel.getAltitudeHzList());
        }
        reportInfo.setLocationList(runModel.getLocationSegments());
        reportInfo.setStartTime(new Date(runModel.getStartTime()));
        RunningReportBean runningReportBean = new RunningReportBean();
        runningReportBean.setUUID(runUuid);


        runningReportBean.setSubType(sportsParam.getSportsSubType());
        // Distance is stored in kilometres as a double, and total time in whole seconds
        // (truncated).
        double kilometers = runModel.getDistance() / 1000.0;
        runningReportBean.setDistance(kilometers);
        runningReportBean.setTotalTime((int) (runModel.getUsedTime() / 1000));

        long startTimeMillis = runModel.getStartTime();

        // Start and end times are stored as local-time strings in the given pattern, not as epoch
        // values.
        String startTimeString = DateUtil2.formatMillis(startTimeMillis, "yyyy-MM-dd HH:mm:ss");
        runningReportBean.setStartTime(startTimeString);

        long endTimeMillis = runModel.getEndTime();
        String endTimeString = DateUtil2.formatMillis(endTimeMillis, "yyyy-MM-dd HH:mm:ss");
        runningReportBean.setEndTime(endTimeString);

        runningReportBean.setAveragePace(runModel.getAveragePace());
        runningReportBean.setCalories(runModel.getCalories());
        runningReportBean.setStepCount(runModel.getStepCount());
        // Altitude figures are filled only for sub-type 10001; for other sub-types these bean
        // fields keep their defaults.
        if (sportsParam.getSportsSubType() == 10001) {
            runningReportBean.setAltitudeChange(runModel.getAltitudeChange());
            runningReportBean.setHighestAltitude(runModel.getHikingUpHeight());
            runningReportBean.setSumHikingUpHeight(runModel.getHikingDownHeight());
            runningReportBean.setSumHikingDownHeight(runModel.getHighestAltitude());
        }
        // Target fields are set only when a target is enabled. isFinished is 1 only at progress
        // exactly 100, so 99 gives 0.
        if (runModel.isTargetEnabled()) {
            runningReportBean.setTargetType(runModel.getTargetType());
            runningReportBean.setTargetValue(runModel.getTargetValue());
            boolean finished = runModel.getTargetProgress() == 100;
            runningReportBean.setIsFinished(finished ? 1 : 0);
        }
        runningReportBean.setFoodTypeId(foodTypeId);
        runningReportBean.setKnowledge(sportsKnowledge);
        // The data version is the decimal string of SyncPoolConfig.getPoolSize().
        runningReportBean.setDataVersion("" + SyncPoolConfig.getPoolSize());
        // The interval distance list is stored as compressed JSON text rather than as a list.
        runningReportBean.setIntervalDistanceListZipStr(DataUtil2.compressJson(runModel.getIntervalDistanceList()));
        DataUtil2.compressReportLists(reportInfo, runningReportBean);
        DebugLogger.logDebug(TAG, "createRunningReportData runningReportBean:" + runningReportBean);
        // The whole bean becomes the summary JSON, so the bean's field names act as the JSON keys.
        String summary = new Gson().toJson(runningReportBean);
        reportInfo.setSummary(summary);
        return reportInfo;
    }
}
