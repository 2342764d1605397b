package com.mivaro.health.httplib.extended;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ExtendedDualRequestFive extends RawAltUrlTask {

	public ExtendedDualRequestFive(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Reads extendGzipDualFiveAltUrl whenever it is called, and this class holds no copy of
		// the URL.
		return HealthConfig.getInstance().extendGzipDualFiveAltUrl;
	}

}
