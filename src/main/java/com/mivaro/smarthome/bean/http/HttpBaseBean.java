/*
 * Shared response envelope holding the ret, msg, code and desc strings, plus string constants for
 * result values. The fields are protected so subclasses such as HttpCreateSceneBean can parcel
 * them in their own order. This class writes all four strings in one fixed order, and its Parcel
 * constructor reads them back in that same order.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpBaseBean implements Parcelable {

    /**
     * The result constants are strings, so comparisons against them need equals, not ==.
     */
    public static final String RET_SUCCESS      = "0";
    public static final String RET_FAILURE      = "-1";
    public static final String RET_CODE_ONE = "1";      //统一网关，session失效 , 没有授权域名
    public static final String RET_CODE_TWO = "2";      //入参有误
    public static final String RET_CODE_THREE = "3";    //系统错误
    public static final String RET_CODE_FOUR  = "4";    //无权限操作


    /**
     * Protected so subclass parcel code can read and write these fields directly, without the
     * setters.
     */
    protected String ret;
    protected String msg;
    protected String code;
    protected String desc;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public HttpBaseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order: ret, msg, code, desc.
        dest.writeString(this.ret);
        dest.writeString(this.msg);
        dest.writeString(this.code);
        dest.writeString(this.desc);
    }

    protected HttpBaseBean(Parcel in) {
        this.ret = in.readString();
        this.msg = in.readString();
        this.code = in.readString();
        this.desc = in.readString();
    }

    /**
     * Builds only a base HttpBaseBean. A subclass needs its own CREATOR to come back as its own
     * type.
     */
    public static final Creator<HttpBaseBean> CREATOR = new Creator<HttpBaseBean>() {
        @Override
        public HttpBaseBean createFromParcel(Parcel source) {
            return new HttpBaseBean(source);
        }

        @Override
        public HttpBaseBean[] newArray(int size) {
            return new HttpBaseBean[size];
        }
    };
}
