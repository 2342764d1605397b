/*
 * Holds a shared AsyncHttpClient and rewrites URL schemes by HealthConfig's https switch, which is
 * read on every call.
 */
package com.mivaro.health.commonlib.utils;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.mivaro.health.commonlib.HealthConfig;

/**
 * 类描述：{@link AsyncHttpClient} 单例及url协议处理
 */
public class UrlUtils {
    /**
     * Arguments are the NoHttpResponseException fix flag, off, then HTTP port 80 and HTTPS port
     * 443.
     */
    public static AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);

    /**
     * 该url是否支持https 的最高优先级配置
     * @param oUrl
     * @return
     */
    public static String applyHttpsSetting(String oUrl) {
        if (TextUtils.isEmpty(oUrl)) {
            return oUrl;
        }
        String url = oUrl;
        String httpsSwitch = HealthConfig.getInstance().httpsSwitch;
        if (!oUrl.startsWith("https://")) {
            if (oUrl.startsWith("//")) {
                if ("1".equals(httpsSwitch)) {
                    url = "https:" + oUrl;
                } else {
                    url = "http:" + oUrl;
                }
            } else {
                if ("1".equals(httpsSwitch)) {
                    if (oUrl.startsWith("http://")) {
                        url = oUrl.replaceFirst("http://", "https://");
                    }
                }
            }
        }

        return url;
    }
}
