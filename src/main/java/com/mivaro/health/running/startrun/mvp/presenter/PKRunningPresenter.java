/*
 * Runs a head-to-head running race between the phone user and a replayed partner run, and saves
 * both sides when the race ends. applyReportInfo decodes a stored partner report into step rates
 * and timed distance intervals for the replay model. A judge model compares the live runner with
 * the replay and counts lead changes. Formatted pace and distance go to the view and a
 * notification while running. At the end, saveRunningReport uploads the runner's own report and
 * then, whatever its outcome, a PK report holding both sides.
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
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.IntervalDistanceBean;
import com.mivaro.health.database.bean.PKReportJsonBean;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.SyncPoolConfig;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SpeechBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.BaseSportsModel;
import com.mivaro.health.running.startrun.mvp.model.CompanionSpeechModel;
import com.mivaro.health.running.startrun.mvp.model.DistanceSpeechModel;
import com.mivaro.health.running.startrun.mvp.model.BaseRunModel;
import com.mivaro.health.running.startrun.mvp.model.StepOutdoorPhoneRunner;
import com.mivaro.health.running.startrun.mvp.model.bean.PKRunningFormattedInfo;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel.ReportCallback;
import com.mivaro.health.running.startrun.mvp.view.RunView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * PK 跑步实现
 * <p>
 * 接收PK的Runner数据
 *
 */
public class PKRunningPresenter extends BaseRunPresenter implements ResultContract, ResultContract.ResultListener, DistanceSpeechModel.IntervalFinishListener {
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = "Sports-" + getClass().getSimpleName();
    /**
     * Replays the partner's recorded run; fed by applyReportInfo and stopped early through
     * onIntervalFinished.
     */
    private DistanceSpeechModel pkRunnerModel;
    /**
     * Compares runModel against pkRunnerModel; its ahead and behind counts feed the view and both
     * sides of the PK report.
     */
    private CompanionSpeechModel pkJudgeModel;
    /**
     * Second reference to the same RunView passed to the constructor; release clears both, and
     * every use null-checks first.
     */
    private RunView view;
    /**
     * Bound to the main looper so view refreshes from model callbacks run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Identifier shared by this race's running report and PK report, so the two records can be
     * joined.
     */
    private String pkUuid;
    /**
     * UUID of the partner's stored report, set in applyReportInfo; it stays null in the PK report
     * if that method was never called.
     */
    private String partnerUuid;
    /**
     * Optional partner profile; when null, the PK report's partner fields are filled with empty
     * strings.
     */
    private PKSelectablePartnerInfoRespBean partnerInfo;

    @Override
    public SportingFormattedInfo refreshView() {
        // Delegates to updateView, so every refresh also pushes the formatted info to the view.
        return updateView();
    }

    @Override
    public SportingFormattedInfo buildFormattedInfo() {
        // Builds the PK-specific info without showing it, unlike refreshView.
        return buildPKFormattedInfo();
    }

    /**
     * Wires three models: the live phone runner, the partner replay and a judge that reads both;
     * the judge must be built after the other two because it takes them as arguments.
     */
    public PKRunningPresenter(Context context, SportsParamBean sportsParamBean, RunView runView) {
        super(context, sportsParamBean, runView);
        view = runView;
        // Derived from the current date, the device id and the user id, so each presenter instance
        // gets a new race id.
        pkUuid = DataUtil2.makePkUuid(new Date(), DeviceUtils.getDeviceId(this.context.getApplicationContext()), user.getUserId());
        runModel = new StepOutdoorPhoneRunner(context.getApplicationContext(), runView, sportsParamBean);
        pkRunnerModel = new DistanceSpeechModel(context.getApplicationContext(), sportsParamBean);
        pkJudgeModel = new CompanionSpeechModel(context.getApplicationContext(), runModel, pkRunnerModel);

        // The replay model calls back here when it has used up its intervals, which disables the
        // judge.
        pkRunnerModel.setIntervalListener(this);
        // Both models speak through this presenter's ResultContract output, which shows each
        // summary as a tip.
        pkJudgeModel.setSpeechOutput(this);
        pkRunnerModel.setSpeechOutput(this);
    }


