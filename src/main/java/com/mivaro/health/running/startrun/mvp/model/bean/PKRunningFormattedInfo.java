/*
 * Extends the formatted sports snapshot with values for a PK race against a second runner. It adds
 * the opponent's pace and distance as display strings, whether the opponent is running, the
 * player's own pace, and a count and a distance for who is ahead. Getters and setters only store
 * and return values; nothing here computes or checks them.
 */
package com.mivaro.health.running.startrun.mvp.model.bean;

import android.support.annotation.Keep;

/**
 * 根据用户原始的跑步信息，结合后续各种逻辑，格式化输出的数据结构
 */
@Keep
public class PKRunningFormattedInfo extends SportingFormattedInfo
{
    //判断跑步速度、距离状态
    private int mPKJudgeAheadNums;

    //领先距离
    private double mPKJudgeAheadDistance;

    //PK对手是否在跑步
    private boolean mIsPKRunnerRunning;

    //机器人配速，可变地
    private String mPKRunnerRealTimePace;

    //机器人的当前跑步距离，可变地
    private String mPKRunnerTotalDistance;

    //当前实际玩家的跑步配速
    private String mPhoneRunnerRealTimePace;

    public String getPhoneRunnerRealTimePace()
    {
        return mPhoneRunnerRealTimePace;
    }

    public void setPhoneRunnerRealTimePace(String mPhoneRunnerRealTimePace)
    {
        this.mPhoneRunnerRealTimePace = mPhoneRunnerRealTimePace;
    }

    public String getPKRunnerTotalDistance()
    {
        return mPKRunnerTotalDistance;
    }

    public void setPKRunnerTotalDistance(String mPKRunnerTotalDistance)
    {
        this.mPKRunnerTotalDistance = mPKRunnerTotalDistance;
    }

    public String getPKRunnerRealTimePace()
    {
        return mPKRunnerRealTimePace;
    }

    public void setPKRunnerRealTimePace(String pkRunnerRealTimePace)
    {
        this.mPKRunnerRealTimePace = pkRunnerRealTimePace;
    }

    public boolean isPKRunnerRunning()
    {
        return mIsPKRunnerRunning;
    }

    public void setIsPKRunnerRunning(boolean isPkRunnerRunning)
    {
        this.mIsPKRunnerRunning = isPkRunnerRunning;
    }

    public int getPKJudgeAheadNums()
    {
        return mPKJudgeAheadNums;
    }

    /**
     * Stored as given with no range check, so zero or negative values pass through unchanged.
     */
    public void setPKJudgeAheadNums(int pkJudgeAheadNums)
    {
        this.mPKJudgeAheadNums = pkJudgeAheadNums;
    }

    public double getPKJudgeAheadDistance()
    {
        return mPKJudgeAheadDistance;
    }

    /**
     * Also unchecked; the value is kept exactly as passed, sign included.
     */
    public void setPKJudgeAheadDistance(double pkJudgeAheadDistance)
    {
        this.mPKJudgeAheadDistance = pkJudgeAheadDistance;
    }
}
