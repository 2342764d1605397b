package com.mivaro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.newstatistics.NewStatistics;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The ebuy-style base screen: title bar, net service, and a login that reports back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuningBaseActivityTest {

    public static class Screen extends SuningBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cpt_header, true);
            setHeaderTitle("Pick-up sites");
        }
    }

    @Before
    public void setUp() {
        // The statistics SDK is set up by the application; without it sending a page visit fails.
        NewStatistics.getBuilder();
    }

    @Test
    public void headerShowsTheTitleAndNetServiceAnswers() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        TextView title = screen.getHeaderBuilder().getHeaderView().findViewById(R.id.cpt_tv_title);
        assertEquals("Pick-up sites", title.getText().toString());
        assertNotNull(screen.getService("net_connect"));
        assertTrue(screen.getService("net_connect") instanceof NetConnectService);
    }

    @Test
    public void loginResultReachesTheListener() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        screen.gotoLogin(results::add, "13800000000", null);

        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(SuningBaseActivity.LOGIN_ACTIVITY, started.intent.getComponent().getClassName());
        assertEquals("13800000000", started.intent.getStringExtra("loginId"));

        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, results.size());
        assertEquals(SuningBaseActivity.LOGIN_RESULT_SUCCESS, (int) results.get(0));
    }
}
