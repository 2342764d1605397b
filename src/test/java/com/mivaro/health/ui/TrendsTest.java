package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.mivaro.health.R;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The trend screens the home tab opens (steps, body, sports): what their pages show. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest extends MainSupport {

    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());

    /** The trend screen the home tab opened, on its week page: what it shows. */
    private static String weekOf(MainActivity main) {
        Activity trends = open(shadowOf(main).getNextStartedActivity());
        tapText(trends.getWindow().getDecorView(), "周");
        idle(2000);
        return texts(trends.getWindow().getDecorView());
    }

    /** The trend screen the home tab opened, pulled down once more after its own sync (each from its last end). */
    private static Activity pulled(MainActivity main) {
        Activity trends = open(shadowOf(main).getNextStartedActivity());
        SmartRefreshLayout page = trends.findViewById(R.id.trend_activity_refresh_layout);
        idle(1000);
        await(() -> page.getState() == RefreshState.None);
        pullDown(page);
        await(() -> page.getState() == RefreshState.None);
        return trends;
    }

    /** Opens the page of this title; it comes to show the text. */
    private static void assertShows(Activity trends, String title, String text) {
        View screen = trends.getWindow().getDecorView();
        tapText(screen, title);
        try {
            await(() -> texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(title + " page shows\n" + texts(screen) + "not\n" + text);
        }
    }

    /** The bars the day page shows (today's, the visible ones of its data sets), by hour. */
    private static float[] todaysBars(Activity trends) {
        ViewPager pages = trends.findViewById(R.id.viewpager);
        BarChart bars = ((View) pages.getAdapter().instantiateItem(pages, 0)).findViewById(R.id.child_barchart);
        float[] hours = new float[24];
        for (int set = 0; set < bars.getData().getDataSetCount(); set++) {
            for (Entry bar : bars.getData().getDataSetByIndex(set).getValues()) {
                if (bar.getX() >= bars.getLowestVisibleX() && bar.getX() <= bars.getHighestVisibleX()) {
                    hours[(int) bar.getX() % 24] += bar.getY();
                }
            }
        }
        return hours;
    }

    private static String day(Calendar date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date.getTime());
    }

    /** The first day of this month (Calendar.MONTH) or of this year (Calendar.YEAR). */
    private static Calendar firstOf(int field) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        if (field == Calendar.YEAR) {
            first.set(Calendar.MONTH, Calendar.JANUARY);
        }
        return first;
    }

    /** An hour of steps another phone of the member uploads (in its first 5-minute slot). */
    private void uploadHour(Calendar date, int hour, int steps) {
        String day = day(date, "yyyy-MM-dd");
        fromOtherPhone("health/step/hour/upload", "postJson", "[{\"uuid\":\"phone-2/" + day + "/" + hour
                + "\",\"movementTime\":\"" + day + "\",\"hourSegment\":" + (hour + 1) + ",\"minuteSegment\":1,"
                + "\"startTime\":\"" + day + String.format(Locale.CHINA, " %02d:00:00", hour) + "\",\"secondInterval\":300,"
                + "\"stepCount\":" + steps + ",\"calorie\":" + steps / 25 + ",\"distance\":" + steps * 7 / 10000.0
                + ",\"frSource\":1,\"userDeviceId\":\"phone-2\"}]");
    }

    /** A weighing another phone's scale uploads as its report. */
    private void uploadWeighing(Calendar date, int hour, String weight) {
        String time = day(date, "yyyy-MM-dd") + String.format(Locale.CHINA, " %02d:00:00", hour);
        fromOtherPhone("health/bodyfat/report/upload", "UUID", "w-" + time, "mcId", "AA:BB:CC:00:22:11",
                "modelId", "0033003600010000", "scaleTime", time, "weight", weight,
                "scaleData", "{\"data\":[{\"indicatorKey\":\"weight\",\"indicatorValue\":\"" + weight + "\"}]}");
    }

    @Test
    public void stepTrendsShowTheCountedSteps() {
        signInAs("runner_r1");
        MainActivity main = openHome();
        walk(main, 5000, 5600, 6200);
        main.findViewById(R.id.ll_distance).performClick();
        // 1200 steps: 0.84 km this week.
        assertTrue(weekOf(main).contains("0.84\n总距离(公里)"));
    }

    /** Steps another phone of the member uploaded: today's hours, the 1st's and an earlier month's. */
    @Test
    public void stepTrendsShowTheAccountsSteps() {
        signInAs("runner_r4");
        Calendar today = Calendar.getInstance();
        // Hours away from the current one: the phone takes the account's slots of the current hour
        // as its own running hour (and uploads them again).
        int now = today.get(Calendar.HOUR_OF_DAY);
        int[] hour = {(now + 3) % 24, (now + 9) % 24, (now + 15) % 24};
        uploadHour(today, hour[0], 1800);
        uploadHour(today, hour[1], 2400);
        uploadHour(today, hour[2], 1500);
        // 3000 steps on the 1st (2.1 km), unless that is today.
        boolean first = today.get(Calendar.DAY_OF_MONTH) == 1;
        String month = first ? "3.99" : "6.09";
        if (!first) {
            uploadHour(firstOf(Calendar.MONTH), 10, 3000);
        }
        boolean january = today.get(Calendar.MONTH) == Calendar.JANUARY;
        if (!january) {
            uploadHour(firstOf(Calendar.YEAR), 9, 9000);
        }
        MainActivity main = openHome();
        main.findViewById(R.id.ll_distance).performClick();
        Activity trends = pulled(main);

        // The day page: today's hourly bars (km).
        await(() -> todaysBars(trends)[hour[2]] > 0);
        float[] hours = todaysBars(trends);
        assertEquals(1.26f, hours[hour[0]], 0.001f);
        assertEquals(1.68f, hours[hour[1]], 0.001f);
        assertEquals(1.05f, hours[hour[2]], 0.001f);
        assertShows(trends, "月", day(firstOf(Calendar.MONTH), "yyyy/MM/dd") + "\n - \n"
                + day(today, "yyyy/MM/") + today.getActualMaximum(Calendar.DAY_OF_MONTH) + "\n" + month + "\n总距离(公里)");
        assertShows(trends, "年", day(today, "yyyy") + "/12\n" + (january ? month : first ? "10.29" : "12.39")
                + "\n总距离(公里)");
    }

    /** Weighings another phone's scale uploaded: the month and year pages (synced twice) count their days. */
    @Test
    public void bodyTrendsShowTheWeighings() {
        signInAs("runner_r2");
        Calendar today = Calendar.getInstance();
        uploadWeighing(today, 8, "71.4");
        uploadWeighing(firstOf(Calendar.MONTH), 20, "72.6");
        boolean january = today.get(Calendar.MONTH) == Calendar.JANUARY;
        if (!january) {
            uploadWeighing(firstOf(Calendar.YEAR), 8, "76.2");
            uploadWeighing(firstOf(Calendar.YEAR), 20, "76.2");
        }
        // The days weighed this month: today and the 1st (one day on the 1st).
        int days = today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : 2;
        MainActivity main = openHome();
        tapText(main.findViewById(R.id.rv_home_content_view), "体重");
        Activity trends = pulled(main);
        assertShows(trends, "月", day(firstOf(Calendar.MONTH), "yyyy/MM/dd") + "\n - \n" + day(today, "yyyy/MM/")
                + today.getActualMaximum(Calendar.DAY_OF_MONTH) + "\n未知设备\n" + days + "\n测量次数\n72.0\n平均体重(kg)");
        // The year counts the days weighed; its mean is the mean of its months' means.
        assertShows(trends, "年", day(today, "yyyy") + "/12\n未知设备\n"
                + (january ? days + "\n测量次数\n72.0" : days + 1 + "\n测量次数\n74.1") + "\n平均体重(kg)");
    }

    /** This phone's run of today and another phone's earlier runs: the month and year pages (synced twice) hold them all. */
    @Test
    public void sportsTrendsShowTheRuns() {
        signInAs("runner_r3");
        Calendar today = Calendar.getInstance();
        boolean january = today.get(Calendar.MONTH) == Calendar.JANUARY;
        for (Calendar date : january ? new Calendar[]{firstOf(Calendar.MONTH)}
                : new Calendar[]{firstOf(Calendar.YEAR), firstOf(Calendar.MONTH)}) {
            String time = day(date, "yyyy-MM-dd") + " 07:00:00";
            fromOtherPhone("health/sports/report/upload", "UUID", "run-" + time, "sportType", "1", "report",
                    "{\"startTime\":\"" + time + "\",\"distance\":2.1,\"totalTime\":600,\"calories\":150}");
        }
        // A run finished today, uploaded as the report screen does.
        SportsReportInfo run = new SportsReportInfo();
        run.setUUID("run-r3");
        run.setUserId(custNum);
        run.setSportType(1);
        run.setStartTime(new Date());
        run.setSummary("{\"UUID\":\"run-r3\",\"dataVersion\":\"1\",\"distance\":5.2,\"totalTime\":1800,"
                + "\"startTime\":\"" + NOW + "\",\"calories\":320,\"stepCount\":6100,\"averagePace\":346}");
        sync(done -> SyncDataManager.getInstance().uploadReportData(run, done));
        MainActivity main = openHome();
        tapText(main.findViewById(R.id.rv_home_content_view), "跑步");
        Activity trends = pulled(main);
        assertShows(trends, "月", day(firstOf(Calendar.MONTH), "yyyy/MM/dd") + "\n - \n" + day(today, "yyyy/MM/")
                + today.getActualMaximum(Calendar.DAY_OF_MONTH) + "\n40min 0s\n总时长(分钟)");
        assertShows(trends, "年", day(today, "yyyy") + "/12\n" + (january ? "40min 0s" : "50min 0s") + "\n总时长(分钟)");
    }
}
