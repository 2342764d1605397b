/*
 * Shows the find-and-connect flow for a Bluetooth accessory as a view that a
 * DiscoveryAndConnectPresenter drives. The presenter gets the launch intent at creation and each
 * later intent from onNewIntent, then calls the show methods. Each show method sets the title and
 * tips, starts or stops the animations, and makes exactly one of six parts visible: the discovery
 * section, device list, not-found, connecting, failed or success. Gaining window focus asks the
 * presenter to schedule a Bluetooth check, while list taps and the public View-taking methods
 * forward to connect, startDiscovery or the device-list screen. The presenter is returned from
 * getPresenters as the only Releasable.
 */
package com.mivaro.health.headset.discoveryandconnect;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.headset.BluetoothBaseActivity;
import com.mivaro.health.headset.R;
import com.mivaro.health.headset.discoveryandconnect.view.BluetoothDeviceListView;
import com.mivaro.health.headset.discoveryandconnect.view.BluetoothDeviceView;
import com.mivaro.health.headset.discoveryandconnect.view.DeviceIconView;
import com.mivaro.health.headset.discoveryandconnect.view.GalaxyView;
import com.mivaro.health.headset.discoveryandconnect.view.TextImageGetter;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现并连接
 */
public class DiscoveryAndConnectActivity extends BluetoothBaseActivity implements DiscoveryAndConnectContract.View2, BluetoothDeviceListView.OnDeviceSelectedListener {
    
    /**
     * Each Group switches a whole section of the constraint layout at once, because setVisibility
     * on a Group applies to every view it references.
     */
    private Group discoveryGroup;
    private TextView titleView;
    private TextView tipsView;
    private BluetoothDeviceView deviceView;
    private TextView deviceNameView;
    private BluetoothDeviceListView deviceListView;
    private Group connectingGroup;
    private Group notFoundGroup;
    private DeviceIconView notFoundIconView;
    private Group connectFailedGroup;
    private Group connectSuccessGroup;
    /**
     * The two galaxy animations start in showEnableBluetooth and showDiscovering. showNotFound,
     * showConnecting, showSuccess and showFailed pause them, while showDeviceList leaves them as
     * they are.
     */
    private GalaxyView galaxyView1;
    private GalaxyView galaxyView2;
    
