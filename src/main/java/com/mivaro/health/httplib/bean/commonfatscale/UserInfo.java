/*
 * Holds one person's profile and latest scale readings as strings, parses them on read, and can be
 * passed through Android Parcels together with a list of TargetEntity targets. updateData is the
 * write path for a new reading: it stamps the current time, stores six values through the
 * normalising setters, then computeScore packs them into a HistoryData, hands it with this object
 * to HealthCard and stores the result as data10. Numeric getters turn missing or bad text into 0
 * instead of throwing. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mivaro.health.httplib.bean.commonfatscale;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.httplib.bean.icomonfatscale.HistoryData;

import java.util.Date;
import java.util.List;

@Keep
public class UserInfo implements Parcelable {
    /**
     * Values are held as strings; data1 to data6 have float getters that parse on every read,
     * while data7 to data10 are returned as stored.
     */
    private String ownerId;    /**
     * 体脂秤mc值
     */
    private String serialNum;    /**
     * 昵称
     */
    private String nickName;    /**
     * 性别
     */
    private String gender;    /**
     * 生日
     */
    private String birthday;    /**
     * 身高
     */
    private String height;    /**
     * 系统id
     */
    private String id;    /**
     * 数据1的最新时间
     */
    private String reportTime;    /**
     * 体重
     */
    private String data1;    /**
     * 阻抗
     */
    private String data2;    /**
     * 心率
     */
    private String data3;    /**
     * 脂肪含量
     */
    private String data4;    /**
     * 基础代谢率
     */
    private String data5;    /**
     * 骨量
     */
    private String data6;    /**
     * 内脏脂肪等级
     */
    private String data7;    /**
     * 皮下脂肪率
     */
    private String data8;    /**
     * 瘦体重
     */
    private String data9;    /**
     * 身体评分
     */
    private String data10;
    private String isUsed;    /**
     * 用户的健身目标
     */
    private List<TargetEntity> fitnessTargetList;
    /**
     * tempIndex is only stored, read and parcelled here; nothing in this class uses it otherwise.
     */
    private int tempIndex;

    /**
     * The parameters are shifted by one: the argument named data2 goes to data1, data3 to data2,
     * and so on until data7 goes to data6, while fields data7 to data9 keep their old values. Each
     * value passes through its setter, so a non-positive or unparseable reading is stored as "0".
     */
    public void updateData(String data2, String data3, String data4, String data5, String data6, String data7) {
        // Stamped with the current time in yyyy-MM-dd HH:mm form, so precision is one minute.
        setReportTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
        setData1(data2);
        setData2(data3);
        setData3(data4);
        setData4(data5);
        setData5(data6);
        setData6(data7);
        // Must run after the setters, since computeScore reads the fields they just stored.
        computeScore();
    }

    /**
     * Copies ownerId, reportTime and the stored strings of data1 to data6 into a fresh
     * HistoryData, passes it with this object to HealthCard, and stores the value of getTotal(7)
     * as text through setData10, so a result containing a minus sign becomes "0".
     */
    private void computeScore() {
        HistoryData historyData = new HistoryData();
        historyData.setOwnerId(ownerId);
        historyData.setReportTimeStr(reportTime);
        historyData.setData1(data1);
        historyData.setData2(data2);
        historyData.setData3(data3);
        historyData.setData4(data4);
        historyData.setData5(data5);
        historyData.setData6(data6);
        HealthCard healthCard = new HealthCard(historyData, this);
        setData10("" + healthCard.getTotal(7).getValue());
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A parsed value of 1 or more yields 1, anything else 0: "2" gives 1, "0" gives 0, and "-1",
     * "" or "m" give 0 because str2Int returns 0 for them.
     */
    public int getGender() {
        return str2Int(gender) < 1 ? 0 : 1;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Parses as an int, so "175" gives 175, but "175.5" fails integer parsing and gives 0, as do
     * null, empty or negative text.
     */
    public int getHeight() {
        return str2Int(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public float getData1() {
        if (TextUtils.isEmpty(data1)) {
            return 0;
        }
        return str2Float(data1);
    }

    /**
     * Replaces anything str2Float reads as 0 or less with "0": null, empty, "-3" and "abc" all
     * store "0", while "62.4" is kept as written.
     */
    public void setData1(String data1) {
        if (str2Float(data1) <= 0) {
            data1 = "0";
        }
        this.data1 = data1;
    }

    public float getData2() {
        return str2Float(data2);
    }

    public void setData2(String data2) {
        if (str2Float(data2) <= 0) {
            data2 = "0";
        }
        this.data2 = data2;
    }

    public float getData3() {
        return str2Float(data3);
    }

    public void setData3(String data3) {
        if (str2Float(data3) <= 0) {
            data3 = "0";
        }
        this.data3 = data3;
    }

    public float getData4() {
        return str2Float(data4);
    }

    public void setData4(String data4) {
        if (str2Float(data4) <= 0) {
            data4 = "0";
        }
        this.data4 = data4;
    }

    public float getData5() {
        return str2Float(data5);
    }

    public void setData5(String data5) {
        if (str2Float(data5) <= 0) {
            data5 = "0";
        }
        this.data5 = data5;
    }

    public float getData6() {
        return str2Float(data6);
    }

    public void setData6(String data6) {
        if (str2Float(data6) <= 0) {
            data6 = "0";
        }
        this.data6 = data6;
    }

    public String getData7() {
        return data7;
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    public String getData8() {
        return data8;
    }

    public void setData8(String data8) {
        this.data8 = data8;
    }

    public String getData9() {
        return data9;
    }

    public void setData9(String data9) {
        this.data9 = data9;
    }

    public String getData10() {
        return data10;
    }

    /**
     * Any text containing a minus sign becomes "0", so "-5" stores "0"; a null argument throws
     * NullPointerException from contains.
     */
    public void setData10(String data10) {
        if (data10.contains("-")) {
            data10 = "0";
        }
        this.data10 = data10;
    }

    public List<TargetEntity> getFitnessTargetList() {
        return fitnessTargetList;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public void setFitnessTargetList(List<TargetEntity> fitnessTargetList) {
        this.fitnessTargetList = fitnessTargetList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserInfo() {
    }

    /**
     * Returns 0 for null, empty or unparseable text, printing the stack trace in the last case, so
     * callers never see NumberFormatException.
     */
    private float str2Float(String data) {
        if (data == null || TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            return Float.valueOf(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 for any text containing a minus sign before parsing, so no negative value can come
     * out; decimals fail integer parsing and give 0 too.
     */
    private int str2Int(String data) {
        if (data == null || TextUtils.isEmpty(data) || data.contains("-")) {
            return 0;
        }
        try {
            return Integer.valueOf(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The write order, including tempIndex between data10 and isUsed, must match the Parcel
     * constructor exactly; writeTypedList records a null list so that it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ownerId);
        parcel.writeString(serialNum);
        parcel.writeString(nickName);
        parcel.writeString(gender);
        parcel.writeString(birthday);
        parcel.writeString(height);
        parcel.writeString(id);
        parcel.writeString(reportTime);
        parcel.writeString(data1);
        parcel.writeString(data2);
        parcel.writeString(data3);
        parcel.writeString(data4);
        parcel.writeString(data5);
        parcel.writeString(data6);
        parcel.writeString(data7);
        parcel.writeString(data8);
        parcel.writeString(data9);
        parcel.writeString(data10);
        parcel.writeInt(tempIndex);
        parcel.writeString(isUsed);
        parcel.writeTypedList(fitnessTargetList);
    }

    /**
     * Assigns fields directly rather than through the setters, so the clamping in setData1 to
     * setData6 and setData10 is not reapplied and values come back exactly as written.
     */
    protected UserInfo(Parcel parcel) {
        ownerId = parcel.readString();
        serialNum = parcel.readString();
        nickName = parcel.readString();
        gender = parcel.readString();
        birthday = parcel.readString();
        height = parcel.readString();
        id = parcel.readString();
        reportTime = parcel.readString();
        data1 = parcel.readString();
        data2 = parcel.readString();
        data3 = parcel.readString();
        data4 = parcel.readString();
        data5 = parcel.readString();
        data6 = parcel.readString();
        data7 = parcel.readString();
        data8 = parcel.readString();
        data9 = parcel.readString();
        data10 = parcel.readString();
        tempIndex = parcel.readInt();
        isUsed = parcel.readString();
        fitnessTargetList = parcel.createTypedArrayList(TargetEntity.CREATOR);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {

        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };
}
