/*
 * Drives one sports session between a track view, a step-running model and two bound services. The
 * constructor fixes a run uuid, reusing a saved one when the session is a recovery, and writes
 * per-run backup keys; startServices then registers a voice-settings receiver, binds the counting
 * and step services and starts the speech service. Each service connection calls tryStartRunning,
 * which goes ahead only after both services are bound and setPrepared(true) has been called. On
 * finish the backup is cleared and, if time, distance and calories pass the static minimums, a
 * food lookup and a knowledge lookup chain into buildReport and an upload. release detaches
 * everything and nulls the view that every later callback checks.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.StepCounterService;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sports.SportsKnowledge;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.running.backup.BackupPaths;
import com.mivaro.health.running.backup.NumericConstant;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.bean.SportsTargetBean;
import com.mivaro.health.running.startrun.mvp.model.RunModelFacade;
import com.mivaro.health.running.startrun.mvp.model.StepRunningModel;
import com.mivaro.health.running.startrun.mvp.model.sports.SportsModel;
import com.mivaro.health.running.startrun.mvp.view.TrackView;
import com.mivaro.health.running.startrun.service.CountService;
import com.mivaro.health.running.startrun.service.SpeakService;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Base Sports Running Presenter
 */
public abstract class BaseRunPresenter implements SportsPresenter {
    /**
     * min run record time
     */
    public static int minRunTime = 60;

    /**
     * min run record distance
     */
    public static int minRunDistance = 100;

    /**
     * min run record calories
     */
    public static double minRunCalories = 0.1;


    /**
     * Log tag shared by this class and its subclasses, since it is static and protected.
     */
    protected static String TAG = "Sports-" + BaseRunPresenter.class.getSimpleName();
    /**
     * Thirty-minute countdown started by startRunning and cancelled by pauseRunning, finishRunning
     * and release; each start restarts the full thirty minutes.
     */
    private RunTimeoutTimer timer;
    protected TrackView runView;
    private VoiceSettingsReceiver voiceReceiver;
    /**
     * Never assigned in this class, yet loadVoiceSettings, loadTargetSetting, the step connection
     * and release all dereference it, so it has to be set before those run.
     */
    protected StepRunningModel runModel;
    protected UserService2 user;
    protected Context context;
    protected SportsParamBean sportsParam;
    protected String runUuid;
    protected RunModelFacade reportRepository;
    /**
     * Per-run backup store; keys are mostly the run uuid plus a suffix, so several runs can share
     * the file without clashing.
     */
    protected SharedPreferences backupPrefs;
    /**
     * One editor held for the presenter's lifetime; each method that writes calls apply itself, so
     * edits from one method are not left pending for another.
     */
    protected SharedPreferences.Editor backupEditor;
    /**
     * Service
     */
    protected CountService countService = null;
    /**
     * Stays null until the step service connects; tryStartRunning refuses to start while either
     * service field is null.
     */
    protected StepCounterService stepService = null;
    /**
     * Third start condition besides both services; setting it only records the flag, it does not
     * call tryStartRunning.
     */
    private boolean prepared = false;


    /**
     * target setting
     */
    private SharedPreferences targetPrefs;
    /**
     * Extended in the constructor with sport type and user id, e.g. type 1 and user "42" give
     * "sport_type_target_setting_1_42", so each user and sport keeps its own target.
     */
    String targetKey = "sport_type_target_setting";
    /**
     * Defaults stand when no target JSON is stored: no target, type 1, and loadTargetSetting then
     * passes number "0".
     */
    boolean targetSet = false;
    int targetType = 1;


    /**
     * food load id
     */
    private long foodId;


    /**
     * Pattern "0.0" renders 3.456 as "3.5"; the two-decimal pattern below renders it as "3.46".
     */
    protected DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    protected DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * Presenter constructor
     */
    public BaseRunPresenter(Context context, SportsParamBean sportsParam, TrackView runView) {
        this.context = context;
        this.sportsParam = sportsParam;
        this.runView = runView;

        // Shared facade that serves queries, backups and report uploads for every callback below.
        this.reportRepository = RunModelFacade.getInstance();

        this.backupPrefs = this.context.getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE);
        this.backupEditor = backupPrefs.edit();

        // 30 minutes, ticking every second
        timer = new RunTimeoutTimer(1800000L, 1000L);

