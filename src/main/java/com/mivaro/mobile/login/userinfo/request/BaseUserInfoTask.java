/*
 * Builds request URLs and bodies for JSON tasks by merging a shared map of common parameters into
 * what each subclass supplies through getPath, getParams and getMethod, with the version for the
 * task's path added to that map. When getMethod returns 1, getUrl appends the common parameters as
 * a query string and getPostBody sends the subclass map as one encoded JSON field. Any other value
 * leaves the body to the superclass. loadCommonParams must run before getCommonParamList, because
 * only loadCommonParams fills commonParams.
 */
package com.mivaro.mobile.login.userinfo.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivaro.health.commonlib.CommonParams;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.userinfo.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseUserInfoTask extends SuningJsonTask {
    /**
     * Field name that carries the JSON body; it is static, so changing it affects every task.
     */
    public static String postJsonKey = "postJson";
    private Map<String, Object> bodyParams;
    private Map<String, String> commonParams;

    private String tag;

    public BaseUserInfoTask () {
        super();
        tag = BaseUserInfoTask.class.getSimpleName();
    }

    public abstract String getPath();

    public abstract Map<String, Object> getParams();

    /**
     * For example, common params {a=1, b=x y} give path?a=1&b=x+y, with the pairs in the map's key
     * order.
     */
    @Override
    public String getUrl() {
        String url = getPath();
        int method = getMethod();
        if (method == 1) {
            //公共参数拼接到url末尾
            loadCommonParams();
            String commonParamsQueryString;
            commonParamsQueryString = buildQueryString(getCommonParamList());
            Log.d(tag, "commonParams: "+ commonParamsQueryString);
            url += "?" + commonParamsQueryString;
        }
        return url;
    }

    /**
     * Common parameters are put into the map that getParams returns, in place, and replace any
     * subclass value with the same name; String.valueOf turns a null value into the text null.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        loadCommonParams();
        bodyParams = getParams();
        if (bodyParams == null) {
            bodyParams = new HashMap<String, Object>();
        }
        //添加公共参数
        for (String name : commonParams.keySet()) {
            String value = commonParams.get(name);
            bodyParams.put(name, value);
        }

        List<NameValuePair> bodyList = new ArrayList<NameValuePair>();

        for (String name : bodyParams.keySet()) {
            Object value = bodyParams.get(name);
            bodyList.add(new BasicNameValuePair(name, String.valueOf(value)));
        }

        return bodyList;
    }

    /**
     * For example, params {nick=a b} give postJson=%7B%22nick%22%3A%22a+b%22%7D, while the common
     * parameters go on the URL through getUrl instead.
     */
    @Override
    public String getPostBody() {
        if (getMethod() == 1) {
            List<NameValuePair> bodyList = new ArrayList<>();
            bodyList.add(new BasicNameValuePair(postJsonKey, toJson3(getParams())));
            String bodyStr = buildQueryString(bodyList);

            return bodyStr;
        } else {
            return super.getPostBody();
        }
    }

    /**
     * A null or empty map gives an empty string, which is sent as postJson= with no value.
     */
    private static String toJson3(Map<String, Object> params) {
        String json;
        if (params == null || params.isEmpty()) {
            json = "";
        } else {
            Gson gson = new Gson();
            json = gson.toJson(params);
        }
        return json;
    }

    /**
     * 加载公共参数，并写入当前接口的版本号
     */
    public void loadCommonParams() {
        // Puts the version for this path into the map that CommonParams returns and keeps that
        // same map; a null map is kept as it is, without a version.
        commonParams = CommonParams.getCommonParamMap();
        if (commonParams != null) {
            commonParams.put("version", ApiUrls.apiVersions.get(getPath()));
        }
    }

    /**
     * 获取url上的公共参数
     * @return url上的公共参数list，用于拼接到url末尾
     */
    public List<NameValuePair> getCommonParamList() {
        List<NameValuePair> commonParamsList = new ArrayList<NameValuePair>();
        for (String name : commonParams.keySet()) {
            String value = commonParams.get(name);
            commonParamsList.add(new BasicNameValuePair(name, value));
        }
        return commonParamsList;
    }

    /**
     * Only values are URL-encoded as UTF-8 and names go in as given; a null or empty list gives an
     * empty string.
     */
    protected static String buildQueryString(List<NameValuePair> paramList) {

        if (paramList == null || paramList.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        int paramCount = paramList.size();

        for (int i = 0; i < paramCount; i++) {
            NameValuePair param = paramList.get(i);
            String value = param.getValue();
            String encodeValue;
            // Null and empty values still yield the pair, written as name=.
            if (TextUtils.isEmpty(value)) {
                encodeValue = "";
            } else {
                try {
                    //对值进行encode，使用utf-8编码
                    encodeValue = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    SuningLog.w("buildRequestBody", e);
                    encodeValue = param.getValue();
                }
            }

            sb.append(param.getName()).append('=').append(encodeValue);
            // No & follows the last pair, so three pairs give a=1&b=2&c=3.
            if (i < paramCount - 1) {
                sb.append('&');
            }
        }
        return sb.toString();
    }
}
