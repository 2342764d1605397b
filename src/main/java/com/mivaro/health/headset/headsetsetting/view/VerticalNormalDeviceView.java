/*
 * Vertical device card on top of BaseDeviceConnectView. It inflates its layout and wires its
 * buttons to the base class's startConnect and disconnect. On each state change it shows exactly
 * one of three view groups. Setting device info toggles visibility and loads the device icon with
 * Glide.
 */
package com.mivaro.health.headset.headsetsetting.view;

import android.content.Context;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.database.bean.device.DeviceProductInfo;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.headset.R;

public class VerticalNormalDeviceView extends BaseDeviceConnectView {
    private ImageView icon;
    private Group disconnectedGroup;
    private Group connectingGroup;
    private Group connectedGroup;
    private TextView connectButton;

    public VerticalNormalDeviceView(Context context) {
        super(context);
        // Views are wired after super, and the base class calls onConnectStateChanged only on a
        // change, so groups show as laid out until the first transition.
        initViews();
    }

    public VerticalNormalDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerticalNormalDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_normal_device_info_vertical, this, true);

        connectedGroup = findViewById(R.id.group_device_connected);
        connectingGroup = findViewById(R.id.group_device_connecting);
        disconnectedGroup = findViewById(R.id.group_device_disconnected);
        connectButton = findViewById(R.id.tv_device_connect);
        // The connect button calls startConnect directly, the same path as the public connect().
        connectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startConnect();
            }
        });
        View disconnect = findViewById(R.id.tv_device_connect_disconnect);
        // Disconnect and cancel both call disconnect, which also stops any discovery and pending
        // discovery stop from a connect in progress.
        disconnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnect();
            }
        });
        View connectCancel = findViewById(R.id.tv_device_connect_cancel);
        connectCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnect();
            }
        });

        icon = findViewById(R.id.iv_main_device_view_icon);
    }

    @Override
    protected void onConnectStateChanged(int oldState, int state) {
        // Each case sets all three groups, so exactly one is visible whatever the previous state
        // was.
        switch (state) {
            case CONNECTED:
                disconnectedGroup.setVisibility(View.GONE);
                connectingGroup.setVisibility(View.GONE);
                connectedGroup.setVisibility(View.VISIBLE);

                break;
            case CONNECTING:
                disconnectedGroup.setVisibility(View.GONE);
                connectingGroup.setVisibility(View.VISIBLE);
                connectedGroup.setVisibility(View.GONE);
                break;
            case DISCONNECTED:
                disconnectedGroup.setVisibility(View.VISIBLE);
                connectingGroup.setVisibility(View.GONE);
                connectedGroup.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onDeviceInfoChanged(SmartDeviceInfo deviceInfo) {
        if(deviceInfo == null) {
            // INVISIBLE keeps the card's space. Because this goes through the base setVisibility,
            // hiding also stops listening and cancels dialogs, and a later VISIBLE resyncs.
            setVisibility(View.INVISIBLE);
        }else {
            setVisibility(View.VISIBLE);
            DeviceProductInfo productInfo = deviceInfo.getProductInfo();
            // The product's index icon is preferred, and the device's own image URL is the
            // fallback.
            if(productInfo != null) {
                setImageUrl(productInfo.getIndexIcon());
            }else {
                setImageUrl(deviceInfo.getImageUrl());
            }

        }
    }

    private void setImageUrl(String url) {
        // The default headset icon is shown first, so a previous device's image does not linger
        // while the new one loads. Glide bound to the ImageView then swaps in the loaded image
        // with a 1000 ms cross-fade.
        icon.setImageResource(R.drawable.icon_headset_default_main);
        RequestOptions options = new RequestOptions()
                .dontAnimate();

        Glide.with(icon).load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .into(icon);
    }
}
