/*
 * Declares four no-argument callbacks named for chart refresh, load start, load end and reset.
 */
package com.mivaro.health.chartlib.listener;

/**
 * Desc: 图表状态回调接口
 */

public interface ChartStateListener {

    void onRefresh();

    void onLoadStart();

    void onLoadEnd();

    void onReset();
}
