/*
 * Abstract base screen for discovering and adding a Bluetooth LE device. onCreate exits if the
 * phone lacks BLE or a Bluetooth adapter; otherwise it binds views, reads the supported device
 * info from the intent, creates the presenter and, after two seconds, shows the searching layout
 * with a looping animation. Subclasses drive the rest through the show and set methods and the
 * abstract hooks. Tapping a listed device stores it as selectedDevice, asks the presenter for
 * bound devices and shows a loading dialog. onDevicesScanned later closes that dialog and either
 * passes the device to onDeviceSelected or shows an already-bound hint.
 */
package com.mivaro.health.devicemanager.scandevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.util.ImageLoader;
import com.mivaro.health.commonlib.util.LogUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BluetoothDeviceScanActivity extends BaseActivity implements View.OnClickListener, DeviceScanContract.DeviceScanView {

    private ImageView connectDeviceIcon;
    private TextView deviceNameView;

    private View searchLayout;
    private ImageView searchIcon;
    private TextView searchTipView;
    private TextView subSearchTipView;

    private View connectSuccessLayout;
    private ImageView deviceIconView;
    private TextView connectSuccessTipView;
    private TextView connectSuccessSubTipView;

    private View foundMultiDeviceLayout;
    private TextView foundMultiDeviceTipView;
    private TextView foundMultiDeviceSubTipView;

    private View notFoundLayout;
    private TextView notFoundTitleView;
    private TextView notFoundTip1View;
    private TextView notFoundTip2View;
    private TextView notFoundTip3View;

    private Button nextButton;
    private View retrySearchButton;

    private RecyclerView foundDeviceList;

    /**
     * Read by the list adapter for every row's image; set from the intent's info in initData.
     */
    public String modelIconUrl;//设备型号图片地址

    private BluetoothAdapter bluetoothAdapter;

    public int scanState = 0;

    /**
     * Replaced wholesale by setDevices. The adapter reads this field on every call, so swapping
     * the reference and notifying is enough.
     */
    private ArrayList<SmartDeviceInfo> devices = new ArrayList<>();
    private DeviceListAdapter adapter;

    private DeviceScanPresenter presenter;
    /**
     * Set by a row tap and read in onDevicesScanned, so a row must be tapped before that callback
     * runs.
     */
    private SmartDeviceInfo selectedDevice;

    /**
     * Holds the delayed scan start; all its pending work is removed in onDestroy.
     */
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icomon_device_scan_acticity);

        // Returning here skips bindViews, so the view fields stay null; onDestroy checks for that.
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

        // Views must be bound before listeners and data are set up. initData also runs the
        // subclass hook onSupportedDeviceLoaded, which therefore happens before the presenter is
        // created.
        bindViews();
        bindListeners();
        initData();
        presenter = new DeviceScanPresenter(this, this);

        // The search UI appears two seconds after creation. If the activity is destroyed first,
        // onDestroy removes this runnable before it fires.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //启动扫描
                startSearching();
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views stay unbound when onCreate finishes early.
        if (searchIcon != null) {
            stopAnimation();
        }
        // Passing null removes every pending callback and message on this handler, including the
        // delayed startSearching.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void bindViews() {
        searchLayout = findViewById(R.id.rl_search_device);
        searchIcon = (ImageView) findViewById(R.id.iv_search_device);
        searchTipView = (TextView) findViewById(R.id.tv_search_tip);
        subSearchTipView = (TextView) findViewById(R.id.tv_sub_search_tip);
        deviceNameView = (TextView) findViewById(R.id.tv_device_name);

        connectSuccessLayout = findViewById(R.id.rl_connect_success);
        deviceIconView = (ImageView) findViewById(R.id.iv_device_icon);
        connectSuccessTipView = (TextView) findViewById(R.id.tv_connect_success_tip);
        connectSuccessSubTipView = (TextView) findViewById(R.id.tv_sub_connect_success_tip);
        nextButton = (Button) findViewById(R.id.btn_connect_success_next);

        foundMultiDeviceLayout = findViewById(R.id.rl_found_multi_device);
        foundDeviceList = (RecyclerView) findViewById(R.id.rv_found_multi_device);
        foundMultiDeviceTipView = (TextView) findViewById(R.id.tv_found_multi_device_tip);
        foundMultiDeviceSubTipView = (TextView) findViewById(R.id.tv_sub_found_multi_device_tip);

        notFoundLayout = findViewById(R.id.rl_not_found_device);
        notFoundTitleView = (TextView) findViewById(R.id.tv_not_found_device_tip_title);
        notFoundTip1View = (TextView) findViewById(R.id.tv_not_found_device_tip1);
        notFoundTip2View = (TextView) findViewById(R.id.tv_not_found_device_tip2);
        notFoundTip3View = (TextView) findViewById(R.id.tv_not_found_device_tip3);

        connectDeviceIcon = (ImageView) findViewById(R.id.iv_connect_device_icon);

        retrySearchButton = findViewById(R.id.btn_retry_search);
    }

    private void initData() {
        SupportedSmartDeviceInfo info = getIntent().getParcelableExtra("addDeviceInfo");
        // The icon URL is stored before the subclass hook runs, so the hook already sees it.
        modelIconUrl = info.getResourceId();
        onSupportedDeviceLoaded(info);
        LogUtil.d(this, "initData----mModelIconUrl:" + modelIconUrl);

        foundDeviceList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter();
        foundDeviceList.setAdapter(adapter);
    }


    private void bindListeners() {
        nextButton.setOnClickListener(this);
        retrySearchButton.setOnClickListener(this);
    }

    /**
     * Replaces the list the adapter reads and redraws all rows.
     */
    public void setDevices(ArrayList<SmartDeviceInfo> devices) {
        this.devices = devices;
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载等待界面
     **/
    public void showSearching(boolean show) {
        // True passes the searching title to BaseActivity.showError and shows the layout; false
        // only hides the layout.
        if (show) {
            super.showError(getResources().getString(R.string.search_device_title));
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    public void startSearching() {
        // Shows the search layout and starts the spinner without hiding the result layouts, so
        // callers hide those themselves if needed.
        searchLayout.setVisibility(View.VISIBLE);
        showConnecting();
    }

    /**
     * 加载列表界面
     **/
    public void showFoundDevices(boolean show) {
        if (show) {
            super.showError(getResources().getString(R.string.found_device_title));
            // Hides the searching layout before showing the list; the not-found layout is left as
            // it is.
            showSearching(false);
            foundMultiDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            foundMultiDeviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载扫描失败的界面
     **/
    public void showNotFound(boolean show) {
        if (show) {
            super.showError(getResources().getString(R.string.not_found_device_title));
            // Hides the searching layout before showing the not-found tips; the found-devices
            // layout is left as it is.
            showSearching(false);
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    public void setNotFoundTitle(String text) {
        notFoundTitleView.setText(text);
    }

    public void setNotFoundTip1(String text) {
        notFoundTip1View.setText(text);
    }

    public void setFoundTip(String text) {
        foundMultiDeviceTipView.setText(text);
    }

    public void setFoundSubTip(String text) {
        foundMultiDeviceSubTipView.setText(text);
    }

    public void setDeviceName(String deviceName) {
        deviceNameView.setText(deviceName);
    }


    public void setSearchTip(String text) {
        searchTipView.setText(text);
    }

    public void setSearchSubTip(String text) {
        subSearchTipView.setText(text);
    }

    public void showConnecting() {
        connectDeviceIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.drawable.ic_device_connect_loading);
        // Loads a fresh animation on each call, which restarts the spin; stopAnimation clears it.
        Animation connectLoading = AnimationUtils.loadAnimation(this, R.anim.scan_device_connect_loading_bg);
        searchIcon.startAnimation(connectLoading);
    }

    public void stopAnimation() {
        searchIcon.clearAnimation();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_connect_success_next) {
            // The subclass hook runs before finish, so it can still use the activity.
            onNextClicked();
            finish();
        } else if (id == R.id.btn_retry_search) {
            // What a retry does is left entirely to the subclass.
            onRetry();
        }
    }

    /**
     * Called when Next is tapped, just before this activity finishes.
     */
    public abstract void onNextClicked();

    /**
     * Called when the retry button is tapped.
     */
    public abstract void onRetry();

    /**
     * Called once from onCreate with the supported device info taken from the intent.
     */
    public abstract void onSupportedDeviceLoaded(SupportedSmartDeviceInfo info);

    /**
     * 设备添加列表的适配器
     */
    private class DeviceListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BluetoothDeviceScanActivity.this).inflate(R.layout.founddevice_recycle_item, parent, false);
            return new FoundDeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmartDeviceInfo info = devices.get(position);
            // Rows for null entries are left without new data or a click listener.
            if (info == null) {
                return;
            }

            FoundDeviceViewHolder deviceViewHolder = (FoundDeviceViewHolder) holder;
            // The bind-time position is stored as the tag, so the one shared click listener can
            // look up which device was tapped.
            deviceViewHolder.itemLayout.setTag(position);
            deviceViewHolder.itemLayout.setOnClickListener(this);
            LogUtil.d(this, "onBindViewHolder----device name:" + info.getDeviceName());
            deviceViewHolder.macView.setText(info.getDeviceId());
            // Shows the device id in the MAC field and the model name joined directly to the
            // device name, with no separator.
            deviceViewHolder.nameView.setText(info.getModelName() + info.getDeviceName());
            // Every row uses the same model icon URL, with the default icon drawable passed
            // alongside it.
            ImageLoader.getInstance().loadImage(BluetoothDeviceScanActivity.this, R.drawable.ic_device_icon_defualt, modelIconUrl, deviceViewHolder.iconView);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            selectedDevice = devices.get(position);
            // The loading dialog shown next stays up until onDevicesScanned or onScanStopped
            // dismisses it.
            presenter.queryBoundDevices();
            loadingDialog.show();
        }
    }

    private class FoundDeviceViewHolder extends RecyclerView.ViewHolder {

        public final View itemLayout;
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView macView;

        public FoundDeviceViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_found_device_layout);
            iconView = (ImageView) view.findViewById(R.id.iv_found_device_icon);
            nameView = (TextView) view.findViewById(R.id.tv_found_device_name);
            macView = (TextView) view.findViewById(R.id.tv_found_device_mac);
        }
    }

    @Override
    public void onDevicesScanned(List<SmartDeviceInfo> smartDeviceInfos) {
        loadingDialog.dismiss();
        // A null or empty list is replaced with an empty one, so the selected device counts as not
        // bound and goes on to onDeviceSelected.
        if (smartDeviceInfos == null || smartDeviceInfos.size() == 0) {
            smartDeviceInfos = new ArrayList<>();
        }

        boolean hasBind = false;
        for (int i = 0; i < smartDeviceInfos.size(); i++) {
            // Matches by device id only; the first match ends the search.
            if (selectedDevice.getDeviceId().equals(smartDeviceInfos.get(i).getDeviceId())) {
                hasBind = true;
                break;
            }
        }

        if (!hasBind) {
            onDeviceSelected(selectedDevice);
        } else {
            String hint = getResources().getString(R.string.current_device_has_bind_hint);
            showMessage(hint);
        }
    }

    @Override
    public void onScanStopped() {
        // Only closes the loading dialog; which layout is visible is not changed.
        loadingDialog.dismiss();
    }

    /**
     * Called from onDevicesScanned when the tapped device's id is not in the received list.
     */
    public abstract void onDeviceSelected(SmartDeviceInfo smartDeviceInfo);

}
