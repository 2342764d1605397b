package com.mivaro.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.ui.healthtrend.HealthTrendActivity;
import com.mivaro.health.ui.homeadjust.HomeAdjustActivity;
import com.mivaro.health.ui.healthtrend.StepTrendActivity;
import com.mivaro.health.ui.webview.WebViewCommonActivity;
import com.mivaro.health.view.ProgressCricleView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The home tab: today's steps, the banner, the bound devices and the ways on from them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends MainSupport {

    private static String startedClass(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void boundScalesAreShownAndOpened() {
        signInAs("runner_h1");
        bindScale("AA:BB:CC:00:11:22", "Bedroom scale");
        bindScale("AA:BB:CC:00:11:33", "Gym scale");
        MainActivity main = openHome();
        View myDevice = main.findViewById(R.id.ll_my_device_layout);
        await(() -> myDevice.getVisibility() == View.VISIBLE);
        String shown = ((TextView) main.findViewById(R.id.tv_my_device_name)).getText().toString();
        assertTrue(shown.equals("Bedroom scale") || shown.equals("Gym scale"));
        assertEquals(main.getString(R.string.device_check_all, 2),
                ((TextView) main.findViewById(R.id.tv_more_device)).getText().toString());

        // The card opens the scale it shows.
        myDevice.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UserdataDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown, ((SmartDeviceInfo) detail.getParcelableExtra("smartDeviceinfo")).getDeviceName());
        main.findViewById(R.id.ll_more_device_layout).performClick();
        assertEquals(MyDeviceActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.tv_app_add_device).performClick();
        assertEquals(AddDeviceActivity.class.getName(), startedClass(main));
    }

    /** With no device bound, the card suggests one to add. */
    @Test
    public void withoutDevicesOneIsSuggested() {
        signInAs("runner_h2");
        MainActivity main = openHome();
        assertTrue(main.findViewById(R.id.cloud_home_tab_txt).isSelected());
        View suggested = main.findViewById(R.id.ll_suggested_device_layout);
        await(() -> suggested.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_my_device_layout).getVisibility());
        main.findViewById(R.id.tv_suggested_device_operate).performClick();
        assertEquals(AddDeviceActivity.class.getName(), startedClass(main));
    }

    /**
     * The cards: a sport without a record moves to the sports tab; the weight card opens the
     * body trends.
     */
    @Test
    public void cardsLeadOn() {
        signInAs("runner_h6");
        MainActivity main = openHome();
        View list = main.findViewById(R.id.rv_home_content_view);
        await(() -> hasText(list, "跑步"));
        tapText(list, "跑步");
        ViewPager pager = main.findViewById(R.id.pager);
        await(() -> pager.getCurrentItem() == 1);

        main.findViewById(R.id.cloud_home_tab_txt).performClick();
        tapText(list, "体重");
        Intent trends = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthTrendActivity.class.getName(), trends.getComponent().getClassName());
        assertEquals(0, trends.getIntExtra("data_type", -1));
    }

    /** A run of 1 h 20 min, reported from another phone, is on its card. */
    @Test
    public void hourLongRunIsOnItsCard() {
        signInAs("runner_h8");
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        fromOtherPhone("health/sports/report/upload", "UUID", "run-h8", "sportType", "1", "startTime", start,
                "distance", "12.5", "totalTime", "4800", "calories", "900", "report", "{\"UUID\":\"run-h8\","
                        + "\"distance\":12.5,\"totalTime\":4800,\"startTime\":\"" + start + "\",\"calories\":900}");
        MainActivity main = openHome();
        View list = main.findViewById(R.id.rv_home_content_view);
        await(() -> hasText(list, "1h20min"));
    }

    /** Home adjust: the user switches a card off; back on the home tab the card is gone. */
    @Test
    public void adjustedCardIsHidden() {
        signInAs("runner_h7");
        MainActivity main = openHome();
        View list = main.findViewById(R.id.rv_home_content_view);
        await(() -> hasText(list, "骑行"));
        main.findViewById(R.id.iv_home_nav_setup).performClick();
        HomeAdjustActivity adjust = open(awaitStarted(main));
        RecyclerView rows = adjust.findViewById(R.id.rv_home_adjust);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_item_title);
            if (title != null && "骑行".contentEquals(title.getText())) {
                rows.getChildAt(i).findViewById(R.id.img_sleect).performClick();
            }
        }
        adjust.onBackPressed();
        returnResult(adjust, main);
        await(() -> !hasText(list, "骑行"));
        assertTrue(hasText(list, "跑步"));
    }

    /** A scale bound on another phone shows up when the user pulls the page down. */
    @Test
    public void pullingDownReloads() {
        signInAs("runner_h5");
        MainActivity main = openHome();
        View suggested = main.findViewById(R.id.ll_suggested_device_layout);
        await(() -> suggested.getVisibility() == View.VISIBLE);
        // Bound with the app on another phone: this phone does not hold it.
        bindScale("AA:BB:CC:00:11:44", "Hall scale");
        EntityDao.getDaoSession().getSmartDeviceInfoDao().deleteAll();

        pullDown(main.findViewById(R.id.main_page_refresh_layout));
        View myDevice = main.findViewById(R.id.ll_my_device_layout);
        await(() -> myDevice.getVisibility() == View.VISIBLE);
        assertEquals("Hall scale", ((TextView) main.findViewById(R.id.tv_my_device_name)).getText().toString());
    }

    /** The server's current advert is in the banner; tapping it opens its page in the app. */
    @Test
    public void bannerOpensTheAdvertisedPage() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "1");
        ad.addProperty("positionId", "1");
        ad.addProperty("typeId", "1");
        ad.addProperty("positionName", "home");
        ad.addProperty("imgUrl", server.getRoot() + "health/file?id=1");
        ad.addProperty("url", server.getRoot() + "m/run-week.html");
        ad.addProperty("startTime", format.format(new Date(System.currentTimeMillis() - 3600000)));
        ad.addProperty("endTime", format.format(new Date(System.currentTimeMillis() + 3600000)));
        server.getStore().put("ads", ad, "id");
        signInAs("runner_h3");
        MainActivity main = openHome();
        Banner banner = main.findViewById(R.id.home_tab_banner_view);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1 && pages.getChildCount() == 1);
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getRoot() + "m/run-week.html", page.getStringExtra("url"));
        server.getStore().remove("ads", "id", "1");
    }

    /** The ring counts the steps the phone's counter reports; today's distance opens the trends. */
    @Test
    public void ringCountsTodaysSteps() {
        signInAs("runner_h4");
        MainActivity main = openHome();
        ProgressCricleView ring = main.findViewById(R.id.step_progress_circle);
        walk(main, 5000, 5600, 6200);
        await(() -> ring.getStepToday() == 1200);
        assertNotEquals("0.00", ((TextView) main.findViewById(R.id.tv_distance)).getText().toString());
        main.findViewById(R.id.ll_distance).performClick();
        Intent trends = shadowOf(main).getNextStartedActivity();
        assertEquals(StepTrendActivity.class.getName(), trends.getComponent().getClassName());
        assertEquals(1, trends.getIntExtra("data_type", -1));
    }
}
