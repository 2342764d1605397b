/*
 * Describes one request to the URL in SmartHomeUrlsShCssWeb.healthDeleteOfflineData, with a body
 * from the inherited getParamBody, and maps the outcome to a SmartBasicNetResult. getUrl and
 * getPostBody override SmartHomeBaseJsonTask hooks to set up the request, and onNetResponse and
 * onNetErrorResponse produce the result. All logging goes through one shared tag.
 */
package com.mivaro.bluetooth.healthdata;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class DeleteOfflineDataTask extends SmartHomeBaseJsonTask {

	/**
	 * Used by all four log calls in this class, so every entry this task writes appears under the
	 * tag "c".
	 */
	private static final String logTag = "c";

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.healthDeleteOfflineData;
		LogX.d(logTag, "getUrl():url=" + url);
		return url;
	}

	@Override
	public String getPostBody() {
		String body = getParamBody();
		LogX.d(logTag, "getPostBody():body=" + body);
		return body;
	}

	// POST
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// With null here this class adds no name-value pairs, and the body string from getPostBody
		// is the only payload.
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(Object object) {
		// The cast throws ClassCastException if the reply is anything other than a JSONObject.
		return parseResponse((JSONObject) object);
	}

	/**
	 * No reply field is inspected, so success only means a JSON body came back; callers parse the
	 * returned text themselves.
	 */
	public SuningNetResult parseResponse(JSONObject object) {
		String resp = object.toString();
		LogX.d(logTag, "onNetResponse():resp=" + resp);
		return new SmartBasicNetResult(true, resp);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(logTag, "onNetErrorResponse():statusCode="
				+ error.statusCode + ";errorType=" + error.errorType);
		// No text goes into the failure result; the status code and error type are only logged.
		return new SmartBasicNetResult(false);
	}

}
