/*
 * Friend-list entry holding user id, avatar URL, nick name, record id and sex as strings. It can
 * be placed in the indexed list through BaseInfoBean and passed between components as a
 * Parcelable. getTarget returns the nick name instead of the base class's null.
 */
package com.mivaro.health.friends.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 好友列表数据类
 */
@Keep
public class FriendsData extends BaseInfoBean implements Parcelable {

    private String userId; //用户id
    private String headImgUrl; //头像地址
    private String nickName; //昵称
    private String recordId; //记录ID
    private String sex; //性别

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "FriendsData{" +
                "userId='" + userId + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", recordId='" + recordId + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }

    @Override
    public String getTarget() {
        return nickName;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(userId);
        out.writeString(headImgUrl);
        out.writeString(nickName);
        out.writeString(recordId);
        out.writeString(sex);
    }

    /**
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<FriendsData> CREATOR = new Creator<FriendsData>() {
        @Override
        public FriendsData createFromParcel(Parcel in) {
            return new FriendsData(in);
        }

        @Override
        public FriendsData[] newArray(int size) {
            return new FriendsData[size];
        }
    };

    protected FriendsData(Parcel in) {
        userId = in.readString();
        headImgUrl = in.readString();
        nickName = in.readString();
        recordId = in.readString();
        sex = in.readString();
    }

    /**
     * The no-argument constructor leaves every field null until its setter is called.
     */
    public FriendsData() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }
}
