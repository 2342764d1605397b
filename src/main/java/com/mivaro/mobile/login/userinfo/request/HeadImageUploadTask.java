/*
 * Uploads one image file to ApiUrls.uploadHeadUrl and reports the outcome through a
 * ResultCallback. The constructor registers the task as its own result listener. onNetResponse or
 * onNetErrorResponse first wraps the outcome in a LoginAwareNetResult, and onResult then turns it
 * into one onSuccess or onFailure call. The file comes from the headImg entry of the params map
 * and is sent under the form name uploadImage, with no text fields.
 */
package com.mivaro.mobile.login.userinfo.request;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.LoginAwareNetResult;
import com.mivaro.health.httplib.ResultCallback;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.login.userinfo.ApiUrls;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.HealthHttpFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传头像
 */

public class HeadImageUploadTask extends SuningFileTask implements SuningFileTask.OnResultListener {
    private static final String TAG = "i";
    private Map<String, Object> params;
    private ResultCallback callback;
    private boolean rawResult = false;

    public HeadImageUploadTask(Map<String, Object> params, ResultCallback callback) {
        super();
        this.params = params;
        this.callback = callback;
        this.setOnResultListener(this);
    }

    @Override
    public String getFileFormName() {
        return "uploadImage";
    }

    @Override
    public List<File> getPostFileList() {
        List<File> postFile = new ArrayList<>();
        // The entry must be a File or null, because any other type fails the cast.
        File file = (File) params.get("headImg");
        postFile.add(file);
        return postFile;
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        return null;
    }

    @Override
    public String getUrl() {
        return ApiUrls.uploadHeadUrl;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        DebugLogger.logDebug(TAG, "onNetResponse:response=" + jsonObject);
        // The JSON is kept as the result data, and onResult reads it back with toString.
        return new LoginAwareNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(int i, String error) {
        DebugLogger.logDebug(TAG, "onNetErrorResponse:;statusCode=" + i + ";message=" + error);
        return new LoginAwareNetResult(false);
    }

    /**
     * Success needs both status success and code UPLOAD_CUSTHEAD_SUCCESS in the parsed body and is
     * reported with a null payload. Any other parsed body passes the server msg. A null result, a
     * failed request or an unparseable body give fixed messages.
     */
    @Override
    public void onResult(SuningFileTask fileTask, SuningNetResult result) {
        if (result == null) {
            callback.onFailure("无数据返回");
            return;
        }
        if (result.isSuccess()) {
            String response = result.getData().toString();
            if (rawResult) {
                callback.onSuccess(response);
            } else {
                //解析response
                Gson gson =new Gson();
                HealthHttpFileBean healthHttpBaseBean = null;
                // A parse error is only logged; the null bean then takes the fixed failure branch.
                try {
                    healthHttpBaseBean = gson.fromJson(response, HealthHttpFileBean.class);
                } catch (Exception e) {
                    DebugLogger.logError(TAG, "e = " + e);
                }
                if (healthHttpBaseBean != null) {
                    if ("success".equals(healthHttpBaseBean.getStatus())
                            && "UPLOAD_CUSTHEAD_SUCCESS".equals(healthHttpBaseBean.getCode())) {
                        callback.onSuccess(null);
                    } else {
                        //网络请求失败, 返回错误信息
                        callback.onFailure(healthHttpBaseBean.getMsg());
                    }
                } else {
                    //网络请求失败，返回固定提示语
                    callback.onFailure("网络请求失败");
                }
            }
        } else {
            //网络请求失败，返回固定提示语
            callback.onFailure("网络请求失败");
        }
    }
}
