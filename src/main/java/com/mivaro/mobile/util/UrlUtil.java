package com.mivaro.mobile.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the routing data out of the links that the home page and messages carry.
 */
public class UrlUtil {
    /** A product page: ".../{shop}/{product}.html" or ".../{product}.html". */
    private static final Pattern PRODUCT_PAGE = Pattern.compile("/(?:(\\d+)/)?(\\d+)\\.html?$");
    /** The shop code of the app's own store. */
    private static final String SELF_SHOP = "0000000000";

    /** The query parameters of the link, by name; null when it has none. */
    public static Bundle getParamsInBundle(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    /**
     * A product link as [flag, product] for the app's own store (flag "1") or [flag, shop, product]
     * for another shop (flag "2"); null for any other link.
     */
    public static ArrayList<String> pcOrWapDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        Matcher matcher = PRODUCT_PAGE.matcher(path == null ? "" : path);
        if (!matcher.find()) {
            return null;
        }
        String shop = matcher.group(1);
        ArrayList<String> result = new ArrayList<>();
        if (shop == null || SELF_SHOP.equals(shop)) {
            result.add("1");
        } else {
            result.add("2");
            result.add(shop);
        }
        result.add(matcher.group(2));
        return result;
    }
}
