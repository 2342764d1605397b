/*
 * Home-tab list entry that adds a list of HomeBodyIndexItemBean items to the HomeUpdateBean base
 * and passes both through a Parcel. The base writes and reads its own fields first, and this class
 * then handles the item list. Both sides must keep that order.
 */
package com.mivaro.health.bean.hometab;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯 列表项数据
 */
@Keep
public class HealthInfoBean extends HomeUpdateBean {

    /**
     * 资讯数组列表
     */
    private List<HomeBodyIndexItemBean> healthInfoItemList = new ArrayList<>();

    public HealthInfoBean() {
        super();
    }

    protected HealthInfoBean(Parcel in) {
        super(in);
        // Field initializers run after super(in) returns, so the list normally exists here.
        // readTypedList fills the given list in place and needs it non-null.
        if (null == this.healthInfoItemList) {
            this.healthInfoItemList = new ArrayList<>();
        }
        in.readTypedList(this.healthInfoItemList, HomeBodyIndexItemBean.CREATOR);
    }

    public List<HomeBodyIndexItemBean> getHealthInfoItemList() {
        return healthInfoItemList;
    }

    public void setHealthInfoItemList(List<HomeBodyIndexItemBean> healthInfoItemList) {
        this.healthInfoItemList = healthInfoItemList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.healthInfoItemList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HealthInfoBean> CREATOR = new Parcelable.Creator<HealthInfoBean>() {
        @Override
        public HealthInfoBean createFromParcel(Parcel source) {
            return new HealthInfoBean(source);
        }

        @Override
        public HealthInfoBean[] newArray(int size) {
            return new HealthInfoBean[size];
        }
    };
}