    /**
     * 设置了PK对象的回顾信息
     */
    public void applyReportInfo(SportsReportInfo sportsReportInfo) {
        DebugLogger.logDebug(logTag, "setPKRunnerData sportsReportInfo: " + sportsReportInfo + "; summary: " + sportsReportInfo.getSummary());
        // The partner summary uses the same JSON layout that buildReport writes, so the compressed
        // lists written there are read back here.
        RunningReportBean runningReportBean = new Gson().fromJson(sportsReportInfo.getSummary(), RunningReportBean.class);
        DebugLogger.logDebug(logTag, "setPKRunnerData runningReportBean: " + runningReportBean);
        // Kept for the PK report's passive side.
        partnerUuid = sportsReportInfo.getUUID();
        String stepHzListZipStr = runningReportBean.getStepHzListZipStr();
        String intervalDistanceListZipStr = runningReportBean.getIntervalDistanceListZipStr();
        DebugLogger.logDebug(logTag, "setPKRunnerData StepHzListZipStr: " + stepHzListZipStr + ";  IntervalDistanceListZipStr: " + intervalDistanceListZipStr);

        // Both lists are stored compressed inside the summary and are decompressed with explicit
        // generic types so Gson builds typed lists.
        ArrayList<Integer> stepRates = DataUtil2.decompressJson(stepHzListZipStr, new TypeToken<ArrayList<Integer>>() {
        });
        ArrayList<IntervalDistanceBean> discList = DataUtil2.decompressJson(intervalDistanceListZipStr, new TypeToken<ArrayList<IntervalDistanceBean>>() {
        });
        DebugLogger.logDebug(logTag, "setPKRunnerData discList 111: size - " + discList.size() + " content: " + discList);

        // The summary's data version picks how the raw interval list is regrouped into replay
        // steps.
        ArrayList<IntervalDistanceBean> intervals = buildIntervalList(runningReportBean.getDataVersion(), discList);

        DebugLogger.logDebug(logTag, "setPKRunnerData discList 222: size - " + intervals.size() + " content: " + intervals);
        // Both lists must be set before the race starts so the replay model has data to play back.
        pkRunnerModel.setStepRates(stepRates);
        pkRunnerModel.setIntervals(intervals);
    }

