/*
 * Receives formatted live session figures and a status text to show.
 */
package com.mivaro.health.running.startrun.mvp.view;

import com.mivaro.health.running.startrun.mvp.model.bean.SportingFormattedInfo;

public interface SportingView {
    void showSportingInfo(SportingFormattedInfo sportsFormattedInfo);

    void showStatusText(String text);
}
