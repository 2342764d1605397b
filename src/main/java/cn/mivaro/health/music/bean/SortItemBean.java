/*
 * Serializable holder for a pair of Element entries, skill0 and skill1, with a flag marking the
 * first group; @Keep stops code shrinking from removing or renaming its members.
 */
package cn.mivaro.health.music.bean;

import android.support.annotation.Keep;

import com.mivaro.health.httplib.bean.music.Element;

import java.io.Serializable;

/**
 * 排好序的技能组
 */
@Keep
public class SortItemBean implements Serializable {

    Element skill0;
    Element skill1;

    private boolean isFirstGroup;

    public Element getSkill0() {
        return skill0;
    }

    public void setSkill0(Element skill0) {
        this.skill0 = skill0;
    }

    public Element getSkill1() {
        return skill1;
    }

    public void setSkill1(Element skill1) {
        this.skill1 = skill1;
    }

    public boolean isFirstGroup() {
        return isFirstGroup;
    }

    public void setFirstGroup(boolean firstGroup) {
        isFirstGroup = firstGroup;
    }
}
