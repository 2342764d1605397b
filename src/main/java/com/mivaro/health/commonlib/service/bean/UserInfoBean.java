package com.mivaro.health.commonlib.service.bean;

import java.util.List;

/**
 * The signed-in user's profile and targets, as the server sends it and the app keeps it.
 */
public class UserInfoBean {
    private int id;
    private String custNum;
    private String nickname;
    private String headImg;
    private String username;
    private String uSex;
    private String uBirthday;
    private String uHeight;
    private String uWeight;
    private int uBust;
    private int uWaist;
    private int uHip;
    private String frProvicnceId;
    private String provinceName;
    private String frCityId;
    private String cityName;
    private int targetStepCount;
    private int targetDuration;
    private String targetWeight;
    private List<MedicalBean> medicalList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getuSex() {
        return uSex;
    }

    public void setuSex(String uSex) {
        this.uSex = uSex;
    }

    public String getuBirthday() {
        return uBirthday;
    }

    public void setuBirthday(String uBirthday) {
        this.uBirthday = uBirthday;
    }

    public String getuHeight() {
        return uHeight;
    }

    public void setuHeight(String uHeight) {
        this.uHeight = uHeight;
    }

    public String getuWeight() {
        return uWeight;
    }

    public void setuWeight(String uWeight) {
        this.uWeight = uWeight;
    }

    public int getuBust() {
        return uBust;
    }

    public void setuBust(int uBust) {
        this.uBust = uBust;
    }

    public int getuWaist() {
        return uWaist;
    }

    public void setuWaist(int uWaist) {
        this.uWaist = uWaist;
    }

    public int getuHip() {
        return uHip;
    }

    public void setuHip(int uHip) {
        this.uHip = uHip;
    }

    public String getFrProvicnceId() {
        return frProvicnceId;
    }

    public void setFrProvicnceId(String frProvicnceId) {
        this.frProvicnceId = frProvicnceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getFrCityId() {
        return frCityId;
    }

    public void setFrCityId(String frCityId) {
        this.frCityId = frCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getTargetStepCount() {
        return targetStepCount;
    }

    public void setTargetStepCount(int targetStepCount) {
        this.targetStepCount = targetStepCount;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(String targetWeight) {
        this.targetWeight = targetWeight;
    }

    public List<MedicalBean> getMedicalList() {
        return medicalList;
    }

    public void setMedicalList(List<MedicalBean> medicalList) {
        this.medicalList = medicalList;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "id=" + id +
                ", custNum=" + custNum +
                ", nickname=" + nickname +
                ", headImg=" + headImg +
                ", username=" + username +
                ", uSex=" + uSex +
                ", uBirthday=" + uBirthday +
                ", uHeight=" + uHeight +
                ", uWeight=" + uWeight +
                ", uBust=" + uBust +
                ", uWaist=" + uWaist +
                ", uHip=" + uHip +
                ", frProvicnceId=" + frProvicnceId +
                ", provinceName=" + provinceName +
                ", frCityId=" + frCityId +
                ", cityName=" + cityName +
                ", targetStepCount=" + targetStepCount +
                ", targetDuration=" + targetDuration +
                ", targetWeight=" + targetWeight +
                ", medicalList=" + medicalList +
                '}';
    }
}
