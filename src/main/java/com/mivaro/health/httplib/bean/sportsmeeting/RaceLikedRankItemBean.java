package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * A runner of the likes ranking.
 */
public class RaceLikedRankItemBean {

    private String custNum;
    private String name;
    private String nickname;
    private String headImg;
    private int likeNumber;
    private int status;
    private String uSex;

    public String getCustNum() {
        return custNum;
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

    public int getLikeNumber() {
        return likeNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getuSex() {
        return uSex;
    }
}
