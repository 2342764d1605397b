// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
package cn.qqtheme.framework.util;

public class DateUtils {

    /** fillZero: two digits, e.g. 3 gives "03". */
    public static String a(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
