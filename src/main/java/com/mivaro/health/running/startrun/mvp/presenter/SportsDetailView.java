package com.mivaro.health.running.startrun.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

/**
 * Detail页面的view接口
 */

public interface SportsDetailView extends Releasable {

}
