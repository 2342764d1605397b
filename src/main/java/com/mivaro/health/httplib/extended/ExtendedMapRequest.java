/*
 * Points a FileUploadTask at one endpoint. The header list, map body and callback pass unchanged
 * to the superclass. The base URL (wGzipCacheUrl) and the API path (feedbackImageUploadPath) are
 * both read from the HealthConfig singleton each time they are asked for.
 */
package com.mivaro.health.httplib.extended;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.health.httplib.request.FileUploadTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;

import java.util.List;
import java.util.Map;

public class ExtendedMapRequest extends FileUploadTask {

	public ExtendedMapRequest(List<NameValuePair> headerParams, Map<String, Object> bodyParamsMap,
			ResultCallback resultCallback) {
		super(headerParams, bodyParamsMap, resultCallback);
	}

	@Override
	protected String getBaseUrl() {
		return HealthConfig.getInstance().wGzipCacheUrl;
	}

	@Override
	protected String getApiPath() {
		return HealthConfig.getInstance().feedbackImageUploadPath;
	}

}
