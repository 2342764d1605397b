/*
 * Extends the base running screen data with values for a PK comparison between the phone runner
 * and another runner. It holds the other runner's total distance and real-time pace, whether that
 * runner is running, an ahead count and ahead distance, and the phone runner's own real-time pace.
 * It is a plain getter/setter holder. @Keep stops code shrinking from removing or renaming it.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * 跑步界面信息
 */

@Keep
public class PKRunningInfoBean extends RunningInfoBean {

    /**
     * The paces and total distance are kept as preformatted strings, while the running flag and
     * the two ahead values stay typed.
     */
    private String mPKRunnerTotalDistance;
    private String mPKRunnerRealTimePace;
    private boolean mIsPKRunnerRunning;
    private int mPKJudgeAheadNums;
    private double mPKJudgeAheadDistance;
    private String mPhoneRunnerRealTimePace;

    public String getPhoneRunnerRealTimePace() {
        return mPhoneRunnerRealTimePace;
    }

    public void setPhoneRunnerRealTimePace(String phoneRunnerRealTimePace) {
        mPhoneRunnerRealTimePace = phoneRunnerRealTimePace;
    }

    public String getPKRunnerTotalDistance() {
        return mPKRunnerTotalDistance;
    }

    public void setPKRunnerTotalDistance(String PKRunnerTotalDistance) {
        mPKRunnerTotalDistance = PKRunnerTotalDistance;
    }

    public String getPKRunnerRealTimePace() {
        return mPKRunnerRealTimePace;
    }

    public void setPKRunnerRealTimePace(String PKRunnerRealTimePace) {
        mPKRunnerRealTimePace = PKRunnerRealTimePace;
    }

    public boolean isPKRunnerRunning() {
        return mIsPKRunnerRunning;
    }

    public void setIsPKRunnerRunning(boolean isPKRunnerRunning) {
        mIsPKRunnerRunning = isPKRunnerRunning;
    }

    public int getPKJudgeAheadNums() {
        return mPKJudgeAheadNums;
    }

    public void setPKJudgeAheadNums(int PKJudgeAheadNums) {
        mPKJudgeAheadNums = PKJudgeAheadNums;
    }

    public double getPKJudgeAheadDistance() {
        return mPKJudgeAheadDistance;
    }

    public void setPKJudgeAheadDistance(double PKJudgeAheadDistance) {
        mPKJudgeAheadDistance = PKJudgeAheadDistance;
    }
}
