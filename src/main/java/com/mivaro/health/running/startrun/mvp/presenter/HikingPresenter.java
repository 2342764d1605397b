/*
 * Drives a hiking session on top of BaseRunPresenter. The constructor installs a HikingModel as
 * runModel, and every other method reads that model to produce display text, a status-bar
 * notification or a saved report. buildFormattedInfo turns model readings into strings.
 * refreshView pushes those strings to the TrackView and returns them, and buildNotification can
 * take that result or rebuild it when given null. buildReport fills a SportsReportInfo with raw
 * lists and a RunningReportBean with scalar results, then serializes the bean into the report as
 * JSON, so every summary field must be set before that toJson call.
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
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncPoolConfig;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.HikingModel;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.Date;

/**
 * 爬山时控制器层
 */
public class HikingPresenter extends BaseRunPresenter implements SportsPresenter {

    /**
     * Calls the base constructor first, then replaces runModel with a HikingModel built on the
     * application context. All later reads in this class come from that model.
     */
    public HikingPresenter(Context context, SportsParamBean sportsParam, TrackView runView) {
        super(context, sportsParam, runView);
        runModel = new HikingModel(context.getApplicationContext(), runView, sportsParam);
    }


    @Override
    public void startServices() {
        super.startServices();
    }


    @Override
    public SportingFormattedInfo refreshView() {
        // With no view attached it returns null without touching the model. Otherwise the object
        // shown on the view is also returned, so a caller can hand it to buildNotification instead
        // of formatting twice.
        if (runView == null) {
            return null;
        }

        SportingFormattedInfo formattedInfo = buildFormattedInfo();
        runView.showFormattedInfo(formattedInfo);

        return formattedInfo;
    }


    /**
     * Only reads the model and builds a new object each time, so it can be called as often as the
     * screen or notification needs.
     */
    @Override
    public SportingFormattedInfo buildFormattedInfo() {
        //爬山三张图分别是：总上升、平均配速、实时海拔高度

        //总上升 -- 取整
        String hikingUp = NumberFormatUtil.formatWithPattern("#", runModel.getHikingDownHeight());

        //平均配速
        int averagePace = runModel.getAveragePace();
        // Splits whole seconds into minutes and remainder. For example, 372 gives 6 and 12 and the
        // text 6'12", and 305 gives 5'5".
        int minutes = averagePace / 60;
        int seconds = averagePace % 60;
        String paceStr = String.valueOf(minutes) + "'" + String.valueOf(seconds) + "\"";

        //实时海拔高度 -- 取整
        String realTimeAltitude = NumberFormatUtil.formatWithPattern("#", runModel.getAltitude());

        // Only the ascent, average pace and altitude fields are set for hiking; the other fields
        // of SportingFormattedInfo are left untouched here.
        SportingFormattedInfo formattedInfo = new SportingFormattedInfo();
        formattedInfo.setHikingUp(hikingUp);
        formattedInfo.setAveragePace(paceStr);
        formattedInfo.setRealTimeAltitude(realTimeAltitude);

        return formattedInfo;
    }


