/*
 * Binds a list of devices to rows that show each name, and colours the tapped row red. It keeps a
 * single selectedView so that a new tap can reset the previous row's colour, and it reports each
 * tap to the DeviceSelectionListener. The list is held by reference, so updateDevices also changes
 * the caller's list.
 */
package com.mivaro.health.ui.homeadjust.choicedevice;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, so updateDevices clears and refills the caller's own list.
     */
    private List<SmartDeviceInfo> devices;
    private DeviceSelectionListener listener;
    private String currentDeviceName;

    public DeviceListAdapter(Context context, List<SmartDeviceInfo> devices, DeviceSelectionListener listener, String currentDeviceName) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
        this.currentDeviceName = currentDeviceName;
    }

    /**
     * The argument must be a different list from the held one. clear runs first, so passing the
     * held list itself would leave it empty by the time addAll reads it.
     */
    public void updateDevices(List<SmartDeviceInfo> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    public DeviceViewHolder createItemView(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choice_device, parent, false);
        return new DeviceViewHolder(view);
    }

    /**
     * Name view of the row marked last, or null. Because every row shares it, a tap only has to
     * reset one view.
     */
    private TextView selectedView = null;

    public void bindDevice(final DeviceViewHolder holder, final int position) {
        // The name may be null; a row without a name never matches the current device.
        String deviceName = devices.get(position).getDeviceName();
        holder.nameText.setText("" + deviceName);
        // A recycled view that was marked now shows a different device, so the mark is dropped
        // before this row is checked.
        if (selectedView == holder.nameText) {
            selectedView = null;
        }
        // The colour is reset first so a recycled row does not keep the colour of the device it
        // showed before.
        holder.nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
        if (deviceName != null && deviceName.equals(currentDeviceName)) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
            // The row of the current device becomes the marked row, so the first tap on another
            // row resets it.
            selectedView = holder.nameText;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the previously marked row to the normal colour before marking this one.
                if (selectedView != null) {
                    selectedView.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                holder.nameText.setTextColor(Color.RED);
                selectedView = holder.nameText;
                // position is the value captured when the row was bound, and the listener receives
                // the device at that index.
                listener.onDeviceSelected(devices.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDevice((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return devices == null ? 0 : devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_choice_device);
        }
    }
}
