/*
 * Holds one row of the race like ranking and gives the IndexBar base class the text to index and
 * per-row flags.
 */
package com.mivaro.health.sportsmeeting.racelike;

import android.support.annotation.Keep;

import com.mivaro.health.commonlib.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 赛事点赞排行榜Bean
 */
@Keep
public class RaceLikeInfoBean extends BaseIndexPinyinBean {
    /**
     * Kept as text; the presenter parses it to add one on a like and to compare it with the server
     * total.
     */
    private String likeNumber;
    private int status;
    /**
     * The ranking mapping does not fill this; onItemClick sets it before the entry is sent with a
     * like.
     */
    private int raceId;
    private String custNum;
    private String headImg;
    private boolean isTop;
    private String disPlayName;
    /**
     * Compared with a fixed code in the adapter to choose the gender icon.
     */
    private String uSex;

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRaceId() {
        return raceId;
    }

    public void setRaceId(int raceId) {
        this.raceId = raceId;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getuSex() {
        return uSex;
    }

    public void setuSex(String uSex) {
        this.uSex = uSex;
    }

    /**
     * The display name is the text the index bar sorts and groups on.
     */
    @Override
    public String getTarget() {
        return disPlayName;
    }

    /**
     * A top entry returns false here and in isShowSuspension, so it asks for no pinyin conversion
     * and no suspension header.
     */
    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

    public boolean isTop() {
        return isTop;
    }

    public RaceLikeInfoBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    @Override
    public String toString() {
        return "RaceLikeInfoBean{" +
                "disPlayName='" + disPlayName + '\'' +
                ", likeNumber='" + likeNumber + '\'' +
                ", status=" + status +
                ", raceId='" + raceId + '\'' +
                ", custNum='" + custNum + '\'' +
                ", headImg='" + headImg + '\'' +
                ", uSex='" + uSex + '\'' +
                ", isTop=" + isTop +
                '}';
    }
}
