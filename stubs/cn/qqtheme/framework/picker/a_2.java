// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.DatePicker: year, month and day wheels (mode 0), or year and month
// (mode 1), between a start and an end date.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import cn.qqtheme.framework.util.DateUtils;

public class a_2 extends DateTimePicker {

    /** OnYearMonthDayPickListener */
    public interface c {
        void a(String year, String month, String day);
    }

    /** OnYearMonthPickListener */
    public interface d {
        void a(String year, String month);
    }

    private Object pickListener;

    public a_2(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public a_2(Activity activity, int mode) {
        super(activity, mode, NONE);
    }

    /** setRangeStart */
    public void c(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void c(int year, int month) {
        c(year, month, 1);
    }

    /** setRangeEnd */
    public void d(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void d(int year, int month) {
        d(year, month, 31);
    }

    /** setSelectedItem */
    public void e(int year, int month, int day) {
        this.year = Math.max(startYear, Math.min(endYear, year));
        this.month = month;
        this.day = day;
    }

    public void e(int year, int month) {
        e(year, month, 1);
    }

    public void a(c listener) {
        pickListener = listener;
    }

    public void a(d listener) {
        pickListener = listener;
    }

    @Override
    public void g() {
        // A pick outside the range is moved to its nearer end.
        long picked = year * 10000L + month * 100 + day;
        if (picked < startYear * 10000L + startMonth * 100 + startDay) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (picked > endYear * 10000L + endMonth * 100 + endDay) {
            year = endYear;
            month = endMonth;
            day = Math.min(day, endDay);
        }
        if (pickListener instanceof c) {
            ((c) pickListener).a(String.valueOf(year), DateUtils.a(month), DateUtils.a(day));
        } else if (pickListener instanceof d) {
            ((d) pickListener).a(String.valueOf(year), DateUtils.a(month));
        }
    }
}
