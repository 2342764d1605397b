package com.mivaro.health.httplib.plain;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PlainRequestThree extends BaseNetRequest {

	public PlainRequestThree(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Header-only request; the base URL is the only thing this class defines.
		return HealthConfig.getInstance().plainTextHojiDualUrl;
	}

}