    /**
     * Regroups recorded distance intervals into replay intervals. Versions below 3 (including
     * unparsable or null versions, which stay 0) are expanded and paired into 2000 ms steps.
     * Version 3 and above are paired into 4000 ms steps.
     */
    public ArrayList<IntervalDistanceBean> buildIntervalList(String versionStr, ArrayList<IntervalDistanceBean> discList) {
        int version = 0;
        try {
            // A null or non-numeric string throws here, and the catch leaves version at 0, which
            // selects the legacy branch.
            version = Integer.parseInt(versionStr);
        } catch (Exception e) {
            DebugLogger.logDebug(logTag, e.getLocalizedMessage());
        }
        // Worked example for the legacy branch: one entry of 100 m gives five 20 m pieces, which
        // pair into 40 m and 40 m. The fifth piece is unpaired, so it is appended as 20 m, giving
        // [40, 40, 20], each lasting 2000 ms.
        if (version < 3) {
            ArrayList<IntervalDistanceBean> pieces = new ArrayList<>();
            ArrayList<IntervalDistanceBean> intervals = new ArrayList<>();
            for (int x = 0; x < discList.size(); x++) {
                // Each legacy entry is split evenly into five 1000 ms pieces, so a pair of pieces
                // spans 2000 ms.
                double avg = discList.get(x).getDistance() / 5.0;
                for (int i = 0; i < 5; i++) {
                    pieces.add(new IntervalDistanceBean(avg, 1000L));
                }
            }
            DebugLogger.logDebug(logTag, "setPKRunnerData discList 333: size - " + pieces.size() + " content: " + pieces);

            // Visits only even indices that have a following element, pairing (0,1), (2,3) and so
            // on; the bound of size-1 keeps i+1 in range.
            for (int i = 0; i < pieces.size() - 1; i++) {
                int yu = i % 2;
                if (yu == 0) {
                    DebugLogger.logDebug(logTag, "setPKRunnerData discList 555: i - " + i + " yu - " + yu);
                    IntervalDistanceBean invDis = pieces.get(i);
                    IntervalDistanceBean invDis1 = pieces.get(i + 1);
                    double distance = invDis.getDistance() + invDis1.getDistance();
                    intervals.add(new IntervalDistanceBean(distance, 2000L));
                }
            }

            // With an odd count, the last element has no partner and is added alone with the same
            // duration; an empty list yields an empty result.
            if (pieces.size() > 0 && pieces.size() % 2 == 1) {
                double distance = pieces.get(pieces.size() - 1).getDistance();
                intervals.add(new IntervalDistanceBean(distance, 2000L));
            }
            DebugLogger.logDebug(logTag, "setPKRunnerData discList 444: size - " + intervals.size() + " content: " + intervals);
            return intervals;
        } else {
            // Example for the current branch: [10, 12, 14] pairs into 22, and the odd 14 is
            // appended, giving [22, 14], each lasting 4000 ms.
            ArrayList<IntervalDistanceBean> intervals = new ArrayList<>();
            DebugLogger.logDebug(logTag, "setPKRunnerData discList 666: size - " + discList.size() + " content: " + discList);
            for (int i = 0; i < discList.size() - 1; i++) {
                int yu = i % 2;
                if (yu == 0) {
                    DebugLogger.logDebug(logTag, "setPKRunnerData discList 777: i - " + i + " yu - " + yu);
                    IntervalDistanceBean invDis = discList.get(i);
                    IntervalDistanceBean invDis1 = discList.get(i + 1);
                    double distance = invDis.getDistance() + invDis1.getDistance();
                    intervals.add(new IntervalDistanceBean(distance, 4000L));
                }
            }

            if (discList.size() > 0 && discList.size() % 2 == 1) {
                double distance = discList.get(discList.size() - 1).getDistance();
                intervals.add(new IntervalDistanceBean(distance, 4000L));
            }
            DebugLogger.logDebug(logTag, "setPKRunnerData discList 888: size - " + intervals.size() + " content: " + intervals);
            return intervals;
        }
    }

    @Override
    public void showSummary(String summary) {
        // Guards against callbacks that arrive after release has cleared the view.
        if (runView != null) {
            runView.showTip(summary);
        }
    }

    /**
     * Builds the formatted info and shows it; called from refreshView and, through the main
     * handler, from onIntervalFinished.
     */
    public PKRunningFormattedInfo updateView() {
        DebugLogger.logDebug(logTag, "---------- update view ----------");
        PKRunningFormattedInfo formattedInfo = buildPKFormattedInfo();
        if (runView != null) {
            runView.showFormattedInfo(formattedInfo);
        }
        return formattedInfo;
    }

