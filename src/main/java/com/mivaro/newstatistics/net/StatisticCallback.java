package com.mivaro.newstatistics.net;

import java.util.Map;

/**
 * Result of one upload; onFailure gets the params (t, biz, sys) that were sent.
 */
public interface StatisticCallback {

    void onSuccess();

    void onFailure(Map map);
}
