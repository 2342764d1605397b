/*
 * An activity that lists supported smart devices and starts device scanning for the one the user
 * taps. onCreate builds the views before it creates the presenter, because loadData may call back
 * into updateData3 or showErrorView, and both use errorLayout and the adapter. The presenter's
 * list replaces deviceList, which the inner adapter reads on every bind and count. A tap passes
 * through a login check, a BLE-support check and a Bluetooth-on check before it opens the scan
 * screen with the chosen device.
 */
package com.mivaro.health.devicemanager.adddevice;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.utils.BluetoothHelper;
import com.mivaro.health.commonlib.utils.EmptyViewFactory;
import com.mivaro.health.commonlib.utils.ImageLoader;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.scandevice.IcomonDeviceScanActicity;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BaseActivity implements AddDeviceContract.AddDeviceView {
    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "AddDeviceActivity";

    private RecyclerView recyclerView;
    private RelativeLayout errorLayout;

    private SupportedDeviceAdapter adapter;
    /**
     * Starts empty, so the list shows no rows until data arrives. The adapter reads this field
     * each time, so swapping the reference is enough to change what it shows.
     */
    private List<SupportedSmartDeviceInfo> deviceList = new ArrayList<>();

    private UserService mUserService;
    private AddDeviceContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevice_activity);
        setTitleText(getResources().getString(R.string.add_device_title));
        initViews();
        initPresenter();
        BluetoothHelper.enableBluetooth(getApplicationContext());
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.rv_device_list);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SupportedDeviceAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initPresenter(){
        mUserService = (UserService) ServiceLocator.getService("user");
        presenter = new AddDevicePresenter(this, getApplicationContext());
        presenter.loadData();
    }

    @Override
    public void showErrorView() {
        // Adds a view to errorLayout without clearing it first. Only a non-empty updateData3
        // removes these views.
        View errorView = EmptyViewFactory.createErrorView(getBaseContext());
        errorLayout.addView(errorView);
    }

    @Override
    public void updateData3(List<SupportedSmartDeviceInfo> data) {
        LogUtil.info(TAG, "updateData()");
        // Null and empty lists both show the error view and leave the previous deviceList in
        // place, so rows already shown stay visible.
        if (data != null && data.size() > 0) {
            errorLayout.removeAllViews();
            // Stores the caller's list itself rather than a copy. notifyDataSetChanged then makes
            // the RecyclerView rebind every row from it.
            this.deviceList = data;
            adapter.notifyDataSetChanged();
        } else {
            View errorView = EmptyViewFactory.createErrorView(getBaseContext());
            errorLayout.addView(errorView);
        }
    }

    /**
     * A raw adapter, so holders are cast to DeviceViewHolder. The one adapter instance is also the
     * click listener for every row, and it works out which row was tapped from the clicked view.
     */
    private class SupportedDeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((DeviceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final DeviceViewHolder itemView = inflateItemView(parent, viewType);
            return itemView;
        }

        public DeviceViewHolder inflateItemView(ViewGroup parent, int viewType) {
            // The parent supplies the layout params, but attachToRoot is false because the
            // RecyclerView attaches item views itself.
            View convertView = LayoutInflater.from(getApplication()).inflate(R.layout.adddevice_recycle_item, parent, false);
            DeviceViewHolder holder = new DeviceViewHolder(convertView);
            return holder;
        }


        public void bindItemView(DeviceViewHolder viewHolder, int position) {
            Object obj = deviceList.get(position);
            // A null entry returns early, so a recycled holder keeps its earlier icon, name and
            // listener.
            if (obj == null) {
                return;
            }
            viewHolder.rootLayout.setOnClickListener(this);
            SupportedSmartDeviceInfo info = (SupportedSmartDeviceInfo) obj;
            String urlString = info.getResourceId();
            // The image is loaded only for a non-empty resource id, with the default icon drawable
            // passed along. Otherwise the holder's current image is left as it is.
            if (!TextUtils.isEmpty(urlString)) {
                ImageLoader.getInstance().loadImage(getApplication(), R.drawable.ic_device_icon_defualt, urlString, viewHolder.iconView);
            }
            String name = info.getModelName();
            // A missing name is shown as "--" rather than left blank.
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
            LogUtil.info(this, "SupportDevicesAdapter----name::" + name);
            viewHolder.nameView.setText(name);
        }

        @Override
        public int getItemCount() {
            return deviceList.size();
        }

        @Override
        public void onClick(View v) {
            // Maps the tapped row view back to its index in deviceList.
            int position = recyclerView.getChildAdapterPosition(v);
            Object obj = deviceList.get(position);
            if (obj instanceof SupportedSmartDeviceInfo) {
                SupportedSmartDeviceInfo info = (SupportedSmartDeviceInfo) obj;
                if (info == null) {
                    return;
                }
                // When the user is not logged in, the login flow starts and the tap is dropped, so
                // the user must tap again afterwards.
                if (!mUserService.isLoggedIn()) {
                    mUserService.login();
                    return;
                }
                // The link type is only logged here and does not affect which screen opens.
                long connectionType = info.getLinkType();
                LogUtil.info(AddDeviceActivity.class, "------goDistributionNetwork connectionType = " + connectionType);
                boolean isBleEnabled = getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
                // A device without BLE gets a toast. With BLE but Bluetooth off, enabling is
                // requested and the tap ends, so a second tap is needed.
                if (isBleEnabled) {
                    //判断是否启用蓝牙
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (!bluetoothAdapter.isEnabled()) {
                        BluetoothHelper.enableBluetooth(getApplicationContext());
                        return;
                    }
                } else {
                    showToast(R.string.bluetooth_ble_check);
                    return;
                }
                Intent intent = new Intent(AddDeviceActivity.this, IcomonDeviceScanActicity.class);
                // The device object itself travels as the "addDeviceInfo" extra, which the
                // putExtra overloads accept only for Serializable or Parcelable types.
                intent.putExtra("addDeviceInfo", info);
                startActivity(intent);
            }
        }


        /**
         * Looks up the row's root, icon and name views once per inflated item, so binding does not
         * search the view tree again.
         */
        class DeviceViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rootLayout;
            public ImageView iconView;
            public TextView nameView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
                iconView = (ImageView) itemView.findViewById(R.id.image);
                nameView = (TextView) itemView.findViewById(R.id.name);
            }
        }

    }
}
