package com.mivaro.health.httplib.plain;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.BaseNetRequest;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;

public class PlainGetRequestTwo extends BaseNetRequest {

	public PlainGetRequestTwo(List<NameValuePair> headerParams, ResultCallback resultCallback) {
		super(headerParams, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().plainTextGetHojiUrl;
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
