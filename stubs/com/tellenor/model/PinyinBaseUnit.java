package com.tellenor.model;

/**
 * Stand-in for a model class of the pinyin search library com.tellenor (not served by any
 * registry): one pinyin reading of a character and its T9 key digits.
 */
public class PinyinBaseUnit {
    private String pinyin;
    private String number;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
