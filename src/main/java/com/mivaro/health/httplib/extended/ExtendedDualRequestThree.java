package com.mivaro.health.httplib.extended;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.RawAltUrlTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class ExtendedDualRequestThree extends RawAltUrlTask {

	public ExtendedDualRequestThree(List<NameValuePair> headerParams, List<NameValuePair> bodyParams,
			ResultCallback resultCallback) {
		super(headerParams, bodyParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Read from HealthConfig on each call, while the method code comes from RawAltUrlTask
		// without an override.
		return HealthConfig.getInstance().extendGzipDualThreeAltUrl;
	}

}
