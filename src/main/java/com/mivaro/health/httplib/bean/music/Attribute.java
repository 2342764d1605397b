/*
 * Holds one attribute record made of an id, a sort value, a title, a type, a string value and an
 * extra string, each read and written directly with no checks.
 */
package com.mivaro.health.httplib.bean.music;

import android.support.annotation.Keep;

@Keep
public class Attribute {
    private String attrExt;
    private int attrId;
    /**
     * The value is only stored here; nothing in this class sorts by it, so any ordering is up to
     * the code that reads it.
     */
    private int attrSort;
    private String attrTitle;
    private int attrType;
    private String attrValue;

    public String getAttrExt() {
        return attrExt;
    }

    public void setAttrExt(String attrExt) {
        this.attrExt = attrExt;
    }

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public int getAttrSort() {
        return attrSort;
    }

    public void setAttrSort(int attrSort) {
        this.attrSort = attrSort;
    }

    public String getAttrTitle() {
        return attrTitle;
    }

    public void setAttrTitle(String attrTitle) {
        this.attrTitle = attrTitle;
    }

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
