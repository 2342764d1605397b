package com.mivaro.health.ui.initial;

import java.util.List;

/**
 * The remote switches the switch query returns.
 */
public class SwitchListBean {

    private List<SwitchBean> switchs;

    public List<SwitchBean> getSwitchs() {
        return switchs;
    }

    public void setSwitchs(List<SwitchBean> switchs) {
        this.switchs = switchs;
    }
}
