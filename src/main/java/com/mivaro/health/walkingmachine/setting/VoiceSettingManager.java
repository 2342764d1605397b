/*
 * Keeps the voice broadcast settings for a walking session and decides when a spoken report is
 * due. Settings are read once from preferences into one shared VoiceBroadcastBean and then changed
 * in memory by the setters. In time mode (interval type 2), a ReportTimer on the main looper asks
 * the listener for a report each interval. In distance mode (type 1), updateSportsInfo does so
 * once the distance since the last report exceeds the interval value. The onSports calls set
 * reportRunning, which gates the timer.
 */
package com.mivaro.health.walkingmachine.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.walkingmachine.bean.SwmRunningInfoBean;

public class VoiceSettingManager implements VoiceSettingInterface {
    /**
     * volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile VoiceSettingManager instance;
    private Context context;

    //保存的个人偏好设置
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private VoiceBroadcastBean voiceSettings;

    private Gson gson;

    /**
     * True while a session is under way, between onSportsStart or onSportsRestart and a pause or
     * stop; the setters restart the timer only while it is set.
     */
    private boolean reportRunning = false;

    /**
     * Distance of the current session and its value at the last report; their difference is what
     * distance mode compares with the interval value.
     */
    private float totalDistance, lastReportDistance;

    private VoiceSettingListener listener;
    private ReportTimer reportTimer;

    private VoiceSettingManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("sportsVoiceSetting", Context.MODE_PRIVATE);
        editor = preferences.edit();
        gson = new Gson();
        totalDistance = 0;

