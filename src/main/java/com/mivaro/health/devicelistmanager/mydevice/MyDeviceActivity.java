/*
 * Shows the user's bound devices in a list, with MyDevicePresenter supplying the data through the
 * MyDeviceContract.View2 callbacks. onCreate first finds the views, then creates the presenter and
 * adapter, then attaches click listeners, and keeps that order because each step uses fields the
 * earlier one set. Each onResume asks the presenter for locally stored devices and lets it decide
 * whether to call finishRefresh, while a_ reloads from the server. The presenter answers with
 * updateData2, which swaps the devices list that DeviceAdapter reads, or with showNoDataLayout,
 * which replaces the list with a status panel. Tapping a row opens a screen chosen by the device's
 * type code.
 */
package com.mivaro.health.devicelistmanager.mydevice;

import android.content.ComponentName;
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
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicelistmanager.R;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicemanager.util.DeviceUtils;
import com.mivaro.health.headset.headsetsetting.HeadsetSettingActivity;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.vtblescale.userdatadetail.VTUserDataDetailActivity;
import com.mivaro.smarthome.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the two header images and as the View2 that the presenter reports
 * to.
 */
public class MyDeviceActivity extends BaseActivity implements View.OnClickListener, c,
        CustomSmartRefreshLayout.OnRefreshListener, MyDeviceContract.View2 {

    private static final String TAG = SportHealthConfig.prefix + MyDeviceActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ImageView rightImage;
    private ImageView rightSecImage;
    private CustomSmartRefreshLayout refreshLayout;

    /**
     * Holds the status panel built by showNoDataLayout, and is emptied whenever the list is shown
     * again.
     */
    private RelativeLayout errorLayout;

    private MyDeviceContract.Presenter presenter;

    private DeviceAdapter adapter;
    /**
     * Shared with DeviceAdapter, which reads it for the count, for binding and for clicks.
     * updateData2 replaces the reference rather than copying, so the presenter's sorted list is
     * displayed as it is.
     */
    private List<SmartDeviceInfo> devices = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydevice_layout);
        setTitleText(getResources().getString(R.string.my_device_title));
        // Must run first: it assigns recyclerView, rightImage, rightSecImage and refreshLayout,
        // which the next two calls dereference.
        hideTip();
        // Creates the presenter before onResume needs it, and attaches the adapter to the list.
        dismissLastSportsDialog();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Local devices are shown first. refreshIfStale then reads the last saved sync time under
        // this class name, the same key a_ writes, and may call finishRefresh.
        presenter.loadLocalDevices();
        presenter.refreshIfStale(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands null to the same two calls that received this activity in hideTip, so the layout
        // no longer gets a reference to it after destruction.
        refreshLayout.a((c) null);
        refreshLayout.setRefreshCallBack(null);
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter is the only releasable. Its release() drops its view reference, so
        // callbacks that arrive afterwards skip this activity.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     * Looks up the list, the status container, both header images and the refresh layout, and
     * shows the add-device icon. It sets the shop icon's image but leaves its visibility to
     * updateData2 and showNoDataLayout, and passes this activity to the refresh layout twice.
     */
    private void hideTip() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_bind_devices);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        rightImage = (ImageView) findViewById(R.id.iv_right_img);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.my_device_add_small);
        rightSecImage = (ImageView) findViewById(R.id.iv_right_sec_img);
        rightSecImage.setImageResource(R.drawable.btn_buy);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.mydevice_refes_srl);
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
    }

    /**
     * Creates the presenter with this activity as its view plus the application context, then
     * gives the list a vertical linear layout and the adapter.
     */
    private void dismissLastSportsDialog() {
        presenter = new MyDevicePresenter(this, getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindClickListeners() {
        rightImage.setOnClickListener(this);
        rightSecImage.setOnClickListener(this);
    }

    @Override
    public void showNoDataLayout(final int flag) {
        DebugLogger.d(TAG, "showNotDataLayout flag: " + flag);
        recyclerView.setVisibility(View.GONE);
        // Removing old children first keeps repeated calls from stacking panels.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.VISIBLE);
        rightSecImage.setVisibility(View.GONE);
        View layout = getLayoutInflater().inflate(R.layout.common_no_content_view, errorLayout, false);
        errorLayout.addView(layout);

        ImageView ivNoContent = (ImageView) layout.findViewById(R.id.iv_no_content);
        TextView tvNoContentTips = (TextView) layout.findViewById(R.id.tv_no_content_tips);
        TextView tvNoContentSuggest = (TextView) layout.findViewById(R.id.tv_no_content_suggest);
        TextView suggestAction = (TextView) layout.findViewById(R.id.tv_suggest_action);
        TextView shoppingAction = (TextView) layout.findViewById(R.id.tv_shopping_action);
        // No network: the button retries the remote load, which checks connectivity again and
        // comes back here with flag 0 if still offline.
        if (flag == 0) {
            ivNoContent.setImageResource(R.drawable.devices_no_network);
            tvNoContentTips.setText(getString(R.string.my_devices_no_network_tip));
            tvNoContentSuggest.setText(getString(R.string.my_devices_no_network_suggest));
            shoppingAction.setVisibility(View.GONE);
            suggestAction.setText(getString(R.string.my_devices_refresh));
            suggestAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadRemoteDevices();
                }
            });
        }
        // Load failure: same retry action as flag 0, with its own image and texts.
        if (flag == 3) {
            ivNoContent.setImageResource(R.drawable.devices_load_failure);
            tvNoContentTips.setText(getString(R.string.my_devices_load_failure_tip));
            tvNoContentSuggest.setText(getString(R.string.my_devices_load_failure_suggest));
            shoppingAction.setVisibility(View.GONE);
            suggestAction.setText(getString(R.string.my_devices_refresh));
            suggestAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadRemoteDevices();
                }
            });
        }
        // Empty list: the only case that shows the shopping action, and its suggest button opens
        // the add-device screen instead of retrying.
        if (flag == 1) {
            ivNoContent.setImageResource(R.drawable.devices_no_content);
            tvNoContentTips.setText(getString(R.string.my_devices_empty));
            tvNoContentSuggest.setText(getString(R.string.my_devices_empty_tips));
            shoppingAction.setVisibility(View.VISIBLE);
            suggestAction.setText(getString(R.string.my_add_device));
            suggestAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), AddDeviceActivity.class);
                    startActivity(intent);
                }
            });
            shoppingAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebView(HealthConfig.getInstance().buyDeviceUrl);
                }
            });
        }
    }

    @Override
    public void updateData2(List<SmartDeviceInfo> devices) {
        DebugLogger.d(TAG, "updateData()");
        if (devices != null && devices.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.removeAllViews();
            errorLayout.setVisibility(View.GONE);
            rightSecImage.setVisibility(View.VISIBLE);
            this.devices = devices;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.f(500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_right_img) {
            startActivity(new Intent(this, AddDeviceActivity.class));
        } else if (id == R.id.iv_right_sec_img) {
            openWebView(HealthConfig.getInstance().buyDeviceUrl);
        }
    }

    @Override
    public void a_(h refreshLayout) {
        this.refreshLayout.d(1000);
        boolean networkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.d(TAG, "onRefresh()---networkConnected:" + networkConnected);
        if (networkConnected) {
            // The key is the same getClass().getName() that onResume passes to refreshIfStale.
            SyncTimeManager.getInstance(getBaseContext()).saveSyncTimeNow(getClass().getName());
            presenter.loadRemoteDevices();
        }
    }

    @Override
    public void onLoadMore() {
        this.refreshLayout.a(new PersistentClassicsHeader(this));
    }

    /**
     * Offline, it shows a toast and returns without navigating. Otherwise it starts the web view
     * activity by class name inside the package that AppUtils2 reports, passing the address under
     * the extra key url.
     */
    public void openWebView(String url) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.msg_network_not_connected), 0);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils2.getPackageName(),
                "com.mivaro.health.ui.webview.WebViewCommonActivity"));
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Renders the activity's devices field and keeps no list of its own, so updateData2 must call
     * notifyDataSetChanged after swapping the field. It is also the click listener for every row.
     */
    private class DeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * 24-hour time with minute precision for the sync line of non-headset rows.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DebugLogger.d(TAG, "XYZ---onCreateViewHolder");
            View itemView = LayoutInflater.from(MyDeviceActivity.this)
                    .inflate(R.layout.mydevice_recycle_item, parent, false);
            return new DeviceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DebugLogger.d(TAG, "XYZ---onBindViewHolder");
            SmartDeviceInfo info = devices.get(position);
            if (info == null) return;

            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

            // onClick reads this position back to find the device, so it is set again on every
            // bind.
            viewHolder.layer.setTag(position);
            viewHolder.layer.setOnClickListener(this);

            String deviceName = info.getDeviceName();
            String nickName = info.getNickName();
            viewHolder.name.setText(!TextUtils.isEmpty(nickName) ? nickName : deviceName);

            String categoryId = info.getCategoryId();
            String modelId = info.getModelId();
            // Category 0100 is looked up by its category id and every other device by its model
            // id. onClick repeats the same rule, so a row's label and its click target agree.
            String code = "0100".equals(categoryId) ? DeviceUtils.getDeviceType(categoryId) :
                    DeviceUtils.getDeviceType(modelId);

            if ("4".equals(code)) { // 设备连接状态
                viewHolder.syncTime.setVisibility(View.VISIBLE);
                String address = info.getDeviceId();
                // A row counts as connected only when the headset manager reports a connected
                // current device whose Bluetooth address equals this row's device id, so any other
                // headset row shows as disconnected.
                boolean isConnected = BluetoothDeviceManager.getInstance().isCurrentDeviceConnected() &&
                        BluetoothDeviceManager.getInstance().getCurrentDevice().getBluetoothDevice().getAddress()
                                .equals(address);
                if (isConnected) {
                    viewHolder.syncTime.setText(R.string.common_device_connect_status);
                    viewHolder.syncTime.setTextColor(
                            getResources().getColor(com.mivaro.health.headset.R.color.color_4F7DFF));
                } else {
                    viewHolder.syncTime.setText(R.string.common_device_disconnect_status);
                    viewHolder.syncTime.setTextColor(
                            getResources().getColor(com.mivaro.health.headset.R.color.color_999999));
                }
            } else { // 上次同步时间
                Date date = info.getLastReprotTime();
                // Without a report time, syncTime is hidden.
                if (date != null) {
                    // Visibility is set back on each bind because a recycled view may have been
                    // hidden for an earlier row.
                    viewHolder.syncTime.setVisibility(View.VISIBLE);
                    String dateStr =
                            getResources().getString(R.string.device_sync_date, dateFormat.format(date));
                    viewHolder.syncTime.setText(dateStr);
                    viewHolder.syncTime.setTextColor(
                            getResources().getColor(com.mivaro.health.headset.R.color.color_999999));
                } else {
                    viewHolder.syncTime.setVisibility(View.GONE);
                }
            }

            String imageUrl = info.getImageUrl();
            DeviceProductInfo productInfo = info.getProductInfo();
            // A product info record takes priority even if its index icon is empty. The plain
            // image URL is used only when product info is null, and the loader is also given a
            // default drawable.
            String iconUrl = productInfo != null ? productInfo.getIndexIcon() : imageUrl;
            ImageLoaderUtil.getInstance().loadCircleThumbnail(MyDeviceActivity.this,
                    R.drawable.ic_device_icon_default, iconUrl, viewHolder.icon);

            // The last row drops its divider and gets the shadow background; other rows restore
            // the background saved in DeviceViewHolder, since a recycled view may have been a last
            // row before. With 3 devices, only position 2 gets the shadow.
            if (position == devices.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.itemLayout.setBackground(getResources().getDrawable(R.drawable.ic_shadow_down));
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.itemLayout.setBackground(viewHolder.defaultBackground);
            }
        }

        @Override
        public int getItemCount() {
            DebugLogger.d(TAG, "XYZ---getItemCount");
            return devices.size();
        }

        @Override
        public int getItemViewType(int position) {
            DebugLogger.d(TAG, "XYZ---getItemViewType");
            // Every row uses the default single view type.
            return super.getItemViewType(position);
        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder gives the position, which indexes the current
            // devices list.
            int position = (int) v.getTag();
            final SmartDeviceInfo info = devices.get(position);
            String typeCode = info.getCategoryId();
            String modelId = info.getModelId();
            String code = "0100".equals(typeCode) ? DeviceUtils.getDeviceType(typeCode) :
                    DeviceUtils.getDeviceType(modelId);

            DebugLogger.d(TAG, "onClick typeCode: " + typeCode + "; modelId: " + modelId + "; deviceType: " + code);

            // An empty type code matches no screen, so nothing is started.
            if (TextUtils.isEmpty(code)) return;

            Intent intent = new Intent();
            switch (code) {
                // Codes 0 and 1 share the body-fat detail screen. Codes 0 to 3 pass the device
                // under smartDeviceinfo, while code 4 uses device_info.
                case "0":
                case "1":
                    intent.setClass(MyDeviceActivity.this, UserdataDetailActivity.class);
                    intent.putExtra("smartDeviceinfo", info);
                    break;
                case "2":
                    // Type 2 targets an activity by name in the com.mivaro.health package rather
                    // than a class imported here.
                    intent.setComponent(new ComponentName("com.mivaro.health",
                            "com.mivaro.health.walkingmachine.main.SwmMainActivity"));
                    intent.putExtra("smartDeviceinfo", info);
                    break;
                case "3":
                    intent.setClass(MyDeviceActivity.this, VTUserDataDetailActivity.class);
                    intent.putExtra("smartDeviceinfo", info);
                    break;
                case "4":
                    intent.setClass(MyDeviceActivity.this, HeadsetSettingActivity.class);
                    intent.putExtra("device_info", info);
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * Finds the row's views once, so binding does not search the view tree on every pass.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final View itemLayout, shadow, divider, layer;
        public final ImageView icon;
        public final TextView name, syncTime;
        public final Drawable defaultBackground;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_bind_device_layout);
            // Saved before any bind, so onBindViewHolder can undo the last-row shadow background.
            defaultBackground = itemLayout.getBackground();
            icon = (ImageView) itemView.findViewById(R.id.iv_bind_device_icon);
            name = (TextView) itemView.findViewById(R.id.tv_bind_device_name);
            syncTime = (TextView) itemView.findViewById(R.id.tv_bind_device_sync_time);
            shadow = itemView.findViewById(R.id.iv_bind_device_shadow);
            divider = itemView.findViewById(R.id.bind_device_line);
            layer = itemView.findViewById(R.id.bind_device_layer);
        }
    }
}
