/*
 * Contract between the race-preparation screen and its presenter. The view receives the
 * joined-player list, action results, errors and race state changes, and the presenter only needs
 * to be Releasable.
 */
package com.mivaro.health.sportsmeeting.racepreparing;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.httplib.bean.sportsmeeting.GetJoinedPlayerInfoListRespBean;

public interface RaceReadyContract {

    interface View2 {

        void showJoinedPlayers(GetJoinedPlayerInfoListRespBean joinedPlayerInfoListRespBean);

        void showError(String error);

        void onActionDone(int actionCode);

        void onRaceInfoLoadFailed();

        void onRaceDisbanded();

        void onRaceStarted();
    }


    interface Presenter extends Releasable {
    }
}
