/*
 * Declares the calls shared by the sport presenters: formatting display values, pushing them to
 * the view, building a notification, plus backup and summary hooks.
 */
package com.mivaro.health.running.startrun.mvp.presenter;

import android.app.Notification;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

/**
 * 运动控制器接口
 */

public interface SportsPresenter extends Releasable {
    void saveBackup();
    void showSummary(String summary);
    SportingFormattedInfo refreshView();
    SportingFormattedInfo buildFormattedInfo();
    Notification buildNotification(SportingFormattedInfo info);

}
