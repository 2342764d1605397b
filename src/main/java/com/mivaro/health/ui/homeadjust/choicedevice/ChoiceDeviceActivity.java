/*
 * Shows the signed-in user's devices in a list, lets the user tap one, and hands that choice back
 * when the filter button is pressed. onCreate builds the views first, then loadDevices creates a
 * DeviceListAdapter over the shared devices list and starts a DeviceLoader, whose result comes
 * back through onLoadSucceeded or onLoadFailed. A row tap reaches onDeviceSelected, which records
 * selectedDevice. onClick then saves that device as JSON in HomePrefs, broadcasts it locally and
 * returns it as the activity result before closing.
 */
package com.mivaro.health.ui.homeadjust.choicedevice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.utils.HomePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换设备界面
 */
public class ChoiceDeviceActivity extends HealthBaseActivity implements View.OnClickListener, DeviceSelectionListener, DeviceListContract.ListCallback {
    /**
     * Shows the name passed in by the caller at first, then the name of the last tapped row.
     */
    private TextView currentDeviceText;
    /**
     * Stays null until a row is tapped, and onClick will not finish the screen while it is null.
     */
    private SmartDeviceInfo selectedDevice;
    private RecyclerView recyclerView;
    /**
     * The adapter clears and refills this same list instance, so it must exist before loadDevices
     * builds the adapter.
     */
    private List<SmartDeviceInfo> devices;
    private DeviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_device);
        setTitleText("切换设备");
        setBackButton(this);
        devices = new ArrayList<>();
        // initViews must run first because loadDevices writes to currentDeviceText and
        // recyclerView.
        initViews();
        loadDevices();
    }

    private void loadDevices() {
        UserService service = (UserService) ServiceLocator.getService("user");
        String userId = service.getUserId();
        // The device in use comes from the launching intent, and the adapter compares each row's
        // name with it. A missing extra leaves it null, so no row matches.
        String currentDevice = getIntent().getStringExtra("current_device");
        currentDeviceText.setText(currentDevice);
        // The activity serves both as the context and as the selection listener.
        adapter = new DeviceListAdapter(this, devices, this, currentDevice);
        recyclerView.setAdapter(adapter);
        // The loader reports back through this activity's ListCallback methods. The adapter is set
        // before load, so even an immediate result finds it.
        DeviceLoader loader = new DeviceLoader(this, userId);
        loader.load();
    }

    private void initViews() {
        Button btnFilter = (Button) findViewById(R.id.btn_filter);
        btnFilter.setVisibility(View.VISIBLE);
        btnFilter.setOnClickListener(this);
        findViewById(R.id.serviceheader).setBackgroundColor(getResources().getColor(R.color.bg_greg_house_tab));
        recyclerView = (RecyclerView) findViewById(R.id.rv_choice_device);
        currentDeviceText = (TextView) findViewById(R.id.txt_curr_dev);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView = null;
    }

    @Override
    public void onLoadSucceeded(List<SmartDeviceInfo> devices) {
        // Replaces the adapter's rows with the fetched list.
        adapter.updateDevices(devices);
    }

    @Override
    public void onLoadFailed(String msg, Exception e) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeviceSelected(SmartDeviceInfo device) {
        currentDeviceText.setText("" + device.getDeviceName());
        selectedDevice = device;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_filter) {
            if (selectedDevice == null) {
                // Nothing has been chosen yet, so only a hint is shown and the screen stays open.
                showToast(R.string.choice_device_hint);
            } else {
                Gson gson = new Gson();
                String deviceJson = gson.toJson(selectedDevice);
                // The choice is stored as JSON under choice_device_info so it outlives this
                // screen.
                HomePrefs.getInstance(this).save("choice_device_info", deviceJson);
                // Local receivers registered for the change_device action get the device in the
                // choice_device_info extra. The same object also goes into the result for the
                // caller.
                Intent localIntent = new Intent("com.mivaro.action.change_device");
                localIntent.putExtra("choice_device_info", selectedDevice);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
                Intent intent = getIntent();
                intent.putExtra("choice_device_info", selectedDevice);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


}
