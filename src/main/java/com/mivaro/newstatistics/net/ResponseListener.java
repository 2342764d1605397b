/*
 * Relays a successful send to the caller's StatisticCallback; unlike the error path, onSuccess
 * gets no params and the response object is ignored.
 */
package com.mivaro.newstatistics.net;

import com.mivaro.newstatistics.http.ResponseCallbacks;
import com.mivaro.newstatistics.tools.Logger;

import java.util.Map;

final class ResponseListener implements ResponseCallbacks.Listener {
    final Map params;
    final StatisticCallback statistics;
	final RequestSender owner;

    ResponseListener(RequestSender owner, StatisticCallback statistics, Map params) {
        this.owner = owner;
        this.statistics = statistics;
        this.params = params;
    }

    @Override
    public final void onResponse(Object paramObject) {

        Logger.info(" onResponse ");

        // A null callback is allowed; success is then only logged.
        if (statistics != null) {
            statistics.onSuccess();
        }

    }
}