        voiceSettings = loadVoiceSettings();
        // The interval value is in minutes and turned into milliseconds, so the default 5 gives 5
        // * 60 * 1000 = 300000 ms; the main looper runs ticks on the main thread.
        reportTimer = new ReportTimer(context.getMainLooper(), voiceSettings.getBroadcastIntervalValue() * 60 * 1000);
    }

    public static VoiceSettingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceSettingManager.class) {
                // The context of the first call is kept until release clears the instance;
                // contexts passed later are ignored.
                if (instance == null) {
                    instance = new VoiceSettingManager(context);
                }
            }
        }
        return instance;
    }

    public VoiceBroadcastBean loadVoiceSettings() {
        final String VOICE_SWITCH = "voiceSwitch";
        final String VOICE_TYPE = "voiceType";
        final String VOICE_FREQUENCY_TYPE = "voiceFrequencyType";
        final String VOICE_FREQUENCY_VALUE = "voiceFrequencyValue";

        boolean isVoiceAvailable = preferences.getBoolean(VOICE_SWITCH, true);
        int voiceType = preferences.getInt(VOICE_TYPE, 1);
        int broadcastFrequencyType = preferences.getInt(VOICE_FREQUENCY_TYPE, 2);
        int broadcastFrequencyValue = preferences.getInt(VOICE_FREQUENCY_VALUE, 5);

        // Reuses the current bean when there is one, so holders of it see the reloaded values; the
        // constructor runs this while the field is still null and gets a new bean.
        if (voiceSettings == null) {
            voiceSettings = new VoiceBroadcastBean();
        }

        voiceSettings.setVoiceAvailable(isVoiceAvailable);
        voiceSettings.setVoiceType(voiceType);
        voiceSettings.setBroadcastIntervalType(broadcastFrequencyType);
        voiceSettings.setBroadcastIntervalValue(broadcastFrequencyValue);

        DebugLogger.logDebug(this, "getVoiceBroadcastBean----voiceBroadcastBean:" + voiceSettings);

        return voiceSettings;
    }

    public void setVoiceAvailable(boolean voiceAvailable) {
        DebugLogger.logDebug(this, "updateVoiceAvailable voiceAvailable= " + voiceAvailable);
        if (voiceSettings == null) {
            voiceSettings = loadVoiceSettings();
        }

        // Repeating the current value returns here and leaves the timer alone.
        if (voiceAvailable == voiceSettings.getVoiceAvailable()) {
            return;
        }

        voiceSettings.setVoiceAvailable(voiceAvailable);
        // interval type 2: broadcast by time, 1: broadcast by distance
        if (voiceAvailable) {
            // Only time mode uses the timer, and it restarts only while a session runs, so
            // enabling voice between sessions waits for onSportsStart or onSportsRestart.
            if (voiceSettings.getBroadcastIntervalType() == 2) {
                if (reportRunning) {
                    reportTimer.start();
                }
            }
        } else {
            if (voiceSettings.getBroadcastIntervalType() == 2) {
                // cancel does not run ReportTimer.onFinish, so reportRunning is kept.
                reportTimer.cancel();
            }
        }
    }

    public void setVoiceType(int voiceType) {
        DebugLogger.logDebug(this, "updateVoiceType voiceType= " + voiceType);

        if (voiceSettings == null) {
            voiceSettings = loadVoiceSettings();
        }

        if (voiceType == voiceSettings.getVoiceType()) {
            return;
        }
        voiceSettings.setVoiceType(voiceType);

        // The listener hears of the new type only when it actually changed.
        if (listener != null) {
            listener.onVoiceTypeChanged(voiceType);
        }
    }

    public void setBroadcastInterval(int intervalType, int intervalValue) {
        DebugLogger.logDebug(this, "updateBroadcastInterval intervalType=" + intervalType + " intervalValue=" + intervalValue);

        if (voiceSettings == null) {
            voiceSettings = loadVoiceSettings();
        }

        if (intervalType == voiceSettings.getBroadcastIntervalType() && intervalValue == voiceSettings.getBroadcastIntervalValue()) {
            return;
        }

        // Choosing time mode or a new time value always replaces the timer: going from 5 to 10
        // minutes cancels the 300000 ms timer and builds a 600000 ms one, started only if a
        // session runs and voice is on.
        if (intervalType == 2) {
            reportTimer.cancel();
            reportTimer = new ReportTimer(context.getMainLooper(), intervalValue * 60 * 1000);
            if (reportRunning && voiceSettings.getVoiceAvailable()) {
                reportTimer.start();
            }
        } else {
            // Leaving time mode for distance mode cancels the timer; the distance baseline stays
            // as it was.
            if (voiceSettings.getBroadcastIntervalType() == 2) {
                if (intervalType == 1) {
                    reportTimer.cancel();
                }
            }
        }

        voiceSettings.setBroadcastIntervalType(intervalType);
        voiceSettings.setBroadcastIntervalValue(intervalValue);
    }

    public void updateSportsInfo(SwmRunningInfoBean runningInfoBean) {
        if (voiceSettings == null) {
            voiceSettings = loadVoiceSettings();
        }

        // The latest distance is stored in every mode, so a time-mode tick can record it as the
        // baseline.
        totalDistance = runningInfoBean.getDistance();
        if (voiceSettings.getVoiceAvailable()) {
            if (voiceSettings.getBroadcastIntervalType() == 1) {
                DebugLogger.logDebug(this, " lastReportKmDistance= " + lastReportDistance + " \n totalDistance= " + totalDistance + " \n updateCurrentSportsInfo : " + runningInfoBean.toString());

                boolean isKmFull;
                // Strictly greater: with an interval value of 5 and a baseline of 0, a distance of
                // 5 gives no report and 5.2 does, moving the baseline to 5.2.
                if (totalDistance - lastReportDistance > voiceSettings.getBroadcastIntervalValue()) {
                    isKmFull = true;
                } else {
                    isKmFull = false;
                }

                if (isKmFull) {
                    DebugLogger.logDebug(this, " isKmFull true!!!!!!!!!!!!!!!!!");
                    if (listener != null) {
                        // 1: report triggered by distance
                        listener.onReportRequested(1);
                    }
                    lastReportDistance = totalDistance;
                }
            } else {
                int frequencyType = voiceSettings.getBroadcastIntervalType();
            }
        }
    }

    /**
     * 跑步开始
     */
    public void onSportsStart() {
        // A second start during a session is ignored, which keeps the distances from being reset
        // mid-session.
        if (reportRunning) {
            DebugLogger.logDebug(VoiceSettingManager.this, "onSportsStart reportTimer is running, return");
            return;
        }

        DebugLogger.logDebug(VoiceSettingManager.this, "onSportsStart");
        reportRunning  = true;
        // Both distances reset, so distance mode counts from the start of this session.
        totalDistance = 0;
        lastReportDistance = 0;

        if (voiceSettings.getVoiceAvailable() && voiceSettings.getBroadcastIntervalType() == 2) {
            reportTimer.start();
        }
    }

    /**
     * 跑步暂停
     */
    public void onSportsPause() {
        DebugLogger.logDebug(VoiceSettingManager.this, "onSportsPause");
        reportRunning = false;
        // Cancel skips onFinish; the distances stay for a later onSportsRestart.
        reportTimer.cancel();
    }

    /**
     * 跑步重新开始
     */
    public void onSportsRestart() {
        if (reportRunning) {
            DebugLogger.logDebug(VoiceSettingManager.this, "onSportsRestart reportTimer is running, return");
            return;
        }

        DebugLogger.logDebug(VoiceSettingManager.this, "onSportsRestart");
        reportRunning = true;
        // Unlike onSportsStart, this keeps both distances, so distance mode continues from the
        // last report.
        if (voiceSettings.getVoiceAvailable() && voiceSettings.getBroadcastIntervalType() == 2) {
            reportTimer.start();
        }
    }

    /**
     * 跑步结束
     */
    public void onSportsStop() {
        DebugLogger.logDebug(VoiceSettingManager.this, "onSportsStop");
        reportRunning = false;
        reportTimer.cancel();
    }

    public void release() {
        DebugLogger.logDebug(this, "release");
        preferences = null;
        listener = null;
        lastReportDistance = 0;
        totalDistance = 0;
        context = null;
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
        // Clearing the static instance makes the next getInstance build a new manager with a fresh
        // context and timer.
        instance = null;
    }

    public void setVoiceListener(VoiceSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Inner timer that reads the manager's settings, listener and distances directly.
     */
    class ReportTimer extends CountdownTimer {

        public ReportTimer(Looper looper, long intervalMillis) {
            super(looper, intervalMillis);
        }

        @Override
        public void onStart() {
            DebugLogger.logDebug(ReportTimer.this, "ReportTimer onStart sec: 0" + ", interval: " + super.getIntervalMillis());
        }

        @Override
        public void onTick() {
            // Skips a tick that still arrives after the mode has left time mode.
            if (voiceSettings.getBroadcastIntervalType() != 2) {
                return;
            }

            if (listener != null) {
                // 2: report triggered by time
                listener.onReportRequested(2);
                // Recording the distance here also moves the distance baseline to the last time
                // report.
                lastReportDistance = totalDistance;
                DebugLogger.logDebug(ReportTimer.this, "ReportTimer onTick" + "  lastReportKmDistance= " + lastReportDistance);
            }
        }

        @Override
        public void onFinish() {
            DebugLogger.logDebug(ReportTimer.this, "ReportTimer onFinish sec: 0" + ", interval: " + super.getIntervalMillis());
            // Reached only through CountdownTimer.stop.
            reportRunning = false;
        }
    }

}
