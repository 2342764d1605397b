/*
 * Carries one LinkageManageActionListBean as an event payload; the constructor sets it, and the
 * getter and setter read or replace that same field.
 */
package com.mivaro.smarthome.linkage.eventmodel;

import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;

public class ChooseActionEvent {

    private LinkageManageActionListBean model;

    public ChooseActionEvent(LinkageManageActionListBean model) {
        this.model = model;
    }

    public LinkageManageActionListBean getModel() {
        return model;
    }

    public void setModel(LinkageManageActionListBean model) {
        this.model = model;
    }
}
