package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.database.dao.EntityDao;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.datacomm.connect.search.DeviceSearcher;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.ui.MainSupport;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;
import com.mivaro.health.walkingmachine.manager.WalkingMachineManager;
import com.mivaro.health.walkingmachine.running.SwmRunningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.Treadmill;

/**
 * A bound treadmill's card on the home tab opens its home screen, which reaches it on the LAN and
 * shows its name, state, totals and start; start begins a walk.
 */
@RunWith(RobolectricTestRunner.class)
public class TreadmillHomeCardTest extends MainSupport {

    private Treadmill treadmill;

    @After
    public void switchOff() {
        // As on sign-out the app lets go of the treadmill.
        WalkingMachineManager.getInstance().release();
        DeviceSearcher.getInstance().stopSearch();
        treadmill.stop();
    }

    @Test
    public void homeCardOpensTheTreadmillOnlineAndStartsAWalk() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        signInAs("walker_1");
        treadmill = new Treadmill("uuid-" + TreadmillTestBase.MODEL, "c01122334455", server).timeScale(10, 100).start();
        // The member's treadmill, bound as its set-up binds it (on the smart-home platform, 0).
        TreadmillTestBase.offerTreadmill(server);
        SmartDeviceInfo bound = new SmartDeviceInfo();
        bound.setUserId(custNum);
        bound.setDeviceId(treadmill.deviceId);
        bound.setModelId(TreadmillTestBase.MODEL);
        sync(done -> SyncDataManager.getInstance().bindDevice3(bound, done));
        // A reinstall: the phone holds none of the member's devices and has never refreshed Home.
        EntityDao.getDaoSession().getSmartDeviceInfoDao().deleteAll();
        SyncTimeManager.getInstance(RuntimeEnvironment.getApplication()).clearAllSyncTimes();

        MainActivity main = openHome();
        View card = main.findViewById(R.id.ll_my_device_layout);
        await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Walking pad", ((TextView) main.findViewById(R.id.tv_my_device_name)).getText().toString());
        card.performClick();
        SwmMainActivity screen = open(awaitStarted(main));
        await(() -> main.getString(R.string.wm_online).equals(((TextView) screen.findViewById(R.id.device_state)).getText().toString()));
        assertEquals("Walking pad", ((TextView) screen.findViewById(R.id.tv_walkingmachine_name)).getText().toString());
        // Name, state, totals and start are whole on the screen.
        for (int id : new int[]{R.id.tv_walkingmachine_name, R.id.device_state, R.id.tv_total_wm_sports_distance,
                R.id.tv_total_wm_sports_time, R.id.tv_total_wm_sports_calorie, R.id.btn_start}) {
            View view = screen.findViewById(id);
            Rect shown = new Rect();
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }

        // Start: the first time a tip, then the walk.
        screen.findViewById(R.id.btn_start).performClick();
        tapText(showing(CommonAlertDialog.class).getWindow().getDecorView(), main.getString(R.string.wm_title_know));
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(SwmRunningActivity.class.getName(), awaitStarted(screen).getComponent().getClassName());
        await(() -> "3".equals(treadmill.getState()));
    }
}
