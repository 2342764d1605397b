/*
 * Subscribes for push messages, choosing the logged-in or logged-out subscription URL by whether
 * ApplicationUtils held a UserBean when the task was constructed. It posts the body stored in the
 * base task and returns the response JSON text as a successful result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 推送订阅
 *
 */
public class SubTask extends SmartHomeBaseJsonTask {

	private final static String TAG = "SubTask";
    private UserBean userBean;

    public SubTask() {
        super();
        // The user is captured once here, so a later login or logout does not change which URL
        // this instance uses; a new task is needed after the login state changes.
        userBean = ApplicationUtils.getInstance().getUserBean();
    }

	@Override
	public String getUrl() {
        String url;
        // A non-null UserBean is taken as logged in.
        if (userBean != null) {
            //登录了
            url = SmartHomeUrlsShCssWeb.pushSub;
        } else {
            //未登录
            url = SmartHomeUrlsShCssWeb.pushUnloginSub;
        }
		LogX.d(TAG, "getUrl():url="+url);
		return url;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getPostBody() {
		// The body must have been stored on the task before execute, as this class never sets it.
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body="+body);
		return body;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String string = response.toString();
		LogX.d(TAG, "onNetResponse():resp=" + string);
		return new SmartBasicNetResult(true, string);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode="+error.statusCode
				+";errorType="+error.errorType);
		return new SmartBasicNetResult(false);
	}
}
