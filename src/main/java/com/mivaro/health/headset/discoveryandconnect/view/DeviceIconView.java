/*
 * An image view that shows the icon for a device type. It records HEADSET at construction without
 * applying a drawable. setDeviceType maps HEADSET and TWS to their drawables and clears the image
 * for any other type.
 */
package com.mivaro.health.headset.discoveryandconnect.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mivaro.health.headset.R;
import com.mivaro.health.headset.manager.device.MobileAccessoryDevice;

public class DeviceIconView extends AppCompatImageView {

    private MobileAccessoryDevice.DeviceType deviceType;

    public DeviceIconView(Context context) {
        super(context);
        // Only the field is set, so until setDeviceType runs the image is whatever the layout gave
        // it.
        deviceType = MobileAccessoryDevice.DeviceType.HEADSET;
    }

    public DeviceIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deviceType = MobileAccessoryDevice.DeviceType.HEADSET;
    }

    public DeviceIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deviceType = MobileAccessoryDevice.DeviceType.HEADSET;
    }

    public void setDeviceType(MobileAccessoryDevice.DeviceType type) {
        deviceType = type;
        // The switch dereferences type, so a null type throws NullPointerException.
        switch (type) {
            case HEADSET:
                setImageResource(R.drawable.icon_headset);
                break;
            case TWS:
                setImageResource(R.drawable.icon_headset_tws);
                break;
            default:
                // Any type without its own icon shows no image.
                setImageDrawable(null);
                break;
        }
    }
}
