/*
 * Drives a session with a CyclingModel behind BaseRunPresenter. The constructor installs that
 * model as runModel, and every other method reads it. buildFormattedInfo formats distance, current
 * speed, calories and target progress. refreshView shows that object on the TrackView and returns
 * it for buildNotification, which rebuilds it when given null. buildReport copies lists into a
 * SportsReportInfo and scalar results into a RunningReportBean, adds target fields only when a
 * target is enabled, and finally stores the bean as a JSON summary on the report.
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
import android.os.Build;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncPoolConfig;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.CyclingModel;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.Date;

/**
 * 骑行时控制器层
 */
public class RunningPresenter extends BaseRunPresenter implements SportsPresenter {

    /**
     * Runs the base constructor first, then sets runModel to a CyclingModel on the application
     * context. Every getter used below reads from this model.
     */
    public RunningPresenter(Context context, SportsParamBean sportsParam, TrackView runView) {
        super(context, sportsParam, runView);
        runModel = new CyclingModel(context.getApplicationContext(), runView, sportsParam);
    }


    @Override
    public void startServices() {
        super.startServices();
    }


    @Override
    public SportingFormattedInfo refreshView() {
        // Returns null and skips formatting when no view is attached. Otherwise it returns the
        // same object it shows, so the notification can reuse it.
        if (runView == null) {
            return null;
        }

        SportingFormattedInfo formattedInfo = buildFormattedInfo();
        runView.showFormattedInfo(formattedInfo);

        return formattedInfo;
    }


    /**
     * Formats three displayed values plus the target progress; it reads the model only and may be
     * called repeatedly.
     */
    @Override
    public SportingFormattedInfo buildFormattedInfo() {
        //骑行三张图分别是：距离、实时速度、燃烧的卡路里

        //距离
        String distance = twoDecimalFormat.format(runModel.getDistance() / 1000.0);

        //实时速度
        String speed = twoDecimalFormat.format(runModel.getCurrentSpeed());
        // Calories use the inherited one-decimal format, while speed uses the two-decimal one.
        String calories = oneDecimalFormat.format(runModel.getCalories());

        SportingFormattedInfo formattedInfo = new SportingFormattedInfo();
        formattedInfo.setDistance(distance);
        formattedInfo.setRealTimeSpeed(speed);

        formattedInfo.setCalories(calories);
        // Target progress is copied through as is, with no text formatting.
        formattedInfo.setTargetProgress(runModel.getTargetProgress());

        return formattedInfo;
    }


    @SuppressLint("NewApi")
    @Override
    public Notification buildNotification(SportingFormattedInfo sportingFormattedInfo) {
        // A null argument makes the method build its own formatted values instead of failing.
        if (sportingFormattedInfo == null) {
            sportingFormattedInfo = buildFormattedInfo();
        }

        /*
         * 运动状态栏通知布局说明
         * 第一行：notification_sports_time           左：运动时间的标题       右：运动时间
         * 第二行：notification_sports_item_two       左：运动某参数的标题     右：运动某参数的值
         * 第三行：notification_sports_item_three     左：运动某参数的标题     右：运动某参数的值
         */

        RemoteViews sportsRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_sports_layout);


        //骑行时：设置第一行内容
        sportsRemoteView.setTextViewText(R.id.notification_sports_time_tip, context.getResources().getString(R.string.notification_sports_cycling_time));
        // Used time is divided by 1000 with integer division before formatMmSs, so 125900 becomes
        // 125.
        sportsRemoteView.setTextViewText(R.id.notification_sports_time, DateUtil.formatMmSs((int) (runModel.getUsedTime() / 1000)));

