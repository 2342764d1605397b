/*
 * Declares the two sides of the create/edit race screen. The view calls handleIntent, setMaps and
 * the picker, location and save methods on the presenter, and the presenter answers through the
 * view's setters and showRaceInfo. In CreateRacePresenter, the int type is 0 for the start point
 * and 1 for the end point.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;

import java.util.Date;

/**
 * 创建/编辑赛事协议
 */

public interface CreateRaceContract {
	interface View2 {
		void showLoading();

		void hideLoading2();

		void setLapCount(int count);

		void setStartTime(Date date);

		/**
		 * CreateRacePresenter passes the duration in seconds.
		 */
		void setDuration(long duration);

		void setPointName(int type, String pointName, LatLng centerPoint);

		void showRaceInfo(RaceInfoWithStateBean raceInfo, boolean isEditMode);

		void setEditMode(boolean isEditMode);
	}

	/**
	 * Because this extends Releasable, the owner must call release() to drop pickers, location
	 * updates and overlays.
	 */
	interface Presenter extends Releasable {

		void handleIntent(Intent intent);

		void setMaps(AMap startMap, AMap endMap);

		void showStartTimePicker(String raceStartTime);

		void modifyLocation(int type, LatLng location);

		void showLapPicker(String defaultLap);

		void showDurationPicker(long defaultDuration);

		void saveRace(RaceInfoWithStateBean raceInfoBean);

		void markPoint(int type, LatLng latLng);
	}
}