    /**
     * Pace values are in seconds per kilometre and are rendered as minutes'seconds" without zero
     * padding; for example, 305 becomes 5'5".
     */
    public PKRunningFormattedInfo buildPKFormattedInfo() {
        DebugLogger.logDebug(logTag, "updateView PhoneRunner time: " + runModel.getUsedTime() + ", TotalDistance: " + (int) runModel.getDistance() + ", RealTimePace: " + runModel.getCurrentPace());
        DebugLogger.logDebug(logTag, "updateView PKRunner    time: " + pkRunnerModel.getUsedTime() + ", TotalDistance: " + (int) pkRunnerModel.getDistance() + ", RealTimePace: "
                + pkRunnerModel.getCurrentPace() + ", isRunning: " + pkRunnerModel.isRunning());
        DebugLogger.logDebug(logTag, "updateView PKJudge     time: " + pkJudgeModel.getElapsedTime() + ", AheadOfNums: " + pkJudgeModel.getAheadCount() + ", AheadOfDistance: " + (int) pkJudgeModel.getAheadDistance());

        PKRunningFormattedInfo info = new PKRunningFormattedInfo();
        // Average pace is not capped, unlike the two real-time paces below.
        int totalSeconds = runModel.getAveragePace();
        int totalMinutePart = totalSeconds / 60;
        int totalSecondPart = totalSeconds % 60;

        int pkRunnerSecondsPerKm = runModel.getCurrentPace();
        // Caps the runner's real-time pace at 5999 s, which displays as 99'59" (5999/60 = 99,
        // 5999%60 = 59), keeping the minute part to two digits.
        pkRunnerSecondsPerKm = pkRunnerSecondsPerKm > 5999 ? 5999 : pkRunnerSecondsPerKm;
        int runnerMinutePart = pkRunnerSecondsPerKm / 60;
        int runnerSecondPart = pkRunnerSecondsPerKm % 60;

        // The partner's real-time pace is capped the same way.
        int pkPartnerSecondsPerKm = pkRunnerModel.getCurrentPace();
        pkPartnerSecondsPerKm = pkPartnerSecondsPerKm > 5999 ? 5999 : pkPartnerSecondsPerKm;
        int pkPartnerMinutePart = pkPartnerSecondsPerKm / 60;
        int pkPartnerSecondPart = pkPartnerSecondsPerKm % 60;

        // Model distances are in metres; dividing by 1000.0 gives kilometres, so 2345 m displays
        // as 2.35 with the two-decimal formatter.
        info.setDistance(twoDecimalFormat.format(runModel.getDistance() / 1000.0));
        info.setAveragePace(String.valueOf(totalMinutePart) + "'" + String.valueOf(totalSecondPart) + "\"");
        info.setCalories(oneDecimalFormat.format(runModel.getCalories()));

        info.setPhoneRunnerRealTimePace(String.valueOf(runnerMinutePart) + "'" + String.valueOf(runnerSecondPart) + "\"");
        info.setPKRunnerTotalDistance(twoDecimalFormat.format(pkRunnerModel.getDistance() / 1000.0));
        info.setPKRunnerRealTimePace(String.valueOf(pkPartnerMinutePart) + "'" + String.valueOf(pkPartnerSecondPart) + "\"");
        // Lets the view mark the partner as finished once the replay stops.
        info.setIsPKRunnerRunning(isPKRunnerRunning());

        info.setPKJudgeAheadNums(pkJudgeModel.getAheadCount());
        info.setPKJudgeAheadDistance(pkJudgeModel.getAheadDistance());

        return info;
    }

