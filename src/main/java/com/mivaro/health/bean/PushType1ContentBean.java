/*
 * Groups device state beans under one module id and can be sent through a Parcel. merageWith
 * merges a second bean with the same module id into this one, editing stateSet in place by
 * replacing or appending entries. Its return value says whether anything changed.
 */
package com.mivaro.health.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PushType1ContentBean implements Parcelable {
	private static final String LOG_TAG = "PushType1ContentBean";
	/**
	 * 模块编码
	 */
	private String modId;
	/**
	 * 状态码集合
	 */
	private ArrayList<DeviceStateBean> stateSet = new ArrayList<DeviceStateBean>();

	public PushType1ContentBean() {
	}

	/**
	 * Reads the module id and then the list, matching writeToParcel. Each list element is rebuilt
	 * with DeviceStateBean.CREATOR.
	 */
	private PushType1ContentBean(Parcel in) {
		this.modId = in.readString();
		this.stateSet = new ArrayList<>();
		in.readTypedList(stateSet, DeviceStateBean.CREATOR);
	}

	public static final Creator<PushType1ContentBean> CREATOR = new Creator<PushType1ContentBean>() {
		@Override
		public PushType1ContentBean createFromParcel(Parcel in) {
			return new PushType1ContentBean(in);
		}

		@Override
		public PushType1ContentBean[] newArray(int size) {
			return new PushType1ContentBean[size];
		}
	};

	public String getModId() {
		return modId;
	}

	public void setModId(String modId) {
		this.modId = modId;
	}

	public ArrayList<DeviceStateBean> getStateSet() {
		return stateSet;
	}

	public void setStateSet(ArrayList<DeviceStateBean> stateSet) {
		this.stateSet = stateSet;
	}

	@Override
	public String toString() {
		return "PushType1ContentBean{" +
				"modId='" + modId + '\'' +
				", stateSet=" + stateSet +
				'}';
	}

	/**
	 * stateSet 与modId 一起来判断
	 * @param obj
	 * @return
	 */
	public boolean equalsCustom(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof PushType1ContentBean)) {
			return false;
		}

		PushType1ContentBean another = (PushType1ContentBean) obj;
		if (modId != null ? !modId.equals(another.modId) : another.modId != null) {
			return false;
		}

		// The lists must be the same length, and the pairs checked in order below must match on
		// both state and value. The same states in a different order do not match.
		if (stateSet != null ? stateSet.size() != another.stateSet.size() : another.stateSet != null) {
			return false;
		}

		for (int i = 0; i < stateSet.size(); i++) {
			if (!stateSet.get(i).equalsCustom(another.stateSet.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 相同的modId的两个实例，合并之
	 *
	 * @param bean
	 * @return 0不管怎样返回成功；-1出错；1必须要刷新界面
	 */
	public int merageWith(PushType1ContentBean bean) {
		// A missing or different module id returns -1 and changes nothing.
		if (modId == null || bean == null || bean.modId == null) {
			return -1;
		}

		if (!modId.equals(bean.modId)) {
			return -1;
		}

		ArrayList<DeviceStateBean> other = bean.getStateSet();
		// An incoming empty list against a non-empty own list also gives -1. When both lists are
		// empty, the loop does not run and the result is 0.
		if ((other == null || other.size() == 0) && getStateSet() != null && getStateSet().size() > 0) {
			return -1;
		}

		boolean needUpdate = false;
		for (DeviceStateBean data : other) {
			// indexOf uses DeviceStateBean.equals, which compares state only. With own [{a,1}] and
			// incoming [{a,2},{b,3}], a is replaced by {a,2}, b is appended, and the result is 1.
			// An incoming {a,1} alone is skipped and gives 0.
			int index = stateSet.indexOf(data);
			if (index >= 0) {
				if (stateSet.get(index).getValue() == null ? data.getValue() == null
						: stateSet.get(index).getValue().equals(data.getValue())) {
					continue;
				}
				stateSet.set(index, data);
			} else {
				stateSet.add(data);
			}
			needUpdate = true;
		}

		int ret;
		if (needUpdate) {
			ret = 1;
		} else {
			ret = 0;
		}

		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.modId);
		dest.writeTypedList(this.stateSet);
	}
}