    /**
     * Created in initPresenter from onCreate. Every method that forwards to it assumes onCreate
     * has run.
     */
    private DiscoveryAndConnectContract.Presenter presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_and_connect);
        // initViews runs first so every view field is set before handleIntent can call any show
        // method.
        initViews();
        initPresenter();
    }
    
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_discovery_and_connect_discovery_title);
        tipsView = (TextView) findViewById(R.id.tv_discovery_and_connect_discovery_tips);
        deviceView = (BluetoothDeviceView) findViewById(R.id.bdv_device);
        deviceNameView = (TextView) findViewById(R.id.tv_discovery_and_connect_discovery_device_name);
        discoveryGroup = (Group) findViewById(R.id.group_discovery);
        deviceListView = (BluetoothDeviceListView) findViewById(R.id.bdlv_bluetooth_devices);
        connectingGroup = (Group) findViewById(R.id.group_connecting);
        notFoundIconView = (DeviceIconView) findViewById(R.id.div_discovery_and_connect_not_found);
        notFoundGroup = (Group) findViewById(R.id.group_not_found);
        connectFailedGroup = (Group) findViewById(R.id.group_connect_failed);
        connectSuccessGroup = (Group) findViewById(R.id.group_connect_success);
        galaxyView1 = (GalaxyView) findViewById(R.id.gv_galaxy1);
        galaxyView2 = (GalaxyView) findViewById(R.id.gv_galaxy2);
        deviceListView.setOnBluetoothDeviceSelectedListener(this);
    }
    
    private void initPresenter() {
        setHeadBackgroundColorRes(R.color.transparent);
        // The presenter is created with this activity as its view, then given the intent that
        // started the screen.
        presenter = new DiscoveryAndConnectPresenter(this);
        presenter.handleIntent(getIntent());
    }
    
    @Override
    public void setDeviceType2(MobileAccessoryDevice.DeviceType deviceType) {
        deviceView.setDeviceType(deviceType);
        deviceListView.setDeviceType(deviceType);
        notFoundIconView.setDeviceType(deviceType);
    }
    
    @Override
    public void showEnableBluetooth() {
        // Clears devices from any earlier scan and resets the name and tips before showing the
        // discovery section.
        deviceListView.clear();
        titleView.setText(R.string.headset_discovery_and_connect_status_enable_bluetooth);
        tipsView.setText("");
        deviceView.hidePhone();
        deviceNameView.setText("");
        connectingGroup.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        discoveryGroup.setVisibility(View.VISIBLE);
        galaxyView1.start();
        galaxyView2.start();
        // The device animation is deferred with post to a later turn of the main loop rather than
        // started inside this call.
        deviceView.post(new Runnable() {
            @Override
            public void run() {
                deviceView.startAnimation();
            }
        });
    }
    
    @Override
    public void showDiscovering(SupportedSmartDeviceInfo deviceInfo) {
        List<DeviceProductInfo> productList = deviceInfo.getProductList();
        // The display name is the first product's name when the product list is non-empty,
        // otherwise the model name. showSuccess and showFailed use the same rule.
        String deviceName =
            productList != null && productList.size() > 0 ? productList.get(0).getProductName()
                : deviceInfo.getModelName();
        deviceListView.clear();
        titleView.setText(R.string.headset_discovery_and_connect_status_discovery);
        updateTipsForModel(deviceInfo);
        deviceView.hidePhone();
        deviceNameView.setText(deviceName);
        connectingGroup.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        discoveryGroup.setVisibility(View.VISIBLE);
        galaxyView1.start();
        galaxyView2.start();
        deviceView.post(new Runnable() {
            @Override
            public void run() {
                deviceView.startAnimation();
            }
        });
    }
    
    @Override
    public void showNotFound(SupportedSmartDeviceInfo deviceInfo) {
        titleView.setText(R.string.headset_discovery_and_connect_status_no_device_found);
        // Models for which BluetoothUtils.isTwsDevice is true get their own failure tip.
        if (BluetoothUtils.isTwsDevice(deviceInfo.getThirdModelId())) {
            tipsView.setText(R.string.headset_discovery_and_connect_tips_discovery_failed_tws);
        } else {
            tipsView.setText(R.string.headset_discovery_and_connect_tips_discovery_failed);
        }
        deviceView.stopAnimation();
        galaxyView1.pause();
        galaxyView2.pause();
        discoveryGroup.setVisibility(View.GONE);
        connectingGroup.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void showDeviceList() {
        // The device view's animation stops, but the galaxies are not paused and the found devices
        // stay in the list.
        titleView.setText(R.string.headset_discovery_and_connect_status_select);
        tipsView.setText(R.string.headset_discovery_and_connect_tips_connecting);
        deviceView.stopAnimation();
        discoveryGroup.setVisibility(View.GONE);
        connectingGroup.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void showConnecting() {
        titleView.setText(R.string.headset_discovery_and_connect_status_connecting);
        tipsView.setText(R.string.headset_discovery_and_connect_tips_connecting);
        // Turns the phone part of the device view on, which showEnableBluetooth and
        // showDiscovering turn off.
        deviceView.showPhone();
        galaxyView1.pause();
        galaxyView2.pause();
        discoveryGroup.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        connectingGroup.setVisibility(View.VISIBLE);
        deviceView.post(new Runnable() {
            @Override
            public void run() {
                deviceView.startAnimation();
            }
        });
    }
    
    @Override
    public void showSuccess(SupportedSmartDeviceInfo deviceInfo) {
        List<DeviceProductInfo> productList = deviceInfo.getProductList();
        String deviceName =
            productList != null && productList.size() > 0 ? productList.get(0).getProductName()
                : deviceInfo.getModelName();
        // RESULT_OK is recorded so the caller that started this screen gets it when the screen
        // finishes.
        setResult(Activity.RESULT_OK);
        titleView.setText(R.string.headset_discovery_and_connect_connected_title);
        tipsView.setText(getString(R.string.headset_discovery_and_connect_connected_tips, deviceName));
        deviceView.stopAnimation();
        galaxyView1.pause();
        galaxyView2.pause();
        discoveryGroup.setVisibility(View.GONE);
        connectingGroup.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void showFailed(SupportedSmartDeviceInfo info) {
        List<DeviceProductInfo> productList = info.getProductList();
        String deviceName =
            productList != null && productList.size() > 0 ? productList.get(0).getProductName() : info.getModelName();
        titleView.setText(R.string.headset_discovery_and_connect_connected_failed_title);
        tipsView.setText(getString(R.string.headset_discovery_and_connect_connected_failed_tips, deviceName));
        deviceView.stopAnimation();
        galaxyView1.pause();
        galaxyView2.pause();
        discoveryGroup.setVisibility(View.GONE);
        connectingGroup.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.GONE);
        deviceListView.setVisibility(View.GONE);
        connectFailedGroup.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void requestEnableBluetooth() {
        // Exposes the base class's enable request through the view interface so the presenter can
        // trigger it.
        super.requestEnableBluetooth();
    }
    
    @Override
    public boolean isBluetoothEnabled() {
        return hasWindowFocus();
    }
    
    @Override
    public int getDeviceCount() {
        // Number of devices the list view currently holds. showEnableBluetooth and showDiscovering
        // clear it.
        return deviceListView.getDevices().size();
    }
    
    @Override
    public void addDevice(BluetoothDevice device) {
        deviceListView.addDevice(device);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before the presenter handles
        // it.
        setIntent(intent);
        presenter.handleIntent(intent);
    }
    
    @Override
    protected void pauseScan() {
        presenter.onBluetoothEnabled();
    }
    
    @Override
    protected void resumeScan() {
        presenter.cancel();
    }
    
    private void updateTipsForModel(SupportedSmartDeviceInfo deviceInfo) {
        // A null info or an empty third-party model id gives empty tips. The SEWD check runs
        // before the TWS check, so an id such as SEWD… gets the image tip even if isTwsDevice
        // would also accept it. Any other id gets the TWS tip when isTwsDevice is true, and empty
        // tips otherwise.
        String thirdModelId = deviceInfo != null ? deviceInfo.getThirdModelId() : null;
        if (TextUtils.isEmpty(thirdModelId)) {
            tipsView.setText("");
        } else if (thirdModelId.startsWith("SEWD")) {
            // The drawable's resource id goes into an img tag as its src. TextImageGetter, bound
            // to tipsView, is asked for that src when Html.fromHtml reaches the tag.
            String content =
                getString(R.string.headset_discovery_and_connect_tips_discovery, "<img src='"
                    + R.drawable.icon_headset_playgray_bg + "'/>");
            tipsView.setText(Html.fromHtml(content, new TextImageGetter(tipsView), null));
        } else if (BluetoothUtils.isTwsDevice(thirdModelId)) {
            tipsView.setText(R.string.headset_discovery_and_connect_tips_discovery_tws);
        } else {
            tipsView.setText("");
        }
    }
    
    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        // A tap on a listed device asks the presenter to connect to it.
        presenter.connect(device);
    }
    
    public void gotoDeviceList(View view) {
        Intent intent = new Intent();
        // Starts the device-list activity by class name within this package, then finishes this
        // screen so it is not left on the back stack.
        intent.setComponent(new ComponentName(getPackageName(), "com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity"));
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus schedules a Bluetooth check; losing focus does nothing.
        if (hasFocus) {
            presenter.scheduleBluetoothCheck();
        }
    }
    
    public void startDiscovery(View view) {
        presenter.startDiscovery();
    }
    
    /**
     * Names the screen states. Each value except IDLE matches one show method in this class.
     */
    enum State {
        IDLE, ENABLE_BLUETOOTH, DISCOVERING, LIST, NOT_FOUND, CONNECTING, FAILED, SUCCESS
    }
    
    @Override
    protected List<Releasable> getPresenters() {
        // A new list is built on each call, with the presenter as its only entry.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }
}
