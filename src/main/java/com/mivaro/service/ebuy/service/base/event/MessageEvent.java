package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Unread-message state: which message tab to show and the count text.
 */
public class MessageEvent extends SuningEvent {

    public int messageType;

    public String numText;
}
