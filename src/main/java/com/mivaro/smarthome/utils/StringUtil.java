/*
 * Collects stateless string helpers for input checks, phone numbers, null-tolerant comparison,
 * case changes, nickname truncation and money formatting. Character-class checks (checkInput,
 * isNumber, isContainNumber, isMobileNO, isMobile) run regular expressions compiled inside each
 * call. equals, contains, getNotNullStr, isTel, hideTel and isMingZu go through isBlank, directly
 * or via getNotNullStr or isTel, so null, "" and whitespace-only strings are handled as one case.
 * formatToPrice feeds priceStringFormat, which groups the integer digits and fixes the number of
 * decimals.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String字符串常用类
 */
public class StringUtil {

    /**
     * 输入字符规则： 检测是否包含2个（含）以上数字、字母、符号
     *
     * @param text
     * @return
     */
    public static boolean checkInput(String text) {
        // checkTimes counts how many of three kinds (digit, ASCII letter, listed symbol) appear at
        // least once; "abc123" scores 2 and "abcdef" scores 1.
        int checkTimes = 0;
        Pattern patternNum = Pattern.compile("\\d"); //判断是否包含数字
        Matcher matcherNum = patternNum.matcher(text);
        if (matcherNum.find()) {
            checkTimes++;
        }
        Pattern patternLetter = Pattern.compile("[a-zA-Z]"); //判断是否包含字母
        Matcher matcherLetter = patternLetter.matcher(text);
        if (matcherLetter.find()) {
            checkTimes++;
        }

        char[] cTextArr = text.toCharArray();
        int length = cTextArr.length; //text的长度
        // Each character is tested on its own against this set, so a single character outside it,
        // such as a space or a Chinese character, sets hasDisallowedChar and fails the whole input.
        String mReg = "[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+"; //正则
        boolean hasDisallowedChar = false;
        Pattern allowedCharPattern = Pattern.compile(mReg);
        // The scan stops at the first disallowed character; an empty text skips the loop and keeps
        // hasDisallowedChar false.
        for (int i = 0; i < length; i++) {
            //判断单个字符是否在规则内
            Matcher charMatcher = allowedCharPattern.matcher(String.valueOf(cTextArr[i]));
            if (!charMatcher.find()) {
                hasDisallowedChar = true;
                break;
            }
        }
        // This is the mReg set without digits and letters, and find() needs only one such symbol
        // anywhere, so "abc!" scores letter plus symbol, 2.
        String regEx = "[-`=\"\\[\\],./~!@#$%^&*()_+|:]+"; //判断是否包含符号
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        if (m.find()) {
            checkTimes++;
        }
        // Both conditions must hold: "ab12" passes, "ab 12" fails on the space despite two kinds,
        // and "" fails with a count of 0.
        if (!hasDisallowedChar && checkTimes >= 2) {
            return true;
        }

        return false;
    }

    /**
     * null,‘’,有多个空格,算blank,即空(返回true)(返回false)
     *
     * @param strSrc 要判断的字符串
     * @return 如果为空(null)或者为空串(“”)，返回true
     */

    public static boolean isBlank(String strSrc) {
        // String arguments pick this overload; it keeps the CharSequence overload's rule, which
        // isNotBlank uses too.
        return isBlank((CharSequence) strSrc);
    }

