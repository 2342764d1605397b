/*
 * Builds the HTTP requests for JSON tasks: a subclass supplies the method, URL and name-value
 * body, and getRequest turns them into a form-encoded body, a JSON request and a set of headers.
 * Which headers are sent depends on headersType, chosen with setHeadersTypeAndParamBody. Most
 * types add a timestamp, a device number and a signature computed over paramBody, keyed by the
 * stored key, by a cookie-derived or random secureKey, or by a fixed key. Headers are computed
 * when getRequest or onRedirect runs, so the type and paramBody must be set before then. Redirects
 * are followed by queuing a new GET with freshly computed headers.
 */
package com.mivaro.smarthome.commonlib.task;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.smarthome.commonlib.model.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.EncryptAndSignUtils;
import com.mivaro.smarthome.utils.HMACSHA1;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.encrypt.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * A base http request task
 *
 */
public abstract class SmartHomeBaseJsonTask extends SuningNetTask<JSONObject> {

    protected static final int METHOD_GET = Request.Method.GET;

    protected static final int METHOD_POST = Request.Method.POST;
    /**
     * 固定sceretKey
     */
    public static final String FIXED_SECURE_KEY = "YOUR_FIXED_SECURE_KEY";
    /**
     * Header 请求类型 之 获取key
     */
    public static final int HEADERS_TYPE_GET_KEY = 0;
    /**
     * Header 请求类型 之 有body加密
     */
    public static final int HEADERS_TYPE_ENCRYPT = 1;
    /**
     * Header 请求类型 之 无body加密
     */
    public static final int HEADERS_TYPE_NO_ENCRYPT = 2;

    /**
     * Header 请求类型 之 无Header
     */
    public static final int HEADERS_TYPE_NO_HEAD = 3;

    public static final int HEADERS_TYPE_ADD_HEAD = 4;
    /**
     * Header 请求类型 之 无Header无加密
     */
    public static final int HEADERS_TYPE_NO_HEAD_AND_NO_ENCRYPT = 5;
    /**
     * Header 请求类型 之 有body加密 和新的智能家居模块V4接口
     */
    public static final int HEADERS_TYPE_ENCRYPT_V4 = 6;

    /**
     * Header 请求类型 之 有body加密 和shcss新的加密方式
     */
    public static final int HEADERS_TYPE_ENCRYPT_SHCSS_NEW = 7;

    public static final String CODE_SIGH_INFO_NOT_EMPTY = "1002";
    /**
     * 签名校验失败
     */
    public static final String CODE_SIGN_CHECK_FAIL = "1019";
    /**
     * 签名key为空
     */
    public static final String CODE_SIGN_KEY_IS_EMPTY = "1020";
    /**
     * 需要登录的接口未登录
     */
    public static final String CODE_USER_NOT_LOGIN = "1101";
    /**
     * secureKey与cookie不一致的描述
     */
    public static final String DESC_KEY_NOT_EQUAL_COOKIE = "secureKey与cookie不一致";
    protected static int REQUEST_TIME_OUT = 15000;

    // 请求失败重试次数， 默认 0 次
    protected static int RETRY_TIME = 0;
    /**
     * 请求类型
     */
    private int headersType = HEADERS_TYPE_GET_KEY;
    /**
     * Static, so it is shared by every task; it goes into the common headers and, for types 1 and
     * 2, into the signed string.
     */
    private static String devEnv = "1";//改变环境用于测试

    /**
     * 请求体,后面请求时候要用
     */
    private String paramBody = "";

    /**
     * 类的名称
     */
    private static final String TAG = SmartHomeBaseJsonTask.class.getName();
    /**
     * Returned unchanged as the whole header map only when headersType is HEADERS_TYPE_ADD_HEAD;
     * unless setHeadMap was called first, getHeaders returns null for that type.
     */
    private Map<String, String> headMap;

    /**
     * Build.SERIAL is sent as devNo and, for types 1 and 2, is part of the signed string.
     */
    public static String getDeviceId() {
        return Build.SERIAL;
    }

