package com.mivaro.health.httplib;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

/**
 * A JSON request of the health side to a URL of its own choosing, with the form body of
 * getRequestBody().
 */
public abstract class HttpRequestTask extends SuningJsonTask {
}