        // The user id obtained here feeds the uuid, the backup keys, the target key and both
        // record queries.
        user = (UserService2) ServiceLocator.getService("user");
        // A fresh uuid is built from the current time, device id and user id even when it is about
        // to be replaced by a recovered one.
        runUuid = DataUtil2.makeUuid(new Date(), DeviceUtils.getDeviceId(this.context.getApplicationContext()),
            user.getUserId());

        // Source value 3 marks a recovery start: the saved recover uuid is reused so backups and
        // the final report continue the interrupted run, falling back to the fresh uuid if none is
        // stored.
        if (this.sportsParam.getmFrom() == 3) {
            this.runUuid = this.backupPrefs.getString("backup_recover_uuid", runUuid);
        }
        // The uuid is pushed into the parameter bean before the backup keys are written so both
        // carry the same id.
        sportsParam.setUUID(runUuid);
        initBackupReport();


        targetKey = targetKey + "_" + this.sportsParam.getSportsType() + "_" + user.getUserId();
        EnvConfig.getEnv().equals(HealthConfig.Env.SIT);
    }

    /**
     * init auto save report when save report success will cleared
     */
    public void initBackupReport() {
        // Records which run is active and the identity fields of that run, so a later start can
        // rebuild it from preferences.
        DebugLogger.logDebug(TAG, "initBackupReport:");
        // This pointer key, together with the recover key, is what clearBackup removes once the
        // run ends.
        this.backupEditor.putString("backup_running_uuid", this.runUuid);
        this.backupEditor.putString(this.runUuid + "-device_id", DeviceUtils.getDeviceId(context.getApplicationContext
            ()));
        this.backupEditor.putString(this.runUuid + "-user_id", user.getUserId());
        this.backupEditor.putInt(this.runUuid + "-sport_type", this.sportsParam.getSportsType());
        this.backupEditor.putInt(this.runUuid + "-sport_sub_type", this.sportsParam.getSportsSubType());
        this.backupEditor.putInt(this.runUuid + "bak_version", NumericConstant.getValue());
        this.backupEditor.apply();
    }

    /**
     * init Voice & StepCount Service
     */
    public void startServices() {
        // Order matters: the receiver is registered first so a settings change during binding is
        // not missed, and loadVoiceSettings at the end needs runModel already assigned.
        DebugLogger.logDebug(TAG, "Sports Init Service");
        this.voiceReceiver = new VoiceSettingsReceiver();
        IntentFilter voiceFilter = new IntentFilter();
        // The receiver only listens on the local broadcast manager, so only in-process broadcasts
        // of this action reach it.
        voiceFilter.addAction("suning.intent.action.VOICE_SETTINGS_CHANGE");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.voiceReceiver, voiceFilter);


        Intent initIntent = new Intent(this.context, CountService.class);
        // The whole parameter bean is passed to the counting service as an extra on the bind
        // intent.
        initIntent.putExtra("service.extra.SPORTS_TYPE", this.sportsParam);
        // BIND_AUTO_CREATE creates the service if needed; the result is only logged, so a false
        // result leaves countService null and the run never starts.
        boolean countBindResult = this.context.bindService(initIntent, countServiceConnection, Context
            .BIND_ADJUST_WITH_ACTIVITY
            | Context.BIND_AUTO_CREATE);
        DebugLogger.logDebug(TAG, "initService CountService bind result: " + countBindResult);

        Intent stepIntent = new Intent();
        // The step service is addressed by explicit package and class name rather than by a class
        // reference; if it cannot be bound, stepService stays null and tryStartRunning keeps
        // returning early.
        stepIntent.setComponent(new ComponentName("com.mivaro.health",
            "com.mivaro.mobile.stepcounter.step.service.StepService"));
        boolean stepBindResult = this.context.bindService(stepIntent, stepServiceConnection, Context.BIND_AUTO_CREATE);
        DebugLogger.logDebug(TAG, "initService StepService bind result: " + stepBindResult);


        Intent voiceIntent = new Intent(this.context, SpeakService.class);
        // INIT is sent before the SETTINGS intent from loadVoiceSettings, so the speech service is
        // initialised before it receives the voice type.
        voiceIntent.setAction("startrun.service.action.INIT");
        this.context.startService(voiceIntent);
        // The saved voice (male or female) reaches the speak service from the start of the run.
        loadVoiceSettings(this.context);

    }

    /**
     * load voice config
     *
     * @param context application or activity context
     */
    public void loadVoiceSettings(Context context) {
        // Defaults when nothing is saved: voice on, interval type 2, interval value 5, voice type
        // 1.
        SharedPreferences voicePrefs = context.getSharedPreferences("sportsVoiceSetting", Context
            .MODE_PRIVATE);
        boolean voiceOn = voicePrefs.getBoolean("voiceSwitch", true);
        int intervalType = voicePrefs.getInt("voiceFrequencyType", 2);
        int intervalValue = voicePrefs.getInt("voiceFrequencyValue", 5);
        // Switch and interval go to the model, while the voice type goes to the speech service by
        // intent below.
        this.runModel.setVoiceSetting(voiceOn, intervalType, intervalValue);

        int role = voicePrefs.getInt("voiceType", 1);
        Intent intent = new Intent(context, SpeakService.class);
        intent.setAction("startrun.service.action.SETTINGS");
        intent.putExtra("startrun.service.extra.VOICE_TYPE", role);
        context.startService(intent);
    }

    /**
     * target setting
     *
     * @param context context
     */
    public void loadTargetSetting(Context context) {
        // With no view the method returns before touching preferences, so neither the model nor
        // the backup receives the target.
        if (runView == null) {
            return;
        }
        String targetNumber = "0";
        String hint = "目标： ";
        targetPrefs = context.getSharedPreferences("sports_target", Context.MODE_PRIVATE);
        String targetJson = targetPrefs.getString(targetKey, null);
        if (!TextUtils.isEmpty(targetJson)) {
            // Stored JSON overwrites all three target values; an empty or missing string keeps the
            // field defaults and number "0".
            SportsTargetBean targetBean = new Gson().fromJson(targetJson, new TypeToken<SportsTargetBean>() {
            }.getType());
            targetSet = targetBean.isTargetHasSet();
            targetType = targetBean.getTargetType();
            targetNumber = targetBean.getTargetNumber();
        }
        // Types 1, 2 and 3 append the number with a km, minutes or kcal suffix, e.g. type 2 with
        // "30" gives the label plus "30" and the minutes suffix; other types keep the bare label.
        if (targetSet) {
            switch (targetType) {
                case 1:
                    hint = "目标： " + targetNumber + "公里";
                    break;
                case 2:
                    hint = "目标： " + targetNumber + "分钟";
                    break;
                case 3:
                    hint = "目标： " + targetNumber + "千卡";
                    break;
                default:
                    break;
            }
        }
        // The same three values go to the view, the model and the per-run backup keys, so a
        // recovered run can restore its target.
        runView.onLocationResult(targetSet, targetType, hint);
        runModel.setTargetSetting(targetSet, targetType, targetNumber);
        this.backupEditor.putBoolean(this.runUuid + "-need_target", targetSet);
        this.backupEditor.putInt(this.runUuid + "-target_type", targetType);
        this.backupEditor.putString(this.runUuid + "-target_value", targetNumber);
        this.backupEditor.apply();
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    @Override
    public void showSummary(String summary) {
        // release nulls runView, so every view callback in this class checks it first.
        if (this.runView == null) {
            return;
        }
        this.runView.showTip(summary);
    }

    @Override
    public void saveBackup() {
        // The file is named by the run uuid, the same name clearBackup deletes.
        String path = BackupPaths.getBackupPath(context);
        String fileName = this.runUuid + ".bak";
        reportRepository.saveBackupData(runModel, path, fileName);
    }

    /**
     * Voice Settings Receiver
     */
    private class VoiceSettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again although the filter already limits it, and settings
            // reload with the application context rather than the receiver's context.
            if ("suning.intent.action.VOICE_SETTINGS_CHANGE".equals(intent.getAction())) {
                // voice setting has changed , reload the settings
                loadVoiceSettings(context.getApplicationContext());
            }
        }
    }

    /**
     * Two independent asynchronous queries fill the model's best values; each uses only the first
     * returned record and does nothing when the list is empty.
     */
    public void loadMaxRecords(Context context) {
        // get max Distance
        reportRepository.queryReports(user.getUserId(), DeviceUtils.getDeviceId(context),
            sportsParam.getSportsType(), new SportsModel.SummaryCallback() {
                @Override
                public void onSuccess(Object result) {
                    List sportsRecordDataList = (List) result;
                    DebugLogger.logDebug(TAG, "getMaxSportsDistance onSuccess: sportsRecordDataList.size= " +
                        sportsRecordDataList.size());
                    if (!sportsRecordDataList.isEmpty()) {
                        // max value have saved
                        SportsRecordData data = (SportsRecordData) sportsRecordDataList.get(0);

                        // Sport type 5 takes the record's total hiking height and stores it
                        // through setMaxPace; other types take the stored distance string.
                        if (sportsParam.getSportsType() == 5) {
                            // for hiking
                            double max = data.getTotalHikingHeight();
                            runModel.setMaxPace((float) max);
                            DebugLogger.logDebug(TAG, "getMaxSportsTotalHikingUp onSuccess: totalHikingUp " + max);
                        } else {
                            // for running
                            String maxDistance = data.getDistance();
                            // Float.valueOf throws NumberFormatException if the stored distance is
                            // not numeric, and that is not caught here.
                            runModel.setMaxDistance(Float.valueOf(maxDistance));
                            DebugLogger.logDebug(TAG, "getMaxSportsTotalHikingUp onSuccess: distance " + maxDistance);
                        }
                    }
                }

                @Override
                public void onFail(Exception e, String reason) {
                    DebugLogger.logDebug(TAG, "getMaxSportsDistance onFailed reason: " +
                        reason);
                }
            });

        // The second query supplies only the best total time, independent of the first query's
        // outcome.
        reportRepository.queryRecords(user.getUserId(), DeviceUtils.getDeviceId(context),
            sportsParam.getSportsType(), new SportsModel.DetailCallback() {
                @Override
                public void onSuccess(Object result) {
                    List sportsRecordDataList = (List) result;
                    DebugLogger.logDebug(TAG, "getMaxSportsTime onSuccess: sportsRecordDataList.size= " +
                        sportsRecordDataList.size());
                    // max value have saved
                    if (!sportsRecordDataList.isEmpty()) {
                        SportsRecordData data = (SportsRecordData) sportsRecordDataList.get(0);
                        int maxTime = data.getTotalTime();
                        runModel.setMaxTime(maxTime);
                        DebugLogger.logDebug(TAG, "getMaxSportsTime onSuccess: time " + maxTime);
                    }
                }

                @Override
                public void onFail(Exception e, String reason) {
                    DebugLogger.logDebug(TAG, "getMaxSportsTime onFailed reason: " +
                        reason);
                }
            });
    }


    /**
     * wait for service connection ready to start running
     */
    public void tryStartRunning() {
        // Called from both service connections; whichever connects second passes this check, and
        // the run still waits for the prepared flag.
        if (countService == null || stepService == null) {
            DebugLogger.logDebug(TAG, "Running Start service not ready mCountService: " +
                (countService != null) + ", mStepService: " + (stepService != null));
            return;
        }
        if (!this.prepared) {
            DebugLogger.logDebug(TAG, "Running Start runner prepare not ready");
            return;
        }
        // Guards against a second start when a connection fires again while the counting service
        // already reports it is running.
        if (countService.isRunning()) {
            DebugLogger.logDebug(TAG, "Running Start warning: already started");
            return;
        }
        // Starting here means calling onPaused on the counting service; startRunning and
        // pauseRunning likewise call onResumed and onFinished.
        countService.onPaused();
    }

    /**
     * CountService Connection
     */
    private ServiceConnection countServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLogger.logDebug(TAG, "countService onServiceConnected");
            // The binder is cast to the counting service's own binder type, so this connection
            // only works with that in-process service.
            CountService.ServiceBinder serviceBinder = (CountService.ServiceBinder) service;
            countService = serviceBinder.getService();
            // The counting service gets both this presenter and the model; the two nulls are the
            // other model slots it accepts.
            countService.registerPresenter(BaseRunPresenter.this);
            countService.setDataModels(runModel, null, null);
            tryStartRunning();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLogger.logDebug(TAG, "countService onServiceDisconnected");
        }
    };

    /**
     * StepService Connection
     */
    private ServiceConnection stepServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugLogger.logDebug(TAG, "stepService onServiceConnected");
            // Here the binder object itself is cast to the counter interface and handed to the
            // model before the start attempt.
            stepService = (StepCounterService) service;
            runModel.setCounter(stepService);
            tryStartRunning();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DebugLogger.logDebug(TAG, "stepService onServiceDisconnected");
        }
    };


    /**
     * CountDownTimer extension
     *
     */
    class RunTimeoutTimer extends CountDownTimer {

        public RunTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ticks are ignored; only the end of the full thirty minutes matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // do nothing
        }

        @Override
        public void onFinish() {
            // count down timer end
            if (runView == null) {
                return;
            }
            // When the countdown ends, onRunStart is called on the view, if one is still attached.
            runView.onRunStart();
        }
    }


    /**
     * builds the report of the finished run
     */

    public abstract SportsReportInfo buildReport(long foodId, SportsKnowledge dataKnowledge);


    /**
     * Resuming is identical to starting, including restarting the thirty-minute countdown from
     * full.
     */
    public void resumeRunning() {
        this.startRunning();
    }

    public void startRunning() {
        // countService must already be bound; this line throws if it is still null.
        this.countService.onResumed();
        this.timer.start();
    }

    public void pauseRunning() {
        this.countService.onFinished();
        this.timer.cancel();
    }

    public void requestStop() {
        if (runView == null) {
            return;
        }
        // Same three thresholds as isDataAvailable but with a separate outcome for each: e.g. 45 s
        // gives onRunPause, while 120 s with distance 80 gives onRunResume, and only a run passing
        // all three goes to finishRunning.
        if (countService.getUsedTimeInSec() < minRunTime) {
            runView.onRunPause();
        } else if (runModel.getDistance() < minRunDistance) {
            runView.onRunResume();
        } else if (runModel.getCalories() < minRunCalories) {
            runView.onRunResume();
        } else {
            this.finishRunning();
        }
    }


    public void finishRunning() {
        // Backup data is cleared before validity is checked, so even a run too short to report
        // loses its backup.
        this.countService.onPrepared();
        this.timer.cancel();

        // stop record backup
        clearBackup(this.runUuid, this.context);

        if (!isDataAvailable()) {
            if (runView == null) {
                return;
            }
            runView.onRunStop();
        } else {
            // Report creation is asynchronous and continues in the food and knowledge callbacks.
            fetchReportInputs();
        }
    }

    public boolean isDataAvailable() {
        // Checks run in order time, distance, calories and stop at the first failure; e.g. 59
        // seconds fails before distance is read.
        if (countService.getUsedTimeInSec() < minRunTime) {
            DebugLogger.logInfo(TAG, "Check DataAvailable: time no available");
            return false;
        }
        if (runModel.getDistance() < minRunDistance) {
            DebugLogger.logInfo(TAG, "Check DataAvailable: distance no available");
            return false;
        }
        if (runModel.getCalories() < minRunCalories) {
            DebugLogger.logInfo(TAG, "Check DataAvailable: calories no available");
            return false;
        }
        return true;
    }

    public void fetchReportInputs() {
        DebugLogger.logDebug(TAG, "createRunningReport getFoodId");
        // Declared first because the food callback, which runs first, hands it to the knowledge
        // load.
        SportsModel.ListCallback<List<SportsKnowledge>> knowledgeCallback =
            new SportsModel.ListCallback<List<SportsKnowledge>>() {
                @Override
                public void onSuccess(List<SportsKnowledge> sportsKnowledgeList) {
                    SportsKnowledge selectedSportsKnowledge = pickRandom(sportsKnowledgeList);
                    DebugLogger.logDebug(TAG, "getKnowledgeLocal Success sportsKnowledge List.size: " +
                        sportsKnowledgeList.size() + " selected sportsKnowledge: " + selectedSportsKnowledge);
                    // The foodId field holds whatever the food step set, or its earlier value when
                    // that step failed or returned an empty list.
                    saveRunningReport(foodId, selectedSportsKnowledge);
                }

                @Override
                public void onFail(String reason) {
                    // A failed knowledge load ignores any food already picked and reports with
                    // food id 0 and no knowledge.
                    saveRunningReport(0, null);
                }
            };
        SportsModel.ListCallback<List<FoodCalorieData>> foodCallback =
            new SportsModel.ListCallback<List<FoodCalorieData>>() {
                @Override
                public void onSuccess(List<FoodCalorieData> foodList) {
                    FoodCalorieData selectedFood = pickRandom(foodList);
                    if (selectedFood != null) {
                        // The chosen id is kept in a field because the knowledge callback reads it
                        // later instead of receiving it as an argument.
                        foodId = selectedFood.getId();
                    }
                    DebugLogger.logDebug(TAG, "getFoodInfoLocal Success foodList.size: " + foodList.size() +
                        " selected mFoodId: " + foodId);
                    reportRepository.loadKnowledge(0, knowledgeCallback);
                }

                @Override
                public void onFail(String reason) {
                    // A failed food load still proceeds to knowledge, so a report is built either
                    // way.
                    reportRepository.loadKnowledge(0, knowledgeCallback);
                }
            };

        reportRepository.loadFoodCalories(foodCallback);
    }

    /**
     * generate report and save to local
     *
     * @param foodId   food id for calories exchange
     * @param knowledge knowledge for daily knowledge
     */
    public void saveRunningReport(long foodId, SportsKnowledge knowledge) {
        SportsReportInfo report = buildReport(foodId, knowledge);
        DebugLogger.logDebug(TAG, "createRunningReport: " + report);
        // The uuid is copied into a final local so the anonymous callback can show it after the
        // upload.
        final String uuid = report.getUUID();
        reportRepository.uploadReport(report, new SportsModel.ReportCallback() {
            @Override
            public void onSuccess() {
                if (runView != null) {
                    runView.showMessage(uuid);
                }
                DebugLogger.logDebug(TAG, "updateRunningReportLocal: onSuccess");
            }

            @Override
            public void onFail(String reason) {
                DebugLogger.logDebug(TAG, "updateRunningReportLocal: onFailed");
                if (runView == null) {
                    return;
                }
                // On upload failure the view is finished without the report message; on success it
                // is shown the uuid instead.
                runView.onRunFinish();
            }
        });
    }

    public static <T> T pickRandom(List<T> list) {
        T selectedItem = null;
        if (list != null && list.size() > 0) {
            int length = list.size();
            // Math.random lies in [0, 1), so the product truncates to an index 0 to size-1; e.g.
            // size 3 and 0.7 give 2.1, index 2. Null or empty lists give null.
            selectedItem = list.get((int) (Math.random() * length));
        }
        return selectedItem;
    }

    /**
     * clear record status
     *
     * @param uuid UUID backup starting record
     */
    public void clearBackup(String uuid, Context context) {
        DebugLogger.logDebug(TAG, "Clear backup UUID & Data: " + uuid);
        // Removing both pointer keys means a later recovery start finds no saved uuid and falls
        // back to a fresh one.
        backupEditor.remove("backup_running_uuid");
        backupEditor.remove("backup_recover_uuid");
        backupEditor.apply();
        String path = BackupPaths.getBackupPath(context);
        String fileName = uuid + ".bak";
        // The file name uuid + ".bak" matches the one saveBackup writes.
        reportRepository.deleteBackupData(context, uuid, path, fileName);
    }

    public boolean isTargetSet() {
        return targetSet;
    }

    public int getTargetType() {
        return targetType;
    }

    public StepRunningModel getRunModel() {
        return runModel;
    }


    /**
     * destroyed
     */
    @Override
    public void release() {
        DebugLogger.logDebug(TAG, "Destroy");
        DebugLogger.logDebug(TAG, "Destroy clear RunningView");
        // The view is dropped first so any asynchronous callback arriving during or after teardown
        // sees null and returns.
        runView = null;

        // A model that is not over gets a forced stop from the counting service, if one was bound,
        // before the services are unbound.
        if (!runModel.isOver() && countService != null) {
            DebugLogger.logError(TAG, "Destroy PhoneRunner not Over than call CountService.onRunningForceStop");
            countService.forceStop();
        }

        timer.cancel();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(voiceReceiver);
        DebugLogger.logDebug(TAG, "Destroy unbind CountService & StepService");
        // Both connections are unbound unconditionally, matching the two binds made in
        // startServices.
        context.unbindService(countServiceConnection);
        context.unbindService(stepServiceConnection);
        Intent voiceIntent = new Intent(context, SpeakService.class);
        // The speech service was started with startService, so it is stopped explicitly rather
        // than unbound.
        context.stopService(voiceIntent);
        DebugLogger.logDebug(TAG, "Destroy PhoneRunner");
        runModel.detachView();
        if (countService != null) {
            countService = null;
        }
    }

}
