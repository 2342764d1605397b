package com.mivaro.health.bodyfatscale.bean.userdataui;

import android.graphics.drawable.Drawable;

import com.mivaro.health.bodyfatscale.history.historyextpandable.ExpandableItemData;
import com.mivaro.health.bodyfatscale.report.bean.Segment;
import com.mivaro.health.database.bean.IndicatorResultRangeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 指标数据：名称、数值、单位、结果区间与显示样式（也可作为可展开列表的一项）
 */
public class UserDataBaseBean extends ExpandableItemData {
    private String indicatorName;
    private String indicatorValue;
    private String indicatorUnit;
    private String indicatorDesc;
    private String indicatorKey;
    private String indicatorNote;
    private String indicatorResult;
    private String indicatorType;
    private int indicatorIcon;
    private Drawable cIcon;
    private int indicatorLevel;
    private String levelValue;
    private HashMap<String, String> resultRangeMap;
    private List<IndicatorResultRangeInfo> indicatorResultRanges;
    private boolean minValue;
    private boolean maxValue;
    private List<Segment> segments = new ArrayList<>();
    private List<Integer> segmentPointsColors;
    private int itemCornerType;
    private boolean classifyBegain;
    private int classifyCount;

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public String getIndicatorUnit() {
        return indicatorUnit;
    }

    public void setIndicatorUnit(String indicatorUnit) {
        this.indicatorUnit = indicatorUnit;
    }

    public String getIndicatorDesc() {
        return indicatorDesc;
    }

    public void setIndicatorDesc(String indicatorDesc) {
        this.indicatorDesc = indicatorDesc;
    }

    public String getIndicatorKey() {
        return indicatorKey;
    }

    public void setIndicatorKey(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    public String getIndicatorNote() {
        return indicatorNote;
    }

    public void setIndicatorNote(String indicatorNote) {
        this.indicatorNote = indicatorNote;
    }

    public String getIndicatorResult() {
        return indicatorResult;
    }

    public void setIndicatorResult(String indicatorResult) {
        this.indicatorResult = indicatorResult;
    }

    public String getIndicatorType() {
        return indicatorType;
    }

    public void setIndicatorType(String indicatorType) {
        this.indicatorType = indicatorType;
    }

    public int getIndicatorIcon() {
        return indicatorIcon;
    }

    public void setIndicatorIcon(int indicatorIcon) {
        this.indicatorIcon = indicatorIcon;
    }

    public Drawable getcIcon() {
        return cIcon;
    }

    public void setcIcon(Drawable cIcon) {
        this.cIcon = cIcon;
    }

    public int getIndicatorLevel() {
        return indicatorLevel;
    }

    public void setIndicatorLevel(int indicatorLevel) {
        this.indicatorLevel = indicatorLevel;
    }

    public String getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }

    public HashMap<String, String> getResultRangeMap() {
        return resultRangeMap;
    }

    public void setResultRangeMap(HashMap<String, String> resultRangeMap) {
        this.resultRangeMap = resultRangeMap;
    }

    public List<IndicatorResultRangeInfo> getIndicatorResultRanges() {
        return indicatorResultRanges;
    }

    public void setIndicatorResultRanges(List<IndicatorResultRangeInfo> indicatorResultRanges) {
        this.indicatorResultRanges = indicatorResultRanges;
    }

    public boolean isMinValue() {
        return minValue;
    }

    public void setMinValue(boolean minValue) {
        this.minValue = minValue;
    }

    public boolean isMaxValue() {
        return maxValue;
    }

    public void setMaxValue(boolean maxValue) {
        this.maxValue = maxValue;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public List<Integer> getSegmentPointsColors() {
        return segmentPointsColors;
    }

    public void setSegmentPointsColors(List<Integer> segmentPointsColors) {
        this.segmentPointsColors = segmentPointsColors;
    }

    public int getItemCornerType() {
        return itemCornerType;
    }

    public void setItemCornerType(int itemCornerType) {
        this.itemCornerType = itemCornerType;
    }

    public boolean isClassifyBegain() {
        return classifyBegain;
    }

    public void setClassifyBegain(boolean classifyBegain) {
        this.classifyBegain = classifyBegain;
    }

    public int getClassifyCount() {
        return classifyCount;
    }

    public void setClassifyCount(int classifyCount) {
        this.classifyCount = classifyCount;
    }
}
