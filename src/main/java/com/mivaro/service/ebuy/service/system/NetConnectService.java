package com.mivaro.service.ebuy.service.system;

import android.net.NetworkInfo;

import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Whether the device has a network connection.
 */
public class NetConnectService extends SuningService {

    public boolean isNetworkAvailable() {
        NetworkInfo info = NetUtils.getActiveNetwork(getContext());
        return info != null && info.isConnected();
    }
}