    /**
     * 获取当前登录用户id
     */
    private String getUserId() {
        // With no stored user this returns null, and getKeyHeader and getOthersHeader then put a
        // null userId into their maps.
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            return userBean.userId;
        }
        return null;
    }

    /**
     * 获取当前的key
     */
    private String getKey() {
        return ApplicationUtils.getInstance().getKey();
    }

    public String getParamBody() {
        return paramBody;
    }

    public void setHeadMap(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /**
     * 设置Header的类型和参数
     *
     * @param headersType 请求的接口下的类型
     * @param paramBody   拼接的参数
     */
    public void setHeadersTypeAndParamBody(int headersType, String paramBody) {
        this.headersType = headersType;
        // For HEADERS_TYPE_ENCRYPT the body is encrypted with the stored key and lowercased before
        // it is kept; if the body or the key is empty, paramBody is left as it was. Every other
        // type keeps the body as given. The header signatures cover this stored paramBody, not the
        // string from getPostBody.
        if (HEADERS_TYPE_ENCRYPT == headersType) {
            String key = getKey();
            if (!TextUtils.isEmpty(paramBody) && !TextUtils.isEmpty(key)) {
                this.paramBody = EncryptAndSignUtils.getEncrypt(paramBody, key).toLowerCase();
            }
        } else {
            this.paramBody = paramBody;
        }
    }

    @Override
    public String getBodyContentType() {
        // Only HEADERS_TYPE_NO_HEAD falls back to the parent content type; every other type,
        // including HEADERS_TYPE_NO_HEAD_AND_NO_ENCRYPT, is sent as JSON.
        if (HEADERS_TYPE_NO_HEAD == headersType) {
            return super.getBodyContentType();
        } else {
            return "application/json; charset=utf-8";
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Types 3 and 5 use the parent's headers, type 4 uses the caller's headMap, and every
        // other type uses the signed headers built below.
        if (HEADERS_TYPE_NO_HEAD == headersType || HEADERS_TYPE_NO_HEAD_AND_NO_ENCRYPT == headersType) {
            return super.getHeaders();
        } else if (HEADERS_TYPE_ADD_HEAD == headersType) {
            return headMap;
        } else {
            return getSmartHomeHeader();
        }
    }

    public Map<String, String> getSmartHomeHeader() {
        Map<String, String> headers = null;
        // Any type without a case here, such as 3, 4, 5 or an unknown number, leaves headers null.
        switch (headersType) {
            case HEADERS_TYPE_GET_KEY:
                //创建获取 key 的 headers
                headers = getKeyHeader();
                break;
            case HEADERS_TYPE_ENCRYPT:
            case HEADERS_TYPE_NO_ENCRYPT:
                headers = getOthersHeader(paramBody);
                break;
            case HEADERS_TYPE_ENCRYPT_V4:
                headers = getOthersHeaderV4(paramBody);
                break;
            case HEADERS_TYPE_ENCRYPT_SHCSS_NEW:
                headers = getShCssHeader(paramBody);
                break;


        }
        return headers;
    }

    /**
     * 创建公用 headList
     */
    private Map<String, String> getCommonHeader() {

        Map<String, String> headers = new HashMap<>();
        //添加公共部分
        headers.put("appRequestTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        headers.put("devNo", getDeviceId());
        headers.put("devEnv", devEnv);//改变环境用于测试

        LogX.easyE(TAG, "------getCommonHeader headList==>>" + headers.toString());

        return headers;
    }

    /**
     * 创建获取key的headlist
     */
    private Map<String, String> getKeyHeader() {

        Map<String, String> headers = new HashMap<>();
        //添加公共部分
        headers.putAll(getCommonHeader());
        //添加signInfo和userId
        headers.put("signInfo", System.currentTimeMillis() + "");
        headers.put("userId", getUserId());
        //添加获取key特有部分
        headers.put("User-Agent",
                "Mozilla/5.0(Linux; U;mall;2.5.0;157;SNCLIENT; Android 5.0.2; zh; Redmi Note 3) " +
                        "AppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");

        LogX.easyE(TAG, "------getKeyHeader keyHeadList==>>" + headers.toString());

        return headers;
    }

    /**
     * 创建除获取key外的其他请求的headlist
     */
    private Map<String, String> getOthersHeader(String paramBody) {

        Map<String, String> headers = new HashMap<>();
        //添加公共部分
        Map<String, String> commonHeaders = getCommonHeader();
        headers.putAll(commonHeaders);
        //添加加密签名部分
        String key = getKey();
        String signInfo = "";
        if (!TextUtils.isEmpty(key)) {
            try {
                String time = commonHeaders.get("appRequestTime");
                String devNo = commonHeaders.get("devNo");
                String devEvn = commonHeaders.get("devEnv");
                // Example: time "1000", devNo "ABC", devEnv "1" and body "x=1" give the signed
                // string "1000ABC1x=1", and the result is lowercased.
                String encodeStr = time + devNo + devEvn + paramBody;
                signInfo = EncryptAndSignUtils.getSign(encodeStr, key).toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        headers.put("signInfo", signInfo);
        //添加 userId
        headers.put("userId", getUserId());
        LogX.easyE(TAG, "------getOthersHeader othersHeadList==>>>" + headers.toString());

        return headers;
    }

    /**
     * 创建除获取key外的其他请求的headlist 和shcss
     */
    private Map<String, String> getOthersHeaderV4(String paramBody) {

        //1：Android，2：iOS
        String clientType = "1";
        // V4 sends the time as a formatted date string rather than milliseconds, and signs that
        // string followed by paramBody.
        String appRequestTime = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        Map<String, String> header = new HashMap<>();
        String secureKey = CookieUtils.getAuthIdForBeiJing();
        // When the cookie gives no value, a random id is made on each call, so two requests may
        // carry different secureKeys.
        if (TextUtils.isEmpty(secureKey)) {
            secureKey = getRandomAuthId();
        }
        header.put("appRequestTime", appRequestTime);
        header.put("clientType", clientType);
        header.put("secureKey", secureKey);
        // The HMAC key is FIXED_SECURE_KEY followed by secureKey, and the secureKey itself is sent
        // in the header next to the signature.
        String signInfo = HMACSHA1.hMacSHA1Encrypt(appRequestTime + paramBody, FIXED_SECURE_KEY + secureKey);
        header.put("signInfo", signInfo);
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            header.put("userId", userBean.userId);
        }
        header.put("devNo", SmartHomeBaseJsonTask.getDeviceId());
        return header;
    }

    /**
     * shcss新的加密方式
     */
    public static Map<String, String> getShCssHeader(String paramBody) {
        Map<String, String> headers = new HashMap<>();
        // userId is added only in the SIT environment; in any other environment the header holds
        // just appId and signInfo.
        if (SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())) {
            UserBean userBean = ApplicationUtils.getInstance().getUserBean();
            if (userBean != null) {
                headers.put("userId", userBean.userId);
            }
        }
        headers.put("appId", "sh.android");
        String secretKey = "YOUR_SHCSS_SECRET_KEY";
        // The signed text starts with the same appId string that is sent in the header, followed
        // by paramBody.
        headers.put("signInfo", HMACSHA1.hMacSHA1Encrypt("sh.android" + paramBody, secretKey));
        return headers;
    }

    /**
     * Appends eight random decimal digits from SecureRandom, for example "04719352", then returns
     * the MD5 helper's result for that text with "==" appended.
     */
    public static String getRandomAuthId() {
        StringBuilder stringBuilder = new StringBuilder();
        Random random = new SecureRandom();
        int length = 8;
        for (int i = 0; i < length; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        return MD5.getMD5(stringBuilder.toString()) + "==";
    }


    @Override
    protected boolean onRedirect(String location) {
        SuningLog.d(TAG, "Location: " + location);
        // The redirect is followed as a GET with an empty body to the new location and reuses this
        // task's listeners. Because getHeaders runs again, the time and signature are recomputed.
        SuningJsonRequest request = new SuningJsonRequest(METHOD_GET, location,
                "",
                getResponseListener(), getErrorListener());
        request.addHeaders(getHeaders());
        SuningCaller.getInstance().addToRequestQueue(request, this, false);
        return true;
    }

    @Override
    protected void onRetry(int retryNum, Request<JSONObject> request) {
        super.onRetry(retryNum, request);
        SuningLog.w(TAG, "Retry --- " + retryNum + " , " + request.toString());
    }

    @Override
    public Request<JSONObject> getRequest() {
        int method = getMethod();
        String url = getUrl();

        // When the subclass gives an empty URL, this returns null without building a request.
        if (TextUtils.isEmpty(url)) {
            SuningLog.e("getRequest", "url is empty.");
            return null;
        }

        // This body comes from getRequestBody and is separate from the paramBody used for signing.
        String postBody = getPostBody();

        SuningJsonRequest request = new SuningJsonRequest(method, url,
                postBody,
                getResponseListener(), getErrorListener());
        // Headers are computed at this point, so headersType and paramBody must already be set.
        request.addHeaders(getHeaders());
        request.setBodyContentType(getBodyContentType());

        StringBuilder builder = new StringBuilder();
        // Any method other than GET is logged as "post".
        builder.append(METHOD_GET == method ? "get" : "post");
        builder.append(" : ");
        builder.append(url).append("\n").append("request body : ").append(postBody);
        LogX.i(TAG, "MySmartHomeHttp--request:" + builder.toString());
        return request;
    }

    public String getPostBody() {
        List<NameValuePair> params = getRequestBody();
        return buildRequestBody(params);
    }

    private static String buildRequestBody(List<NameValuePair> params) {
        // A null or empty list gives "". Example: pairs a="x y" and b="" build "a=x+y&b=". Values
        // are URL-encoded as UTF-8, names are not encoded, and empty values stay empty.
        if (params != null && !params.isEmpty()) {
            StringBuilder body = new StringBuilder();
            int count = params.size();
            for (int i = 0; i < count; i++) {
                NameValuePair nvp = params.get(i);
                String value = nvp.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                } else {
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        SuningLog.w("buildRequestBody", e);
                        value = nvp.getValue();
                    }
                }
                body.append(nvp.getName()).append('=').append(value);
                if (i < (count - 1)) {
                    body.append('&');
                }
            }
            return body.toString();
        }
        return "";
    }


    public abstract int getMethod();

    public abstract String getUrl();

    public abstract List<NameValuePair> getRequestBody();
}
