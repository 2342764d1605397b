/*
 * URL-encodes the name and URL fields of the page records in a BizData in place and drops null
 * records. Also offers encode/decode helpers that return an empty string instead of throwing, plus
 * a network availability check.
 */
package com.mivaro.sastatistics.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mivaro.sastatistics.entity.BizData;
import com.mivaro.sastatistics.tools.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class HttpTools {

    public static BizData encodeBizData(BizData bizData) {
        if (bizData == null) {
            Logger.warn("HttpTools", "bizData is null and don't encode ");
            return null;
        }

        // Null entries are collected and removed after the loop because removing inside a for-each
        // would throw ConcurrentModificationException. removeAll with a null element removes every
        // null from the list.
        List<BizData.PageInfo> toRemove1 = new ArrayList<BizData.PageInfo>();
        for (BizData.PageInfo pi : bizData.pageInfos) {
            if (pi == null) {
                toRemove1.add(null);
                continue;
            }

            // Encoding changes the caller's object, so encoding the same BizData twice
            // double-encodes: "a b" becomes "a+b" and then "a%2Bb".
            pi.pageName = HttpTools.encode(pi.pageName);
            pi.fromPageName = HttpTools.encode(pi.fromPageName);
            pi.newPageName = HttpTools.encode(pi.newPageName);
            pi.newFromPageName = HttpTools.encode(pi.newFromPageName);
            pi.url = HttpTools.encode(pi.url);
        }
        bizData.pageInfos.removeAll(toRemove1);

        List<BizData.PageInInfo> toRemove2 = new ArrayList<BizData.PageInInfo>();
        for (BizData.PageInInfo pii : bizData.pageInInfos) {
            if (pii == null) {
                toRemove2.add(null);
                continue;
            }
            pii.newPageName = HttpTools.encode(pii.newPageName);
            pii.newFromPageName = HttpTools.encode(pii.newFromPageName);
        }
        bizData.pageInInfos.removeAll(toRemove2);

        return bizData;

    }

    /**
     * Null, empty and failed input all yield "", so callers never receive null.
     */
    public static String encode(String s) {
        String result = "";
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        try {
            result = URLEncoder.encode(s, "UTF-8");
        } catch (Throwable throwable) {
            Logger.error("HttpTools", "encode throwable " + throwable.toString());
        }
        return result;
    }

    /**
     * Unlike encode there is no empty check here; a null or malformed input throws inside the try
     * and also yields "".
     */
    public static String decode(String s) {
        String result = "";
        try {
            result = URLDecoder.decode(s, "UTF-8");
        } catch (Throwable throwable) {
            Logger.error("HttpTools", "decode throwable " + throwable.toString());
        }
        return result;
    }

    /**
     * 检查当前网络是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            } else {
                Logger.warn("HttpTools", "ConnectivityManager says we are not online");
            }
        } catch (SecurityException e) {
            // Without the network-state permission the check cannot run, so the device is assumed
            // online.
            Logger.error("HttpTools", "Don't have permission to check connectivity, will assume we are online");
            return true;
        }
        return false;
    }
}
