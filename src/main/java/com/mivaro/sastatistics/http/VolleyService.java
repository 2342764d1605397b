/*
 * Sends statistics requests through one shared request queue. requestConfig fetches a JSON
 * configuration and reportData uploads system and business data; both block the calling thread on
 * a future for up to 10 seconds. Before upload, buildParams deep-copies the BizData, nulls its
 * empty lists and flattens play records into maps. It then packs both data sets into one saData
 * parameter, optionally AES-encrypted and Base64-encoded. Failures are caught and logged, and
 * getErrorCode pulls an HTTP status from the exception's cause when one is present.
 */
package com.mivaro.sastatistics.http;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.net.request.i;
import com.mivaro.net.request.l;
import com.mivaro.net.request.n;
import com.mivaro.b.q;
import com.mivaro.b.w;
import com.mivaro.sastatistics.codec.Base64Encoder;
import com.mivaro.sastatistics.entity.BizData;
import com.mivaro.sastatistics.entity.SysData;
import com.mivaro.sastatistics.tools.GsonUtil;
import com.mivaro.sastatistics.tools.Logger;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * 实现了SDK与后台访问的请求, 单例模式本类
 */
public final class VolleyService {
    /**
     * Chooses the branch in buildParams. When true, saData carries Base64 ciphertext and a saCrypt
     * version parameter is added; when false, saData is plain JSON.
     */
    private boolean encrypt = false;
    private q requestQueue;

    private VolleyService(Context context) {
        requestQueue = n.a(context);
    }

    private static VolleyService instance;

    /**
     * Lazily created singleton: only the context of the first call is used, and later calls return
     * that instance whatever context they pass.
     */
    public static VolleyService getInstance(Context context){
        if (instance == null) {
            instance = new VolleyService(context);
        }
        return instance;
    }

