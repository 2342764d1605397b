package com.tellenor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a model class of the pinyin search library com.tellenor (not served by any
 * registry): one unit of a name, where it starts, whether it is a Chinese character read as
 * pinyin, and its readings.
 */
public class PinyinUnit {
    private boolean pinyin;
    private int startPosition;
    private List<PinyinBaseUnit> pinyinBaseUnitIndex = new ArrayList<>();

    public boolean isPinyin() {
        return pinyin;
    }

    public void setPinyin(boolean pinyin) {
        this.pinyin = pinyin;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public List<PinyinBaseUnit> getPinyinBaseUnitIndex() {
        return pinyinBaseUnitIndex;
    }
}