    /**
     * null,‘’,有多个空格,算blank,即空(返回true)(返回false)
     *
     * @param cs
     * @return
     */
    public static boolean isBlank(final CharSequence cs) {
        int strLen;
        // The assignment inside the condition caches the length for the loop; null and "" both
        // return true before any character is read.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        // Returns false at the first character Character.isWhitespace rejects, so "  a " is not
        // blank while " \t\n" is.
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * CharSequence是否是不为空
     *
     * @param cs
     * @return
     */
    public static boolean isNotBlank(final CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * 判断字符串是否能转换成正数
     *
     * @param str 字符串
     * @return
     */
    public static boolean isNumber(String str) {
        // The "+" needs at least one digit, so "" is not a number. Signs, decimal points
        // and non-ASCII digits do not match.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为手机号
     *
     * @param mobileNO 手机号
     * @return
     */
    public static boolean isMobileNO(String mobileNO) {
        // The anchored pattern needs exactly 11 digits, a three-digit prefix from the listed
        // groups followed by 8 more; spaces, a leading + or a country code make it fail.
        String regMobile = "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(regMobile);
        Matcher matcher = pattern.matcher(mobileNO);
        return matcher.matches();
    }

    /**
     * 判断是否为手机号(包含服务号等)
     *
     * @param mobileNO 手机号
     * @return
     */
    public static boolean isMobile(String mobileNO) {
        // Same 11-digit shape as isMobileNO, matched over the whole string, but with a wider
        // prefix list that also takes some 14, 16, 17 and 19 starts.
        String regMobile = "^((13[0-9])|(14[57])|(15[0-35-9])|(17[035-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
        Pattern pattern = Pattern.compile(regMobile,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(mobileNO);
        return matcher.matches();
    }

    /**
     * 判断字符串中是否含有数字
     *
     * @param str
     * @return
     */
    public static boolean isContainNumber(String str) {
        // Each character goes through isNumber, so only ASCII 0-9 count; an empty string returns
        // false.
        char[] c = str.toCharArray();  //将字符串转为字符数组
        for (char b : c) {   //循环遍历
            boolean isNum = isNumber(String.valueOf(b));
            if (isNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用户信息用户昵称 ：汉字最多显示5个，英文最多显示15个
     *
     * @param maxlength 最长字符
     * @param str       字符串
     * @return 带"..."的字符串
     */
    public static String nickNameFormat(int maxlength, String str) {
        // A value already holding four asterisks, like the masked output of hideTel, is returned
        // whole and never cut.
        if (str.contains("****")) { //运营平台的昵称表示格式，原样展示
            return str;
        }
        // count is a display width: chars below 128 weigh 1 and every other char weighs 2, so
        // maxlength fits maxlength ASCII characters or half as many Chinese ones.
        int count = 0;
        int i = 0;
        // The loop takes one character past the budget before stopping: with maxlength 4, "abcdef"
        // ends at i 5 with count 5, and "你好吗" ends at i 3 with count 6.
        while (count <= maxlength) {
            if (i >= str.length()) {
                break;
            }
            if (str.charAt(i) < 128) {
                count++;
            } else {
                count += 2;
            }
            i++;
        }
        // Stepping i back drops the character that broke the budget, so "abcdef" becomes "abcd..."
        // and "你好吗" becomes "你好...". A string that fits, such as "abcd" with maxlength 4, ends the
        // loop by running out of characters and comes back without dots.
        if (count > maxlength) {
            i--;
            return str.subSequence(0, i) + "...";
        } else
            return str.subSequence(0, i).toString();
    }

    /**
     * 大写小写互转
     *
     * @param str
     * @return
     */
    public static String exChange(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String tmp = str.substring(i, i + 1);
            // A character equal to its own lower case (lower-case letters, digits, symbols) is
            // upper-cased and the rest are lowered, so "aB1" becomes "Ab1".
            if (tmp.equals(tmp.toLowerCase())) {
                sb.append(tmp.toUpperCase());
            } else {
                sb.append(tmp.toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * 变成小写
     *
     * @param str
     * @return
     */
    public static String exChangeLowerCase(String str) {
        // Null and "" both yield "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String tmp = str.substring(i, i + 1);
            // Upper-case letters, digits and symbols go through toLowerCase while lower-case
            // letters are copied, so every character ends in lower case: "AbC1" becomes "abc1".
            if (tmp.equals(tmp.toUpperCase())) {
                sb.append(tmp.toLowerCase());
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    /**
     * 保留两位小数变成字符串，有千分位
     *
     * @param str
     * @return
     */
    public static String formatToPrice(String str) {
        // Null or "" gives "0.00"; other input is grouped by three with a comma and two decimals,
        // e.g. "1234567.891" becomes "1,234,567.89".
        if (TextUtils.isEmpty(str)) {
            return "0.00";
        } else {
            return priceStringFormat(str, 3, 2, ',');
        }

    }

    /**
     * 格式化数值
     *
     * @param str          需要格式化的字符串
     * @param triadDigit   每组位数
     * @param decimalDigit 小数位位数
     * @param comma        符号
     * @return 格式正确的金额字符串
     */
    public static String priceStringFormat(String str, int triadDigit, int decimalDigit, char comma) {

        // Null or empty input and unusable settings (group size of zero or less, negative
        // decimals, a NUL separator) all give "0.00", whatever decimalDigit asks for.
        if (str == null || str.length() < 1 || triadDigit <= 0 || decimalDigit < 0 || comma <= 0) {
            return "0.00";
        }

        StringBuffer st = new StringBuffer();
        // Only the first '.' is used; digitcount is the number of characters before it, or the
        // whole length when there is none.
        int digitindex = str.indexOf('.'); // 记录小数位开始处的索引

        int decimalleave = decimalDigit; // 小数位长度
        boolean containdecimal = false; // 待格式化数字是否有小数位
        int digitcount = 0; // 当前数有多少位
        int strcount = 0; // 从何处开始复制
        if (digitindex != -1) {
            containdecimal = true;
            digitcount = digitindex;
        } else {
            containdecimal = false;
            digitcount = str.length();
        }
        // triadsection <= 0 means the integer part has at most triadDigit characters and needs no
        // separator, e.g. "12.345" gives 2 - 3 = -1.
        int triadsection = digitcount - triadDigit;
        if (triadsection <= 0) { // 整数位不用变更
            if (containdecimal) { // 若有小数位
                // decimallength is the index of the last kept decimal and tempdecimallength the
                // last index of str; for "12.345" they are 4 and 5, so the third decimal is
                // dropped.
                int decimallength = digitindex + decimalleave;
                int tempdecimallength = str.length() - 1;


                if (decimalleave == 0) {
                    st.append(str.substring(strcount, digitindex));

                } else if (decimallength < tempdecimallength) { // 小数位过长,要截取
                    //判断保留位后一位小数是否大于4,四舍五入
                    if (Integer.parseInt(str.substring(decimallength + 1, decimallength + 2)) > 4) {
                        // When the first dropped digit is over 4, one unit of the last kept place
                        // is added with BigDecimal: "12.345" keeps "12.34" and adds 0.01 to give
                        // "12.35", while "12.344" stays "12.34".
                        st.append(new BigDecimal(str.substring(strcount, decimallength + 1)).add(BigDecimal.ONE.movePointLeft(decimalleave)).toString());
                    } else {
                        st.append(str.substring(strcount, decimallength + 1));
                    }

                } else if (decimallength >= tempdecimallength) { // 小数位不足，要添够
                    // Short or exact decimals are padded: "12.3" gives decimallength 4 against 3,
                    // one zero, "12.30"; "12.34" gets none.
                    st.append(str);
                    for (int point = 0; point < (decimallength - tempdecimallength); point++) {
                        st.append('0');
                    }
                }

            } else { // 无小数位

                // An integer with no point gets one plus decimalleave zeros, so "12" becomes
                // "12.00".
                if (decimalleave > 0) { // 加小数位
                    st.append(str);
                    st.append('.');
                    for (int point = 0; point < decimalleave; point++) {
                        st.append('0');
                    }
                } else { // 直接复制
                    st.append(str);
                }
            }
        } else { // 整数位要变更
            // 先找出最前面不足thTriadSection的部分
            while (triadsection > 0) {
                triadsection -= triadDigit; // 按三位一组分
            }
            // Subtracting whole groups until zero or below and adding one back leaves the leading
            // group size, 1 to triadDigit: 7 digits go 4, 1, -2, then back to 1.
            triadsection += triadDigit;
            // The leading group is written first with the separator after it; for "1234567" that
            // is "1,".
            if (triadsection < digitcount) { // 若首部不是三位一段
                st.append(str.substring(strcount, strcount + triadsection));
                strcount += triadsection;
                st.append(comma);
            }

            // The strict < leaves the final group for the copy below so no separator trails it:
            // "1234567" adds "234," here and then "567".
            while ((strcount + triadDigit) < digitcount) { // 数字应该三位一段，中间用逗号分开
                st.append(str.substring(strcount, strcount + triadDigit));
                st.append(comma);
                strcount += triadDigit;
            }

            // 复制最后一段
            st.append(str.substring(strcount, digitcount));

            // 判断小数位
            if (containdecimal) {
                // This branch cuts extra decimals without rounding: "1234.567" becomes "1,234.56".
                // Padding works as in the short branch, so "1234.5" gives "1,234.50".
                int decimallength = digitindex + decimalleave;
                int tempdecimallength = str.length() - 1;

                if (decimalleave == 0) {
                    // 不保留小数位
                } else if (decimallength <= tempdecimallength) { // 小数位过长,要截取

                    st.append(str.substring(digitindex, decimallength + 1));
                } else if (decimallength > tempdecimallength) { // 小数位不足，要添够
                    st.append(str.substring(digitindex, tempdecimallength + 1));
                    for (int point = 0; point < (decimallength - tempdecimallength); point++) {
                        st.append('0');
                    }
                }
            } else { // 无小数位

                if (decimalleave > 0) { // 加小数位
                    st.append('.');
                    for (int point = 0; point < decimalleave; point++) {
                        st.append('0');
                    }
                }
            }

        }
        return st.toString();
    }

    /**
     * 获取不为Null的String
     *
     * @param v 字符串
     * @return
     */
    public static String getNotNullStr(String v) {
        // Whitespace-only strings become "" as well, not only null, so "  " comes back as "".
        return isBlank(v) ? "" : v;
    }

    /**
     * 判断字符串是否是电话号
     *
     * @param tel
     * @return flag true是 false否
     */

    public static boolean isTel(String tel) {

        if (isBlank(tel)) {
            return false;
        }

        // Only the length after trimming is checked, not the characters, so " 13900001234 " and
        // any other 11-character text pass.
        tel = tel.trim();

        if (tel.length() != 11) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 隐藏电话中间4位 13900001234 转 139****1234
     *
     * @param tel
     * @return
     */
    public static String hideTel(String tel) {
        if (isTel(tel)) {
            // tel is the untrimmed argument; replaceAll masks the 4 digits after the first 3 in
            // the first run of 11 digits, so an 11-character value without such a run comes back
            // unchanged, and anything failing isTel gives "".
            return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }

        return "";
    }

    /**
     * 判断名字字符串
     *
     * @param name
     * @return 字符串为空时返回true
     */
    public static boolean isMingZu(String name) {
        return isBlank(name);
    }

    /**
     * 比较两个字符串是否相等，在不确定两者是否为空的情况下调用，避免空指针异常
     *
     * @param one
     * @param two
     * @return
     */
    public static boolean equals(String one, String two) {
        // Both sides pass through getNotNullStr, so null, "" and whitespace-only strings all equal
        // each other, while "a" and " a" differ.
        return getNotNullStr(one).equals(getNotNullStr(two));
    }

    /**
     * 判断一个字符串中是否包含另一个字符串，在不确定两者是否为空的情况下调用，避免空指针异常
     *
     * @param one
     * @param two
     * @return
     */
    public static boolean contains(String one, String two) {
        // A null or blank two becomes "", which every string contains, so contains(null, null) and
        // contains("abc", " ") are true.
        return getNotNullStr(one).contains(getNotNullStr(two));
    }

    /**
     * 先判断是字符串是否为Null，再截取字符串中的特定内容
     *
     * @param src 需要被截取的目标字符串
     * @param start 截取的开始下标
     * @param end 截取的结束下标
     * @return 截取完成后的字符串,结束位置比字符串实际长度大，返回""
     */
    public static String subString(String src, int start, int end) {
        try {
            // Any exception, such as a null src, an index out of range or start past end, is
            // printed and turned into "".
            return src.substring(start, end);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
