/*
 * Request task whose body is a raw string held by the base class rather than form pairs. It
 * applies the same error mapping and envelope unwrapping as the form task, and its timeout and
 * retry count can be set. Constructors store the url and callback, pass the method and body to
 * setHeadersTypeAndParamBody, and register the task as its own result listener; one constructor
 * also assigns an id. Transport errors call getFail from onNetErrorResponse, and in onResult,
 * envelope code "0" yields getSuccess with the re-serialized data.
 */
package com.mivaro.smarthome.commonlib.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.health.httplib.bean.MyHttpBaseBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyNetWorkWithJsonParamsTask extends SmartHomeBaseJsonTask implements SuningNetTask.OnResultListener {

    private String url;
    private Map<String, String> map;

    private DoNetInterFace mDoNetInterFace;
    private boolean mReturnFullDatas = false;

    private int mTimeOut = 0;
    private int mRetryNum = 0;
    private static final String TAG = "MyNetWorkWithJsonParamsTask";

    public MyNetWorkWithJsonParamsTask(String url, Map<String, String> map, int id, int requestMethod, String paramBody, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = doNetInterFace;
        // Only this constructor calls setId; the others leave the id to the base class.
        setId(id);
        setHeadersTypeAndParamBody(requestMethod, paramBody);
        setOnResultListener(this);
    }


    public MyNetWorkWithJsonParamsTask(String url, Map<String, String> map, int requestMethod, String paramBody, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = doNetInterFace;
        setHeadersTypeAndParamBody(requestMethod, paramBody);
        setOnResultListener(this);
    }

    public MyNetWorkWithJsonParamsTask(String url, Map<String, String> map, int requestMethod, String paramBody, boolean returnFullDatas, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.mReturnFullDatas = returnFullDatas;
        this.mDoNetInterFace = doNetInterFace;
        setHeadersTypeAndParamBody(requestMethod, paramBody);
        setOnResultListener(this);
    }


    public MyNetWorkWithJsonParamsTask(String url, Map<String, String> map, DoNetInterFace doNetInterFace) {
        this.url = url;
        this.map = map;
        this.mDoNetInterFace = doNetInterFace;
        setHeadersTypeAndParamBody(3, "");
        setOnResultListener(this);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null means no form pairs are sent, and the body comes from getPostBody
        // instead.
        return null;

    }

    @Override
    public String getPostBody() {
        // Supplies the base class's param body as the raw request body.
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // Wrapping still runs SmartBasicNetResult's login-expiry check on the JSON, though nothing
        // is logged here.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse:errorType=" + error.errorType + ";statusCode=" + error.statusCode + ";message=" + error.getMessage());

        // Unmatched error types are passed on unchanged, so callers can receive codes outside the
        // interface constants.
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

        // A failed result is ignored here, since the error path already reported it.
        if (result.isSuccess()) {
            String rescoude = result.getData().toString();
            // With mReturnFullDatas set, the whole response text, envelope included, goes to
            // getSuccess.
            if (mReturnFullDatas) {
                mDoNetInterFace.getSuccess(rescoude);
                return;
            }
            Gson gson = new Gson();
            MyHttpBaseBean myHttpBaseBean = null;
            try {
                myHttpBaseBean = gson.fromJson(rescoude, MyHttpBaseBean.class);
            } catch (Exception e) {
                LogX.e(TAG, "MyNetWorkTask" + ":e=" + e);

            }
            // For example, code "0" gives getSuccess with Gson's rendering of the data field. Code
            // "500" with desc "busy" gives getFail with the result's error code and "busy".
            // Unparseable text gives getFail with a null message.
            if (null == myHttpBaseBean || myHttpBaseBean.getCode() == null || !myHttpBaseBean.getCode().equals("0")) {
                mDoNetInterFace.getFail(result.getErrorCode(), myHttpBaseBean == null ? null : myHttpBaseBean.getDesc());
            } else {
                String opt = gson.toJson(myHttpBaseBean.getData());
                mDoNetInterFace.getSuccess(opt);
            }
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setTimeOutMs(int timeout) {
        // Takes milliseconds; zero or negative values fall back to the default in getTimeoutMs.
        mTimeOut = timeout;
    }

    public void setRetryNum(int retrynum) {
        mRetryNum = retrynum;
    }

    @Override
    public int getTimeoutMs() {
        // For example, leaving it unset or calling setTimeOutMs(-1) gives 30000 ms, while
        // setTimeOutMs(5000) gives 5000.
        return mTimeOut > 0 ? mTimeOut : 30 * 1000;//单位毫秒
    }

    @Override
    protected int getRetryNum() {
        // Zero cannot turn retries off: setRetryNum(0) still yields 2, while setRetryNum(1) yields
        // 1.
        return mRetryNum > 0 ? mRetryNum : 2;
    }
}
