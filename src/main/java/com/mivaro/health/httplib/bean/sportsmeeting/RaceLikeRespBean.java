package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * Likes of a race report.
 */
public class RaceLikeRespBean {

    private Integer totalNumber;

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }
}
