/*
 * Describes one property of a device model as a plain data holder: its key, name, unit, type,
 * min/max range, flags and several parallel string lists, plus value, status and action text. All
 * 23 fields are strings or string lists with pass-through getters and setters, and none of them is
 * checked or converted. The whole object can be carried between Android components in a Parcel.
 * The Parcel constructor must read fields in the same order writeToParcel writes them.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LinkageShModelKeyListBean implements Parcelable {

    private String key;
    private String name;
    private String unit;
    private String unitDesc;
    private String type;
    /**
     * min and max are kept as text; nothing in this class parses them or checks that min is not
     * above max.
     */
    private String min;
    private String max;
    private String snPropertyId;
    private String mutexProperty;
    /**
     * isCondition and isAction are strings, not booleans; this class does not limit their values.
     */
    private String isCondition;
    private String isAction;
    private String rangeDesc;
    private String symbol;
    /**
     * k and v are separate lists with no link enforced between them. Pairing them by index, such
     * as k.get(i) with v.get(i), only works if whoever fills them gives both the same length.
     */
    private List<String> k;
    private List<String> v;
    private String subValueRange;

    private List<String> icon;
    private List<String> iconCode;
    private List<String> snV;
    private String value;
    private String status;
    private String actionData;
    private String actionDesc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitDesc() {
        return unitDesc;
    }

    public void setUnitDesc(String unitDesc) {
        this.unitDesc = unitDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getSnPropertyId() {
        return snPropertyId;
    }

    public void setSnPropertyId(String snPropertyId) {
        this.snPropertyId = snPropertyId;
    }

    public String getMutexProperty() {
        return mutexProperty;
    }

    public void setMutexProperty(String mutexProperty) {
        this.mutexProperty = mutexProperty;
    }

    public String getIsCondition() {
        return isCondition;
    }

    public void setIsCondition(String isCondition) {
        this.isCondition = isCondition;
    }

    public String getIsAction() {
        return isAction;
    }

    public void setIsAction(String isAction) {
        this.isAction = isAction;
    }

    public String getRangeDesc() {
        return rangeDesc;
    }

    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSubValueRange() {
        return subValueRange;
    }

    public void setSubValueRange(String subValueRange) {
        this.subValueRange = subValueRange;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean; the
     * same holds for the other list getters.
     */
    public List<String> getK() {
        return k;
    }

    public void setK(List<String> k) {
        this.k = k;
    }

    public List<String> getV() {
        return v;
    }

    public void setV(List<String> v) {
        this.v = v;
    }

    public List<String> getIcon() {
        return icon;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public List<String> getIconCode() {
        return iconCode;
    }

    public void setIconCode(List<String> iconCode) {
        this.iconCode = iconCode;
    }

    public List<String> getSnV() {
        return snV;
    }

    public void setSnV(List<String> snV) {
        this.snV = snV;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 14 strings, then the five lists k, v, icon, iconCode and snV, then 4 more strings.
     * subValueRange goes before the lists even though it is declared after k and v.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeString(this.unitDesc);
        dest.writeString(this.type);
        dest.writeString(this.min);
        dest.writeString(this.max);
        dest.writeString(this.snPropertyId);
        dest.writeString(this.mutexProperty);
        dest.writeString(this.isCondition);
        dest.writeString(this.isAction);
        dest.writeString(this.rangeDesc);
        dest.writeString(this.symbol);
        dest.writeString(this.subValueRange);
        // writeStringList marks a null list so that createStringArrayList reads it back as null. A
        // non-null list comes back as a new ArrayList with the same elements.
        dest.writeStringList(this.k);
        dest.writeStringList(this.v);
        dest.writeStringList(this.icon);
        dest.writeStringList(this.iconCode);
        dest.writeStringList(this.snV);
        dest.writeString(this.value);
        dest.writeString(this.status);
        dest.writeString(this.actionData);
        dest.writeString(this.actionDesc);
    }

    /**
     * Leaves all 23 fields null. It has to be declared because the class also has the Parcel
     * constructor, which removes Java's implicit no-argument constructor.
     */
    public LinkageShModelKeyListBean() {
    }

    /**
     * Must mirror the order in writeToParcel exactly. Moving subValueRange after the lists in only
     * one of the two methods would misalign every field read after it.
     */
    protected LinkageShModelKeyListBean(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
        this.unitDesc = in.readString();
        this.type = in.readString();
        this.min = in.readString();
        this.max = in.readString();
        this.snPropertyId = in.readString();
        this.mutexProperty = in.readString();
        this.isCondition = in.readString();
        this.isAction = in.readString();
        this.rangeDesc = in.readString();
        this.symbol = in.readString();
        this.subValueRange = in.readString();
        this.k = in.createStringArrayList();
        this.v = in.createStringArrayList();
        this.icon = in.createStringArrayList();
        this.iconCode = in.createStringArrayList();
        this.snV = in.createStringArrayList();
        this.value = in.readString();
        this.status = in.readString();
        this.actionData = in.readString();
        this.actionDesc = in.readString();
    }

    /**
     * Parcelable entry point: createFromParcel delegates to the protected constructor, and
     * newArray returns an all-null array of the given size.
     */
    public static final Creator<LinkageShModelKeyListBean> CREATOR = new Creator<LinkageShModelKeyListBean>() {
        @Override
        public LinkageShModelKeyListBean createFromParcel(Parcel source) {
            return new LinkageShModelKeyListBean(source);
        }

        @Override
        public LinkageShModelKeyListBean[] newArray(int size) {
            return new LinkageShModelKeyListBean[size];
        }
    };
}
