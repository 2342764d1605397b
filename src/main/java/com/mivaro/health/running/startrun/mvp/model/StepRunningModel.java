/*
 * Adds step counting, GPS track segments and altitude data to the running record. Steps come from
 * a StepCounterService given by setCounter; the lifecycle hooks register this model for step
 * callbacks when recording starts or restarts and unregister it when it stops, so setCounter must
 * run before them. stepCount2 accumulates the reported steps, while lastStepCount and
 * pausedStepCount snapshot it around each calculation cycle. When params.getmFrom() is 3, saved
 * counters, altitude figures, track segments and sample lists are restored, and getters expose
 * them for the finished record.
 */
package com.mivaro.health.running.startrun.mvp.model;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.mivaro.health.commonlib.service.SportsDataListener;
import com.mivaro.health.commonlib.service.StepCounterService;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.database.bean.IntervalDistanceBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.mvp.model.bean.BackupParserBean;
import com.mivaro.health.running.startrun.mvp.view.TrackView;

import java.util.ArrayList;

public abstract class StepRunningModel extends RunningRecordModel implements SportsDataListener {
    /**
     * Running step total, added to by each onStepsChanged call and saved as step_count.
     */
    long stepCount2 = 0;
    long lastStepCount = 0;
    long pausedStepCount = 0;
    StepCounterService stepsService;

    /**
     * Track points of the segment still being recorded; finished segments are kept in
     * locationSegments.
     */
    ArrayList<LatLng> currentSegment = new ArrayList<>();
    ArrayList<ArrayList<LatLng>> locationSegments = new ArrayList<>();
    protected TrackView view;
    double altitude, startAltitude, lastAltitude;
    double altitudeChange;
    double hikingUpHeight;
    double hikingDownHeight;
    double highestAltitude;

    ArrayList<Integer> stepHzList;
    ArrayList<Double> altitudeHzList;
    ArrayList<Double> realTimeSpeedHzList;

