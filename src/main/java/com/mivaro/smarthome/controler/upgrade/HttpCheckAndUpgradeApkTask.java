/*
 * Builds the app version-check request. The body carries the stored user id, the installed version
 * code, client type "1", the channel code from the APP_CHANNEL manifest meta-data, and upgrade
 * pairs. The reply is wrapped unchanged as a JSON object in a success result. A network error is
 * logged by type and gives a failure result.
 */
package com.mivaro.smarthome.controler.upgrade;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述 ：检查更新的请求的处理方式
 * 
 */
public class HttpCheckAndUpgradeApkTask extends SmartHomeBaseJsonTask {

    /**
     * 是否获取所有版本
     */
    private boolean isWhole = false;
    
    private static final String TAG = HttpCheckAndUpgradeApkTask.class.getName();
    
    /**
     * 构造方法
     * 
     * @param type
     */
    public HttpCheckAndUpgradeApkTask(boolean type) {
        isWhole = type;
    }

    
    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deviceGetUpdateClientVersion;
    }

    
    @Override
    public int getMethod() {
        return 1;
    }
    
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // userId is sent as "" when no usrId preference is stored.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        int version_code = AppUtils.getCurrentVerCode(ApplicationUtils.getInstance().getContext());
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("currentVersionNum", String.valueOf(version_code)));
        params.add(new BasicNameValuePair("clientType", "1"));
        if(true == isWhole){//是否获取所有的版本
            params.add(new BasicNameValuePair("upgrade", "2"));
        }else{
            params.add(new BasicNameValuePair("upgrade", "2"));
        }
        // The integer meta-data value is sent as text; for example, 1001 becomes channelCode
        // "1001".
        String channelCode=String.valueOf(CommonUtils.getIntMetaData(ApplicationUtils.getInstance().getContext(), "APP_CHANNEL"));
        params.add(new BasicNameValuePair("channelCode", channelCode)); //渠道号
        //SDK_INT ：API 20 对应 Android 版本为 Android 4.4W
        int apiLevel = Build.VERSION.SDK_INT;
        // Another upgrade pair is added unless the channel is empty or "99999" and the device runs
        // API level 20 or lower. For example, channel "99999" on API 19 adds nothing here, while
        // the same channel on API 21 adds the pair.
        if((TextUtils.isEmpty(channelCode) || "99999".equals(channelCode)) && apiLevel<=20){
        }else{
            params.add(new BasicNameValuePair("upgrade", "2"));
        }
        
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // The JSONObject itself is the result data; the handler converts it with String.valueOf
        // before parsing it again.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        return new SmartBasicNetResult(false);
    }

}
