/*
 * Declares the display callbacks for a race screen. They show race info, progress and results,
 * each also in a variant that takes an int type alongside the race bean, draw a route from a list
 * of LatLng points, and dismiss a loading indicator.
 */
package com.mivaro.health.sportsmeeting.racerunning;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;

import java.util.List;

public interface RaceInfoView {

    void showRaceInfo(RaceInfoWithStateBean raceInfoWithStateBean);

    void showRaceProgress(RaceInfoWithStateBean raceInfoWithStateBean);

    void showRaceInfoWithState(int type, RaceInfoWithStateBean raceInfoWithStateBean);

    void showRaceProgressWithState(int type, RaceInfoWithStateBean raceInfoWithStateBean);

    void showRaceResult(RaceInfoWithStateBean raceInfoWithStateBean);

    void showRaceResultWithState(int type, RaceInfoWithStateBean raceInfoWithStateBean);

    void showRoute(List<LatLng> positions);

    void dismissLoading();
}
