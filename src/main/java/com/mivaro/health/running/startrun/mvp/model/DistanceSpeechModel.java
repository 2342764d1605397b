/*
 * Replays a distance record as a series of per-tick increments and announces progress. Each
 * calcDistance call adds the distance of the interval at currentIndex, and onCalcStart advances
 * that index up to the last interval. calcPace recomputes seconds per km at most every 30 s, and
 * updateDisplay announces each completed kilometre plus one finish prompt once the last interval
 * is reached. onCalcFinish ends the replay and notifies IntervalFinishListener.
 * CompanionSpeechModel reads this model's distance and per-minute stepRates to compare against the
 * live run.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.bean.IntervalDistanceBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SpeechBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.presenter.ResultContract;
import com.mivaro.health.running.startrun.service.SpeakService;

import java.util.ArrayList;

/**
 * 单一距离播报 模型
 */
public class DistanceSpeechModel extends BaseSportsModel {

    /**
     * Per-tick increments to replay. When null or empty, the calc, advance and finish steps do
     * nothing.
     */
    private ArrayList<IntervalDistanceBean> intervals; // intervals

    /**
     * Index into intervals; it starts at 0 and never goes past intervals.size() - 1.
     */
    private int currentIndex;

    private IntervalFinishListener intervalListener;


    private StringBuilder timeBuilder = new StringBuilder(8);// 语音播报使用

    // 语音结果回调接口
    private ResultContract.ResultListener speechOutput;


    // 每半分钟计算一次配速
    private long lastSpeedTime;
    private double lastSpeedDistance;

    /**
     * Distance at the last kilometre announcement, stored as a whole-kilometre boundary.
     */
    private double lastAnnouncedDistance;

    // 间隔步频, 不一定存在
    private ArrayList<Integer> stepRates;

    /**
     * Only ever set to true, so the finish prompt is sent at most once per instance.
     */
    private boolean finishAnnounced = false;

    private Context context2;


    public DistanceSpeechModel(Context context, SportsParamBean params) {
        super(context, params);

        this.context2 = context;
    }


    @Override
    public void onPaused() {
        // Moves the state to RUNNING and resets the announcement and pace baselines to the current
        // distance and time, so the next kilometre and pace are measured from here.
        this.state = SportsState.RUNNING;

        this.lastAnnouncedDistance = distance;

        this.lastSpeedTime = counter.getElapsedMillis();
        this.lastSpeedDistance = distance;
    }


    @Override
    public void onResumed() {
        DebugLogger.logDebug(tag, "pauseRun state: " + state);

        // 只允许跑步的时候暂停
        // 内部维护状态进行统计
        if (state != SportsState.RUNNING) {
            return;
        }

        // Only reached from RUNNING: switches to PAUSED and records the elapsed time in usedTime.
        this.state = SportsState.PAUSED;
        this.usedTime = counter.getElapsedMillis();
    }


    @Override
    public void onPrepared() {
        // Sets OVER; onCalcFinish calls this right after onResumed to end the replay.
        this.state = SportsState.OVER;
    }


    @Override
    void onCalcStart() {
        if (null == intervals || intervals.isEmpty()) {
            return;
        }

        // Clamped: with 3 intervals the index goes 0, 1, 2 and then stays at 2, so later calls
        // reuse the last increment.
        if (currentIndex < intervals.size() - 1) {
            this.currentIndex++;
        }

        DebugLogger.logDebug(tag, "onOnceCalcStart curIndex: " + currentIndex);
    }


    /**
     * 距离拆分为间隔距离相加
     */
    @Override
    void calcDistance() {
        if (null == intervals || intervals.isEmpty()) {
            return;
        }

        IntervalDistanceBean intervalDistanceBean = intervals.get(currentIndex);

        // distance grows by one interval per call, so it is the sum of the increments at each
        // index visited.
        distance += intervalDistanceBean.getDistance();
    }


    /**
     * 计算实时配速  判断每30秒计算一次
     */
    @Override
    void calcPace() {
        // Below 30000 ms since the last sample nothing changes, and currentPace keeps its old
        // value.
        if (counter.getElapsedMillis() - lastSpeedTime < 30 * 1000) {
            return;
        }

        long time = counter.getElapsedMillis() - lastSpeedTime;
        double distanceDiff = distance - lastSpeedDistance;

        // pace unit second per km
        if (distanceDiff > 0) {
            // time / 1000 is long division and truncates; dividing by kilometres then gives
            // seconds per km. E.g. 30000 ms over 100 m gives 30 / 0.1 = 300 s/km.
            this.currentPace = (int) (time / 1000 / (distanceDiff / 1000));
        }

        // The baselines move on even when no distance was gained, so the old pace is kept and the
        // next window starts from now.
        this.lastSpeedDistance = distance;
        this.lastSpeedTime = counter.getElapsedMillis();
    }


    /**
     * 刷新显示  判断周期每一公里变化需要语音报数
     */
    @Override
    void updateDisplay() {
        announceDistance();
    }


