package com.mivaro.smarthome.utils;

import java.util.Collection;

/**
 * Null-safe list helpers.
 */
public class ListUtils {

    private ListUtils() {
    }

    /** The size; 0 for null. */
    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /** Whether null or empty. */
    public static boolean isEmpty(Collection<?> list) {
        return getSize(list) == 0;
    }

    /** The items joined by the separator ("a,b,c"); "" for null or empty. */
    public static String join(Collection<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
