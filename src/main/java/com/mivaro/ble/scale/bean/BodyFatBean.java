/*
 * Holds one scale reading as plain mutable fields: the live and final weight, impedance and utc as
 * strings, plus left and right foot weights and a balance flag. Nothing is parsed or checked here;
 * setters store values as given, and toString joins every field into one semicolon-separated
 * key:value line.
 */
package com.mivaro.ble.scale.bean;

public class BodyFatBean {

    //称重变量值(用于显示称重中的数值)
    private String changingWeight;
    //体重
    private String weight;
    //当前阻抗值
    private String impedance;
    //时间戳
    private String utc;

    /*
     * 两个脚的重量
     */
    //左脚重量
    private float balanceLeftWeight;
    //右脚重量
    private float balanceRightWeight;

    /**
     * Read through isBalance() and written through setBalance(); false until set, just as both
     * foot weights start at 0.
     */
    private boolean isBalance;

    public float getBalanceLeftWeight() {
        return balanceLeftWeight;
    }

    public void setBalanceLeftWeight(float balanceLeftWeight) {
        this.balanceLeftWeight = balanceLeftWeight;
    }

    public float getBalanceRightWeight() {
        return balanceRightWeight;
    }

    public void setBalanceRightWeight(float balanceRightWeight) {
        this.balanceRightWeight = balanceRightWeight;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getImpedance() {
        return impedance;
    }

    public void setImpedance(String impedance) {
        this.impedance = impedance;
    }

    public String getUtc() {
        return utc;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public String getChangingWeight() {
        return changingWeight;
    }

    public void setChangingWeight(String changingWeight) {
        this.changingWeight = changingWeight;
    }

    public boolean isBalance() {
        return isBalance;
    }

    public void setBalance(boolean balance) {
        isBalance = balance;
    }

    @Override
    public String toString() {
        // Unset string fields print as null, so a fresh bean starts with
        // changingWeight:null;weight:null.
        return "changingWeight:" + changingWeight +
                ";weight:" + weight +
                ";impedance:" + impedance +
                ";utc:" + utc +
                ";balanceLeftWeight:" + balanceLeftWeight +
                ";balanceRightWeight:" + balanceRightWeight +
                ";isBalance:" + isBalance;

    }
}
