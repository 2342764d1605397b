/*
 * Holds one module record: ids, sort and style numbers, titles, settings for a "more" entry and a
 * list of Element items in res. Getters and setters only pass values through, with no checks or
 * derived state. Every int field starts at zero, and every String and the list start at null until
 * set.
 */
package com.mivaro.health.httplib.bean.music;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Module {

    /**
     * These int fields may be read as flags or counts elsewhere, but this class never interprets
     * them; values such as haveMore and fxState are stored exactly as given.
     */
    private int fixation;
    private int fxState;
    private int haveMore;
    private int moduleId;
    private String moduleName;
    /**
     * moduleSort is only stored; this class orders nothing by it.
     */
    private int moduleSort;
    private int moduleStyleId;
    /**
     * moreModuleId, moreParam and moreText sit beside haveMore, but nothing here ties them
     * together, and setting haveMore does not fill them in.
     */
    private int moreModuleId;
    private String moreParam;
    private String moreText;
    private int pageId;
    private int recommendNum;
    private int recommendType;
    private String subTitle;
    private String title;
    /**
     * setRes stores the list by reference and getRes returns that same object, so changes made by
     * either side are shared.
     */
    private List<Element> res;

    public int getFixation() {
        return fixation;
    }

    public void setFixation(int fixation) {
        this.fixation = fixation;
    }

    public int getFxState() {
        return fxState;
    }

    public void setFxState(int fxState) {
        this.fxState = fxState;
    }

    public int getHaveMore() {
        return haveMore;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleSort() {
        return moduleSort;
    }

    public void setModuleSort(int moduleSort) {
        this.moduleSort = moduleSort;
    }

    public int getModuleStyleId() {
        return moduleStyleId;
    }

    public void setModuleStyleId(int moduleStyleId) {
        this.moduleStyleId = moduleStyleId;
    }

    public int getMoreModuleId() {
        return moreModuleId;
    }

    public void setMoreModuleId(int moreModuleId) {
        this.moreModuleId = moreModuleId;
    }

    public String getMoreParam() {
        return moreParam;
    }

    public void setMoreParam(String moreParam) {
        this.moreParam = moreParam;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Element> getRes() {
        return res;
    }

    public void setRes(List<Element> res) {
        this.res = res;
    }


}
