/*
 * Compares the current run (a StepRunningModel) with a companion replay (a DistanceSpeechModel)
 * and turns the gap between them into voice and text prompts. On each calcDistance tick it
 * refreshes aheadDistance and counts lead changes. It then checks once a minute whether the
 * companion's step rate rose or fell by 20%, and on every tick whether the gap just closed to
 * under 100 m. Prompts go out two ways: SpeechBean lists sent to SpeakService in an Intent, and
 * time-stamped strings handed to the ResultListener. An AheadReportTimer, started by onPaused and
 * onFinished and cancelled by onResumed and onPrepared, reports the gap from its onTick and
 * onFinish.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import com.mivaro.health.commonlib.CountdownTimer;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SpeechBean;
import com.mivaro.health.running.startrun.mvp.presenter.ResultContract;
import com.mivaro.health.running.startrun.service.SpeakService;

import java.util.ArrayList;

/**
 * 陪跑语音播报以及里程计算 模型
 */
public class CompanionSpeechModel extends BaseRunModel {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    public String logTag = "Sports-" + getClass().getSimpleName();

    // 语音提示时使用
    private StringBuilder timeBuilder = new StringBuilder(8);


    private Context context;

    private StepRunningModel sportsModel;// 本次跑步模型
    private DistanceSpeechModel runModel;// 上次跑步模型

    // 语音结果回调接口
    private ResultContract.ResultListener speechOutput;


    // 两名跑步员的距离差
    private double aheadDistance;

    // 统计超越抛离的次数
    private double previousAheadDistance;
    /**
     * Count the times the gap crossed from not-ahead to ahead (aheadCount) and from not-behind to
     * behind (behindCount); see countDirectionChanges.
     */
    private int aheadCount;
    private int behindCount;


    // 加速检查的起始时间与上次检查时间
    private long startTime;
    private long lastCheckTime;

    // 距离差播报定时器, 3分钟
    private AheadReportTimer reportTimer;


    // 是否启动语音提示
    private boolean enabled;


    /**
     * The report timer is created here but not started; its first start comes from onPaused. 3 *
     * 60 * 1000 = 180000 ms is passed as its total duration.
     */
    public CompanionSpeechModel(Context context, StepRunningModel sportsModel, DistanceSpeechModel runModel) {
        super();

        // get current sport and last sport
        this.context = context;
        this.sportsModel = sportsModel;
        this.runModel = runModel;

        // broadcast whether you are ahead or behind
        this.reportTimer = new AheadReportTimer(context.getMainLooper(), 3 * 60 * 1000);
    }


    @Override
    public void onPaused() {
        // reset
        this.reportTimer.start();
        // Restarts the minute-based pace window: curStepIndex in checkPaceChanges counts whole
        // minutes from this elapsed value, so it begins at 0 here.
        this.startTime = counter.getElapsedMillis();
        this.lastCheckTime = startTime;
    }


    @Override
    public void onResumed() {
        this.reportTimer.cancel();
    }


    @Override
    public void onPrepared() {
        this.reportTimer.cancel();
    }


    @Override
    void calcDistance() {
        // Nothing is compared while the current run is not running, so previousAheadDistance keeps
        // its last value across that stretch.
        if (!sportsModel.isRunning()) {
            return;
        }

        // Order matters: updateAheadDistance moves the old gap into previousAheadDistance first,
        // and both following checks compare the previous gap against the current one.
        updateAheadDistance();

        countDirectionChanges();

        checkPaceChanges();
    }


    @Override
    void onCalcStart() {

    }


    @Override
    void calcCalories() {

    }


    @Override
    public void onFinished() {
        // Restarts the report timer without touching startTime, so minute indexing continues from
        // the last onPaused.
        this.reportTimer.start();
    }


    private void updateAheadDistance() {
        // A positive gap means the current runner has covered more than the companion; e.g. 2150 m
        // against 2080 m gives +70.
        previousAheadDistance = aheadDistance;

        // 记录距离差
        aheadDistance = sportsModel.getDistance() - runModel.getDistance();
    }


    private void countDirectionChanges() {
        // Zero counts as not ahead, so touching exactly 0 and going positive again counts once
        // more. For example, 5 then 0 counts nothing, 0 then 3 adds an overtake, and 5 then -2
        // adds a fall-behind.
        if (previousAheadDistance <= 0 && aheadDistance > 0) {
            aheadCount++;
        }

        if (previousAheadDistance >= 0 && aheadDistance < 0) {
            behindCount++;
        }
    }


