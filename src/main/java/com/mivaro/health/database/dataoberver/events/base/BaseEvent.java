package com.mivaro.health.database.dataoberver.events.base;

import android.support.annotation.Keep;

/**
 * <p>Description  : BaseEvent.
 */
@Keep
public abstract class BaseEvent {
}
