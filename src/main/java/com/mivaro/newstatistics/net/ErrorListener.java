/*
 * Relays a failed send to the caller's StatisticCallback, passing back the same params map that
 * was posted so the caller sees which data failed.
 */
package com.mivaro.newstatistics.net;

import com.mivaro.newstatistics.http.RequestError;
import com.mivaro.newstatistics.http.ResponseCallbacks;
import com.mivaro.newstatistics.tools.Logger;

import java.util.Map;

final class ErrorListener implements ResponseCallbacks.ErrorListener {
    final Map params;
    final StatisticCallback statistics;
	final RequestSender owner;

    ErrorListener(RequestSender owner, StatisticCallback statistics, Map params) {
        this.owner = owner;
        this.statistics = statistics;
        this.params = params;
    }

    @Override
    public final void onErrorResponse(RequestError paramVolleyError) {

        Logger.info("onErrorResponse ");

        // A null callback is allowed; the failure is then only logged.
        if (statistics != null) {
            statistics.onFailure(params);
        }
    }

}