    private void checkPaceChanges() {
        // 超越后加速或减速 判定
        if (counter.getElapsedMillis() - lastCheckTime > 1 * 60 * 1000) {
            // Advances whenever more than 60000 ms have passed, even if the step-rate lookup below
            // is skipped, so each minute is checked at most once.
            lastCheckTime = counter.getElapsedMillis();

            // Example: 125000 ms since startTime gives index 2, which compares the companion's
            // rates for minutes 1 and 2. Index 0 has no previous minute and is skipped, as are
            // indices past the end of the list.
            int curStepIndex = (int) ((lastCheckTime - startTime) / 60000);

            DebugLogger.logDebug(logTag, "ACC check - reach one min curStepIndex: " + curStepIndex);

            ArrayList<Integer> stepHzList = runModel.getStepRates();
            if (stepHzList != null && curStepIndex > 0 && curStepIndex < stepHzList.size()) {
                // 每一分钟进行一次判断
                int preStepHz = stepHzList.get(curStepIndex - 1);
                int curStepHz = stepHzList.get(curStepIndex);

                // This return leaves the whole method, so the 100 m checks further down are also
                // skipped on this call.
                if (preStepHz == 0) {
                    return;
                }

                // Integer percent change, truncated toward zero. 150 to 180 gives 20 and triggers,
                // 150 to 179 gives 19 and does not, and 150 to 120 gives -20.
                int k = (curStepHz - preStepHz) * 100 / preStepHz;

                DebugLogger.logDebug(logTag, "ACC check - stepHz preStepHz: " + preStepHz
                        + ", curStepHz: " + curStepHz + ", k: " + k);

                ArrayList<SpeechBean> speeches = new ArrayList<SpeechBean>();
                SpeechBean speechBean = new SpeechBean();

                // A companion speed-up is only announced while the current runner is not ahead,
                // and a slow-down only while not behind. Types 6 and 7 are set on the bean sent to
                // SpeakService.
                if (k >= 20 && aheadDistance <= 0) {
                    speakText(context.getString(R.string.companions_already_acc_tip));
                    speechBean.setSpeechType(6);
                    speeches.add(speechBean);
                    speakSpeeches(speeches);
                } else if (k <= -20 && aheadDistance >= 0) {
                    speakText(context.getString(R.string.companions_already_dec_tip));
                    speechBean.setSpeechType(7);
                    speeches.add(speechBean);
                    speakSpeeches(speeches);
                } else {
                    DebugLogger.logDebug(logTag, "ACC check - stepHz changes less than 20% ");
                }
            }
        }

        // 距离差从100m以外缩小到100m以内
        if (previousAheadDistance > 100 && aheadDistance > 0 && aheadDistance < 100) {
            // Fires only on the call where the lead drops from over 100 m to between 0 and 100 m
            // exclusive; e.g. 105.4 then 98.7 sends type 10 with 98. A gap of exactly 100 matches
            // neither side.
            int pkBehindDistance = (int) aheadDistance;

            ArrayList<SpeechBean> speeches = new ArrayList<SpeechBean>();
            SpeechBean speechBean = new SpeechBean();
            speechBean.setSpeechType(10);
            speechBean.setPkerCatchUp(pkBehindDistance);
            speeches.add(speechBean);
            speakSpeeches(speeches);
        }
        if (previousAheadDistance < -100 && aheadDistance < 0 && aheadDistance > -100) {
            // Mirror case while behind: -130 then -99.6 sends type 11 with 99. Both this and a
            // pace tip can go out in the same call.
            int pkAheadDistance = (int) Math.abs(aheadDistance);

            ArrayList<SpeechBean> speeches = new ArrayList<SpeechBean>();
            SpeechBean speechBean = new SpeechBean();
            speechBean.setSpeechType(11);
            speechBean.setPkerBeCaughtUp(pkAheadDistance);
            speeches.add(speechBean);
            speakSpeeches(speeches);
        }
    }


