package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串格式化
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StringFormatUtil {
    public static String listToString(List list) {
        return joinList(list, ", ");
    }

    /**
     * 拼接list字符串
     */
    public static String joinList(List list, String appends) {
        if (list == null) {
            return "null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{ ");
        for (Object o : list) {
            stringBuilder.append(o);
            stringBuilder.append(appends);
        }
        if (list.size() > 0) {
            stringBuilder.delete(stringBuilder.length() - appends.length(), stringBuilder.length());
        }
        stringBuilder.append(" }");
        return stringBuilder.toString();
    }

    /**
     * 拼接该对象字符串
     */
    public static String objectToString(Object o) {
        StringBuilder stringBuilder = new StringBuilder();
        Class<?> aClass = o.getClass();
        stringBuilder.append(aClass.getSimpleName());
        stringBuilder.append("@[");
        final Field[] declaredFields = aClass.getDeclaredFields();
        appendFields(stringBuilder, declaredFields, o);
        if (o instanceof List) {
            stringBuilder.append("list = ");
            stringBuilder.append(listToString((List) o));
        }
        if (stringBuilder.toString().endsWith(", ")) {
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    private static void appendFields(StringBuilder stringBuilder, @NonNull
            final Field[] declaredFields, Object o) {
        for (int i = 0; i < declaredFields.length; i++) {

            declaredFields[i].setAccessible(true);
            if (Modifier.isStatic(declaredFields[i].getModifiers())) {
                continue;
            }

            stringBuilder.append(declaredFields[i].getName());
            stringBuilder.append(" = ");
            try {
                if (declaredFields[i].get(o) == null) {
                    stringBuilder.append("null");
                } else if (declaredFields[i].getType().equals(String.class)) {
                    stringBuilder.append("\"");
                    stringBuilder.append(declaredFields[i].get(o));
                    stringBuilder.append("\"");
                } else if (declaredFields[i].getType().equals(Date.class)) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    stringBuilder.append(simpleDateFormat.format((Date) declaredFields[i].get(o)));
                } else if (declaredFields[i].getType().equals(long.class) ||
                        declaredFields[i].getType().equals(Long.class)) {
                    if ((Long) declaredFields[i].get(o) < 0) {
                        stringBuilder.append(declaredFields[i].get(o));
                    } else if ("datetime".equalsIgnoreCase(declaredFields[i].getName())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        stringBuilder.append(simpleDateFormat.format(new Date((Long) declaredFields[i].get(o))));
                    } else if ("date".equalsIgnoreCase(declaredFields[i].getName())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        stringBuilder.append(simpleDateFormat.format(new Date((Long) declaredFields[i].get(o))));
                    } else if ("time".equalsIgnoreCase(declaredFields[i].getName())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        stringBuilder.append(simpleDateFormat.format(new Date((Long) declaredFields[i].get(o))));
                    } else {
                        stringBuilder.append(declaredFields[i].get(o));
                    }
                } else {
                    stringBuilder.append(declaredFields[i].get(o));
                }
            } catch (IllegalAccessException e) {
                stringBuilder.append("UNREADABLE");
                e.printStackTrace();
            }
            stringBuilder.append(", ");
        }
    }

    /**
     * 计算字符串的宽度：汉字按1计算，其他字符按0.5计算，结果向上取整
     *
     * @param content
     * @return double
     */
    public static double getStringWidth(String content) {
        double value = 0;
        for (int i = 0; i < content.length(); i++) {
            if (content.substring(i, i + 1).matches("[\u4e00-\u9fa5]"))
                value++;
            else value += 0.5;
        }
        return Math.ceil(value);
    }

    /**
     * 判断字符串是否包含BMP以外的字符（如emoji表情）
     * @param string
     * @return
     */
    public static boolean containsNonBmpChar(String string) {
        Pattern mPattern = Pattern.compile("[^\\u0000-\\uFFFF]");
        Matcher mMatcher = mPattern.matcher(string);
        return mMatcher.find();
    }

    /**
     * 构建两段不同字号的文本
     * @param mContext
     * @param value1
     * @param textSize1
     * @param value2
     * @param textSize2
     * @param flags
     * @return
     */
    public static SpannableStringBuilder buildSizedText(
            Context mContext, String value1, int textSize1, String value2, int textSize2, int flags) {
        SpannableStringBuilder sbs = new SpannableStringBuilder();
        if (mContext == null)
            return sbs;
        sbs.append(value1, (new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, textSize1))), flags);
        sbs.append(value2, (new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, textSize2))), flags);
        return sbs;
    }

}
