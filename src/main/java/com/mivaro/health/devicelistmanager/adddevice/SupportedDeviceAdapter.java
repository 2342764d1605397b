/*
 * RecyclerView adapter that lists the supported device entries of one category page. setDevices
 * copies the given entries into the adapter's own list and refreshes it. onBindViewHolder hands
 * off to bindViewHolder, which takes an entry's first product, if there is one, for the display
 * name and icon, and otherwise uses the model's own name and resource id. A name with a bracketed
 * part is split so the text inside the brackets shows as a separate label, and clicks reach an
 * optional OnItemClickListener with the bound entry.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SupportedSmartDeviceInfo;
import com.mivaro.health.devicelistmanager.R;

import java.util.ArrayList;
import java.util.List;

public class SupportedDeviceAdapter extends RecyclerView.Adapter{

    /**
     * The adapter keeps its own list; setDevices copies the elements in, so later changes to the
     * caller's list do not show here.
     */
    private List<SupportedSmartDeviceInfo> devices = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Binding reads this field, so only rows bound after this call get a click handler.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDevices(List<SupportedSmartDeviceInfo> datas) {
        this.devices.clear();
        this.devices.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SupportedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with the context given to the constructor, not the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.supported_device_item, viewGroup, false);
        return new SupportedDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int position) {
        bindViewHolder((SupportedDeviceViewHolder) recyclerViewHolder, position);
    }

    public SupportedDeviceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public SupportedDeviceViewHolder createItemViewHolder(@NonNull ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(context).inflate(R.layout.supported_device_item, parent, false);
        SupportedDeviceViewHolder holder = new SupportedDeviceViewHolder(view);
        return holder;
    }

    public void bindViewHolder(@NonNull final SupportedDeviceViewHolder holder, int itemPosition) {
        // The entry is looked up by the holder's layout position.
        final int layoutPosition = holder.getLayoutPosition();
        final SupportedSmartDeviceInfo device = devices.get(layoutPosition);

        if (itemClickListener != null) {//监听动作执行
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler captures this entry, so a click reports the device that was
                    // bound when the handler was set.
                    itemClickListener.onItemClick(device);
                }
            });
        }
        //获取ProductName生成新值
        DeviceProductInfo productInfo = null;
        List<DeviceProductInfo> productInfos = device.getProductList();
        if (productInfos != null && !productInfos.isEmpty()) {
            // Only the first product is used for the name and the thumbnail.
            productInfo = productInfos.get(0);
        }
        //带括号就截取括号内的内容作为label
        String deviceName = productInfo == null ? device.getModelName() : productInfo.getProductName();
        // Example: "Scale S2 (Pro)" has "(" at 9 and ")" at 13, so the label is "Pro" and the name
        // becomes "Scale S2 " with its trailing space kept.
        if (deviceName.contains("(") && deviceName.contains(")")) {
            int start = deviceName.lastIndexOf("(");
            int end = deviceName.lastIndexOf(")");
            // For "A(b)c(" the last "(" is at 5, after the last ")" at 3, so it falls back to the
            // first "(" at 1 and the label is "b".
            if (start >= end) {//如果有意外 那就取第一个吧
                start = deviceName.indexOf("(");
            }
            // Still out of order, as in "x)(y", so the whole name is shown with no label.
            if (start >= end) {//如果还是意外 那就是"(", ")"问题，名字直接显示
                holder.labelText.setVisibility(View.GONE);
                holder.nameText.setText(deviceName);
            } else {
                String label = deviceName.substring(start + 1, end);
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText(label);
                // replace removes every "(label)" occurrence, not only the one located above.
                deviceName = deviceName.replace("(" + label + ")", "");
                holder.nameText.setText(deviceName);
            }
        } else {//全部显示
            holder.labelText.setVisibility(View.GONE);
            holder.nameText.setText(deviceName);
        }
        // The thumbnail follows the same product-or-model fallback as the name.
        String thumb = productInfo == null ? device.getResourceId() : productInfo.getIndexIcon();
        ImageLoaderUtil.getInstance().loadImage(context, thumb, holder.iconView);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public interface OnItemClickListener {
        void onItemClick(SupportedSmartDeviceInfo device);
    }

}