    @SuppressLint("NewApi")
    @Override
    public Notification buildNotification(SportingFormattedInfo info) {
        // A null argument is replaced with freshly built PK info, so callers may pass null.
        if (info == null) {
            info = buildPKFormattedInfo();
        }
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_sports_layout);
        contentView.setTextViewText(R.id.notification_sports_time_tip, context.getResources().getString(R.string.notification_sports_running_time));
        // Used time is in milliseconds and is shown as minutes and seconds.
        contentView.setTextViewText(R.id.notification_sports_time, DateUtil.formatMmSs((long) (int) (runModel.getUsedTime() / 1000)));
        contentView.setTextViewText(R.id.notification_sports_item_two_tip, context.getResources().getString(R.string.notification_sports_distance));
        contentView.setTextViewText(R.id.notification_sports_item_two, info.getDistance());
        contentView.setTextViewText(R.id.notification_sports_item_three_tip, context.getResources().getString(R.string.notification_sports_average_pace));
        contentView.setTextViewText(R.id.notification_sports_item_three, info.getAveragePace());

        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.icon_app_logo)
                .setContentTitle(AppUtils2.getAppName(context))
                .setWhen(System.currentTimeMillis());
        // Below API 26 the custom layout is the normal content; from API 26 it is set as the
        // expanded view.
        if (Build.VERSION.SDK_INT < 26) {
            builder.setContent(contentView);
        } else {
            builder.setCustomBigContentView(contentView);
        }

        String packageNameAdjust = "com.mivaro.health";
        String runningActivityoNameAdjust = "com.mivaro.health.initial.activity.InitialActivity";
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(packageNameAdjust, runningActivityoNameAdjust));
        // FLAG_UPDATE_CURRENT with request code 0 means repeated calls reuse and refresh one
        // PendingIntent instead of creating new ones.
        PendingIntent contentInt = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentInt);

        // From API 26 a notification needs a channel; this one has lights, vibration and sound
        // turned off, so ongoing updates stay silent. Creating an existing channel id again does
        // not reset its user-changed settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = String.valueOf("com.mivaro.health.sports");
            NotificationChannel channel = new NotificationChannel(channelId, "\u8fd0\u52a8\u901a\u77e5", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        // Both branches build the Notification; the older getNotification call covers API levels
        // below 16.
        if (Build.VERSION.SDK_INT >= 16) {
            return builder.build(); // 需要 minSDKVersion >= 16
        } else {
            return builder.getNotification();
        }
    }


    /**
     * Treats a missing replay model as not running.
     */
    public boolean isPKRunnerRunning() {
        return pkRunnerModel == null ? false : pkRunnerModel.isRunning();
    }

    /**
     * Registers the live runner, the replay and the judge with the counting service before the
     * base start logic runs, so all three are ticked together from the beginning.
     */
    @Override
    public void tryStartRunning() {
        if (countService != null) {
            List<BaseSportsModel> preparedRobotRunnerModels = new ArrayList<BaseSportsModel>();
            preparedRobotRunnerModels.add(pkRunnerModel);
            List<BaseRunModel> preparedRobotJudgeModels = new ArrayList<BaseRunModel>();
            preparedRobotJudgeModels.add(pkJudgeModel);
            countService.setDataModels(runModel, preparedRobotRunnerModels, preparedRobotJudgeModels);
        }
        super.tryStartRunning();
    }

    @Override
    public void resumeRunning() {
        // If the partner replay is still marked as running, this does not resume: it ends the run
        // on the view and has the judge speak a speech of type 9. Only otherwise does it fall back
        // to the base resume.
        if (isPKRunnerRunning()) {
            DebugLogger.logDebug(logTag, "companions is steal Running");
            if (view == null) {
                return;
            }
            view.onRunOver();
            ArrayList<SpeechBean> speechList = new ArrayList<>();
            SpeechBean endSpeech = new SpeechBean();
            endSpeech.setSpeechType(9);
            speechList.add(endSpeech);
            pkJudgeModel.speakSpeeches(speechList);
        } else {
            super.resumeRunning();
        }
    }

    @Override
    public void startRunning() {
        // The judge counts lead changes only when the replay is active at start;
        // onIntervalFinished turns it off again.
        if (isPKRunnerRunning()) {
            pkJudgeModel.setEnabled(true);
        }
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
     * PKRunner 跑完目标距离 停止PKJudge计数 回调
     */
    @Override
    public void onIntervalFinished() {
        // Stops the judge so the lead and behind counts freeze once the partner has finished; the
        // view refresh is posted to the main looper because this callback may come from a non-UI
        // thread.
        pkJudgeModel.setEnabled(false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /**
     * 完成运动保存跑步/PK数据
     * 先保存跑步数据,无论成功与否,再保存PK数据
     */
    @Override
    public void saveRunningReport(long mealType, SportsKnowledge runningKnowledge) {
        // Both reports are built at once, before any upload, so they share the same model values.
        final SportsReportInfo reportInfo = buildReport(mealType, runningKnowledge);
        final SportsPKReportInfo sportsPKReportInfo = buildPKReportData();
        DebugLogger.logDebug(logTag, "createRunningReport: " + reportInfo);
        DebugLogger.logDebug(logTag, "createPKReport: " + sportsPKReportInfo);

        // Final step of the chain: success hands pkUuid to the view, and failure ends the run on
        // the view instead.
        final ReportCallback pkRunningReportCallback = new ReportCallback() {
            @Override
            public void onSuccess() {
                if (runView != null) {
                    runView.showMessage(pkUuid);
                }
                DebugLogger.logDebug(logTag, "updatePKRunningReportLocal: onSuccess");
            }

            @Override
            public void onFail(String errorMsg) {
                DebugLogger.logDebug(logTag, "updatePKRunningReportLocal: onFailed - " + errorMsg);
                if (runView != null) {
                    runView.onRunFinish();
                }
            }
        };

        // Whether the running report succeeds or fails, the PK report is uploaded next, so the PK
        // upload always follows the running-report callback.
        ReportCallback runningReportCallback = new ReportCallback() {
            @Override
            public void onSuccess() {
                DebugLogger.logDebug(logTag, "updateRunningReportLocal: onSuccess");
                reportRepository.uploadPKReport(sportsPKReportInfo, pkRunningReportCallback);//数据库保存跑步数据后,再保存PK数据
            }

            @Override
            public void onFail(String errorMsg) {
                DebugLogger.logDebug(logTag, "updateRunningReportLocal: onFailed");
                reportRepository.uploadPKReport(sportsPKReportInfo, pkRunningReportCallback);
            }
        };

        // Starts the chain; the PK upload waits for this callback.
        reportRepository.uploadReport(reportInfo, runningReportCallback);
    }

    @Override
    public SportsReportInfo buildReport(long foodType, SportsKnowledge runningKnowledge) {
        DebugLogger.logDebug(logTag, "createRunningReportData");
        SportsReportInfo reportInfo = new SportsReportInfo();//运动的projo对应表
        reportInfo.setUUID(runUuid);
        reportInfo.setDeviceId(DeviceUtils.getDeviceId(context.getApplicationContext()));
        reportInfo.setUserId(user.getUserId());
        // Outdoor runs get subtype 10001 and also carry the altitude list; other runs get 10002
        // without it.
        reportInfo.setSportType(1);
        if (runModel.isOutdoor()) {
            reportInfo.setSportSubType(10001);
            reportInfo.setAltitudeHzList(runModel.getAltitudeHzList());
        } else {
            reportInfo.setSportSubType(10002);
        }
        reportInfo.setKmPaceList(runModel.getKmPaceList());
        reportInfo.setStepHzList(runModel.getStepHzList());
        reportInfo.setLocationList(runModel.getLocationSegments());
        reportInfo.setStartTime(new Date(runModel.getStartTime()));

        RunningReportBean runningReportBean = new RunningReportBean();//跑步汇总报告
        runningReportBean.setUUID(runUuid);
        runningReportBean.setPkUUID(pkUuid);
        runningReportBean.setSubType(reportInfo.getSportSubType());
        runningReportBean.setDistance(runModel.getDistance() / 1000.0);
        runningReportBean.setTotalTime((int) (runModel.getUsedTime() / 1000));
        runningReportBean.setStartTime(DateUtil.formatMillis(runModel.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        runningReportBean.setEndTime(DateUtil.formatMillis(runModel.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        runningReportBean.setAveragePace(runModel.getAveragePace());
        runningReportBean.setCalories(runModel.getCalories());
        runningReportBean.setStepCount(runModel.getStepCount());
        if (reportInfo.getSportSubType() == 10001) {
            runningReportBean.setAltitudeChange(runModel.getAltitudeChange());
            runningReportBean.setHighestAltitude(runModel.getHikingUpHeight());
            runningReportBean.setSumHikingUpHeight(runModel.getHikingDownHeight());
            runningReportBean.setSumHikingDownHeight(runModel.getHighestAltitude());
        }
        runningReportBean.setFoodTypeId(foodType);
        runningReportBean.setKnowledge(runningKnowledge);

        // The data version written here is what buildIntervalList reads back when this report is
        // replayed as a partner; values of 3 and above select the 4000 ms pairing.
        runningReportBean.setDataVersion(String.valueOf(SyncPoolConfig.getPoolSize()));
        // The interval list is stored compressed in the summary, and applyReportInfo decompresses
        // it with the same helper class.
        runningReportBean.setIntervalDistanceListZipStr(DataUtil2.compressJson(runModel.getIntervalDistanceList()));

        // Compresses further lists from reportInfo into the summary bean; it must run before the
        // bean is serialised on the next step.
        DataUtil2.compressReportLists(reportInfo, runningReportBean);

        // The summary is the bean as JSON, which is the form applyReportInfo parses back with
        // Gson.
        reportInfo.setSummary(new Gson().toJson(runningReportBean));
        return reportInfo;
    }

    /**
     * 生成PK报告数据
     */
    public SportsPKReportInfo buildPKReportData() {
        // Builds the PK report with the live user as the active side and the replayed partner as
        // the passive side, both sharing pkUuid and the runner's start time.
        DebugLogger.logDebug(logTag, "createPKReportData");
        SportsPKReportInfo pkReport = new SportsPKReportInfo();
        pkReport.setPkUUID(pkUuid);
        pkReport.setUserId(user.getUserId());
        pkReport.setUuid(runUuid);
        pkReport.setStartTime(new Date(runModel.getStartTime()));
        pkReport.setSportType(101);
        if (runModel.isOutdoor()) {
            pkReport.setSportSubType(10001);
        } else {
            pkReport.setSportSubType(10002);
        }

        PKReportJsonBean pKReportJsonBean = new PKReportJsonBean();
        pKReportJsonBean.setPkUUID(pkUuid);
        pKReportJsonBean.setDataVersion(String.valueOf(SyncPoolConfig.getPoolSize()));
        // State 0 while the judge is still enabled; state 1 once it is disabled, as
        // onIntervalFinished does when the replay finishes.
        pKReportJsonBean.setPkState(pkJudgeModel.isEnabled() ? 0 : 1);
        pKReportJsonBean.setSportType(pkReport.getSportType());
        pKReportJsonBean.setSportSubType(pkReport.getSportSubType());

        String startTimeStr = DateUtil.formatMillis(runModel.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        pKReportJsonBean.setStartTime(startTimeStr);
        PKUserData runner = new PKUserData();
        runner.setDataVersion(String.valueOf(SyncPoolConfig.getPoolSize()));
        runner.setUserId(user.getUserId());
        runner.setImgUrl(user.getUserInfo().getHeadImg());
        runner.setName(user.getUserInfo().getNickname());
        runner.setSex(user.getUserInfo().getuSex());
        runner.setUuid(runUuid);
        runner.setDistance(runModel.getDistance() / 1000.0);
        runner.setAveragePace(runModel.getAveragePace());
        runner.setStartTime(startTimeStr);
        // The runner's leading count is the judge's ahead count, and the partner's is the judge's
        // behind count.
        runner.setLeadingTimes(pkJudgeModel.getAheadCount());
        runner.setTotalTime((int) (runModel.getUsedTime() / 1000));
        pKReportJsonBean.setActiveSide(runner);

        PKUserData partnerRunner = new PKUserData();
        partnerRunner.setDataVersion(String.valueOf(SyncPoolConfig.getPoolSize()));
        // Each partner profile field falls back to an empty string when no partner info was set.
        partnerRunner.setUserId(partnerInfo == null ? "" : partnerInfo.getCustnum());
        partnerRunner.setImgUrl(partnerInfo == null ? "" : partnerInfo.getHeadImg());
        partnerRunner.setName(partnerInfo == null ? "" : partnerInfo.getNickname());
        partnerRunner.setSex(partnerInfo == null ? "" : partnerInfo.getuSex());
        partnerRunner.setConstellation(partnerInfo == null ? "" : partnerInfo.getConstellation());
        partnerRunner.setUuid(partnerUuid);
        // The partner's distance, pace and time come from the replay model, so they reflect only
        // what had been replayed by the time the run stopped.
        partnerRunner.setDistance(pkRunnerModel.getDistance() / 1000.0);
        partnerRunner.setAveragePace(pkRunnerModel.getAveragePace());
        partnerRunner.setStartTime(startTimeStr);
        partnerRunner.setLeadingTimes(pkJudgeModel.getBehindCount());
        partnerRunner.setTotalTime((int) (pkRunnerModel.getUsedTime() / 1000));
        pKReportJsonBean.setPassiveSide(partnerRunner);
        pkReport.setReportInfo(pKReportJsonBean);
        return pkReport;
    }


    @Override
    public void onResult(String result) {
        // Result messages from the contract are shown as errors on the view when one is attached.
        DebugLogger.logDebug(logTag, "OnPKStateTip: " + result);
        if (view != null) {
            view.showError(result);
        }
    }

    /**
     * Must be called before saving for the partner's profile to appear in the PK report.
     */
    public void setPartnerInfo(PKSelectablePartnerInfoRespBean pkPartnerInfo) {
        this.partnerInfo = pkPartnerInfo;
    }

    @Override
    public void release() {
        // Base release runs first; the two view references are then cleared so later callbacks see
        // null and skip their view calls.
        super.release();
        DebugLogger.logDebug(logTag, "destroy");
        runView = null;
        view = null;
    }
}