    /**
     * 每一公里必须报一次 distance-lastDistance > 1000
     * 到达目的也将报一次
     */
    private void announceDistance() {
        // The test is strictly greater, so exactly 1000 m announces nothing and 1001 m announces 1
        // km. A jump of several kilometres announces only the current whole number.
        if (distance - lastAnnouncedDistance > 1000) {
            // Truncates to whole kilometres, e.g. 2350 m gives 2.0.
            double kilometers = (int) (distance / 1000);

            speakText(buildDistanceText(kilometers));

            speakDistance(kilometers);

            // The km boundary is stored, not the actual distance, so after 2350 the next
            // announcement needs more than 3000.
            lastAnnouncedDistance = kilometers * 1000;
        }

        // 进入最后一段时播报完成
        if (null != intervals && !intervals.isEmpty() && !finishAnnounced
                && currentIndex == intervals.size() - 1) {
            finishAnnounced = true;
            ArrayList<SpeechBean> speeches = new ArrayList<SpeechBean>();
            SpeechBean speechBean = new SpeechBean();
            speechBean.setSpeechType(5);
            speeches.add(speechBean);
            speakSpeeches(speeches);
        }
    }


    /**
     * 最后一段结束时停止运动并通知监听器
     */
    @Override
    void onCalcFinish() {
        if (null != intervals && !intervals.isEmpty()) {

            // 判断运动是否完成
            if (currentIndex >= intervals.size() - 1) {
                // From RUNNING, onResumed switches to PAUSED and records usedTime; onPrepared then
                // sets OVER. intervalListener is called without a null check, so it must be set
                // before the last interval is reached.
                onResumed();
                onPrepared();

                intervalListener.onIntervalFinished();
            }
        }
    }


    /* -------------------------------------------------- 语音播报 begin -------------------------------------------------- */

    /**
     * 语音播报跑步数据
     */
    public void speakDistance(double aheadKm) {
        ArrayList<SpeechBean> speeches = buildDistanceSpeech(aheadKm);
        Intent intent = new Intent(context2, SpeakService.class);
        intent.setAction("startrun.service.action.BROADCAST");
        intent.putParcelableArrayListExtra("startrun.service.extra.WORD", speeches);
        // The utterance id combines interval index and kilometres, e.g. "12-3.0".
        intent.putExtra("startrun.service.extra.UTTERANCEID", String.valueOf(currentIndex) + "-" + String.valueOf(aheadKm));

        context2.startService(intent);
    }


    public void speakSpeeches(ArrayList<SpeechBean> speeches) {
        Intent intent = new Intent(context2, SpeakService.class);
        intent.setAction("startrun.service.action.BROADCAST");
        intent.putParcelableArrayListExtra("startrun.service.extra.WORD", speeches);
        // Tips sent while the index stays the same share one id.
        intent.putExtra("startrun.service.extra.UTTERANCEID", String.valueOf(currentIndex) + "textTip");

        context2.startService(intent);
    }


    /**
     * 通过回调输出带时间的提示文本
     */
    private void speakText(String speakText) {
        int pastTime = counter.getElapsedSeconds();
        String time = DateUtils.formatElapsedTime(timeBuilder, pastTime);
        // speechOutput is called without a null check, so it must be set before the first
        // kilometre announcement.
        speechOutput.onResult(time + ", " + speakText);
    }


    private ArrayList<SpeechBean> buildDistanceSpeech(double aheadOfDistance) {

        ArrayList<SpeechBean> speechList = new ArrayList<SpeechBean>();
        SpeechBean speechBean = new SpeechBean();
        speechBean.setSpeechType(4);
        // The kilometre value goes through NumberFormatUtil's two-decimal formatting and is parsed
        // back into a Double for the bean.
        speechBean.setDistance(Double.valueOf(NumberFormatUtil.formatUpToTwoDecimals(aheadOfDistance)));
        speechList.add(speechBean);

        return speechList;
    }


    /**
     * 生成已跑里程的提示文本
     */
    private String buildDistanceText(double aheadOfDistance) {
        // Cast to int, so the text shows whole kilometres.
        return context2.getString(R.string.companions_already_sport_distance_num_tip, (int) aheadOfDistance);
    }

    /* -------------------------------------------------- 语音播报 end -------------------------------------------------- */



    /* -------------------------------------------------- getters and setters begin -------------------------------------------------- */

    /**
     * 设置间隔步频 用于后期语音判定
     */
    public void setStepRates(ArrayList<Integer> stepRates) {
        // Expected to hold one step rate per minute: CompanionSpeechModel indexes it by the
        // minutes since its pace window started.
        this.stepRates = stepRates;
    }


    /**
     * 返回间隔步频 用于后期语音判定
     */
    public ArrayList<Integer> getStepRates() {
        return this.stepRates;
    }


    public void setIntervals(ArrayList<IntervalDistanceBean> intervals) {
        this.intervals = intervals;
    }


    public void setIntervalListener(IntervalFinishListener listener) {
        this.intervalListener = listener;
    }


    public void setSpeechOutput(ResultContract.ResultListener speechOutput) {
        this.speechOutput = speechOutput;
    }

    /* -------------------------------------------------- getters and setters end -------------------------------------------------- */


    @Override
    void calcCalories() {
    }


    @Override
    void calcHiking() {

    }


    @Override
    public void onFinished() {

    }


    /**
     * Notified from onCalcFinish once currentIndex has reached the last interval.
     */
    public interface IntervalFinishListener {
        void onIntervalFinished();
    }

}
