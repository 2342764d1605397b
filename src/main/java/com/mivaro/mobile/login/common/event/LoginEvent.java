/*
 * Event subclass carrying an integer code that its constructor sets.
 */
package com.mivaro.mobile.login.common.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class LoginEvent extends SuningEvent {


    private int code = 101;


    public LoginEvent(int code) {
        this.code = code;
    }

}
