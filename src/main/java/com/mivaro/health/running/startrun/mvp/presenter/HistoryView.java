package com.mivaro.health.running.startrun.mvp.presenter;

import com.mivaro.health.commonlib.base.Releasable;

/**
 * 用来展示历史记录
 */

public interface HistoryView extends Releasable {

}
