/*
 * Drives a walking session behind BaseRunPresenter. The constructor picks an indoor or outdoor
 * step runner by sub-type, and every other method reads that runner through runModel.
 * buildFormattedInfo formats distance, pace, calories and steps. refreshView shows and returns
 * that object, and buildNotification reuses it or rebuilds it when given null. buildReport copies
 * lists and scalar results into a SportsReportInfo and a RunningReportBean, includes altitude data
 * only for sub-type 10001 and target data only when a target is enabled, then stores the bean as
 * the report's JSON summary.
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
import com.mivaro.health.running.startrun.mvp.model.StepIndoorPhoneRunner;
import com.mivaro.health.running.startrun.mvp.model.StepOutdoorPhoneRunner;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.Date;

/**
 * 走路时控制器层
 */
public class WalkingPresenter extends BaseRunPresenter implements SportsPresenter {

    /**
     * The base constructor must run first; runModel is then chosen from sportsParam's sub-type.
     */
    public WalkingPresenter(Context context, SportsParamBean sportsParam, TrackView runView) {
        super(context, sportsParam, runView);

        // Sub-type 10002 selects the indoor step runner. Every other value, including 10001, gets
        // the outdoor runner.
        if (sportsParam.getSportsSubType() == 10002) {
            runModel = new StepIndoorPhoneRunner(context.getApplicationContext(), runView, sportsParam);
        } else {
            runModel = new StepOutdoorPhoneRunner(context.getApplicationContext(), runView, sportsParam);
        }
    }


    @Override
    public void startServices() {
        super.startServices();
    }


    @Override
    public SportingFormattedInfo refreshView() {
        // Returns null without formatting when no view is attached. Otherwise the shown object is
        // returned so buildNotification can reuse it.
        if (runView == null) {
            return null;
        }

        SportingFormattedInfo formattedInfo = buildFormattedInfo();
        runView.showFormattedInfo(formattedInfo);
        return formattedInfo;
    }


    /**
     * Reads the model only and builds a fresh object each time, so repeated calls are harmless.
     */
    @Override
    public SportingFormattedInfo buildFormattedInfo() {
        //走路三张图分别是：距离、平均配速、燃烧的卡路里

        //距离
        String distance = twoDecimalFormat.format(runModel.getDistance() / 1000.0);

        //平均配速
        int averagePace = runModel.getAveragePace();
        // Whole seconds are split into minutes and remainder. For example, 372 gives 6'12", and
        // 305 gives 5'5".
        int minutes = averagePace / 60;
        int seconds = averagePace % 60;
        String paceStr = String.valueOf(minutes) + "'" + String.valueOf(seconds) + "\"";

        //燃烧的卡路里
        String calories = oneDecimalFormat.format(runModel.getCalories());
        //步数
        String stepCountStr = String.valueOf(runModel.getStepCount());

        SportingFormattedInfo formattedInfo = new SportingFormattedInfo();
        formattedInfo.setDistance(distance);
        formattedInfo.setAveragePace(paceStr);

        formattedInfo.setCalories(calories);
        // Target progress is passed through unformatted next to the text fields.
        formattedInfo.setTargetProgress(runModel.getTargetProgress());

        formattedInfo.setStepCount(stepCountStr);

        return formattedInfo;
    }


