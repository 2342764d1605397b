package com.mivaro.health.httplib.plain;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PlainRequestTwo extends BaseNetRequest {

	public PlainRequestTwo(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		// Same as PlainRequestOne except for this config field, which is read on each call.
		return HealthConfig.getInstance().plainTextHojiAltUrl;
	}

}
