/*
 * A non-scrolling vertical RecyclerView holding at most five Bluetooth devices. addDevice appends
 * to the backing list and notifies the inner adapter of the insert. Each row shows the shared
 * device-type icon and the name from BluetoothUtils.getDeviceKey. A tap reports that row's device
 * to the registered OnDeviceSelectedListener.
 */
package com.mivaro.health.headset.discoveryandconnect.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.headset.R;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceListView extends RecyclerView {

    private DeviceAdapter adapter;
    /**
     * Backing list for the adapter. getDevices returns this same instance, so changes made through
     * it skip adapter notifications.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    private OnDeviceSelectedListener listener;
    private MobileAccessoryDevice.DeviceType deviceType;

    public BluetoothDeviceListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BluetoothDeviceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BluetoothDeviceListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        adapter = new DeviceAdapter();
        setAdapter(adapter);
        // Vertical scrolling is disabled in the layout manager, so every row must fit in the
        // view's own height.
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            // make sure nothing can scroll
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        addItemDecoration(ListDividerDecoration.newVertical(0, getResources().getDimensionPixelOffset(R.dimen.dp_36)));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public List<BluetoothDevice> getDevices() {
        return devices;
    }

    public void clear() {
        devices.clear();
        // notifyDataSetChanged is used because every position is removed at once.
        adapter.notifyDataSetChanged();
    }

    public void addDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }

        // Devices beyond five are dropped without notice. The inserted position is the new last
        // index; adding to two rows notifies position 2.
        if (devices.size() < 5) {
            devices.add(device);
            adapter.notifyItemInserted(devices.size() - 1);
        }
    }

    public void setOnBluetoothDeviceSelectedListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    public void setDeviceType(MobileAccessoryDevice.DeviceType type) {
        // Only stores the type; rows already bound keep their old icon until they are rebound.
        this.deviceType = type;
    }

    private class DeviceAdapter extends Adapter<DeviceViewHolder> {

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public DeviceViewHolder createHolder(@NonNull ViewGroup group, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new DeviceViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_bluetooth_device_list_item, group, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(@NonNull DeviceViewHolder holder, int position) {
            // All rows share one icon type. DeviceIconView.setDeviceType needs a non-null type, so
            // set it before rows bind.
            holder.iconView.setDeviceType(deviceType);
            holder.nameView.setText(BluetoothUtils.getDeviceKey(devices.get(position)));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    private class DeviceViewHolder extends ViewHolder {

        private DeviceIconView iconView;
        private TextView nameView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.div_bluetooth_device_list_item);
            nameView = itemView.findViewById(R.id.tv_bluetooth_device_list_item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the layout is pending, and the
                    // list may have been cleared since binding. Both checks keep devices.get in
                    // range.
                    int position = getAdapterPosition();
                    if (listener != null && position != NO_POSITION && position < devices.size()) {
                        listener.onDeviceSelected(devices.get(position));
                    }
                }
            });
        }
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }
}