    /**
     * NewApi lint is suppressed because the channel-related calls below are reached only inside
     * the SDK 26 checks.
     */
    @SuppressLint("NewApi")
    @Override
    public Notification buildNotification(SportingFormattedInfo sportingFormattedInfo) {
        // A null argument makes the method format its own values, so a notification can be built
        // even when no view refresh has run.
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


        sportsRemoteView.setTextViewText(R.id.notification_sports_time_tip, context.getResources().getString(R.string.notification_sports_hiking_time));
        // Used time is divided by 1000 with integer division before formatMmSs, dropping any
        // fraction; for example, 125900 becomes 125.
        sportsRemoteView.setTextViewText(R.id.notification_sports_time, DateUtil.formatMmSs((int) (runModel.getUsedTime() / 1000)));

        /*
         * 爬山的通知栏二三行：
         * 第一行：运动时间
         * 第二行：总上升     ---  ;
         * 第三行：实时海拔高度    ---  _;
         */
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_two_tip, context.getResources().getString(R.string.notification_sports_total_hiking_up));
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_two, sportingFormattedInfo.getHikingUp());

        sportsRemoteView.setTextViewText(R.id.notification_sports_item_three_tip, context.getResources().getString(R.string.notification_sports_realtime_altitude));
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_three, sportingFormattedInfo.getRealTimeAltitude());

        //通知栏信息最上面标题行数据设置
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        // setWhen takes the moment of building, so each rebuilt notification carries a fresh
        // timestamp.
        builder.setSmallIcon(R.drawable.icon_app_logo).setContentTitle(AppUtils2.getAppName(context)).setWhen(System.currentTimeMillis());

        // Before API 26 the custom layout becomes the whole content view. From 26 on it is set
        // only as the expanded view, and the collapsed view falls back to the standard icon and
        // title set above.
        if (Build.VERSION.SDK_INT < 26) {
            builder.setContent(sportsRemoteView);
        } else {
            builder.setCustomBigContentView(sportsRemoteView);
        }

        //设置跳转
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit component names the launcher activity directly, so tapping the notification
        // starts that entry screen in a new task.
        intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity"));

        // Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent and
        // update it rather than create another.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(mainPendingIntent);

        // On API 26 and later a notification needs a channel to be shown. The channel is created
        // on every call; re-creating an existing id does not change its importance or sound
        // settings.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = String.valueOf("com.mivaro.health.sports");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "运动通知", NotificationManager.IMPORTANCE_DEFAULT);

            // Lights, vibration and sound are all switched off so that updates to the running
            // notification stay silent.
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            builder.setChannelId(channelId);
        }

        Notification notification;
        // build() is used from API 16 on; older releases only offer the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }


    /**
     * Builds the stored record in two layers: per-interval lists go on the SportsReportInfo,
     * scalar results on a RunningReportBean that ends up inside the report as its JSON summary.
     */
    @Override
    public SportsReportInfo buildReport(long foodTypeId, SportsKnowledge knowledge) {
        DebugLogger.logDebug(TAG, "createRunningReportData");

        SportsReportInfo report = new SportsReportInfo();

        // The same runUuid goes into both the report and its summary, which is what ties the two
        // together.
        String strUuid = runUuid;

        report.setUUID(strUuid);
        report.setDeviceId(DeviceUtils.getDeviceId(context.getApplicationContext()));
        report.setUserId(user.getUserId());
        report.setSportType(sportsParam.getSportsType());
        // The sub-type is fixed at 10001 rather than read from sportsParam, and the same constant
        // is written into the summary below.
        report.setSportSubType(10001);
        report.setKmPaceList(runModel.getKmPaceList());
        report.setStepHzList(runModel.getStepHzList());
        report.setAltitudeHzList(runModel.getAltitudeHzList());
        report.setLocationList(runModel.getLocationSegments());
        // Start times come from getStartTime(); the summary end time comes from
        // getEndTime().
        report.setStartTime(new Date(runModel.getStartTime()));

        RunningReportBean runReport = new RunningReportBean();
        runReport.setUUID(strUuid);
        runReport.setSubType(10001);
        // Distance is divided by 1000.0 as a double, so 2345 becomes 2.345. Used time uses integer
        // division, so 125900 becomes 125.
        runReport.setDistance(runModel.getDistance() / 1000.0);
        runReport.setTotalTime((int) (runModel.getUsedTime() / 1000));
        // Start and end use the same zero-padded 24-hour pattern, so the two strings sort in time
        // order as plain text.
        String startTimeStr = DateUtil.formatMillis(runModel.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        runReport.setStartTime(startTimeStr);
        String endTimeStr = DateUtil.formatMillis(runModel.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        runReport.setEndTime(endTimeStr);
        runReport.setAveragePace(runModel.getAveragePace());
        runReport.setCalories(runModel.getCalories());
        runReport.setStepCount(runModel.getStepCount());
        runReport.setAltitudeChange(runModel.getAltitudeChange());
        runReport.setHighestAltitude(runModel.getHikingUpHeight());
        runReport.setSumHikingUpHeight(runModel.getHikingDownHeight());
        runReport.setSumHikingDownHeight(runModel.getHighestAltitude());

        runReport.setFoodTypeId(foodTypeId);
        runReport.setKnowledge(knowledge);
        // The pool size is turned into text by string concatenation and stored as the data
        // version.
        runReport.setDataVersion(SyncPoolConfig.getPoolSize() + "");
        // The interval distance list is stored as one compressed JSON string instead of a list
        // field.
        runReport.setIntervalDistanceListZipStr(DataUtil2.compressJson(runModel.getIntervalDistanceList()));

        // compressReportLists runs before toJson, so anything it writes onto runReport reaches the
        // summary. A field set on runReport after the toJson call would not be saved.
        DataUtil2.compressReportLists(report, runReport);
        String summaryStr = new Gson().toJson(runReport);
        report.setSummary(summaryStr);

        return report;
    }
}
