/*
 * Single interface combining step loading with range, count, span and period syncing.
 */
package com.mivaro.health.database.syncdata.step;

public interface StepDataSyncService
        extends StepDataLoader,
        StepDataRangeSync,
        StepDataCountSync,
        StepDataSpanSync,
        StepDataPeriodSync {
}
