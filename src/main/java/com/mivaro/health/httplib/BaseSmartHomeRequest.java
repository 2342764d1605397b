/*
 * Abstract JSON network task that turns a subclass's method, URL and name-value pairs into a
 * request whose headers and content type depend on headersType. Callers set the type and the body
 * to sign through setHeadersTypeAndParamBody before getRequest runs, which then pulls getPostBody,
 * getHeaders and getBodyContentType in turn. getHeaders routes each type to the base headers, a
 * caller map, or one of three header sets: one for a key request, one signed with the secret key
 * over paramBody, and a V4 set signed with an auth id. Redirects are reissued as GET requests with
 * the same listeners.
 */
package com.mivaro.health.httplib;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.smarthome.utils.EncryptAndSignUtils;
import com.mivaro.health.httplib.util.CookieUtils2;
import com.mivaro.health.httplib.util.SignatureUtils;
import com.mivaro.health.httplib.util.StringEncoder;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.request.SuningJsonRequest;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http net Task
 */
public abstract class BaseSmartHomeRequest extends SuningNetTask<JSONObject> {

    private static final String TAG = "com.mivaro.health.httplib.c";

    /**
     * Server result codes; CODE_USER_NOT_LOGIN is matched by LoginAwareNetResult to force a logout
     * and a move to the login screen.
     */
    public static final String CODE_USER_NOT_LOGIN = "1101";
    public static final String CODE_SIGH_INFO_NOT_EMPTY = "1002";
    public static final String CODE_SIGN_KEY_IS_EMPTY = "1020";
    public static final String CODE_SIGN_CHECK_FAIL = "1019";

    private static final String FIXED_SECURE_KEY = "YOUR_FIXED_SECURE_KEY";

    protected static final int METHOD_GET = Request.Method.GET;
    protected static final int METHOD_POST = Request.Method.POST;

    /**
     * Timeout in milliseconds, 15000 being 15 seconds; both values are static and non-final, so a
     * change applies to every request class.
     */
    protected static int REQUEST_TIME_OUT = 15000;
    protected static int RETRY_TIME = 0;

    /**
     * Defaults to the key-request header set until setHeadersTypeAndParamBody changes it.
     */
    private int headersType = HEADERS_TYPE_GET_KEY;

    /**
     * getHeaders also compares these numerically: every type below 7 without a branch of its own
     * goes through getSmartHomeHeader, so a new constant's number decides its handling.
     */
    public static final int HEADERS_TYPE_GET_KEY = 0;

    public static final int HEADERS_TYPE_ENCRYPT = 1;

    public static final int HEADERS_TYPE_NO_ENCRYPT = 2;

    public static final int HEADERS_TYPE_NO_HEAD = 3;

    public static final int HEADERS_TYPE_ADD_HEAD = 4;

    public static final int HEADERS_TYPE_NO_HEAD_AND_NO_ENCRYPT = 5;

    public static final int HEADERS_TYPE_ENCRYPT_V4 = 6;

    public static final int HEADERS_TYPE_NO_HEADER_FOR_HEALTH = 7;

    private String paramBody = "";

    /**
     * Returned unchanged as the headers for HEADERS_TYPE_ADD_HEAD, so it is null there if
     * setHeadMap was never called.
     */
    private Map<String, String> headMap;

    private static String devEnv = "1";

    private static String getDeviceId() {
        String devNo = Build.SERIAL;
        DebugLogger.debug(TAG, "------getDeviceId==>>" + devNo);
        return devNo;
    }

    /**
     * 获取userId
     *
     * @return userId
     */
    private String getUserId() {
        String userId = null;
        UserService2 userService = (UserService2) ServiceLocator.getService("user");
        // Stays null when no one is logged in, and the key and body-signed header maps then hold
        // userId with a null value.
        if (userService.isLogin()) {
            userId = userService.getLoginUserId();
        }
        return userId;
    }

    /**
     * 获取key
     *
     * @return 密钥
     */
    private String getKey() {
        return CookieUtils2.getSecretKey();
    }

    public String getParamBody() {
        return paramBody;
    }

