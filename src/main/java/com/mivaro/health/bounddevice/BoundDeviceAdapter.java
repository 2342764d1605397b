/*
 * Shows the user's bound devices as rows of name and icon, and opens a device-specific screen when
 * a row is tapped. Each row shows the nickname, or the device name if the nickname is empty, and
 * loads the product index icon when product info exists, else the device image URL, with a default
 * drawable. The row position is stored as the view tag so the shared click handler can find the
 * device, map it to a type code through DeviceUtils, start the matching activity with the device
 * as an extra, and report a click statistic.
 */
package com.mivaro.health.bounddevice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.userdatadetail.UserdataDetailActivity;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.devicemanager.util.DeviceUtils;
import com.mivaro.health.headset.headsetsetting.HeadsetSettingActivity;
import com.mivaro.health.vtblescale.userdatadetail.VTUserDataDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoundDeviceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context = null;
    /**
     * May be null, which getItemCount treats as an empty list; the list is held as passed.
     */
    private List<SmartDeviceInfo> devices = null;

    public BoundDeviceAdapter(Context context, List<SmartDeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_tab_bind_device_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SmartDeviceInfo info = devices.get(position);
        // A null entry leaves the holder unbound.
        if (null == info) return;
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        // The position is stored as the tag because this adapter is the single listener for all
        // rows; it is refreshed on every bind.
        deviceHolder.itemLayout.setTag(position);
        deviceHolder.itemLayout.setOnClickListener(this);
        DebugLogger.logDebug(this, "onBindViewHolder----device name:" + info.getDeviceName() + "; device nick name: "
                + info.getNickName());
        deviceHolder.nameView.setText(TextUtils.isEmpty(info.getNickName()) ? info.getDeviceName() : info.getNickName());
        String targetUrl = info.getImageUrl();
        DeviceProductInfo product_info = info.getProductInfo();
        if (product_info != null) {
            // Product info takes precedence: with both an image URL and product info present, the
            // product index icon is loaded.
            targetUrl = product_info.getIndexIcon();
        }
        ImageLoaderUtil.getInstance().loadCircleThumbnail(context, R.drawable.ic_device_icon_default, targetUrl, deviceHolder.iconView);
    }

    @Override
    public int getItemCount() {
        return (null == devices) ? 0 : devices.size();
    }

    @Override
    public void onClick(View view) {

        // Reads back the position set in onBindViewHolder, unboxing the Integer tag.
        int index = (int) view.getTag();
        SmartDeviceInfo info = devices.get(index);
        String cid = info.getCategoryId();
        String modeCode = info.getModelId();
        String deviceType = "";
        // Category 0100 is resolved by its category id; every other category is resolved by model
        // id.
        if ("0100".equals(cid)){
            deviceType = DeviceUtils.getDeviceType(cid);
        }else {
            deviceType = DeviceUtils.getDeviceType(modeCode);
        }

        DebugLogger.logDebug(this, "BoundDeviceAdapter onClick typeCode: " + cid + "; modelId: " + modeCode + "; deviceType: "
                + deviceType);
        // An unresolved type opens nothing and reports no statistic.
        if (TextUtils.isEmpty(deviceType)) return;
        Intent intent = new Intent();
        // Types 0 and 1 share the scale screen; the headset screen takes the device under
        // device_info, while the others use smartDeviceinfo.
        switch (deviceType) {
            // The walking-machine screen is addressed by explicit package and class name rather
            // than by a class reference.
            case "2":
                //跳转到走步机
                intent.setComponent(new ComponentName("com.mivaro.health",
                        "com.mivaro.health.walkingmachine.main.SwmMainActivity"));
                intent.putExtra("smartDeviceinfo", info);
                break;
            case "0":
            case "1":
                // 跳转到体脂秤
                intent.setClass(context, UserdataDetailActivity.class);
                intent.putExtra("smartDeviceinfo", info);
                break;
            case "3":
                // 跳转到内脂秤
                intent.setClass(context, VTUserDataDetailActivity.class);
                intent.putExtra("smartDeviceinfo", info);
                break;
            case "4":
                // 跳转到耳机
                intent.setClass(context, HeadsetSettingActivity.class);
                intent.putExtra("device_info", info);
                break;

        }
        context.startActivity(intent);
        // The statistic is sent only after startActivity returns.
        sendVisitStat(info);
    }

    private void sendVisitStat(SmartDeviceInfo info) {

        // Reports name, model id and image URL, with the model id under device_catg.
        Map<String, String> params = new HashMap<>();
        params.put("device_name", info.getDeviceName());
        params.put("device_catg", info.getModelId());
        params.put("device_picture_id", info.getImageUrl());
        StatisticsReporter.reportClickLogWithExt(context, context.getString(R.string.visit_home_tab),
                context.getString(R.string.click_device_list), params);
    }

    /**
     * Looks up the three row views once, so binding does not search the layout again.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_bind_device_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.iv_bind_device_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_bind_device_item_name);
        }
    }
}
