/*
 * A view interface that adds no methods beyond Releasable.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

public interface TrackingView extends Releasable {
}