        /*
         * 骑行的通知栏二三行：
         * 第一行：运动时间
         * 第二行：距离        ---  ;
         * 第三行：实时速度    ---  _;
         */
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_two_tip, context.getResources().getString(R.string.notification_sports_distance));
        // The second and third rows show the distance and speed strings already formatted by
        // buildFormattedInfo, so the notification matches the screen.
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_two, sportingFormattedInfo.getDistance());

        sportsRemoteView.setTextViewText(R.id.notification_sports_item_three_tip, context.getResources().getString(R.string.notification_sports_realtime_speed));
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_three, sportingFormattedInfo.getRealTimeSpeed());

        //通知栏信息最上面标题行数据设置
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_app_logo).setContentTitle(AppUtils2.getAppName(context)).setWhen(System.currentTimeMillis());

        // Below API 26 the layout is the whole content view; from 26 on it is only the expanded
        // view.
        if (Build.VERSION.SDK_INT < 26) {
            builder.setContent(sportsRemoteView);
        } else {
            builder.setCustomBigContentView(sportsRemoteView);
        }

        //设置跳转
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit component opens the launcher activity in a new task when the notification
        // is tapped.
        intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity"));

        // Request code 0 and FLAG_UPDATE_CURRENT keep a single PendingIntent that each build
        // updates.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(mainPendingIntent);

        // A channel is required on API 26 and later. Creating it again with the same id on each
        // call leaves an existing channel's importance and sound unchanged.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = String.valueOf("com.mivaro.health.sports");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "运动通知", NotificationManager.IMPORTANCE_DEFAULT);

            // Lights, vibration and sound are disabled so that updates stay silent.
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            builder.setChannelId(channelId);
        }

        Notification notification;
        // build() is available from API 16; older releases fall back to getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }


    /**
     * Assembles the stored record: raw lists go on the report, and scalar results go on a summary
     * bean that is serialized into the report last.
     */
    @Override
    public SportsReportInfo buildReport(long foodTypeId, SportsKnowledge knowledge) {
        DebugLogger.logDebug(TAG, "createRunningReportData");
        SportsReportInfo report = new SportsReportInfo();

        String strUuid = runUuid;

        report.setUUID(strUuid);
        report.setDeviceId(DeviceUtils.getDeviceId(context.getApplicationContext()));
        report.setUserId(user.getUserId());
        report.setSportType(sportsParam.getSportsType());
        // The sub-type is the constant 10001 here and again in the summary, not the value in
        // sportsParam.
        report.setSportSubType(10001);
        report.setKmPaceList(runModel.getKmPaceList());
        report.setAltitudeHzList(runModel.getAltitudeHzList());
        // This report carries the real-time speed list and sets no step list.
        report.setRealTimeSpeedHzList(runModel.getRealTimeSpeedHzList());
        report.setLocationList(runModel.getLocationSegments());
        // The start Date here and the summary start time both come from getStartTime(). The
        // summary end time comes from getEndTime().
        report.setStartTime(new Date(runModel.getStartTime()));

        RunningReportBean runReport = new RunningReportBean();
        runReport.setUUID(strUuid);
        runReport.setSubType(10001);
        // Distance is divided by 1000.0, so 2345 gives 2.345. Used time uses integer division by
        // 1000, so 125900 gives 125.
        runReport.setDistance(runModel.getDistance() / 1000.0);
        runReport.setTotalTime((int) (runModel.getUsedTime() / 1000));
        String startTimeStr = DateUtil.formatMillis(runModel.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        runReport.setStartTime(startTimeStr);
        String endTimeStr = DateUtil.formatMillis(runModel.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        runReport.setEndTime(endTimeStr);
        runReport.setAveragePace(runModel.getAveragePace());
        // The step count is written as the constant 0 rather than read from the model.
        runReport.setStepCount(0);
        runReport.setCalories(runModel.getCalories());
        runReport.setAltitudeChange(runModel.getAltitudeChange());
        runReport.setHighestAltitude(runModel.getHikingUpHeight());

        //上坡总高度
        runReport.setSumHikingUpHeight(runModel.getHikingDownHeight());

        //下坡总高度
        runReport.setSumHikingDownHeight(runModel.getHighestAltitude());

        // Target fields are written only when a target is enabled. isFinished is 1 only when
        // progress equals exactly 100; for example, 99 gives 0.
        if (runModel.isTargetEnabled()) {
            runReport.setTargetType(runModel.getTargetType());
            runReport.setTargetValue(runModel.getTargetValue());
            runReport.setIsFinished(runModel.getTargetProgress() == 100 ? 1 : 0);
        }
        runReport.setFoodTypeId(foodTypeId);
        runReport.setKnowledge(knowledge);
        // The pool size is stored as text by concatenating it with an empty string.
        runReport.setDataVersion(SyncPoolConfig.getPoolSize() + "");
        runReport.setIntervalDistanceListZipStr(DataUtil2.compressJson(runModel.getIntervalDistanceList()));

        // Compression runs before toJson so its effect on runReport reaches the summary. Anything
        // set on runReport after serialization would be lost.
        DataUtil2.compressReportLists(report, runReport);
        String summaryStr = new Gson().toJson(runReport);
        report.setSummary(summaryStr);
        return report;
    }
}
