/*
 * Event with no fields; observers react to its type alone.
 */
package com.mivaro.health.database.dataoberver.events.sports;

import android.support.annotation.Keep;

import com.mivaro.health.database.dataoberver.events.base.BaseEvent;

@Keep
public class DeleteSportsRecordDataEvent extends BaseEvent {
}
