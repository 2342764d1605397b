package com.mivaro.health.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.headset.discoveryandconnect.DiscoveryAndConnectActivity;
import com.mivaro.health.headset.headsetsetting.HeadFunctionActivity;
import com.mivaro.health.headset.headsetsetting.HeadsetSettingActivity;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.health.ui.MainActivity;
import com.mivaro.health.ui.MainSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Headsets from the main screen: found and paired from the add-device page, or named by the
 * new-headset prompt; bound; set up and deleted from their card on the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest extends MainSupport {

    private static final String MAC = "00:11:22:AA:BB:CC";
    private StandInHeadset headset;

    @Before
    public void headsetNearby() {
        // A new start of the app: MainActivity keeps the headset managers for the process (only
        // sign-out lets them go), so an earlier test's MainActivity left them listening on its own
        // Application; they are let go as on sign-out.
        releaseManagers();
        StandInHeadset.offer(server, "SEWD-901", "Walk Buds");
        StandInHeadset.enablePhone();
        headset = new StandInHeadset(MAC, "SEWD-901");
    }

    @After
    public void signOut() {
        releaseManagers();
    }

    private static void releaseManagers() {
        CloudBoundDeviceManager.getInstance().clearCache();
        BluetoothDeviceManager.getInstance().release();
        SupportedDeviceManager.getInstance().release();
    }

    private boolean boundAtTheBackend() {
        return server.getStore().rows("devices", "key", custNum + "/" + MAC).size() == 1;
    }

    /** Paired in the phone's Bluetooth settings: the headset is connected. */
    private void pairedInThePhonesSettings() {
        headset.device.createBond();
        headset.connectIfPaired();
    }

    /** From the home tab's "add device", the headset's model; the headset found is picked. */
    private DiscoveryAndConnectActivity pickFromTheAddDevicePage(String account) {
        signInAs(account);
        MainActivity main = openHome();
        main.findViewById(R.id.tv_app_add_device).performClick();
        Activity add = open(awaitStarted(main));
        // The scan's location notice was accepted before.
        ConfigPrefs.saveBoolean(main, "key_bluetooth_scan_location_permission", true);
        await(() -> hasText(add.getWindow().getDecorView(), "Walk Buds"));
        tapText(add.getWindow().getDecorView(), "Walk Buds");
        DiscoveryAndConnectActivity screen = open(awaitStarted(add));
        assertEquals(main.getString(R.string.headset_discovery_and_connect_status_discovery), title(screen));

        headset.advertise();
        RecyclerView list = screen.findViewById(R.id.bdlv_bluetooth_devices);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        return screen;
    }

    private static String title(DiscoveryAndConnectActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_discovery_and_connect_discovery_title)).getText().toString();
    }

    @Test
    public void foundOnTheAddDevicePagePairedAndBound() {
        DiscoveryAndConnectActivity screen = pickFromTheAddDevicePage("listener_1");
        await(headset::connectIfPaired);

        await(() -> screen.findViewById(R.id.btn_discovery_and_connect_device_list).getVisibility() == View.VISIBLE);
        assertTrue(boundAtTheBackend());
        assertTrue(CloudBoundDeviceManager.getInstance().isBound(MAC));
    }

    /** A headset that does not accept the pairing: the attempt fails and nothing is bound. */
    @Test
    public void aHeadsetThatRefusesPairingFailsAndIsNotBound() {
        shadowOf(headset.device).setCreatedBond(false);
        DiscoveryAndConnectActivity screen = pickFromTheAddDevicePage("listener_4");
        await(() -> screen.getString(R.string.headset_discovery_and_connect_connected_failed_title).equals(title(screen)));
        assertFalse(boundAtTheBackend());
    }

    @Test
    public void newHeadsetPromptConnectsAndBindsTheHeadsetItNamed() {
        signInAs("listener_2");
        pairedInThePhonesSettings();
        MainActivity main = openHome();
        await(() -> showing(CommonAlertDialog.class) != null
                && hasText(showing(CommonAlertDialog.class).getWindow().getDecorView(), "Walk Buds"));
        showing(CommonAlertDialog.class).findViewById(R.id.button1).performClick();
        DiscoveryAndConnectActivity screen = open(awaitStarted(main));

        await(() -> screen.findViewById(R.id.btn_discovery_and_connect_device_list).getVisibility() == View.VISIBLE);
        assertTrue(boundAtTheBackend());
    }

    @Test
    public void settingsShowTheHeadsetItsGuideAndDeleteIt() throws InterruptedException {
        signInAs("listener_3");
        SmartDeviceInfo bound = new SmartDeviceInfo();
        bound.setUserId(custNum);
        bound.setDeviceId(MAC);
        bound.setDeviceName("Walk Buds");
        bound.setModelId("SEWD-901");
        bound.setModelPlatId(1);
        sync(done -> SyncDataManager.getInstance().bindDevice3(bound, done));
        pairedInThePhonesSettings();
        MainActivity main = openHome();
        View card = main.findViewById(R.id.ll_my_device_layout);
        await(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        HeadsetSettingActivity settings = open(awaitStarted(main));
        assertEquals(MAC, ((TextView) settings.findViewById(R.id.tv_mac)).getText().toString());
        // The connection card shows the headset connected.
        await(() -> settings.findViewById(R.id.tv_device_connect_disconnect).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.rl_use_biu_headset_layout).performClick();
        HeadFunctionActivity function = open(awaitStarted(settings));
        assertEquals(2, ((RecyclerView) function.findViewById(R.id.use_recycle_view)).getAdapter().getItemCount());

        // A moment later (taps within a second count as one).
        Thread.sleep(1100);
        settings.findViewById(R.id.bt_del_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mivaro.health.commonlib.R.id.button1).performClick();
        await(() -> !boundAtTheBackend());
        await(headset::dropIfUnpaired);
        await(settings::isFinishing);
    }
}
