/*
 * Event that carries one integer count, fixed at construction, in its public field unreadNum.
 */
package com.mivaro.health.database.dataoberver.events.feedback;

import android.support.annotation.Keep;

import com.mivaro.health.database.dataoberver.events.base.BaseEvent;

/**
 * <p>Description : 未读反馈数量.
 */
@Keep
public class UnreadFeedbackEvent extends BaseEvent {

    public int unreadNum;

    public UnreadFeedbackEvent(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
