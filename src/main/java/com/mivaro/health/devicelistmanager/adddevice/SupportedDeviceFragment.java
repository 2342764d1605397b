/*
 * One category page of the add-device screen: it turns the device models from its arguments into a
 * flat list and shows either a RecyclerView or an empty panel with a shop link. Tapping an entry
 * starts a chain of checks: network, then location service, Bluetooth, a one-time explanation of
 * the scan permission and the runtime location permission. Only at the end does it open the scan
 * or connect screen picked by the entry's device type. The chosen entry is kept in
 * mSupportedSmartDeviceInfo, so every step, including those resumed from onActivityResult with
 * request codes 1004, 1002 and 3, acts on the same device.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commondevicebind.scandevice.fatscale.FatscaleDeviceScanActicity;
import com.mivaro.health.commondevicebind.scandevice.walkingmachine.WalkingDeviceScanActicity;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.BluetoothUtils;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.LocationHelper;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicelistmanager.R;
import com.mivaro.health.devicemanager.util.DeviceUtils;
import com.mivaro.health.headset.discoveryandconnect.DiscoveryAndConnectActivity;
import com.mivaro.health.vtblescale.userdatadetail.VTUserDataDetailActivity;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SupportedDeviceFragment extends BaseFragment implements SupportedDeviceAdapter.OnItemClickListener{

    /**
     * Flattened entries, one per product. They are cleared in onDestroyView because initContent
     * appends to this list, so without clearing a recreated view would list every entry twice.
     */
    private List<SupportedSmartDeviceInfo> devices = new ArrayList<>();
    private RecyclerView recyclerView;
    private SupportedDeviceAdapter adapter;
    private RelativeLayout errorLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supported_device, container, false);
        bindViews(rootView);
        // bindViews has to come first, because initContent shows or hides the views it binds.
        initContent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (devices != null) {
            devices.clear();
        }
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_device_list);
        errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
    }

    private void initContent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the key written by AddDeviceActivity.showDevices.
            List<SupportedSmartDeviceInfo> tmpData = bundle.getParcelableArrayList("key_support_device_data");
            expandProducts(tmpData);
        }
        // Empty when there are no arguments or no models in them.
        if (devices == null || devices.isEmpty()) {
            showEmptyView();
        } else {
            showDeviceList();
        }
    }

    private void expandProducts(List<SupportedSmartDeviceInfo> datas) {
        // A model with products gives one cloned entry per product; a model without products is
        // kept as it is. For example, model A with two products and model B with none give three
        // rows.
        for (SupportedSmartDeviceInfo data : datas) {
            List<DeviceProductInfo> products = data.getProductList();
            if (products == null || products.size() == 0) {
                devices.add(data);
                continue;
            }
            for (DeviceProductInfo product : products) {
                SupportedSmartDeviceInfo smartDeviceInfo = data.cloneByNewProduct(product);
                devices.add(smartDeviceInfo);
            }
        }
    }

    private void showEmptyView() {
        // Cleared first so repeated calls do not stack several panels.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        View noStatusView = LayoutInflater.from(getContext()).inflate(R.layout.common_no_content_view, null);
        TextView tv_no_content_tips = (TextView) noStatusView.findViewById(R.id.tv_no_content_tips);
        tv_no_content_tips.setText(getString(R.string.my_devices_support_device_no_data_tip));
        TextView tv_suggest_action = (TextView) noStatusView.findViewById(R.id.tv_suggest_action);
        tv_suggest_action.setText(getString(R.string.my_shopping_device));
        tv_suggest_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBaiKeWebView(HealthConfig.getInstance().deviceShoppingUrl);
            }
        });
        errorLayout.addView(noStatusView);

    }

    private void showDeviceList() {
        // A new adapter is created on each call and fed the already flattened list.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new SupportedDeviceAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setDevices(devices);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SupportedSmartDeviceInfo device) {
        //检查网络
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showShortToastRes(R.string.msg_network_not_connected);
            return;
        }
        DebugLogger.logDebug(FTAG, "onSupportedProductSelected info: " + device);
        mSupportedSmartDeviceInfo = device;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLocationAndBluetooth();
            }
        }, 100);
    }

    /**
     * Read by jumpToDeviceActivity, which may run after returning from the settings or permission
     * screens; it is not cleared after a launch.
     */
    private SupportedSmartDeviceInfo mSupportedSmartDeviceInfo;
    private static final String FTAG = "SupportedDeviceFragment";

    private String[] locationPermissions = new String[]{
            permission.ACCESS_FINE_LOCATION
    };

    /**
     * Each failing check shows a prompt and stops the chain. onActivityResult resumes it: code
     * 1004 after the location settings, code 1002 after Bluetooth is enabled.
     */
    private void checkLocationAndBluetooth() {
        DebugLogger.logInfo(FTAG, "Check Location switch Bluetooth switch And Permission");
        //检查位置服务
        if (!LocationHelper.isLocationEnabled(getContext())) {
            // The dialog strings come from the vtblescale and running modules' resource classes;
            // the negative button gets no handler.
            showConfirmDialog(
                    com.mivaro.health.vtblescale.R.string.tips_scale_need_location_error,
                    com.mivaro.health.vtblescale.R.string.tips_scale_support_need_location_service,
                    com.mivaro.health.running.R.string.title_negative,
                    com.mivaro.health.running.R.string.tips_goto_setting,
                    Gravity.START,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //位置服务界面
                            LocationHelper.openLocationSettings(SupportedDeviceFragment.this, 1004);
                        }
                    });
            return;
        }

        //检查蓝牙服务
        if (!BluetoothUtils.isBluetoothEnabled(getActivity())) {
            // On RESULT_OK, onActivityResult goes straight to checkScanPermission, because
            // location has already passed.
            BluetoothUtils.requestEnableBluetooth(this, 1002);
            return;
        }

        checkScanPermission();
    }

    private void checkScanPermission() {
        // The flag defaults to false, so the first attempt shows the explanation. Only confirming
        // sets it, so after cancelling the dialog appears again on the next tap.
        boolean isGranted = ConfigPrefs.getBoolean(AppUtils2.getContext(), "key_bluetooth_scan_location_permission", Boolean.FALSE);
        if (!isGranted) {
            showConfirmDialog(
                    0,
                    R.string.common_dialog_bluetooth_scan_location_permission_description,
                    R.string.title_negative,
                    R.string.title_confirm,
                    Gravity.LEFT,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfigPrefs.saveBoolean(AppUtils2.getContext(), "key_bluetooth_scan_location_permission", true);
                            requestLocationPermission();
                        }
                    });
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Uses request code 3 and handles only the granted outcome, which continues to the device
        // screen.
        PermissionManager.requestPermissions(
                this,
                3,
                "SupportDeviceBluetoothScan",
                locationPermissions,
                null,
                new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        jumpToDeviceActivity();
                    }
                });
    }

    private void jumpToDeviceActivity() {
        DebugLogger.logDebug(FTAG, "jumpToActivity mSupportedSmartDeviceInfo: " + mSupportedSmartDeviceInfo);
        // Nothing to open if no entry has been chosen.
        if (mSupportedSmartDeviceInfo == null) {
            return;
        }
        String typeCode = mSupportedSmartDeviceInfo.getTypeCode();
        String modelId = mSupportedSmartDeviceInfo.getThirdModelId();

        // Type code "0100" is resolved from the type code itself; every other entry is resolved
        // from its third-party model id.
        String deviceType;
        if ("0100".equals(typeCode)) {
            deviceType = DeviceUtils.getDeviceType(typeCode);
        } else {
            deviceType = DeviceUtils.getDeviceType(modelId);
        }
        DebugLogger.logDebug(FTAG, "jumpToActivity typeCode: " + typeCode + "; modelId: " + modelId + "; deviceType: " + deviceType);
        // An unresolved type ends the flow silently.
        if (TextUtils.isEmpty(deviceType)) {
            return;
        }

        Intent intent = new Intent();
        // "0" and "1" open the fat-scale scan, "2" the walking-machine scan, "3" the VT user data
        // screen and "4" headset discovery. Any other value leaves the intent without a target
        // class.
        switch (deviceType) {
            case "0":
            case "1":
                intent.setClass(getContext(), FatscaleDeviceScanActicity.class);
                intent.putExtra("addDeviceInfo", mSupportedSmartDeviceInfo);//传递封装好的类 添加设备
                break;

            case "2":
                intent.setClass(getContext(), WalkingDeviceScanActicity.class);
                intent.putExtra("addDeviceInfo", mSupportedSmartDeviceInfo);//传递封装好的类 添加设备
                break;
            case "3":
                intent.setClass(getContext(), VTUserDataDetailActivity.class);
                intent.putExtra("addDeviceInfo", mSupportedSmartDeviceInfo);//传递封装好的类 添加设备
                break;
            case "4":
                intent.setClass(getContext(), DiscoveryAndConnectActivity.class);
                // This target reads the entry under "device_info", not "addDeviceInfo".
                intent.putExtra("device_info", mSupportedSmartDeviceInfo);//传递封装好的类 添加设备
                break;
            default:
                break;
        }
        // Any exception from startActivity is caught and only printed.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the web view activity by component name with the URL as the "url" extra; when offline
     * it only shows a toast.
     */
    private void openBaiKeWebView(String url) {
        //有网才打开
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.msg_network_not_connected), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils2.getPackageName(), "com.mivaro.health.ui.webview.WebViewCommonActivity"));
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1004 ignores resultCode and tests the location setting again; if it is on, the
        // whole chain reruns, including Bluetooth. Code 1002 goes on only on RESULT_OK. Code 3
        // goes to the device screen only for result code 10010.
        switch (requestCode) {
            case 1004:
                //检查是否开启了位置服务
                if (LocationHelper.isLocationEnabled(getContext())) {
                    checkLocationAndBluetooth();
                }
                break;

            case 1002:
                //检查是否开启了蓝牙服务
                if(resultCode == Activity.RESULT_OK) {
                    checkScanPermission();
                }
                break;

            case 3:
                if (resultCode == 10010) {
                    jumpToDeviceActivity();
                }
                break;
        }

    }

    @Override
    protected List<Releasable> createReleasables() {
        // Nothing in this fragment needs releasing.
        return new ArrayList<Releasable>();
    }
}
