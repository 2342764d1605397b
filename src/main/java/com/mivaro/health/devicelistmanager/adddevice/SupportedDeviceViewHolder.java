/*
 * Holds the icon, label and name views of one supported-device row, looked up once when the row is
 * created so SupportedDeviceAdapter can fill them on every bind without searching the view tree
 * again.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.devicelistmanager.R;

public class SupportedDeviceViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView labelText;
    public TextView nameText;

    public SupportedDeviceViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_supported_device_item);
        labelText = (TextView) itemView.findViewById(R.id.tv_supported_device_item_label);
        iconView = (ImageView) itemView.findViewById(R.id.iv_supported_device_item);
    }
}
