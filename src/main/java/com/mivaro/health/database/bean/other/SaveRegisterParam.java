/*
 * Wraps one registerTime string, which stays null until set; nothing here parses or checks its
 * format.
 */
package com.mivaro.health.database.bean.other;

import android.support.annotation.Keep;

@Keep
public class SaveRegisterParam {

    private String registerTime;

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
