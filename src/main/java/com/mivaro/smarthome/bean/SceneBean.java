/*
 * Describes one scene item, with its own fields plus a list of SceneAddedDevBean entries, and
 * passes it through a Parcel. writeToParcel and the Parcel constructor share one fixed field
 * order, and the nested list goes through writeTypedList and createTypedArrayList with
 * SceneAddedDevBean.CREATOR. sceneId is a boxed Long written with writeValue, so a missing id
 * survives the round trip as null.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 展示情景模式列表的每一项的bean类
 * 包括创建情景模式的bean
 */

public class SceneBean implements Parcelable {

    /**
     * Boxed rather than primitive, so it can be null. writeValue and readValue keep that null.
     */
    private Long sceneId; //模式ID
    private String sceneName; //模式名称
    private String sceneIconUrl; //情景模式大图的Url地址
    private String smallIconUrl; //情景模式小图的Url地址
    /**
     * Primitive, so a new bean reports 0 until setSceneType runs.
     */
    private int sceneType;
    private String timerExpression;//定时表达式 二进制形式
    /**
     * Starts as an empty list, so a freshly built bean never returns null here.
     * setSceneContentList or the Parcel constructor can still replace it with null.
     */
    private ArrayList<SceneAddedDevBean> sceneContentList = new ArrayList<>();//if(定时执行)它标识执行时刻，
    // 格式:	1@11:11@1,1:2,2:3,3:5,5 非定时执行，情景模式内容
    private String familyId;//家庭id
    private String homePageFlag; //1-已收藏到首页 2-未收藏

    /**
     * Defaults to 0 when never set, and is always written even when unset.
     */
    private int homePageOrder;//首页展示排序

    private String type;//(0:用户自定义,1:多联动模式，2:属性模式)
    private String specialType;//是否是智能大厦场景 0非智能大厦场景 1 智能大厦场景

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHomePageOrder() {
        return homePageOrder;
    }

    public void setHomePageOrder(int homePageOrder) {
        this.homePageOrder = homePageOrder;
    }

    public SceneBean() {
    }

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneIconUrl() {
        return sceneIconUrl;
    }

    public void setSceneIconUrl(String sceneIconUrl) {
        this.sceneIconUrl = sceneIconUrl;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getTimerExpression() {
        return timerExpression;
    }

    public void setTimerExpression(String timerExpression) {
        this.timerExpression = timerExpression;
    }

    public ArrayList<SceneAddedDevBean> getSceneContentList() {
        // Returns the field itself, not a copy, so callers that add or remove entries change this
        // bean's content directly.
        return sceneContentList;
    }

    public void setSceneContentList(ArrayList<SceneAddedDevBean> sceneContentList) {
        this.sceneContentList = sceneContentList;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getHomePageFlag() {
        return homePageFlag;
    }

    public void setHomePageFlag(String homePageFlag) {
        this.homePageFlag = homePageFlag;
    }

    @Override
    public String toString() {
        // type and specialType are not printed. homePageOrder is wrapped in quotes even though it
        // is an int.
        return "SceneBean{" +
                "sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", sceneIconUrl='" + sceneIconUrl + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", sceneType=" + sceneType +
                ", timerExpression='" + timerExpression + '\'' +
                ", sceneContentList=" + sceneContentList +
                ", familyId='" + familyId + '\'' +
                ", homePageFlag='" + homePageFlag + '\'' +
                ", homePageOrder='" + homePageOrder + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null sceneId is allowed here where
        // writeLong would not accept one.
        dest.writeValue(this.sceneId);
        dest.writeString(this.sceneName);
        dest.writeString(this.sceneIconUrl);
        dest.writeString(this.smallIconUrl);
        dest.writeInt(this.sceneType);
        dest.writeString(this.timerExpression);
        // Writes the list size, then each entry through SceneAddedDevBean.writeToParcel. A null
        // list is written as -1 and read back as null.
        dest.writeTypedList(this.sceneContentList);
        dest.writeString(this.familyId);
        dest.writeString(this.homePageFlag);
        dest.writeInt(homePageOrder);
        dest.writeString(this.type);
        dest.writeString(this.specialType);
    }

    protected SceneBean(Parcel in) {
        // The cast matches what writeValue stored: a Long, or null when sceneId was unset.
        this.sceneId = (Long) in.readValue(Long.class.getClassLoader());
        this.sceneName = in.readString();
        this.sceneIconUrl = in.readString();
        this.smallIconUrl = in.readString();
        this.sceneType = in.readInt();
        this.timerExpression = in.readString();
        // For example, a list of two entries is read back as a new ArrayList of two beans, each
        // built by SceneAddedDevBean.CREATOR from the next eleven strings.
        this.sceneContentList = in.createTypedArrayList(SceneAddedDevBean.CREATOR);
        this.familyId = in.readString();
        this.homePageFlag = in.readString();
        this.homePageOrder = in.readInt();
        this.type = in.readString();
        this.specialType = in.readString();
    }

    public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
        @Override
        public SceneBean createFromParcel(Parcel source) {
            return new SceneBean(source);
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };
}
