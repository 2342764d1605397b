/*
 * Head section of a scale report, built on UserDetailHeadBean. It holds the current weight and
 * body-fat rate, a shape value, the change in each since the last measurement, their units, the
 * date of that earlier measurement, and whether one exists. All values are strings except the
 * existence flag, and none of them is computed here. toString lists only this class's fields.
 */
package com.mivaro.health.bodyfatscale.bean.userdataui;

import android.support.annotation.Keep;

@Keep
public class ScaleReportHeadBean extends UserDetailHeadBean {
    //包括体重和sd体脂率
    private String weight;
    private String pbf;
    /**
     * Free text like the other fields; no set of allowed values is defined here.
     */
    private String shape;
    /**
     * The change values are stored apart from their units, so a caller that shows a change with
     * its unit needs both weightChange and weightUnit (or pbfChange and pbfUnit).
     */
    private String weightChange; //体重变化
    private String pbfChange; //体脂率变化
    private String weightUnit;  //体重单位
    private String pbfUnit; //体脂率单位
    private String preMeasureDate; //上次测量时间
    /**
     * Defaults to false and is not derived from preMeasureDate. Both must be set together to
     * agree: a header with a date but no setPreMeasureDataExists(true) still reports that no
     * earlier measurement exists.
     */
    private boolean isPreMeasureDataExists; //上次测量是否存在

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPbf() {
        return pbf;
    }

    public void setPbf(String pbf) {
        this.pbf = pbf;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getWeightChange() {
        return weightChange;
    }

    public void setWeightChange(String weightChange) {
        this.weightChange = weightChange;
    }

    public String getPbfChange() {
        return pbfChange;
    }

    public void setPbfChange(String pbfChange) {
        this.pbfChange = pbfChange;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getPbfUnit() {
        return pbfUnit;
    }

    public void setPbfUnit(String pbfUnit) {
        this.pbfUnit = pbfUnit;
    }

    public String getPreMeasureDate() {
        return preMeasureDate;
    }

    public void setPreMeasureDate(String preMeasureDate) {
        this.preMeasureDate = preMeasureDate;
    }

    public boolean isPreMeasureDataExists() {
        return isPreMeasureDataExists;
    }

    public void setPreMeasureDataExists(boolean preMeasureDataExists) {
        isPreMeasureDataExists = preMeasureDataExists;
    }

    @Override
    public String toString() {
        // Prints each string in single quotes, and null prints as null, for example weight='null'.
        // The flag is printed without quotes. Fields inherited from UserDetailHeadBean are not
        // included.
        return "ScaleReportHeadBean{" +
                "weight='" + weight + '\'' +
                ", pbf='" + pbf + '\'' +
                ", shape='" + shape + '\'' +
                ", weightChange='" + weightChange + '\'' +
                ", pbfChange='" + pbfChange + '\'' +
                ", weightUnit='" + weightUnit + '\'' +
                ", pbfUnit='" + pbfUnit + '\'' +
                ", preMeasureDate='" + preMeasureDate + '\'' +
                ", isPreMeasureDataExists=" + isPreMeasureDataExists +
                '}';
    }
}