    /**
     * 访问配置接口的请求
     */
    public final JSONObject requestConfig(String url) {
        JSONObject jsonObject = null;

        try {
            long timeoutMs = TimeUnit.SECONDS.toMillis(10);

            Logger.info("VolleyService", "config url : " + url);

            // The object from l.a() is passed to the request as both listeners and then waited on
            // with get, which turns the queued request into a blocking call.
            l<JSONObject> future = l.a();

            // 以默认配置初始化 TLS, 作为 HTTPS 默认 SocketFactory
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                Logger.warn("SSLHttpsUtils", e.getMessage(), e);
            }
            // This replaces the default socket factory for every HttpsURLConnection in the
            // process, not just for this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            i jsonRequest = new i(url, future, future, (byte) 0);
            requestQueue.a(jsonRequest);

            // A timeout or request failure throws here and is handled below, so jsonObject stays
            // null and null is returned.
            jsonObject = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            Logger.info("VolleyService", "response config result : " + jsonObject);
        } catch (Throwable throwable) {
            int code = getErrorCode(throwable);
            if (-1 != code) {
                Logger.error("VolleyService", "response config error code : " + code);
            } else {
                Logger.warn("VolleyService", "has't response config code;" + throwable.toString(), throwable);
            }
        }
        return jsonObject;
    }


    /**
     * 访问后台数据接口的请求
     *
     * @param url 接口地址
     * @return 本次数据上报是否成功
     */
    public final boolean reportData(String url, SysData sysData, BizData bizData) {
        try {
            long timeoutMs = TimeUnit.SECONDS.toMillis(10);
            Logger.info("VolleyService", "phone sdk url : " + url);
            // A null map means there is nothing valid to send, so no request is queued and false
            // is returned.
            Map<String, String> queryMap = buildParams(sysData, bizData);
            if (queryMap == null) {
                return false;
            }

            l<String> future = l.a();
            SdkRequest sdkRequest = new SdkRequest( this, url, future, future, queryMap);
            requestQueue.a(sdkRequest);

            // The response body is only logged; any completed response counts as a successful
            // upload.
            String result = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            Logger.info("VolleyService", "response sdk result : " + result);
        } catch (Throwable throwable) {
            int code = getErrorCode(throwable);
            if (-1 == code) {
                Logger.warn("VolleyService", "has't response sdk code;" + throwable.toString(), throwable);
            } else {
                if (HttpURLConnection.HTTP_BAD_REQUEST == code) {
                    // 400--不含type data的请求数据清除
                    Logger.error("VolleyService", "response sdk error code=400--不含type data的请求数据清除");

                    // A 400 status is reported as success, the same as a completed response; every
                    // other failure returns false.
                    return true;
                }
                Logger.error("VolleyService", "response sdk error code:" + code);
            }
            return false;
        }
        return true;
    }


    /**
     * 构造提交的数据
     */
    private Map<String, String> buildParams(SysData sysData, BizData bizData) {
        try {
            // Working on a JSON round-trip copy keeps the nulling, path clearing and flattening
            // below from changing the caller's BizData.
            BizData cloneBizData = cloneBizData(bizData);
            if (cloneBizData == null || cloneBizData.isEmtpy()) {
                Logger.error("VolleyService", "clone biz data is empty ,so return false");
                return null;
            }

            // 数据为空时, 置为空, 不再上报数据的时候就不会显示
            if (cloneBizData.pageInfos.isEmpty()) {
                cloneBizData.pageInfos = null;
            }
            if (cloneBizData.launchInfos.isEmpty()) {
                cloneBizData.launchInfos = null;
            }
            if (cloneBizData.launchStartInfos.isEmpty()) {
                cloneBizData.launchStartInfos = null;
            }
            if (cloneBizData.searchInfos.isEmpty()) {
                cloneBizData.searchInfos = null;
            }
            if (cloneBizData.registerInfos.isEmpty()) {
                cloneBizData.registerInfos = null;
            }
            if (cloneBizData.orderInfos.isEmpty()) {
                cloneBizData.orderInfos = null;
            }
            if (cloneBizData.customEventInfos.isEmpty()) {
                cloneBizData.customEventInfos = null;
            }
            if (cloneBizData.voiceInfos.isEmpty()) {
                cloneBizData.voiceInfos = null;
            } else {
                for (BizData.VoiceInfo vi : cloneBizData.voiceInfos) {
                    vi.absolutePath = null;
                }
            }
            if (cloneBizData.playInfos.isEmpty()) {
                cloneBizData.playInfos = null;
            }
            if (cloneBizData.pageInInfos.isEmpty()) {
                cloneBizData.pageInInfos = null;
            }


            // Each play record becomes one map holding its info entries plus ext, ct, id and
            // viewtp. These are written after putAll, so they replace same-named info keys: info
            // {id=x, a=1} ends with id set to pi.id. playInfos is then nulled so that only
            // playingInfos is serialized.
            if (cloneBizData.playInfos != null) {
                cloneBizData.playingInfos = new ArrayList<>();

                for (BizData.PlayInfo pi : cloneBizData.playInfos) {
                    Map<String, Object> playingMap = new HashMap<String, Object>();
                    playingMap.putAll(pi.info);
                    playingMap.put("ext", pi.ext);
                    playingMap.put("ct", pi.clientTime);
                    playingMap.put("id", pi.id);
                    playingMap.put("viewtp", pi.viewtp);

                    cloneBizData.playingInfos.add(playingMap);
                }
                cloneBizData.playInfos = null;
            }

            String bizJson = GsonUtil.toJson(cloneBizData);
            String sysJson = GsonUtil.toJson(sysData);

            if (TextUtils.isEmpty(bizJson) || TextUtils.isEmpty(sysJson)) {
                Logger.error("VolleyService", "biz or sys data is empty,so return false");
                return null;
            }

            Map<String, String> queryParam = new HashMap<String, String>();
            JSONObject jo = new JSONObject();
            // The body has the shape {"sysdata":{...},"bizdata":{...}} before optional encryption.
            jo.put("sysdata", new JSONObject(sysJson));
            jo.put("bizdata", new JSONObject(bizJson));
            String saData;
            if (encrypt) {
                String param = jo.toString();

                // AES 加密
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Key and IV are fixed strings turned into bytes with the platform default
                // charset. AES/CBC needs a 16-byte IV and a 16, 24 or 32-byte key; otherwise init
                // throws and the catch below makes buildParams return null.
                byte[] k = "YOUR_AES_KEY_16B".getBytes();
                SecretKeySpec key = new SecretKeySpec(k, "AES");
                IvParameterSpec iv = new IvParameterSpec("YOUR_AES_IV_16BY".getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] bytes = cipher.doFinal(param.getBytes("utf-8"));

                saData = Base64Encoder.encode(bytes);

                // 加密版本号
                queryParam.put("saCrypt", "v20171208");
            } else {
                saData = jo.toString();
            }

            queryParam.put("saData", saData);
            Logger.info("VolleyService", "is crypt? " + encrypt + " ,send info : " + saData);
            return queryParam;
        } catch (Throwable throwable) {
            Logger.warn("VolleyService", "sdk param ex;" + throwable.toString(), throwable);
        }

        return null;
    }

    /**
     * 提取错误码
     */
    private static int getErrorCode(Throwable throwable) {
        // Only a direct cause of type w whose field a is non-null yields a status, read from a.a.
        // Any other throwable, including one with no cause, gives -1.
        int code = -1;
        // 网络错误
        Throwable cause = throwable.getCause();
        // 提取错误码
        if (cause instanceof w) {
            w volleyError = (w) cause;
            if (volleyError.a != null) {
                code = volleyError.a.a;
            }
        }
        return code;
    }

    private static BizData cloneBizData(BizData bizData) {
        // Round-trips through JSON to build a separate BizData, so only fields that survive
        // serialization are copied.
        return GsonUtil.fromJson(GsonUtil.toJson(bizData), BizData.class);
    }
}
