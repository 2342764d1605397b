/*
 * Declares the report presenter contract as Releasable and nests the generic success/failure
 * callback that BaseRaceReportPresenter reports through.
 */
package com.mivaro.health.sportsmeeting.racereport;

import com.mivaro.health.commonlib.base.Releasable;

public interface RaceReportContract {
    interface RaceReportPresenterContract extends Releasable {

        interface RaceReportCallback<T> {
            void onSuccess(T object);
            void onFail(Exception error, String errorMessage);

        }
    }

}
