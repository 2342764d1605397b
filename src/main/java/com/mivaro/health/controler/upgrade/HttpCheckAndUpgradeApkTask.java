/*
 * Describes an HTTP request that asks the server, at the configured base URL plus
 * "getUpdateClientVersion", about client version updates. getRequestBody builds the form
 * parameters: the user id, the installed version code, a client type, an "upgrade" flag and the
 * app channel code. A reply is logged and wrapped as a successful HttpResult holding the JSON. A
 * network error is logged and returned as a failed HttpResult with no body.
 */
package com.mivaro.health.controler.upgrade;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService;
import com.mivaro.health.httplib.HttpRequestTask;
import com.mivaro.health.httplib.HttpResult;
import com.mivaro.health.utils.ChannelUtils;
import com.mivaro.health.utils.VersionUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class HttpCheckAndUpgradeApkTask extends HttpRequestTask {

    private static final String TAG = HttpCheckAndUpgradeApkTask.class.getName();

    /**
     * Set once in the constructor and read only in getRequestBody.
     */
    private boolean isWhole;


    public HttpCheckAndUpgradeApkTask(boolean isWhole) {
        this.isWhole = isWhole;
    }


    @Override
    public String getUrl() {
        return HealthConfig.getInstance().baseUrl + "getUpdateClientVersion";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        // The service is looked up by the key "user" and cast, so whatever is registered under
        // that key must be a UserService.
        UserService userService = (UserService) ServiceLocator.getService("user");
        String userId = userService.getUserId();
        // The version code of the installed app, sent as text so the server can compare it with
        // the latest version.
        int currentVersionNum = VersionUtils.getVersionCode(HealthApplication.getInstance());

        list.add(new BasicNameValuePair("userId", userId));
        list.add(new BasicNameValuePair("currentVersionNum", String.valueOf(currentVersionNum)));
        list.add(new BasicNameValuePair("clientType", "1"));
        if (true == isWhole) {
            list.add(new BasicNameValuePair("upgrade", "2"));
        } else {
            list.add(new BasicNameValuePair("upgrade", "2"));
        }

        String strChannel = String.valueOf(ChannelUtils.getChannel(HealthApplication.getInstance(), "APP_CHANNEL"));

        list.add(new BasicNameValuePair("channelCode", strChannel));

        int sdkVersion = Build.VERSION.SDK_INT;
        // && binds tighter than ||, so this reads as (channel non-empty and not "99999") or SDK
        // above 20. For example, channel "99999" on SDK 23 still adds the entry, but on SDK 19 it
        // does not. When it is added, the list holds "upgrade" twice.
        if (!TextUtils.isEmpty(strChannel) && !"99999".equals(strChannel) || sdkVersion > 20) {
            list.add(new BasicNameValuePair("upgrade", "2"));
        }

        return list;
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // Any reply counts as success here; the JSON content is not inspected before it is
        // wrapped.
        LogUtil.debug(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new HttpResult(true, jsonObject);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogUtil.debug(TAG, "onNetErrorResponse error:" + error.errorType);
        return new HttpResult(false);
    }


    @Override
    public int getMethod() {
        return 1;
    }
}