    public void setHeadMap(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    public void setHeadersTypeAndParamBody(int headersType, String paramBody) {
        // The type is set before the early return, so an encrypting call without a body or key
        // switches the type but leaves paramBody as it was.
        this.headersType = headersType;
        if (HEADERS_TYPE_ENCRYPT == headersType) {
            String encryptBody = "";
            String key = getKey();
            if (TextUtils.isEmpty(paramBody) || TextUtils.isEmpty(key)) {
                return;
            }
            // The body is encrypted with the secret key from CookieUtils2 and lowercased; every
            // other type stores paramBody as given, including V4, which signs it unencrypted.
            encryptBody = EncryptAndSignUtils.getEncrypt(paramBody, key);
            encryptBody = encryptBody.toLowerCase();
            this.paramBody = encryptBody;
        } else {
            this.paramBody = paramBody;
        }
    }

    @Override
    public String getBodyContentType() {
        // JSON content type for every type except NO_HEAD and NO_HEADER_FOR_HEALTH, which use the
        // base task's type.
        if (HEADERS_TYPE_NO_HEAD != headersType && HEADERS_TYPE_NO_HEADER_FOR_HEALTH != headersType) {
            return "application/json; charset=utf-8";
        } else {
            return super.getBodyContentType();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Routing: types 3 and 5 take the base headers, 4 the caller map, 0, 1, 2 and 6 the built
        // sets, and 7 or any larger value null.
        if (HEADERS_TYPE_NO_HEAD == headersType || HEADERS_TYPE_NO_HEAD_AND_NO_ENCRYPT == headersType) {
            return super.getHeaders();
        } else if (HEADERS_TYPE_ADD_HEAD == headersType) {
            return headMap;

        } else if (headersType < HEADERS_TYPE_NO_HEADER_FOR_HEALTH) {
            return getSmartHomeHeader();
        } else {
            return null;
        }
    }

    /**
     * 统一处理 获得头信息公共方法
     *
     * @return headers
     */
    public Map<String, String> getSmartHomeHeader() {

        Map<String, String> map = null;

        switch (headersType) {
            case HEADERS_TYPE_GET_KEY:
                map = getKeyHeader();
                break;
            case HEADERS_TYPE_ENCRYPT:
            case HEADERS_TYPE_NO_ENCRYPT:
                map = getOthersHeader(paramBody);
                break;
            case HEADERS_TYPE_ENCRYPT_V4:
                map = getOthersHeaderV4(paramBody);
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * 获取公共头信息
     *
     * @return 头信息
     */
    private Map<String, String> getCommonHeader() {
        Map<String, String> headList = new HashMap<String, String>();
        headList.put("appRequestTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        headList.put("devNo", getDeviceId());
        headList.put("devEnv", devEnv);
        DebugLogger.debug(TAG, "------getCommonHeader headList==>>" + headList.toString());
        return headList;
    }

    /**
     * 获得 获取key头信息
     *
     * @return 头信息
     */
    private Map<String, String> getKeyHeader() {
        Map<String, String> keyHeadList = new HashMap<String, String>();
        keyHeadList.putAll(getCommonHeader());
        // For the key request signInfo is just the current milliseconds, read separately from
        // appRequestTime, so the two can differ.
        keyHeadList.put("signInfo", System.currentTimeMillis() + "");
        keyHeadList.put("userId", getUserId());
        DebugLogger.debug(TAG, "------getKeyHeader keyHeadList==>>" + keyHeadList.toString());
        return keyHeadList;
    }

    private Map<String, String> getOthersHeader(String encryptBody) {
        DebugLogger.debug(TAG, "------getOthersHeader encryptBody==>>" + encryptBody);
        Map<String, String> othersHeadList = new HashMap<String, String>();
        Map<String, String> commonHeaderList = getCommonHeader();
        // 头信息加公共头信息
        othersHeadList.putAll(commonHeaderList);
        String signInfo = "";
        String key = getKey();
        DebugLogger.debug(TAG, "------getOthersHeader key==>>" + (TextUtils.isEmpty(key) ? "" : "******"));
        if (!TextUtils.isEmpty(key)) {
            try {
                StringBuilder source = new StringBuilder();
                // Reads the values back from the map that is sent, since a second getCommonHeader
                // call would stamp a new time and break the match. For time T, device D and body B
                // the signed text is T, D, 1 and B joined without separators.
                source.append(commonHeaderList.get("appRequestTime"));
                source.append(commonHeaderList.get("devNo"));
                source.append(commonHeaderList.get("devEnv"));
                DebugLogger.debug(TAG, "------getOthersHeader source==>>" + source.toString());
                String body = source.toString() + encryptBody;
                signInfo = EncryptAndSignUtils.getSign(body, key);
                signInfo = signInfo.toLowerCase();
                DebugLogger.debug(TAG, "------getOthersHeader signInfo ===>>>" + signInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 签名
        othersHeadList.put("signInfo", signInfo);
        othersHeadList.put("userId", getUserId());
        DebugLogger.debug(TAG, "------getOthersHeader othersHeadList==>>>" + othersHeadList.toString());
        return othersHeadList;
    }

    private Map<String, String> getOthersHeaderV4(String body) {
        Map<String, String> header = new HashMap<>();
        // Formatted seconds-resolution time string, used both as the header and as the prefix of
        // the signed text.
        String appRequestTime = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        String authId = CookieUtils2.getAuthId();
        // Without a stored auth id a new random one is made for this request, so such requests
        // carry a different secureKey each time.
        if (TextUtils.isEmpty(authId)) {
            authId = getRandomAuthId();
        }

        header.put("appRequestTime", appRequestTime);
        header.put("secureKey", authId);
        // Signed text is the time string followed by the body; the signing key is FIXED_SECURE_KEY
        // with the auth id appended, and the auth id itself is sent as secureKey.
        header.put("signInfo",
                SignatureUtils.hmacSha1Hex(appRequestTime + body, FIXED_SECURE_KEY + authId));

        UserService2 userService2 = (UserService2) ServiceLocator.getService("user");
        // Unlike the other header sets, userId is omitted rather than null when logged out, and
        // devEnv is not sent.
        if (userService2.isLogin()) {
            header.put("userId", userService2.getLoginUserId());
        }

        header.put("devNo", getDeviceId());
        DebugLogger.debug(TAG, "------getOthersHeaderV4 othersHeadList==>>>" + header.toString());

        return header;
    }

    public static String getRandomAuthId() {
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // Eight SecureRandom decimal digits, each 0 to 9, are passed to StringEncoder.encode and
        // suffixed with ==.
        for (int i = 0; i < 8; i++) {
            sb.append(random.nextInt(10));
        }
        String authId = StringEncoder.encode(sb.toString()) + "==";
        DebugLogger.debug(TAG, "-----randomAuthId = " + authId);
        return authId;
    }

    @Override
    protected boolean onRedirect(String location) {
        SuningLog.d(TAG, "Location: " + location);
        // Follows a redirect by queuing a fresh GET to the new location with an empty body and
        // this task's listeners; no custom headers are added to it.
        SuningJsonRequest redirectRequest = new SuningJsonRequest(
                Request.Method.GET, location, "",
                getResponseListener(), getErrorListener());
        SuningCaller.getInstance().addToRequestQueue(redirectRequest, this, false);
        return true;
    }

    @Override
    protected void onRetry(int retryNo, Request<JSONObject> request) {
        super.onRetry(retryNo, request);
        SuningLog.w(TAG, new StringBuilder()
                .append("Retry --- ").append(retryNo).append(" , ").append(request.toString()).toString());
    }

    @Override
    public Request<JSONObject> getRequest() {
        int method = getMethod();
        String url = getUrl();
        // An empty URL yields no request; otherwise body, headers and content type are taken in
        // that order from the overridable methods.
        if (TextUtils.isEmpty(url)) {
            SuningLog.e("getRequest", "url is empty.");
            return null;
        }
        String postBody = getPostBody();
        SuningJsonRequest request = new SuningJsonRequest(method, url, postBody,
                getResponseListener(), getErrorListener());
        request.addHeaders(getHeaders());
        request.setBodyContentType(getBodyContentType());
        StringBuilder sb = new StringBuilder(method == METHOD_GET ? "get" : "post");
        sb.append(" : ").append(url).append("\n").append("request body : ").append(postBody);
        SuningLog.i(TAG, "MySmartHomeHttp--request:" + sb.toString());
        return request;
    }

    /** request method */
    public abstract int getMethod();

    /** url address */
    public abstract String getUrl();

    /**
     * method for POST
     */
    public abstract List<NameValuePair> getRequestBody();

    /**
     * The sent body comes from getRequestBody, not from paramBody, so paramBody reaches only the
     * signatures unless a subclass overrides this.
     */
    public String getPostBody() {
        return buildRequestBody(getRequestBody());
    }

    /**
     * Build a URL-encoded format post body.
     *
     * @param data form data list
     * @return a post body
     */
    protected static String buildRequestBody(List<NameValuePair> data) {
        // A null or empty list gives an empty body.
        if (data == null || data.isEmpty()) {
            return "";
        }
        final StringBuilder body = new StringBuilder();
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            final NameValuePair pair = data.get(i);
            String value = pair.getValue();
            // Empty or null values become empty; others are form-encoded while names stay as
            // given, so pairs a to x y and b to empty build a=x+y&b=.
            if (TextUtils.isEmpty(value)) {
                value = "";
            } else {
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    SuningLog.w("buildRequestBody", e);
                    value = pair.getValue();
                }
            }
            body.append(pair.getName()).append('=').append(value);
            if (i < size - 1) {
                body.append('&');
            }
        }
        return body.toString();
    }

}
