/*
 * Holds a race's ranking reply: the entrant count, the caller's role code, the number who finished
 * and the ranked entries. All fields are set only from the reply or by the setters.
 */
package com.mivaro.health.httplib.bean.sportsmeeting;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RaceSportRankRespBean {
    private int participateNumber; //参与人数
    private int role;
    /**
     * Read next to participateNumber, this gives progress; for example, 3 finished out of 10
     * entrants.
     */
    private int finishedNum;  // 完成人数
    private List<RaceSportRankItemBean> rankList;

    public List<RaceSportRankItemBean> getRankList() {
        return rankList;
    }

    public void setRankList(List<RaceSportRankItemBean> rankList) {
        this.rankList = rankList;
    }

    public int getParticipateNumber() {
        return participateNumber;
    }

    public void setParticipateNumber(int participateNumber) {
        this.participateNumber = participateNumber;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    @Override
    public String toString() {
        // rankList is printed through List.toString, so its output depends on
        // RaceSportRankItemBean's own toString.
        return "participateNumber = " + this.participateNumber +
                ",role = " + this.role +
                ",finishedNum = " + this.finishedNum +
                ",list = " + this.rankList;
    }
}
