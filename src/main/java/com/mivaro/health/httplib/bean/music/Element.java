package com.mivaro.health.httplib.bean.music;

import java.util.List;

/**
 * One item of a music page module.
 */
public class Element {

    private String actCmd;
    private int actId;
    private String groupTitle;
    private String icon;
    private List<Element> res;
    private String resTitle;

    public String getActCmd() {
        return actCmd;
    }

    public int getActId() {
        return actId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getIcon() {
        return icon;
    }

    public List<Element> getRes() {
        return res;
    }

    public String getResTitle() {
        return resTitle;
    }
}
