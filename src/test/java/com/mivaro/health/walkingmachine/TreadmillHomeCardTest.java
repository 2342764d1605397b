package com.mivaro.health.walkingmachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mivaro.health.datacomm.connect.search.DeviceSearcher;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.ui.MainSupport;
import com.mivaro.health.walkingmachine.main.SwmMainActivity;
import com.mivaro.health.walkingmachine.manager.WalkingMachineManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.Treadmill;

/** A bound treadmill's card on the home tab opens its home screen, which reaches it on the LAN. */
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
    public void homeCardOpensTheTreadmillOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        signInAs("walker_1");
        treadmill = new Treadmill("uuid-" + TreadmillTestBase.MODEL, "c01122334455", server).timeScale(10, 100).start();
        // The member's treadmill as the backend lists it (bound on the smart-home platform, 0).
        server.getStore().put("devices", new JsonParser().parse("{key:'" + custNum + "/" + treadmill.deviceId + "',owner:'"
                + custNum + "',deviceId:'" + treadmill.deviceId + "',deviceAlias:'Walking pad',modelName:'Walking pad',"
                + "thirdModelId:'" + TreadmillTestBase.MODEL + "',productId:0,familyId:'family-" + custNum + "',"
                + "createTime:'2026-12-01 08:00:00',modelPlatValue:'0',typeCode:'0092',"
                + "resourceId:'',brandCode:'',brandName:'',productName:'',iconResourceId:'',ebuyUrl:'',indexIcon:''}").getAsJsonObject(), "key");

        MainActivity main = openHome();
        View card = main.findViewById(R.id.ll_my_device_layout);
        await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Walking pad", ((TextView) main.findViewById(R.id.tv_my_device_name)).getText().toString());
        card.performClick();
        SwmMainActivity screen = open(awaitStarted(main));
        await(() -> main.getString(R.string.wm_online).equals(((TextView) screen.findViewById(R.id.device_state)).getText().toString()));
        assertEquals("Walking pad", ((TextView) screen.findViewById(R.id.tv_walkingmachine_name)).getText().toString());
    }
}
