/*
 * Holds one selectable label string and whether it is currently checked, a mutable pair with no
 * logic beyond its accessors.
 */
package com.mivaro.health.chartlib.bean;

import android.support.annotation.Keep;

@Keep
public class SportIndexBean {

    /**
     * 体征指数
     */
    private String sportIndex;

    /**
     * 是否选中
     */
    private boolean isChecked;


    /**
     * Both values are set at construction. Either one can be changed later through its setter.
     */
    public SportIndexBean(String sportIndex, boolean checked) {
        this.sportIndex = sportIndex;
        this.isChecked = checked;
    }

    public String getSportIndex() {
        return sportIndex;
    }

    public void setSportIndex(String sportIndex) {
        this.sportIndex = sportIndex;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "SportIndexBean{" +
                "sportIndex='" + sportIndex + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
