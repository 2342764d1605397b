/*
 * Holds one health-assessment item as a Serializable record: an assessment level, a reference
 * value with its unit and name, a measured value, a list of range bounds, and problem and advice
 * text. Every setter stores its argument as given and every getter returns it unchanged. Nothing
 * here checks that value lies inside ranges or that the level fits the value.
 */
package com.mivaro.health.httplib.bean.senssunfatscale2;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * @title 健康评估
 */

@Keep
public class Health implements Serializable {

    /**
     * Java serialization compares this id when reading a stored instance, and an
     * InvalidClassException follows if the stream's id differs.
     */
    private static final long serialVersionUID = 1L;
    // 评估等级
    private int leavel;
    // 参考值
    private String standardValue;
    // 参考值单位
    private String standardValueUnit;
    // 参考值名称
    private String standardName;
    // 值
    private int value;
    // 范围值
    private List<Float> ranges;
    // 具体问题
    private String problem;
    // 建议
    private String tip;

    public int getLeavel() {
        return leavel;
    }

    public void setLeavel(int leavel) {
        this.leavel = leavel;
    }

    public String getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    public String getStandardValueUnit() {
        return standardValueUnit;
    }

    public void setStandardValueUnit(String standardValueUnit) {
        this.standardValueUnit = standardValueUnit;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    /**
     * The measured value is an int, so it cannot hold a fractional reading, while the reference
     * value next to it is free text.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the stored list instance itself, so the caller and this object share one list. The
     * result is null if setRanges was never called.
     */
    public List<Float> getRanges() {
        return ranges;
    }

    public void setRanges(List<Float> ranges) {
        this.ranges = ranges;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
