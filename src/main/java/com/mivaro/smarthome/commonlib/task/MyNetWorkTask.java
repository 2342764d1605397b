/*
 * Form-style request task that turns a string map into name/value pairs, logs each response and
 * converts outcomes into DoNetInterFace callbacks. Transport errors go through onNetErrorResponse,
 * which maps error types to the interface codes and calls getFail at once. Successful responses
 * reach onResult, which either hands back the raw text or unwraps a code/desc/data envelope in
 * which code "0" means success. Each constructor registers the task as its own result listener, so
 * both paths end at the same callback object.
 */
package com.mivaro.smarthome.commonlib.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.health.httplib.bean.MyHttpBaseBean;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyNetWorkTask extends SmartHomeBaseJsonTask implements SuningNetTask.OnResultListener {
    private static final String TAG = "MyNetWorkTask";

    private String url;
    private Map<String, String> map;

    private DoNetInterFace mDoNetInterFace;
    /**
     * When true, onResult skips envelope parsing and passes the whole response text to getSuccess.
     */
    private boolean isFullBack = false;

    public MyNetWorkTask(String url, Map<String, String> map, int requestMethod, String PostBody, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = doNetInterFace;
        setHeadersTypeAndParamBody(requestMethod, PostBody);
        setOnResultListener(this);
    }

    public MyNetWorkTask(String url, Map<String, String> map, int requestMethod, String PostBody, boolean isFullDatas, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.isFullBack = isFullDatas;
        this.mDoNetInterFace = doNetInterFace;
        setHeadersTypeAndParamBody(requestMethod, PostBody);
        setOnResultListener(this);
    }


    public MyNetWorkTask(String url, Map<String, String> map, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = doNetInterFace;
        setHeadersTypeAndParamBody(3, "");
        setOnResultListener(this);
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        // A null map means no form parameters are sent, while an empty map yields an empty list.
        if (null == map) return null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (String s : map.keySet()) {
            String value = map.get(s);
            nameValuePairs.add(new BasicNameValuePair(s, value));
        }
        return nameValuePairs;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.i(TAG + "-json", getUrl() + "?" + getPostBody());
        LogX.json(TAG + "-json", GsonUtils.toJson(jsonObject));
        // Wrapping the JSON here also runs SmartBasicNetResult's login-expiry check on the
        // response.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" + error.statusCode + ";message=" + error.getMessage());

        // Error types that match no case keep their raw value, so getFail may receive codes
        // outside the interface's constants.
        int myErrorCode = error.errorType;
        switch (error.errorType) {
            case SuningNetError.TYPE_PARSE:
                // 服务器返回解析错误
                myErrorCode = DoNetInterFace.ERROR_PARSER;
                break;
            case SuningNetError.TYPE_TIMEOUT:
                // 网络超时错误
                myErrorCode = DoNetInterFace.ERROR_TIME_OUT;
                break;
            case SuningNetError.TYPE_NOT_LOGIN:
                // 没有登录错误
                myErrorCode = DoNetInterFace.ERROR_NOT_LOGIN;
                break;
            case SuningNetError.TYPE_NO_CONNECTION:
                //无网络连接
                myErrorCode = DoNetInterFace.ERROR_NO_CONNECTION;
                break;
            default:
                break;
        }
        mDoNetInterFace.getFail(myErrorCode, error.getMessage());

        return new SmartBasicNetResult(false);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (null == result) {
            mDoNetInterFace.getFail(DoNetInterFace.ERROR_NO_DATA, "无数据返回");
            return;
        }

        // A failed result does nothing here, because the error path already called getFail before
        // returning its failure result.
        if (result.isSuccess()) {
            String rescoude = result.getData().toString();
            if (isFullBack) {
                mDoNetInterFace.getSuccess(rescoude);
                return;
            }
            Gson gson = new Gson();
            MyHttpBaseBean myHttpBaseBean = null;
            try {
                myHttpBaseBean = gson.fromJson(rescoude, MyHttpBaseBean.class);
            } catch (Exception e) {
                LogX.e(TAG, TAG + ":e=" + e);

            }
            // For example, code "0" calls getSuccess with the data field re-serialized by Gson.
            // Code "7" with desc "x" calls getFail with the result's error code and "x". Text that
            // Gson cannot parse leaves the bean null, so getFail gets a null message.
            if (null == myHttpBaseBean || myHttpBaseBean.getCode() == null || !myHttpBaseBean.getCode().equals("0")) {
                mDoNetInterFace.getFail(result.getErrorCode(), myHttpBaseBean == null ? null : myHttpBaseBean.getDesc());
            } else {
                String opt = gson.toJson(myHttpBaseBean.getData());
                mDoNetInterFace.getSuccess(opt);
            }
        }
    }

}
