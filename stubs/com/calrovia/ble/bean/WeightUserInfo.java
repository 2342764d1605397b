package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.SexType;

/**
 * Stand-in for the scale vendor's BLE SDK com.calrovia.ble (not served by any registry): the user profile written to a scale.
 */
public class WeightUserInfo {
    private int productUserNumber;
    private SexType sex;
    private int age;
    private float height;
    private float weight;
    private boolean athlete;
    private int athleteActivityLevel;

    public void setProductUserNumber(int productUserNumber) {
        this.productUserNumber = productUserNumber;
    }

    public int getProductUserNumber() {
        return productUserNumber;
    }

    public void setSex(SexType sex) {
        this.sex = sex;
    }

    public SexType getSex() {
        return sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public void setAthlete(boolean athlete) {
        this.athlete = athlete;
    }

    public void setAthleteActivityLevel(int athleteActivityLevel) {
        this.athleteActivityLevel = athleteActivityLevel;
    }

    @Override
    public String toString() {
        return "WeightUserInfo{user=" + productUserNumber + ", sex=" + sex + ", age=" + age + ", height=" + height
                + ", weight=" + weight + ", athlete=" + athlete + "/" + athleteActivityLevel + "}";
    }
}
