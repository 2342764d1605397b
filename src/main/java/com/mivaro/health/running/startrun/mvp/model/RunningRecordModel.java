/*
 * Keeps the running record for a workout on top of BaseSportsModel: progress toward a distance,
 * time or calorie target, spoken progress reports, per-cycle interval samples and per-kilometre
 * pace, with a snapshot saved to SharedPreferences under keys prefixed by uuid. The lifecycle
 * hooks start, halt and restart the elapsed counter, the voice ReportTimer and the 60-second
 * ScheduleRecordTimer. On each calculation cycle onCalcStart measures intervalTime, updateDisplay
 * uses it and the interval distance, and onCalcFinish zeroes them for the next cycle. Encoded
 * records for later consumers are queued with addPendingWord and drained in order with
 * pollPendingWord. When params.getmFrom() is 3, the constructor restores the saved state and
 * backup lists before voice settings load.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.IntervalDistanceBean;
import com.mivaro.health.running.backup.NumericConstant;
import com.mivaro.health.running.bean.SpeechBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunDataCodec;
import com.mivaro.health.running.startrun.mvp.model.bean.BackupParserBean;
import com.mivaro.health.running.startrun.service.SpeakService;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class RunningRecordModel extends BaseSportsModel {
    RecordCallback listener;
    ReportTimer voiceTimer;
    Handler mainHandler;
    ArrayList<Integer> kmPaceList;
    ArrayList<IntervalDistanceBean> intervalDistanceList;
    /**
     * Milliseconds of elapsed realtime covered by the current calculation cycle, measured from
     * resumeTime to pauseTime.
     */
    long intervalTime;
    /**
     * Elapsed-realtime point where the next interval starts; it is set on (re)start and moved to
     * pauseTime after each cycle.
     */
    long resumeTime;
    long pauseTime;
    double intervalDistance;
    double intervalCalories;
    double intervalSpeed;
    boolean targetEnabled;
    int targetProgress;
    int targetType;
    String targetValue;
    double targetDistance;
    int targetTimeSeconds;
    int targetCount;
    boolean voiceEnabled;
    int voiceReportType;
    int voiceTimeInterval;
    int voiceDistInterval;
    double lastReportDistance;
    int maxTime;
    float maxDistance;
    float maxPace;
    boolean maxTimeReported;
    boolean maxDistanceReported;
    boolean maxPaceReported;
    /**
     * FIFO of encoded record strings; access goes through the synchronized addPendingWord and
     * pollPendingWord.
     */
    LinkedList<String> pendingWords;
    private ScheduleRecordTimer scheduleTimer;
    /**
     * usedTime in milliseconds at the last whole-kilometre boundary; it is persisted so pace
     * continues across a recovery.
     */
    private long lastKmTime;
    /**
     * Distance in metres of the last whole-kilometre boundary, always a multiple of 1000 once a
     * kilometre is crossed.
     */
    private double lastKmDistance;
    private boolean targetReached;
    protected UserService2 userService;

    public RunningRecordModel(Context context, SportsParamBean params) {
        super(context, params);

        mainHandler = new Handler(Looper.getMainLooper());
        kmPaceList = new ArrayList<>();
        intervalDistanceList = new ArrayList<>();
        intervalTime = resumeTime = pauseTime = 0;
        intervalDistance = intervalCalories = intervalSpeed = 0D;
        targetEnabled = false;
        targetType = 0;
        targetValue = "";
        targetDistance = 0;
        targetTimeSeconds = 0;
        targetCount = 0;
        voiceEnabled = true;
        voiceReportType = 2;
        voiceTimeInterval = 5;
        voiceDistInterval = 1;
        pendingWords = new LinkedList<>();
        lastKmTime = 0;
        lastKmDistance = 0;
        targetReached = false;
        userService = (UserService2) ServiceLocator.getService("user");
        // The schedule timer fires every 60000 ms, and each tick is passed to the subclass through
        // onScheduleTick.
        scheduleTimer =
                new ScheduleRecordTimer(context.getMainLooper(), 60000L);

        // Recovery path: the target and last-kilometre state are read back from the keys that
        // saveState and the constructor's defaults use.
        if (this.params.getmFrom() == 3) {
            targetEnabled = prefs.getBoolean(uuid + "-need_target", false);
            targetType = prefs.getInt(uuid + "-target_type", 0);
            targetValue = prefs.getString(uuid + "-target_value", "");
            // Re-parses the stored target value into targetDistance, targetTimeSeconds or
            // targetCount, which calcTargetProgress needs.
            setTargetSetting(targetEnabled, targetType, targetValue);
            // Without a saved boundary, the current usedTime and distance are used, so the next
            // kilometre's pace is measured from the recovery point.
            lastKmTime = prefs.getLong(uuid + "-last_km_time", usedTime);
            lastKmDistance = prefs.getFloat(uuid + "-last_km_dist", (float) distance);
            BackupParserBean backupParserBean = this.params.getBackupParserBean();
            if (backupParserBean != null) {
                ArrayList<Integer> backupKmAveragePaceList =
                        backupParserBean.getKmPaceList();
                if (backupKmAveragePaceList != null) {
                    DebugLogger.logDebug(tag, "Phone recover : backUpKmAveragePaceList - "
                            + backupKmAveragePaceList);
                    // The backup lists replace the fresh empty lists whole rather than being
                    // merged into them.
                    kmPaceList = backupKmAveragePaceList;
                }
                ArrayList<IntervalDistanceBean> backUpIntervalDistanceList =
                        backupParserBean.getIntervalDistanceList();
                if (backUpIntervalDistanceList != null) {
                    DebugLogger.logDebug(tag, "Phone recover : backUpIntervalDistanceList - "
                            + backUpIntervalDistanceList);
                    intervalDistanceList = backUpIntervalDistanceList;
                }
            }
        }

        // Runs last so the stored voice settings overwrite the defaults above; it also creates
        // voiceTimer, which the lifecycle hooks call without a null check.
        initVoiceSettings();
    }

    @Override
    public void onPaused() {
        long startTime = System.currentTimeMillis();
        // In recovery, the base is moved back by the saved total_time so the counter resumes from
        // it; for example, a saved 600000 ms gives base = now - 600000, and the counter reads 600
        // s.
        long baseUsedTime = SystemClock.elapsedRealtime();
        if (params.getmFrom() == 3) {
            baseUsedTime -= prefs.getLong(uuid + "-total_time", 0);
            startTime = prefs.getLong(uuid + "-start_time", 0);
        }
        counter.setBaseTime(baseUsedTime);
        counter.start2();
        setStartTime(startTime);

        // A version marker is queued before any data words for this session.
        addPendingWord(RunDataCodec.joinPair("bak_version", String.valueOf(NumericConstant.getValue())));

        if (voiceEnabled && voiceReportType == 2) {
            // Starts with only the remaining part of the current interval, so reports land on
            // whole multiples of the interval of elapsed time.
            voiceTimer.start(getNextBroadcastInterval());
        }

        scheduleTimer.start();
        // The first calculation interval is measured from this moment.
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResumed() {
        // Stops both timers; onFinished restarts them, with the voice timer realigned to elapsed
        // time.
        voiceTimer.cancel();
        scheduleTimer.pause();

        // The pause is also recorded as an encoded status word in the pending queue.
        addPendingWord(RunDataCodec.encodeStatus("pause"));

        resumeTime = pauseTime;
    }

    @Override
    public void onFinished() {
        if (voiceEnabled && voiceReportType == 2) {
            voiceTimer.start(getNextBroadcastInterval());
        }
        scheduleTimer.start();
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPrepared() {
        setEndTime(System.currentTimeMillis());
        voiceTimer.cancel();
        scheduleTimer.finish();

        // Adds the seconds of the final partial kilometre, so the pace list covers the whole
        // usedTime.
        kmPaceList = RunningRecordModel.appendLastKmTime(kmPaceList, usedTime);

        resumeTime = pauseTime;
    }

    @Override
    void onCalcStart() {
        pauseTime = SystemClock.elapsedRealtime();
        // For example, a resumeTime of 50000 and a calc start at 52000 give an intervalTime of
        // 2000 ms.
        intervalTime = pauseTime - resumeTime;
    }

    @Override
    void updateDisplay() {
        // The order matters: checkVoiceBroadcast reads the targetProgress computed just before;
        // the interval and kilometre steps need this cycle's interval values before onCalcFinish
        // clears them; saveState goes last, so it stores the updated lastKm values.
        calcTargetProgress();
        checkVoiceBroadcast();
        saveIntervalDistance();
        checkOneKmFull();
        saveState();
    }

    @Override
    void onCalcFinish() {
        intervalTime = 0;
        // The next cycle's interval starts at this cycle's calc point.
        resumeTime = pauseTime;
        intervalDistance = 0.0;
        intervalCalories = 0.0;
        intervalSpeed = 0.0;
    }

    abstract void onScheduleTick();

    public abstract void updateNotification(Notification notification);

    /**
     * Percent of the target reached, truncated to int and capped at 100; type 1 compares
     * kilometres, type 2 elapsed seconds and type 3 calories.
     */
    private void calcTargetProgress() {
        if (!targetEnabled) {
            return;
        }

        switch (targetType) {
            case 1:
                // Distance is in metres and targetDistance in kilometres; for example, 2500 m
                // toward 5 km gives 50.
                targetProgress = (int) ((distance / 1000) / targetDistance * 100);
                break;
            case 2:
                // For example, 900 elapsed seconds toward a 30-minute target (1800 s) gives 50.
                targetProgress = (int) (counter.getElapsedSeconds() / (double) targetTimeSeconds
                        * 100);
                break;
            case 3:
                targetProgress = (int) (calories / targetCount * 100);
                break;
            default:
                break;
        }

        // The cap keeps the value at exactly 100 once passed, which is the value
        // checkVoiceBroadcast tests for.
        if (targetProgress > 100) {
            targetProgress = 100;
        }
    }

    /**
     * Writes with apply(), so the write is asynchronous; is_finished is written only while a
     * target is enabled, as 1 at 100 percent and 0 otherwise.
     */
    public void saveState() {
        SharedPreferences.Editor editor = prefs.edit();
        if (isTargetEnabled()) {
            editor.putInt(uuid + "-is_finished", (getTargetProgress() == 100 ? 1 : 0));
        }
        editor.putLong(uuid + "-total_time", usedTime);
        editor.putLong(uuid + "-end_time", System.currentTimeMillis());
        editor.putString(uuid + "-distance", String.valueOf(distance));
        editor.putString(uuid + "-calories", String.valueOf(calories));
        editor.putInt(uuid + "-average_pace", averagePace);
        editor.putLong(uuid + "-last_km_time", lastKmTime);
        editor.putFloat(uuid + "-last_km_dist", (float) lastKmDistance);

        // The subclass hook writes into the same editor, so its values are applied together with
        // these.
        saveExtra(editor);
        editor.apply();
    }

    abstract void saveExtra(SharedPreferences.Editor editor);

    /**
     * The value is parsed only when enabled; type 2 is in minutes (for example, "30" becomes 1800
     * s), and a non-numeric value makes valueOf throw NumberFormatException.
     */
    public void setTargetSetting(boolean enabled, int type, String value) {
        targetEnabled = enabled;
        targetType = type;
        targetValue = value;

        if (enabled) {
            switch (targetType) {
                case 1:
                    targetDistance = Double.valueOf(value);
                    break;
                case 2:
                    targetTimeSeconds = Integer.valueOf(value) * 60;
                    break;
                case 3:
                    targetCount = Integer.valueOf(value);
                    break;
                default:
                    break;
            }
        }
    }

    public void initVoiceSettings() {
        SharedPreferences voiceSettings =
                context.getSharedPreferences("sportsVoiceSetting", Context.MODE_PRIVATE);
        // Type 2 reports on a time interval in minutes and type 1 on a distance interval in
        // kilometres; both intervals are read from the one stored value, with defaults of 5 and 1.
        voiceEnabled =
                voiceSettings.getBoolean("voiceSwitch", true);
        voiceReportType =
                voiceSettings.getInt("voiceFrequencyType", 2);
        voiceTimeInterval =
                voiceSettings.getInt("voiceFrequencyValue", 5);
        voiceDistInterval =
                voiceSettings.getInt("voiceFrequencyValue", 1);
        // The interval is given in milliseconds, for example 5 minutes becomes 300000.
        voiceTimer = new ReportTimer(context.getMainLooper(), voiceTimeInterval * 60 * 1000);
    }

    /**
     * Applies a change to the voice settings: turning off, turning on with a type, or changing
     * type or interval while on. The time timer is rebuilt whenever time mode or its interval is
     * chosen, and is started only if the run is RUNNING.
     */
    public void setVoiceSetting(boolean isVoiceAvalible, int type, int value) {
        DebugLogger.logDebug(tag,
                "setVoiceSetting: mIsVoiceAvailable - " + voiceEnabled + ", mVoiceReportType - " + voiceReportType + ", distReportInterval - " + voiceDistInterval + ", timeReportInterval - " + voiceTimeInterval + ", isVoiceAvalible - " + isVoiceAvalible + ", type - " + type + ", value - " + value);
        // Off before and off now: nothing changes.
        if (!voiceEnabled && !isVoiceAvalible) {
            return;
        }

        // Turning off stops the timer only in time mode, since distance mode uses no timer.
        if (voiceEnabled && !isVoiceAvalible) {
            voiceEnabled = false;
            if (voiceReportType == 2) {
                voiceTimer.finish();
            }
            return;
        }

        // Turning on adopts the new type and sets only the interval that belongs to it.
        if (!voiceEnabled && isVoiceAvalible) {
            voiceEnabled = true;
            voiceReportType = type;
            if (type == 2) {
                voiceTimeInterval = value;
                voiceTimer =
                        new ReportTimer(context.getMainLooper(), voiceTimeInterval * 60 * 1000);
                if (state == SportsState.RUNNING) {
                    voiceTimer.start(getNextBroadcastInterval());
                }
            } else {
                voiceDistInterval = value;
            }
            return;
        }

        // From here voice stays on. The checks run in sequence on the updated voiceReportType;
        // after switching to time mode, the 2-and-2 block finds the interval already equal and
        // returns.
        if (voiceReportType == 1 && type == 1) {
            voiceDistInterval = value;
        }

        if (voiceReportType == 1 && type == 2) {
            voiceReportType = type;
            voiceTimeInterval = value;
            voiceTimer.finish();
            voiceTimer =
                    new ReportTimer(context.getMainLooper(), voiceTimeInterval * 60 * 1000);
            if (state == SportsState.RUNNING) {
                voiceTimer.start(getNextBroadcastInterval());
            }
        }

        // Switching to distance mode stops the timer; reports then come from checkVoiceBroadcast
        // on each cycle.
        if (voiceReportType == 2 && type == 1) {
            voiceReportType = type;
            voiceDistInterval = value;
            voiceTimer.finish();
        }

        if (voiceReportType == 2 && type == 2) {
            // The same time interval leaves the running timer untouched, so its phase is kept.
            if (voiceTimeInterval == value) {
                return;
            } else {
                voiceTimeInterval = value;
                voiceTimer.finish();
                voiceTimer =
                        new ReportTimer(context.getMainLooper(), voiceTimeInterval * 60 * 1000);
                if (state == SportsState.RUNNING) {
                    voiceTimer.start(getNextBroadcastInterval());
                }
            }
        }
    }

    /**
     * Distance mode reports once more than voiceDistInterval km is passed since the last report;
     * the target announcement is sent at most once, when progress first reaches 100.
     */
    void checkVoiceBroadcast() {
        boolean isBroadcastTime;
        if (voiceReportType == 1) {
            // For example, with a 1 km interval and lastReportDistance 0, 1003 m triggers a
            // report; the next one needs more than 2000 m.
            isBroadcastTime = distance - lastReportDistance > voiceDistInterval * 1000;

            if (isBroadcastTime) {
                broadcastReport(counter.getElapsedSeconds(),
                        (int) (distance / 1000), calories);
                // Rounded down to the whole kilometre, so 1003 m stores 1000 and later reports
                // stay on kilometre marks.
                lastReportDistance = (int) (distance / 1000) * 1000;
            }
        }

        if (targetEnabled) {
            // targetReached guards the announcement, so it is not repeated on later cycles that
            // stay at 100.
            if (!targetReached && targetProgress == 100) {
                DebugLogger.logDebug(tag, "checkVoiceBroadCast voice broadcast reach target");
                ArrayList<SpeechBean> dataList = new ArrayList<>();

                SpeechBean targetBean = new SpeechBean();
                targetBean.setSpeechType(14);
                dataList.add(targetBean);

                Intent intent = new Intent(context, SpeakService.class);
                intent.setAction("startrun.service.action.BROADCAST");
                intent.putParcelableArrayListExtra("startrun.service.extra.WORD", dataList);
                // The utterance id combines distance, target seconds and target count.
                intent.putExtra("startrun.service.extra.UTTERANCEID", String.valueOf(this.distance) + "-"
                        + String.valueOf(this.targetTimeSeconds) + "-"
                        + String.valueOf(this.targetCount));

                context.startService(intent);
                targetReached = true;
            }
        }
    }

    /**
     * Builds the spoken items and hands them to SpeakService via an intent; the utterance id pairs
     * elapsed seconds with the passed distance.
     */
    public void broadcastReport(int time, double distance, double kcal) {
        ArrayList<SpeechBean> dataList = buildSpeechList(time, distance, kcal);

        Intent intent = new Intent(context, SpeakService.class);
        intent.setAction("startrun.service.action.BROADCAST");
        intent.putParcelableArrayListExtra("startrun.service.extra.WORD", dataList);
        intent.putExtra("startrun.service.extra.UTTERANCEID", String.valueOf(counter.getElapsedSeconds()) + "-" + String.valueOf(distance));

        context.startService(intent);
    }

    /**
     * The summary item comes first, followed by a max-time or max-distance notice the first time
     * each limit is passed; a limit of 0 disables its check. The callers here pass distance in
     * kilometres, so maxDistance is compared in that unit.
     */
    public ArrayList<SpeechBean> buildSpeechList(int time, double distance, double kcal) {
        ArrayList<SpeechBean> dataList = new ArrayList<>();

        SpeechBean dataBean = new SpeechBean();
        dataBean.setSportType(params.getSportsType());
        dataBean.setSpeechType(1);
        dataBean.setTime(time);
        dataBean.setDistance(Double.valueOf(caloriesFormat.format(distance)));
        dataBean.setKcal(Double.valueOf(distanceFormat.format(kcal)));
        dataList.add(dataBean);

        boolean outsizeMaxTime = false;

        if (maxTime != 0 && !maxTimeReported) {
            outsizeMaxTime = time > maxTime;
        }

        if (outsizeMaxTime) {
            SpeechBean maxTimeBean = new SpeechBean();
            maxTimeBean.setSportType(params.getSportsType());
            maxTimeBean.setSpeechType(3);
            maxTimeBean.setExceedMaxTime(maxTime);
            // Inserting at size() appends, so notices follow the summary.
            dataList.add(dataList.size(), maxTimeBean);
            maxTimeReported = true;
        }

        boolean outsizeMaxDist = false;

        if (maxDistance != 0 && !maxDistanceReported) {
            outsizeMaxDist = distance > maxDistance;
        }

        if (outsizeMaxDist) {
            SpeechBean maxDistBean = new SpeechBean();
            maxDistBean.setSportType(params.getSportsType());
            maxDistBean.setSpeechType(2);
            maxDistBean.setExceedMaxDistance(Double.valueOf(caloriesFormat.format(maxDistance)));
            dataList.add(dataList.size(), maxDistBean);

            maxDistanceReported = true;
        }

        return dataList;
    }

    /**
     * Clearing the reported flag lets a new limit be announced once again; the same holds for the
     * two setters below.
     */
    public void setMaxDistance(float distance) {
        maxDistance = distance;
        maxDistanceReported = false;
    }

    public void setMaxTime(int time) {
        maxTime = time;
        maxTimeReported = false;
    }

    public void setMaxPace(float pace) {
        maxPace = pace;
        maxPaceReported = false;
    }

    public boolean isTargetEnabled() {
        return targetEnabled;
    }

    public int getTargetProgress() {
        return targetProgress;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public synchronized void addPendingWord(String word) {
        pendingWords.addLast(word);
    }

    /**
     * Returns null when the queue is empty, otherwise removes and returns the oldest word.
     */
    public synchronized String pollPendingWord() {
        if (pendingWords.size() > 0) {
            String word = pendingWords.getFirst();
            pendingWords.remove(word);
            return word;
        }
        return null;
    }

    /**
     * commit() writes synchronously, so start_time is stored when the recovery path in onPaused
     * reads it.
     */
    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(uuid + "-start_time", startTime);
        editor.commit();
    }

    @Override
    public void setEndTime(long endTime) {
        super.setEndTime(endTime);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(uuid + "-end_time", endTime);
        editor.commit();
    }

    /**
     * Called every cycle, even when no distance was covered. The same bean is added twice; for
     * example, 10 m over 2000 ms becomes two entries of 5 m and 1000 ms, each queued as an encoded
     * word.
     */
    private void saveIntervalDistance() {
        // Each interval is recorded as two half-size entries
        IntervalDistanceBean bean =
                new IntervalDistanceBean(intervalDistance / 2, intervalTime / 2);
        intervalDistanceList.add(bean);
        intervalDistanceList.add(bean);

        String word = RunDataCodec.encodeIntervalDistance(bean);
        addPendingWord(word);
        addPendingWord(word);
    }

    /**
     * Runs once a full kilometre is covered since the last boundary. The time of the boundary is
     * estimated by subtracting the overshoot at this cycle's speed, in metres per millisecond. For
     * example, with distance 1030 and a 20 m / 4000 ms interval, the 30 m overshoot is 6000 ms; a
     * usedTime of 300000 gives a boundary at 294000 and a pace of 294 s per km.
     */
    private void checkOneKmFull() {
        boolean isOneKmFull = distance - lastKmDistance >= 1000;
        DebugLogger.logDebug(tag,
                "isOneKmFull: " + isOneKmFull + ", mTotalDistance: " + distance + ", lastKmDistance:" + lastKmDistance);
        if (isOneKmFull) {
            double currentKM = Math.floor(distance / 1000) * 1000;
            double meterSecond = intervalDistance / intervalTime;
            double overKmSecond = (this.distance - currentKM) / meterSecond;
            long currentTime = usedTime - (long) overKmSecond;
            // If one cycle crosses several kilometres, this averages the seconds per kilometre
            // over them and adds a single entry.
            int kmTime = (int) ((currentTime - lastKmTime) / 1000.0
                    / ((currentKM - lastKmDistance) / 1000.0));
            if (kmPaceList == null) {
                kmPaceList = new ArrayList<>();
            }
            kmPaceList.add(kmTime);

            String kmPaceWord = RunDataCodec.encodeKmPace(kmTime);
            addPendingWord(kmPaceWord);

            lastKmTime = currentTime;
            lastKmDistance = currentKM;
        }
    }

    /**
     * Appends the seconds left after the listed kilometres. For example, with entries 300 and 310
     * and a usedTime of 700000 ms, 90 is added. A null or empty list is returned unchanged, so a
     * run under one kilometre gets no entry; the list passed in is modified and returned.
     */
    public static ArrayList<Integer> appendLastKmTime(ArrayList<Integer> kmPaceList,
            long usedTime) {
        if (kmPaceList == null || kmPaceList.size() == 0) {
            return kmPaceList;
        }
        int totalTime = 0;
        for (int tTime : kmPaceList) {
            totalTime += tTime;
        }

        int lastKmTime = (int) (usedTime / 1000 - totalTime);
        DebugLogger.logDebug("Sports-PhoneRunner",
                "onRunningStop lastKmTime: " + lastKmTime + ", mTotalUsedTime: " + usedTime + ", preTotalUsedTime:" + totalTime);
        if (lastKmTime >= 0) {
            kmPaceList.add(lastKmTime);
        }
        return kmPaceList;
    }

    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * Milliseconds until the next whole multiple of the report interval of elapsed time; for
     * example, with a 300000 ms interval and 420000 ms elapsed, it returns 180000.
     */
    private long getNextBroadcastInterval() {
        if (counter == null) {
            DebugLogger.logDebug(this, "getNextBroadcastInterval mTotalTimeCounter is null");
            return voiceTimeInterval;
        }
        long interval = voiceTimeInterval * 60 * 1000;
        long nextInterval = interval - counter.getElapsedMillis() % interval;

        DebugLogger.logDebug(this,
                "getNextBroadcastInterval next broadcast interval:" + nextInterval);

        return nextInterval;
    }

    public interface RecordCallback {
        void onReady();
    }

    /**
     * Periodic timer for time-mode reports; each tick speaks time, kilometres and calories, and
     * moves lastReportDistance to the current distance in metres.
     */
    class ReportTimer extends CountdownTimer {

        public ReportTimer(Looper looper, long interval) {
            super(looper, interval);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(tag,
                    "ReportTimer onStart sec: " + RunningRecordModel.this.counter.getElapsedSeconds() + ", interval: " + getCountdownInterval());
        }

        @Override
        public void onTick() {
            DebugLogger.logDebug(tag,
                    "ReportTimer onTick sec: " + RunningRecordModel.this.counter.getElapsedSeconds());

            // A tick left over after a switch to distance mode is ignored.
            if (voiceReportType != 2) {
                return;
            }

            int time = RunningRecordModel.this.counter.getElapsedSeconds();
            DebugLogger.logDebug(tag,
                    "ReportTimer onTick utteranceId: "
                            + String.valueOf(
                            RunningRecordModel.this.counter.getElapsedSeconds()) + "-" + String.valueOf(
                            RunningRecordModel.this.distance / 1000));
            broadcastReport(time, RunningRecordModel.this.distance / 1000,
                    RunningRecordModel.this.calories);
            lastReportDistance = RunningRecordModel.this.distance;
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(tag,
                    "ReportTimer onFinish sec: " + RunningRecordModel.this.counter.getElapsedSeconds() + ", interval: " + getCountdownInterval());
        }

        @Override
        public void onPause() {

        }
    }

    /**
     * Fires every 60 s while the run is active and forwards each tick to onScheduleTick.
     */
    class ScheduleRecordTimer extends CountdownTimer {

        public ScheduleRecordTimer(Looper looper, long interval) {
            super(looper, interval);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(tag, "ScheduleRecordTimer onStart ");
        }

        @Override
        public void onPause() {}

        @Override
        public void onTick() {
            DebugLogger.logDebug(tag, "ScheduleRecordTimer onTick ");
            onScheduleTick();
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(tag, "ScheduleRecordTimer onFinish: ");
            // On finish, one more onScheduleTick is delivered, so the subclass also gets a final
            // call when onPrepared finishes the timer.
            onTick();
        }
    }
}