    /**
     * 语音播报与同伴的距离差
     */
    public void speakAheadDistance(double aheadOfMeter) {
        // The utterance id joins elapsed seconds and the raw gap, e.g. "540-37.5".
        ArrayList<SpeechBean> speeches = buildAheadSpeech(aheadOfMeter);
        Intent intent = new Intent(context, SpeakService.class);
        intent.setAction("startrun.service.action.BROADCAST");
        intent.putParcelableArrayListExtra("startrun.service.extra.WORD", speeches);
        intent.putExtra("startrun.service.extra.UTTERANCEID", String.valueOf(counter.getElapsedSeconds()) + "-" + String.valueOf(aheadOfMeter));

        context.startService(intent);
    }


    public void speakSpeeches(ArrayList<SpeechBean> speeches) {
        Intent intent = new Intent(context, SpeakService.class);
        intent.setAction("startrun.service.action.BROADCAST");
        intent.putParcelableArrayListExtra("startrun.service.extra.WORD", speeches);
        // The id is elapsed seconds plus a fixed suffix, so two tips sent in the same second share
        // an id.
        intent.putExtra("startrun.service.extra.UTTERANCEID", String.valueOf(counter.getElapsedSeconds()) + "textTip");

        context.startService(intent);
    }


    private ArrayList<SpeechBean> buildAheadSpeech(double aheadOfMeter) {
        DebugLogger.logDebug(logTag, "getAheadBroadcastStr aheadOfDistance:" + aheadOfMeter);

        ArrayList<SpeechBean> speechList = new ArrayList<SpeechBean>();
        SpeechBean speechBean = new SpeechBean();

        // Zero falls into the behind branch and is sent as type 13 with 0. A negative gap is made
        // positive and truncated, e.g. -37.8 becomes 37.
        if (aheadOfMeter > 0) {
            speechBean.setSpeechType(12);
            speechBean.setLeadDistance((int) aheadOfMeter);
            speechList.add(speechBean);
            return speechList;
        }

        int behindDistance = (int) Math.abs(aheadOfMeter);

        speechBean.setSpeechType(13);
        speechBean.setBehindDistance(behindDistance);
        speechList.add(speechBean);
        return speechList;
    }


    /**
     * 生成距离差的提示文本
     */
    private String buildAheadText(double aheadOfMeter) {

        int behindDistance = (int) aheadOfMeter;

        // Same sign split as buildAheadSpeech: the ahead label for positive gaps, and otherwise
        // the behind label with the absolute value truncated.
        if (aheadOfMeter > 0) {
            return context.getString(R.string.you_already_ahead_companions_tip, "超越", behindDistance);
        } else {
            behindDistance = (int) Math.abs(aheadOfMeter);
            return context.getString(R.string.you_already_ahead_companions_tip, "落后", behindDistance);
        }
    }


    /**
     * 通过回调输出带时间的提示文本
     */
    private void speakText(String speakText) {
        // Elapsed seconds become a clock string, e.g. 125 gives "02:05". speechOutput is called
        // without a null check, so it must be set before any pace tip or timer tick.
        int pastTime = counter.getElapsedSeconds();
        String time = DateUtils.formatElapsedTime(timeBuilder, pastTime);
        speechOutput.onResult(time + ", " + speakText);
    }


    public long getElapsedTime() {
        return counter.getElapsedMillis();
    }

    public double getAheadDistance() {
        return aheadDistance;
    }


    public int getAheadCount() {
        return aheadCount;
    }


    public int getBehindCount() {
        return behindCount;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setSpeechOutput(ResultContract.ResultListener speechOutput) {
        this.speechOutput = speechOutput;
    }


    /**
     * 定时播报距离差的定时器
     */
    class AheadReportTimer extends CountdownTimer {

        public AheadReportTimer(Looper looper, long totalMills) {
            super(looper, totalMills);
        }


        @Override
        public void onStart() {
            DebugLogger.logDebug(logTag, "AheadReportTimer onStart ");
        }


        @Override
        public void onTick() {
            DebugLogger.logDebug(logTag, "AheadReportTimer onTick ");
            // Each tick reports twice: as text through the listener, and as a spoken type 12 or 13
            // bean through SpeakService.
            speakText(buildAheadText(aheadDistance));
            speakAheadDistance(aheadDistance);
        }


        @Override
        public void onFinish() {
            DebugLogger.logDebug(logTag, "AheadReportTimer onFinish: ");
            // The report on finish reuses onTick, so it uses the gap as it stands at that moment.
            onTick();
        }


        @Override
        public void onPause() {

        }
    }

}
