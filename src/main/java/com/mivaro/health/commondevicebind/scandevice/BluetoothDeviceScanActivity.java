/*
 * Base screen for finding a Bluetooth LE device and adding it, with three panels: searching,
 * several devices found, and none found. onCreate finishes early without BLE support or an
 * adapter; otherwise it binds views, reads the supported device from the addDeviceInfo extra and
 * creates a DeviceListLoader. onResume shows the search panel after resumeDelayMillis and calls
 * the empty hook onScanStarted, while subclasses fill foundDevices and switch panels with the show
 * methods. Tapping a list item stores selectedDevice, shows loadingDialog and loads the bound
 * devices. onDevicesLoaded then passes the device to addDevice or onDeviceFound according to its
 * model's device type.
 */
package com.mivaro.health.commondevicebind.scandevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commondevicebind.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.bean.BleSmartDeviceInfo;
import com.mivaro.health.devicemanager.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desp 智能设备绑定之搜索设备
 */
public abstract class BluetoothDeviceScanActivity extends BaseActivity implements View.OnClickListener,
    DeviceListContract.DeviceListCallback {

    /**
     * 搜索图标
     */
    private ImageView searchIcon;
    /**
     * 搜索完成后的图标
     */
    private ImageView searchResultIcon;
    /**
     * 连接设备的图标
     */
    private ImageView connectIconView;
    /**
     * Any value other than 0 makes onResume restart the search display; it starts at -1 and is
     * public, and nothing in this class changes it.
     */
    public int scanState = -1;


    private View searchDeviceLayout;//正在搜索设备的布局

    private View foundMultiDeviceLayout;//搜索到多个设备的布局

    private View notFoundDeviceLayout;//没有搜索到设备的布局

    private TextView notFoundTitleView;// 扫描不到设备的页面标题

    private TextView notFoundTipView;// 扫描不到设备的页面提示

    private TextView searchTipView;// 正在搜索的提示

    private TextView searchSubTipView;// 正在搜索的子提示

    private TextView deviceNameView; // 正在搜索到的设备名称

    private RecyclerView foundDevicesList;//搜索到多个设备的列表
    protected FoundDeviceAdapter deviceAdapter;

    /**
     * Handler created with the activity on the main looper; onDestroy removes all its pending
     * callbacks, so a delayed search start cannot run after destruction.
     */
    private Handler uiHandler = new Handler();
    private DeviceListLoader deviceListLoader;
    /**
     * 设备图标
     */
    public String modelIconUrl;

    private BleSmartDeviceInfo selectedDevice;

    /**
     * Delay before onResume shows the search panel; 0 until setResumeDelay is called.
     */
    private long resumeDelayMillis;
    /**
     * Backing list of the found-devices adapter; call refreshDeviceList after changing it.
     */
    public ArrayList<BleSmartDeviceInfo> foundDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icomon_device_scan_acticity);
        // Without BLE, or without an adapter, the activity finishes before any view is bound, so
        // every view field stays null; onDestroy checks searchIcon for this case.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "您的手机不支持BLE", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "您的手机不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Order matters: initListeners needs retrySearchButton and initData needs
        // foundDevicesList, both set in initViews.
        initViews();
        initListeners();
        initData();
        deviceListLoader = new DeviceListLoader(this, this);
    }

    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        if (scanState != 0) {
            // Posted rather than run directly, so resumeDelayMillis can hold it back; with 500 the
            // search panel appears half a second after each resume.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSearching();
                    onScanStarted();
                }
            }, resumeDelayMillis);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchIcon != null) {
            stopSearchAnimation();
            stopResultAnimation();
        }
        // A null token removes every pending runnable, including the delayed search start.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        searchDeviceLayout = findViewById(R.id.rl_search_device);
        searchIcon = (ImageView) findViewById(R.id.iv_search_device);
        searchResultIcon = (ImageView) findViewById(R.id.iv_search_device_result_load);
        searchTipView = (TextView) findViewById(R.id.tv_search_tip);
        searchSubTipView = (TextView) findViewById(R.id.tv_sub_search_tip);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);

        foundMultiDeviceLayout = findViewById(R.id.rl_found_multi_device);
        foundDevicesList = (RecyclerView) findViewById(R.id.rv_found_multi_device);

        notFoundDeviceLayout = findViewById(R.id.rl_not_found_device);
        notFoundTitleView = (TextView) findViewById(R.id.tv_not_found_device_tip_title);
        notFoundTipView = (TextView) findViewById(R.id.tv_not_found_device_tip1);
        connectIconView = (ImageView) findViewById(R.id.iv_connect_device_icon);
        retrySearchButton = findViewById(R.id.btn_retry_search);
    }

    private View retrySearchButton;

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        SupportedSmartDeviceInfo smartDeviceInfo = intent.getParcelableExtra("addDeviceInfo");
        // The supported device's resource id becomes the icon URL used for every list row.
        modelIconUrl=smartDeviceInfo.getResourceId();
        // Subclass hook that receives the supported device before the list adapter is created.
        setSupportedDevice(smartDeviceInfo);
        DebugLogger.logDebug(this,"initData----mModelIconUrl:"+ modelIconUrl);
        foundDevicesList.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new FoundDeviceAdapter();
        foundDevicesList.setAdapter(deviceAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        retrySearchButton.setOnClickListener(this);
    }

    public void refreshDeviceList() {
        deviceAdapter.notifyDataSetChanged();
    }

    public void setConnectIcon(int resId) {
        if (connectIconView != null) {
            connectIconView.setImageResource(resId);
        }
    }


    public void showSearchLayout(boolean isShow) {
        if (isShow) {
            // Uses the base class title setter directly, bypassing any override in a subclass.
            super.setTitleText(getResources().getString(R.string.search_device_title));
            searchDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            searchDeviceLayout.setVisibility(View.GONE);
        }
    }

    public void showSearching() {
        // Unlike showSearchLayout(true), this leaves the title unchanged.
        searchDeviceLayout.setVisibility(View.VISIBLE);
        startSearchAnimation();
    }


    /**
     * 是否展示扫描到多个设备的布局
     * @param isShow
     */
    public void showFoundDevices(boolean isShow) {
        if (isShow) {
            // Replaces the search panel with the list and spins the result icon; the not-found
            // panel is left as it is.
            super.setTitleText(getResources().getString(R.string.found_device_title));
            showSearchLayout(false);
            foundMultiDeviceLayout.setVisibility(View.VISIBLE);
            startResultAnimation();
        } else {
            foundMultiDeviceLayout.setVisibility(View.GONE);
        }
    }

    public void showNotFoundDevices(boolean isShow){
        if (isShow) {
            // Hides the search panel and shows the not-found panel; the found-devices list is not
            // hidden here.
            super.setTitleText(getResources().getString(R.string.not_found_device_title));
            showSearchLayout(false);
            notFoundDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundDeviceLayout.setVisibility(View.GONE);
        }

    }

    public void setNotFoundTitle(String title){
        notFoundTitleView.setText(title);
    }

    public void setNotFoundTip(String tip){
        notFoundTipView.setText(tip);
    }


    public void setDeviceName(String name) {
        deviceNameView.setText(name);
    }

    public void setSearchTip(String tip) {
        searchTipView.setText(tip);
    }

    public void setSubSearchTip(String tip) {
        searchSubTipView.setText(tip);
    }

    public void startSearchAnimation() {
        // Shows the connect icon and loads a fresh animation on each call.
        connectIconView.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.ic_device_connect_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.scan_device_connect_loading_bg);
        searchIcon.startAnimation(operatingAnim);
    }

    public void startResultAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.scan_device_connect_loading_bg);
        searchResultIcon.startAnimation(operatingAnim);
    }

    public void stopSearchAnimation() {
        searchIcon.clearAnimation();
    }

    public void stopResultAnimation() {
        searchResultIcon.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_retry_search) {
            onRetrySearch();
        }
    }

    /**
     * 已绑定设备列表加载完成后处理选中的设备
     */
    @Override
    public void onDevicesLoaded(List<SmartDeviceInfo> deviceInfoList) {
        // Closes the dialog shown by a list tap before handling the result; a null list is treated
        // as empty.
        loadingDialog.dismiss();
        if (deviceInfoList == null || deviceInfoList.size() == 0) {
            deviceInfoList = new ArrayList<SmartDeviceInfo>();
        }
        // 判断选中的设备是否已经存在于已绑定列表中
        boolean isExist = false;
        // The selected device counts as already bound when its device id equals that of any bound
        // device.
        for (int i = 0; i < deviceInfoList.size(); i++) {
            if (selectedDevice.getDeviceId().equals(deviceInfoList.get(i).getDeviceId())) {
                isExist = true;
                break;
            }
        }
        // The device type of the model picks the path. Types "0" and "1" are added unless already
        // bound, which shows a toast instead. Type "2" goes to onDeviceFound whether bound or not,
        // and any other type does nothing.
        if ("0".equals(DeviceUtils.getDeviceType(selectedDevice.getModelId()))
            || "1".equals(DeviceUtils.getDeviceType(selectedDevice.getModelId()))) {
            // 已经存在的设备不需要再添加
            if (!isExist) {
                addDevice((SmartDeviceInfo) selectedDevice);
            } else {
                showShortToast(getResources().getString(R.string.current_device_has_bind_hint));
            }
        } else if("2".equals(DeviceUtils.getDeviceType(selectedDevice.getModelId()))){
            onDeviceFound(selectedDevice);
        }
    }

    @Override
    public void onLoadFailed() {
        // On failure only the dialog is closed; selectedDevice keeps the tapped device.
        loadingDialog.dismiss();
    }

    public abstract void setSupportedDevice(SupportedSmartDeviceInfo smartDeviceInfo);

    /**
     * Sets the delay read on each onResume; set it before the first resume for it to affect the
     * first search start.
     */
    public void setResumeDelay(long delayMillis) {
        resumeDelayMillis = delayMillis;
    }

    private class FoundDeviceViewHolder extends RecyclerView.ViewHolder {

        public final View itemLayout;
        public final ImageView deviceIcon;
        public final TextView deviceNameView;
        public final TextView deviceMacView;

        public FoundDeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_found_device_layout);
            deviceIcon = (ImageView) itemView.findViewById(R.id.iv_found_device_icon);
            deviceNameView = (TextView) itemView.findViewById(R.id.tv_found_device_name);
            deviceMacView = (TextView) itemView.findViewById(R.id.tv_found_device_mac);
        }
    }

    private class FoundDeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(BluetoothDeviceScanActivity.this)
                .inflate(R.layout.founddevice_recycle_item, parent, false);
            FoundDeviceViewHolder viewHolder = new FoundDeviceViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows map to foundDevices by position; a null entry returns early and leaves the
            // recycled row showing its previous content.
            SmartDeviceInfo smartDeviceInfo = foundDevices.get(position);
            if (smartDeviceInfo == null) {
                return;
            }
            FoundDeviceViewHolder viewHolder = (FoundDeviceViewHolder) holder;
            // The position stored as the tag lets the adapter's single onClick find the tapped
            // device.
            viewHolder.itemLayout.setTag(position);
            viewHolder.itemLayout.setOnClickListener(this);
            String modelName = smartDeviceInfo.getModelName();
            String deviceName = smartDeviceInfo.getDeviceName();
            DebugLogger.logDebug(this, "onBindViewHolder----device name:" + deviceName + " modelName:" + modelName);
            viewHolder.deviceMacView.setText(smartDeviceInfo.getDeviceId());
            // 如果name 属性未设置，那么其值等于ModelName
            if (deviceName == null || deviceName.equals(modelName)) {
                viewHolder.deviceNameView.setText(modelName);
            } else {
                // Otherwise the model and device names are joined with no separator, so "S1" and
                // "A" give "S1A".
                viewHolder.deviceNameView.setText(modelName + deviceName);
            }
            // Every row loads the same modelIconUrl as a round thumbnail, passing
            // ic_device_icon_default to the loader.
            ImageLoaderUtil.getInstance().loadCircleThumbnail(BluetoothDeviceScanActivity.this, R.drawable.ic_device_icon_default, modelIconUrl, viewHolder.deviceIcon);
        }

        @Override
        public int getItemCount() {
            return foundDevices.size();
        }

        @Override
        public void onClick(View v) {
            // The result arrives in onDevicesLoaded or onLoadFailed, both of which close the
            // dialog shown here.
            int position = (int) v.getTag();
            selectedDevice = foundDevices.get(position);
            deviceListLoader.loadDevices();
            loadingDialog.show();
        }
    }

    /**
     * 子类的相关操作
     */
    public void onScanStarted() {

    }

    /**
     * Called for device types "0" and "1" when the selected device is not bound yet.
     */
    public abstract void addDevice(SmartDeviceInfo smartDeviceInfo);

    /**
     * Empty hook that a type "2" selection reaches; subclasses override it.
     */
    public void onDeviceFound(BleSmartDeviceInfo smartDeviceInfo) {
       
    }

    /**
     * Called when the retry button is clicked.
     */
    public abstract void onRetrySearch();
}
