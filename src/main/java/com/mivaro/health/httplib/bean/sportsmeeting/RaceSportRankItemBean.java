package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * A runner of the race ranking.
 */
public class RaceSportRankItemBean {

    private int rank;
    private String name;
    private String nickname;
    private String headImg;
    private String uSex;
    private int finished;
    private String finishTime;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getuSex() {
        return uSex;
    }

    public int getFinished() {
        return finished;
    }

    public String getFinishTime() {
        return finishTime;
    }
}
