/*
 * Race view type that adds nothing beyond being Releasable.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import com.mivaro.health.commonlib.base.Releasable;

public interface RaceRunningView extends Releasable {
}
