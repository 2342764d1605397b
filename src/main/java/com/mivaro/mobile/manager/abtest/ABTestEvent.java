package com.mivaro.mobile.manager.abtest;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Posted (sticky) when the A/B test values changed; the type tells which update it was.
 */
public class ABTestEvent extends SuningEvent {

    public final int type;

    public ABTestEvent(int type) {
        this.type = type;
    }
}
