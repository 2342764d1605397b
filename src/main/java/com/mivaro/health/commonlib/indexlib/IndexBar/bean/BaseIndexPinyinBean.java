package com.mivaro.health.commonlib.indexlib.IndexBar.bean;

/**
 * A row indexed by the pinyin of its text (a name): "张三" is filed under "Z".
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** The text the row is indexed and sorted by. */
    public abstract String getTarget();

    /** False for rows that keep the tag they were given (e.g. pinned rows). */
    public boolean isNeedToPinyin() {
        return true;
    }
}
