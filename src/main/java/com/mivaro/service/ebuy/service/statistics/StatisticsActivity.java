package com.mivaro.service.ebuy.service.statistics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;

/**
 * Base of the ebuy screens: keeps the page statistics of the screen, logs page views, and
 * registers the screen for the ebuy events while it exists when it is an EventBusSubscriber.
 */
public abstract class StatisticsActivity extends AppCompatActivity {

    private final StatisticsData pageStatisticsData = new StatisticsData();

    /** Name of the page for the statistics. */
    public abstract String getPagerStatistics();

    public StatisticsData getPageStatisticsData() {
        return pageStatisticsData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof EventBusSubscriber) {
            EventBusProvider.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuningLog.i("StatisticsActivity", "page " + getPagerStatistics());
    }

    @Override
    protected void onDestroy() {
        EventBusProvider.unregister(this);
        super.onDestroy();
    }
}
