/*
 * Holds the device, app, user, network, location and session attributes attached to reported data.
 * Each field is a String except the extend map, and each has a short key set through
 * SerializedName. toString renders the object through GsonUtil and substitutes an empty string
 * when that yields null or nothing, so it never returns null.
 */
package com.mivaro.sastatistics.entity;

import android.text.TextUtils;

import com.mivaro.gson.annotations.SerializedName;
import com.mivaro.sastatistics.tools.GsonUtil;

import java.util.Map;

/**
 * 用途： 系统数据
 */
public class SysData {

    @SerializedName(a = "apnm")
    public String appName;

    @SerializedName(a = "apv")
    public String appVersion;

    @SerializedName(a = "uid")
    public String memberId;

    @SerializedName(a = "oss")
    public String os;

    /**
     * The key "os" belongs to osVersion, while the os field above uses "oss", so the two are easy
     * to swap when editing.
     */
    @SerializedName(a = "os")
    public String osVersion;

    @SerializedName(a = "mod")
    public String model;

    @SerializedName(a = "sr")
    public String screenResolution;

    @SerializedName(a = "dl_chan")
    public String downloadChannel;

    @SerializedName(a = "dl_ip")
    public String downloadIp;

    @SerializedName(a = "login_nm")
    public String loginUserName;

    @SerializedName(a = "login_tp")
    public String loginType;

    @SerializedName(a = "nt")
    public String network;

    @SerializedName(a = "carrier")
    public String carrier;

    @SerializedName(a = "loc")
    public String location;

    @SerializedName(a = "loc_city")
    public String locationCity;

    @SerializedName(a = "loc_prov")
    public String locationProvince;

    @SerializedName(a = "sid")
    public String sessionId;

    @SerializedName(a = "vid")
    public String visitorId;

    @SerializedName(a = "ad_id")
    public String adId;

    @SerializedName(a = "clnt_tp")
    public String clientType;

    @SerializedName(a = "resv_3")
    public String reservedField3;

    @SerializedName(a = "resv_5")
    public String reservedField5;

    @SerializedName(a = "utm")
    public String utmParameter;

    @SerializedName(a = "ext")
    public Map<String, String> extend;

    @SerializedName(a = "early_version")
    public String earlyVersion;

    @Override
    public String toString() {
        String json = GsonUtil.toJson(this);
        return TextUtils.isEmpty(json) ? "" : json;
    }
}
