package com.mivaro.health.httplib.bean.sportsmeeting;

/**
 * What every race answer says about its user.
 */
public class BaseRaceNetInfo {

    private String custNum;

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
}
