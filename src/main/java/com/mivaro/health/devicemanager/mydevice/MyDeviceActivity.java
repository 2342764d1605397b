/*
 * Shows the user's bound smart devices in a vertical list, with an empty view or a network error
 * view when the list has nothing to show. A presenter is created once in onCreate and asked in
 * onResume to load the list and check sync state. It answers through updateData2 and
 * finishLoading. updateData2 swaps in the deviceList field that the inner adapter reads, so each
 * bind, count and click works on whatever list was last delivered. Pull-to-refresh starts a sync
 * and reloads only when the network is up. The add button opens AddDeviceActivity, and tapping a
 * row opens UserdataDetailActivity with that row's device.
 */
package com.mivaro.health.devicemanager.mydevice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.c;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.mivaro.health.commonlib.utils.EmptyViewFactory;
import com.mivaro.health.commonlib.utils.ImageLoader;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.NetworkUtil;
import com.mivaro.health.commonlib.utils.SyncStateManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.NetworkErrorHeader;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicemanager.userdatauidetail.UserdataDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的设备管理页面
 */

public class MyDeviceActivity extends BaseActivity implements View.OnClickListener,
        c, CustomSmartRefreshLayout.RefreshCallBack, MyDeviceContract.MyDeviceView {
    /**
     * Tag for every LogUtil call in this class.
     */
    private static final String TAG = DeviceManagerConstants.TAG_PREFIX + "MyDeviceActivity";

    private DeviceAdapter adapter;
    /**
     * Starts empty so getItemCount returns 0 until the first non-empty result arrives. updateData2
     * replaces the reference itself rather than copying items into it.
     */
    private List<SmartDeviceInfo> deviceList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Created in initList, which onCreate runs before onResume first uses it.
     */
    private MyDeviceContract.MyDevicePresenter presenter;
    private ImageView addButton;
    private TextView emptyTipView;
    private RelativeLayout errorLayout;
    private CustomSmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views by id.
        setContentView(R.layout.mydevice_layout);
        // 初始化标题
        setTitleText(getResources().getString(R.string.my_device_title));
        // Order matters: initList needs recyclerView from initViews, and bindListeners needs
        // addButton.
        initViews();
        initList();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a device added or changed on another screen
        // shows up here.
        presenter.loadDeviceList();
        // Uses the class name as the key, the same string a_ passes to startSync.
        presenter.checkSyncState(getClass().getName());
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_bind_devices);
        emptyView = findViewById(R.id.rl_mydevice_empty);

        //错误页面
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);

        emptyTipView = (TextView) findViewById(R.id.mydevice_empty_tip);

        // 添加我的设备按钮
        addButton = (ImageView) findViewById(R.id.iv_right_img);
        // The shared title-bar image is made visible and given the add icon. onClick tells it
        // apart by its id.
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.nav_add_selector_bg);

        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.mydevice_refes_srl);
        refreshLayout.a(this);
        // Registers this activity as the RefreshCallBack that setRefreshHeader2 implements.
        refreshLayout.setRefreshCallBack(this);
    }

    private void initList() {
        presenter = new MyDevicePresenterImpl(this, this.getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void updateData2(List<SmartDeviceInfo> deviceList) {
        LogUtil.d(TAG, "updateData()");
        // Read up front but used only when there are no devices.
        boolean networkConnected = NetworkUtil.isNetworkConnected(getBaseContext());
        // 有设备数据
        if (deviceList != null && deviceList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // Both branches clear the error container, so repeated offline results never stack
            // error views.
            errorLayout.removeAllViews();
            // The field is swapped before notifyDataSetChanged so the adapter rebinds from the new
            // list.
            this.deviceList = deviceList;
            adapter.notifyDataSetChanged();
        } else {
            // Example: with a null or zero-size list, an online device shows the empty view. An
            // offline device hides it and adds one freshly created error view.
            errorLayout.removeAllViews();
            // 无设备，网络已连接
            if (networkConnected) {
                emptyView.setVisibility(View.VISIBLE);
            }// 无设备，网络未链接
            else {
                emptyView.setVisibility(View.GONE);
                //开启错误界面
                View view = EmptyViewFactory.createErrorView(getBaseContext());
                errorLayout.addView(view);
            }
        }
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishLoading() {
        refreshLayout.f(500);
    }

    @Override
    public void onClick(View v) {
        // Only addButton has this activity as its click listener, but the id is checked anyway.
        int id = v.getId();
        if (id == R.id.iv_right_img) {
            // 添加设备
            Intent intent = new Intent(this, AddDeviceActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void a_(h refreshlayout) {
        refreshLayout.d(1000);
        // Offline, nothing further happens here, and neither a sync nor a reload starts.
        boolean networkConnected = NetworkUtil.isNetworkConnected(getBaseContext());
        LogUtil.d(TAG, "onRefresh()---networkConnected:" + networkConnected);
        if(networkConnected) {
            // Starts a sync under the same class-name key that onResume checks, then asks the
            // presenter for a fresh list.
            SyncStateManager.getInstance(getBaseContext()).startSync(this.getClass().getName());
            presenter.refreshDeviceList();
        }
    }

    @Override
    public void setRefreshHeader2() {
        // Checked on every call, so the header follows the current connectivity.
        boolean networkConnected = NetworkUtil.isNetworkConnected(getBaseContext());
        LogUtil.d(TAG, "setRefreshHeader()---networkConnected:" + networkConnected);

        if (networkConnected) {
            refreshLayout.a(new ClassicsHeader(this.getBaseContext()));
        } else {
            // Offline, the user gets a message and a NetworkErrorHeader is passed to the layout
            // instead of a ClassicsHeader.
            showMessage(R.string.msg_network_not_connected);
            refreshLayout.a(new NetworkErrorHeader(this.getBaseContext()));
        }

    }

    /**
     * Caches each row's views. layoutBackground keeps the inflated background so a recycled row
     * that once held the last item can get it back.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final ImageView icon;
        public final TextView name;
        public final View shadow;
        public final View line;
        public final View layer;
        public final TextView syncTime;
        public final Drawable layoutBackground;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rl_bind_device_layout);
            icon = (ImageView) itemView.findViewById(R.id.iv_bind_device_icon);
            name = (TextView) itemView.findViewById(R.id.tv_bind_device_name);
            syncTime = (TextView) itemView.findViewById(R.id.tv_bind_device_sync_time);
            shadow = itemView.findViewById(R.id.iv_bind_device_shadow);
            line = itemView.findViewById(R.id.bind_device_line);
            layer = itemView.findViewById(R.id.bind_device_layer);
            layoutBackground = layout.getBackground();
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter implements
            View.OnClickListener {
        private SimpleDateFormat dateFormat;

        public DeviceAdapter() {
            // Minute precision with a 24-hour clock, using the default locale and time zone.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(MyDeviceActivity.this).inflate(
                    R.layout.mydevice_recycle_item, parent, false);
            DeviceViewHolder holder = new DeviceViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SmartDeviceInfo info = deviceList.get(position);
            // Null entries are skipped without binding.
            if (info == null) {
                return;
            }
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            // The position stored as a tag lets the adapter's single onClick find the tapped
            // device.
            deviceHolder.layer.setTag(position);
            deviceHolder.layer.setOnClickListener(this);

            String deviceName = info.getDeviceName();
            String nickName = info.getNickName();
            Date syncTime = info.getLastReprotTime();
            // 有昵称显示昵称，否则显示设备名称
            deviceHolder.name.setText(!TextUtils.isEmpty(nickName) ? nickName
                    : deviceName);
            // 显示同步时间
            if (syncTime != null) {
                deviceHolder.syncTime.setVisibility(View.VISIBLE);
                String sync_date_str = getResources().getString(R.string.device_sync_date,
                        dateFormat.format(syncTime));
                deviceHolder.syncTime.setText(sync_date_str);
            } else {
                // Cleared and hidden when there is no report time, so a recycled row shows no time
                // left over from another device.
                deviceHolder.syncTime.setText("");
                deviceHolder.syncTime.setVisibility(View.GONE);
            }
            // The default icon resource is passed along with the device's image URL.
            ImageLoader.getInstance().loadImage(MyDeviceActivity.this,
                    R.drawable.ic_device_icon_defualt, info.getImageUrl(),
                    deviceHolder.icon);

            //动态设置最后一项的阴影图片样式
            if (position == deviceList.size() - 1) {
                deviceHolder.line.setVisibility(View.GONE);
                deviceHolder.layout.setBackground(getResources().getDrawable(R.drawable.ic_shadow_down));
            } else {
                deviceHolder.line.setVisibility(View.VISIBLE);
                deviceHolder.layout.setBackground(deviceHolder.layoutBackground);
            }

        }

        @Override
        public int getItemCount() {
            // Counts whatever list updateData2 last stored.
            return deviceList.size();
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position from bind time, set in onBindViewHolder.
            int position = (Integer) v.getTag();
            SmartDeviceInfo info = deviceList.get(position);
            Intent intent = new Intent(MyDeviceActivity.this,
                    UserdataDetailActivity.class);
            // The whole SmartDeviceInfo is passed as an extra under the key "smartDeviceinfo".
            intent.putExtra("smartDeviceinfo", info);
            startActivity(intent);
        }
    }
}
