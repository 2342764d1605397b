package com.mivaro.health.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.health.database.SyncTestBase;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.headset.discoveryandconnect.DiscoveryAndConnectActivity;
import com.mivaro.health.headset.headsetsetting.HeadFunctionActivity;
import com.mivaro.health.headset.headsetsetting.HeadsetSettingActivity;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.mobile.login.LoginContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Headsets: found and paired from the add-device page or the new-headset prompt, bound, set up, deleted. */
public class HeadsetTest extends SyncTestBase {

    private static final String MAC = "00:11:22:AA:BB:CC";
    private StandInHeadset headset;

    @Before
    public void startPhone() {
        LoginContext.setApplication(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JsonObject model = new JsonObject();
        model.addProperty("thirdModelId", "SEWD-901");
        model.addProperty("modelName", "Walk Buds");
        model.addProperty("typeCode", "0100");
        model.addProperty("modelPlatValue", 1);
        model.addProperty("config", "[{\"key\":\"UserGuide\",\"value\":\"[\\\"http://127.0.0.1/g1.png\\\",\\\"http://127.0.0.1/g2.png\\\"]\"}]");
        JsonArray models = new JsonArray();
        models.add(model);
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", "0100");
        category.addProperty("categoryName", "Headsets");
        category.add("deviceModelList", models);
        server.getStore().put("supportedDevices", category, "categoryId");

        StandInHeadset.enablePhone();
        headset = new StandInHeadset(MAC, "SEWD-901");
        // A new start of the app: MainActivity keeps the headset managers for the process (only
        // sign-out lets them go), so an earlier test's MainActivity left them listening on its own
        // Application; they are let go as on sign-out.
        releaseManagers();
        // As MainActivity does once the member is in: the headset managers, then their lists.
        BluetoothDeviceManager.getInstance().initialize();
        CloudBoundDeviceManager.getInstance().init(app);
        SupportedDeviceManager.getInstance().init(app);
        final boolean[] synced = new boolean[1];
        SupportedDeviceManager.getInstance().syncFromNet(new SupportedDeviceManager.UpdateCallback() {
            @Override
            public void onSuccess() {
                synced[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        await(() -> synced[0]);
    }

    @After
    public void releaseManagers() {
        // As on sign-out.
        CloudBoundDeviceManager.getInstance().clearCache();
        BluetoothDeviceManager.getInstance().release();
        SupportedDeviceManager.getInstance().release();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private SupportedSmartDeviceInfo supported() {
        return SupportedDeviceManager.getInstance().getDevice("SEWD-901");
    }

    private boolean boundAtTheBackend() {
        return server.getStore().rows("devices", "key", custNum + "/" + MAC).size() == 1;
    }

    @Test
    public void foundOnTheAddDevicePagePairedAndBound() {
        Intent intent = new Intent(app, DiscoveryAndConnectActivity.class).putExtra("device_info", supported());
        DiscoveryAndConnectActivity screen = Robolectric.buildActivity(DiscoveryAndConnectActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.headset_discovery_and_connect_status_discovery),
                ((TextView) screen.findViewById(R.id.tv_discovery_and_connect_discovery_title)).getText().toString());

        headset.advertise();
        RecyclerView list = screen.findViewById(R.id.bdlv_bluetooth_devices);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        await(headset::connectIfPaired);

        await(() -> screen.findViewById(R.id.btn_discovery_and_connect_device_list).getVisibility() == View.VISIBLE);
        assertTrue(boundAtTheBackend());
        assertTrue(CloudBoundDeviceManager.getInstance().isBound(MAC));
    }

    @Test
    public void newHeadsetPromptConnectsAndBindsTheHeadsetItNamed() {
        Intent intent = new Intent("com.mivaro.health.action.ADD_NEW_DEVICE").putExtra("device", headset.device);
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(DiscoveryAndConnectActivity.class.getName(), resolved.activityInfo.name);
        intent.setClassName(app, resolved.activityInfo.name);
        DiscoveryAndConnectActivity screen = Robolectric.buildActivity(DiscoveryAndConnectActivity.class, intent).setup().get();

        await(headset::connectIfPaired);
        await(() -> screen.findViewById(R.id.btn_discovery_and_connect_device_list).getVisibility() == View.VISIBLE);
        assertTrue(boundAtTheBackend());
    }

    @Test
    public void settingsShowTheHeadsetItsGuideAndDeleteIt() throws InterruptedException {
        newHeadsetPromptConnectsAndBindsTheHeadsetItNamed();
        SmartDeviceInfo bound = new SmartDeviceInfo();
        bound.setDeviceId(MAC);
        bound.setDeviceName("Walk Buds");
        bound.setModelName("Walk Buds");
        bound.setModelId("SEWD-901");
        bound.setModelPlatId(1);
        bound.setUserId(custNum);
        Intent intent = new Intent(app, HeadsetSettingActivity.class).putExtra("device_info", bound);
        HeadsetSettingActivity settings = Robolectric.buildActivity(HeadsetSettingActivity.class, intent).setup().get();
        assertEquals(MAC, ((TextView) settings.findViewById(R.id.tv_mac)).getText().toString());
        // The connection card shows the headset connected.
        await(() -> settings.findViewById(R.id.tv_device_connect_disconnect).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.rl_use_biu_headset_layout).performClick();
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(HeadFunctionActivity.class.getName(), guide.getComponent().getClassName());
        HeadFunctionActivity function = Robolectric.buildActivity(HeadFunctionActivity.class, guide).setup().get();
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
