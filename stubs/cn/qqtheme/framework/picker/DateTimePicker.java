// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Wheels for a date and a time. Date modes: 0 year-month-day, 1 year-month, 2 month-day, -1 none;
// time modes: 3 24-hour, 4 12-hour, -1 none. The pick is reported as two-digit texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.util.DateUtils;
import cn.qqtheme.framework.widget.WheelView;

public class DateTimePicker extends f {
    public static final int NONE = -1;
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;
    public static final int HOUR_24 = 3;
    public static final int HOUR_12 = 4;

    /** OnMonthDayTimePickListener */
    public interface b {
        void a(String month, String day, String hour, String minute);
    }

    /** OnYearMonthDayTimePickListener */
    public interface c {
        void a(String year, String month, String day, String hour, String minute);
    }

    protected final int dateMode;
    protected final int timeMode;
    protected int startYear = 2010;
    protected int startMonth = 1;
    protected int startDay = 1;
    protected int endYear = 2030;
    protected int endMonth = 12;
    protected int endDay = 31;
    protected int year;
    protected int month;
    protected int day;
    protected int hour;
    protected int minute;
    private Object listener;

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.dateMode = dateMode;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public DateTimePicker(Activity activity, int timeMode) {
        this(activity, YEAR_MONTH_DAY, timeMode);
    }

    /** setSelectedItem in month-day mode */
    public void a(int month, int day, int hour, int minute) {
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /** setSelectedItem in year-month-day mode */
    public void a(int year, int month, int day, int hour, int minute) {
        this.year = year;
        a(month, day, hour, minute);
    }

    /** setOnDateTimePickListener for month-day mode */
    public void a(b listener) {
        this.listener = listener;
    }

    /** setOnDateTimePickListener for year-month-day mode */
    public void a(c listener) {
        this.listener = listener;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(DateUtils.a(i));
        }
        return list;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private WheelView addWheel(LinearLayout layout, List<String> items, int index, String unit, WheelView.d onSelect) {
        WheelView wheel = h();
        wheel.a(items, index);
        wheel.setOnItemSelectListener(onSelect);
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView label = i();
        label.setText(unit);
        layout.addView(label);
        return wheel;
    }

    @Override
    protected View f() {
        LinearLayout layout = new LinearLayout(A);
        layout.setGravity(Gravity.CENTER);
        if (dateMode == YEAR_MONTH_DAY || dateMode == YEAR_MONTH) {
            addWheel(layout, range(startYear, endYear), year - startYear, "年", new WheelView.d() {
                @Override
                public void a(int index) {
                    year = startYear + index;
                    day = Math.min(day, daysIn(year, month));
                }
            });
        }
        if (dateMode != NONE) {
            addWheel(layout, range(1, 12), month - 1, "月", new WheelView.d() {
                @Override
                public void a(int index) {
                    month = index + 1;
                    day = Math.min(day, daysIn(year, month));
                }
            });
        }
        if (dateMode == YEAR_MONTH_DAY || dateMode == MONTH_DAY) {
            addWheel(layout, range(1, daysIn(year, month)), day - 1, "日", new WheelView.d() {
                @Override
                public void a(int index) {
                    day = index + 1;
                }
            });
        }
        if (timeMode != NONE) {
            addWheel(layout, timeMode == HOUR_12 ? range(1, 12) : range(0, 23),
                    timeMode == HOUR_12 ? Math.max(0, (hour + 11) % 12) : hour, "时", new WheelView.d() {
                        @Override
                        public void a(int index) {
                            hour = timeMode == HOUR_12 ? index + 1 : index;
                        }
                    });
            addWheel(layout, range(0, 59), minute, "分", new WheelView.d() {
                @Override
                public void a(int index) {
                    minute = index;
                }
            });
        }
        return layout;
    }

    @Override
    public void g() {
        if (listener instanceof b) {
            ((b) listener).a(DateUtils.a(month), DateUtils.a(day), DateUtils.a(hour), DateUtils.a(minute));
        } else if (listener instanceof c) {
            ((c) listener).a(String.valueOf(year), DateUtils.a(month), DateUtils.a(day), DateUtils.a(hour), DateUtils.a(minute));
        }
    }
}
