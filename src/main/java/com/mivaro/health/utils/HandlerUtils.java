package com.mivaro.health.utils;

import android.os.Handler;
import android.webkit.CookieManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the account-security centre for the sign-in state its pages have reached. msg is the
 * status address the page went to; it is asked with the page's cookies. A "success" answer tells
 * innerHandler 257 (signed in), any other answer 4384 with its message. Runs on the caller's
 * (background) thread.
 */
public class HandlerUtils {

    public static void dispatch(String msg,Handler innerHandler){
        String message = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(msg).openConnection();
            String cookies = CookieManager.getInstance().getCookie(msg);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            if ("success".equals(answer.optString("code"))) {
                innerHandler.sendEmptyMessage(257);
                return;
            }
            message = answer.optString("msg");
        } catch (Exception e) {
            message = e.getMessage();
        }
        innerHandler.obtainMessage(4384, message).sendToTarget();
    }
}
