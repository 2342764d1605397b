package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted when the user logs in, cancels the login or logs out.
 */
public class UserEvent extends SuningEvent {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_LOGIN_CANCEL = 2;
    public static final int TYPE_LOGOUT = 3;

    private final int eventType;

    public UserEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
