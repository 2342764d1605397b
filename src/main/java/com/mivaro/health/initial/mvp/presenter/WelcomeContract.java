/*
 * Contract for the welcome presenter; it adds no members beyond Releasable's release.
 */
package com.mivaro.health.initial.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

public interface WelcomeContract extends Releasable {
}