    public StepRunningModel(Context context, TrackView trackView, SportsParamBean params) {
        super(context, params);

        this.context = context;
        this.view = trackView;

        if (this.params.getmFrom() == 3) {
            // Both snapshots start at the recovered total, so the first cycle after recovery
            // counts only new steps.
            lastStepCount = stepCount2 =
                    prefs.getLong(uuid + "-step_count", 0);
            lastStepCount = stepCount2;
            // Altitude figures are stored as strings and parsed with Double.valueOf, with "0" as
            // the default when absent.
            altitudeChange =
                    Double.valueOf(prefs.getString(uuid + "-altitude_change", "0"));
            hikingDownHeight = Double.valueOf(
                    prefs.getString(uuid + "-sum_hikingup_height", "0"));
            highestAltitude =
                    Double.valueOf(
                            prefs.getString(uuid + "-sum_hikingdown_height", "0"));
            hikingUpHeight =
                    Double.valueOf(prefs.getString(uuid + "-highest_altitude", "0"));

            BackupParserBean backupParserBean = this.params.getBackupParserBean();
            if (backupParserBean != null) {
                ArrayList<ArrayList<LatLng>> backupLocationList =
                        backupParserBean.getLocationList();
                if (backupLocationList != null && backupLocationList.size() != 0) {
                    DebugLogger.logDebug(tag, "Phone recover : backupLocationList - "
                            + backupLocationList);
                    locationSegments = backupLocationList;
                    // The last restored segment becomes the segment still being recorded
                    currentSegment = locationSegments.get(locationSegments.size() - 1);
                    // Leaves locationSegments with only the earlier, closed segments.
                    locationSegments.remove(currentSegment);
                }
                ArrayList<Integer> backUpStepHzList = backupParserBean.getStepHzList();
                if (backUpStepHzList != null) {
                    DebugLogger.logDebug(tag, "Phone recover : backUpStepHzList - "
                            + backUpStepHzList);
                    stepHzList = backUpStepHzList;
                }
                ArrayList<Double> backUpAltitudeHzList =
                        backupParserBean.getAltitudeHzList();
                if (backUpAltitudeHzList != null) {
                    DebugLogger.logDebug(tag, "Phone recover : backUpAltitudeHzList - "
                            + backUpAltitudeHzList);
                    altitudeHzList = backUpAltitudeHzList;
                }
                ArrayList<Double> backRealTimeSpeedHzList =
                        backupParserBean.getRealTimeSpeedHzList();
                if (backRealTimeSpeedHzList != null) {
                    DebugLogger.logDebug(tag, "Phone recover : backRealTimeSpeedHzList - "
                            + backRealTimeSpeedHzList);
                    realTimeSpeedHzList = backRealTimeSpeedHzList;
                }
            }
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();

        // Step callbacks feed onStepsChanged from here on; the step snapshots are aligned to the
        // current total so no old steps count as new.
        stepsService.registerStepsCallback(this);
        stepsService.setSportType(params.getSportsType());
        pausedStepCount = lastStepCount = stepCount2;
    }

    @Override
    public void onResumed() {
        super.onResumed();

        stepsService.unregisterStepsCallback();
        // Sport type 0 is set when stepping stops, alongside unregistering the callback.
        stepsService.setSportType(0);
    }

    @Override
    public void onFinished() {
        super.onFinished();


        stepsService.registerStepsCallback(this);
        stepsService.setSportType(params.getSportsType());
        pausedStepCount = lastStepCount = stepCount2;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    void onCalcStart() {
        super.onCalcStart();
        // Captures the step total at the start of the calculation cycle.
        pausedStepCount = stepCount2;
    }

    @Override
    void updateDisplay() {
        super.updateDisplay();
    }

    @Override
    void onCalcFinish() {
        super.onCalcFinish();
        // After the cycle, lastStepCount moves to the total captured at its start, which the next
        // cycle counts from.
        lastStepCount = pausedStepCount;
    }

    public void setCounter(StepCounterService stepCounter) {
        stepsService = stepCounter;
    }

    @Override
    public void onStepsChanged(long stepCount) {
        // Each call adds the reported count to the running total.
        stepCount2 += stepCount;
    }

    public long getStepCount() {
        return stepCount2;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * While the run is not OVER, returns the live change from the start altitude. Once OVER, it
     * computes and stores the change from the last recorded altitude.
     */
    public double getAltitudeChange() {
        if (state != SportsState.OVER) {
            return altitude - startAltitude;
        } else {
            altitudeChange = lastAltitude - startAltitude;
            DebugLogger.logDebug(tag, "getmAltitudeChange: " + altitudeChange);
            return altitudeChange;
        }
    }

    public double getHikingDownHeight() {
        return hikingDownHeight;
    }

    public double getHighestAltitude() {
        return highestAltitude;
    }

    public double getHikingUpHeight() {
        return hikingUpHeight;
    }

    public ArrayList<Integer> getKmPaceList() {
        return kmPaceList;
    }

    public ArrayList<Integer> getStepHzList() {
        return stepHzList;
    }

    public ArrayList<Double> getRealTimeSpeedHzList() {
        return realTimeSpeedHzList;
    }

    /**
     * Returns a new list that starts with startAltitude, or an empty list when there are no
     * samples. For example, samples [0, 120.5] with start 100 give [100, 100, 120.5].
     */
    public ArrayList<Double> getAltitudeHzList() {
        ArrayList<Double> handledAltitudeHzList = new ArrayList<>();
        if (altitudeHzList != null && altitudeHzList.size() > 0) {
            handledAltitudeHzList.add(startAltitude);
            for (int i = 0; i < altitudeHzList.size(); i++) {
                Double currentAltitude = altitudeHzList.get(i);
                // Samples without a valid altitude fall back to the start altitude
                if (currentAltitude < 0.01) {
                    handledAltitudeHzList.add(startAltitude);
                } else {
                    handledAltitudeHzList.add(currentAltitude);
                }
            }
        }
        return handledAltitudeHzList;
    }

    public ArrayList<ArrayList<LatLng>> getLocationSegments() {
        return locationSegments;
    }

    /**
     * Drops the view reference, for example when the view goes away while the model remains.
     */
    public void detachView() {
        this.view = null;
    }

    public ArrayList<IntervalDistanceBean> getIntervalDistanceList() {
        return intervalDistanceList;
    }

    public boolean isOutdoor() {
        return false;
    }
}