    @SuppressLint("NewApi")
    @Override
    public Notification buildNotification(SportingFormattedInfo sportingFormattedInfo) {
        // A null argument makes the method format its own values.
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


        sportsRemoteView.setTextViewText(R.id.notification_sports_time_tip, context.getResources().getString(R.string.notification_sports_walking_time));
        // Used time is divided by 1000 with integer division before formatMmSs, so 125900 becomes
        // 125.
        sportsRemoteView.setTextViewText(R.id.notification_sports_time, DateUtil.formatMmSs((int) (runModel.getUsedTime() / 1000)));

        /*
         * 走路的通知栏二三行：
         * 第一行：运动时间
         * 第二行：距离        ---  ;
         * 第三行：步数    ---  _;
         */
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_two_tip, context.getResources().getString(R.string.notification_sports_distance));
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_two, sportingFormattedInfo.getDistance());

        sportsRemoteView.setTextViewText(R.id.notification_sports_item_three_tip, context.getResources().getString(R.string.notification_sports_step_number));
        // For walking, the third row shows the step count string instead of speed or altitude.
        sportsRemoteView.setTextViewText(R.id.notification_sports_item_three, sportingFormattedInfo.getStepCount());

        //通知栏信息最上面标题行数据设置
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_app_logo).setContentTitle(AppUtils2.getAppName(context)).setWhen(System.currentTimeMillis());

        // Before API 26 the layout is the full content view; from 26 on it is used only as the
        // expanded view.
        if (Build.VERSION.SDK_INT < 26) {
            builder.setContent(sportsRemoteView);
        } else {
            builder.setCustomBigContentView(sportsRemoteView);
        }

        //设置跳转
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit component starts the launcher activity in a new task when the notification
        // is tapped.
        intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.initial.activity.InitialActivity"));

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent that each build updates
        // in place.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(mainPendingIntent);

        // API 26 and later require a channel. Re-creating the same id on each call does not change
        // an existing channel's importance or sound.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = String.valueOf("com.mivaro.health.sports");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "运动通知", NotificationManager.IMPORTANCE_DEFAULT);

            // Lights, vibration and sound are all off so updates stay quiet.
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);

            builder.setChannelId(channelId);
        }

        Notification notification;
        // build() exists from API 16; older releases use the deprecated getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }


    /**
     * Assembles the stored record in two layers: lists on the report, scalar results on a summary
     * bean that is serialized into the report at the end.
     */
    @Override
    public SportsReportInfo buildReport(long foodTypeId, SportsKnowledge knowledge) {
        DebugLogger.logDebug(TAG, "createRunningReportData");
        SportsReportInfo report = new SportsReportInfo();

        report.setUUID(runUuid);
        report.setDeviceId(DeviceUtils.getDeviceId(context.getApplicationContext()));
        report.setUserId(user.getUserId());
        report.setSportType(sportsParam.getSportsType());
        // Unlike the fixed constant in the other presenters, the sub-type here comes from
        // sportsParam and is also written into the summary.
        report.setSportSubType(sportsParam.getSportsSubType());
        report.setKmPaceList(runModel.getKmPaceList());
        report.setStepHzList(runModel.getStepHzList());

        //子类型为10001时，传altitude_hz_list
        if (sportsParam.getSportsSubType() == 10001) {
            report.setAltitudeHzList(runModel.getAltitudeHzList());
        }

        report.setLocationList(runModel.getLocationSegments());
        // Start times come from getStartTime(); the summary end time comes from
        // getEndTime().
        report.setStartTime(new Date(runModel.getStartTime()));

        RunningReportBean runReport = new RunningReportBean();
        runReport.setUUID(runUuid);
        runReport.setSubType(sportsParam.getSportsSubType());
        // Distance is divided by 1000.0, so 2345 gives 2.345. Used time uses integer division, so
        // 125900 gives 125.
        runReport.setDistance(runModel.getDistance() / 1000.0);
        runReport.setTotalTime((int) (runModel.getUsedTime() / 1000));
        // Start and end share one zero-padded 24-hour pattern, so the strings sort in time order
        // as text.
        String startTimeStr = DateUtil.formatMillis(runModel.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        runReport.setStartTime(startTimeStr);
        String endTimeStr = DateUtil.formatMillis(runModel.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        runReport.setEndTime(endTimeStr);
        runReport.setAveragePace(runModel.getAveragePace());
        runReport.setCalories(runModel.getCalories());
        // The step count is read from whichever runner the constructor chose.
        runReport.setStepCount(runModel.getStepCount());

        //子类型为10001时，传海拔相关数据
        if (sportsParam.getSportsSubType() == 10001) {
            runReport.setAltitudeChange(runModel.getAltitudeChange());

            //最高海拔
            runReport.setHighestAltitude(runModel.getHikingUpHeight());

            //上坡总高度
            runReport.setSumHikingUpHeight(runModel.getHikingDownHeight());

            //下坡总高度
            runReport.setSumHikingDownHeight(runModel.getHighestAltitude());
        }


        // Target fields are written only when a target is enabled. isFinished is 1 only when
        // progress is exactly 100, so 99 gives 0.
        if (runModel.isTargetEnabled()) {
            runReport.setTargetType(runModel.getTargetType());
            runReport.setTargetValue(runModel.getTargetValue());
            runReport.setIsFinished(runModel.getTargetProgress() == 100 ? 1 : 0);
        }

        runReport.setFoodTypeId(foodTypeId);
        runReport.setKnowledge(knowledge);
        // The pool size is stored as text by concatenation as the data version.
        runReport.setDataVersion(SyncPoolConfig.getPoolSize() + "");
        // The interval distance list is kept as one compressed JSON string.
        runReport.setIntervalDistanceListZipStr(DataUtil2.compressJson(runModel.getIntervalDistanceList()));

        // Compression must run before toJson so its changes to runReport reach the summary.
        // Setting runReport fields after the serialization would not be saved.
        DataUtil2.compressReportLists(report, runReport);
        String summaryStr = new Gson().toJson(runReport);
        report.setSummary(summaryStr);
        return report;
    }
}
