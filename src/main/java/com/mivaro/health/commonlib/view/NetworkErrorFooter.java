/*
 * Refresh footer that, when loading finishes, checks the network and replaces the success text
 * with a network error message if none is available.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.NetworkUtils;

/**
 * desc   : 当无网络时,网络状态显示网络异常
 */
public class NetworkErrorFooter extends com.scwang.smartrefresh.layout.b.b {
    public static String networkErrorText = "网络异常,请检查网络";
    protected int finishDelay = 1000;

    public NetworkErrorFooter(Context context) {
        super(context);
    }


    @Override
    public int a(h layout, boolean success) {
        // When q is set, nothing changes and 0 is returned. Otherwise l is stopped if present, or
        // else j's rotation is animated back to 0 over 300 ms, and j is hidden before the text is
        // chosen.
        if (!q) {
            if (l != null) {
                l.stop();
            } else {
                j.animate().rotation(0).setDuration(300);
            }
            j.setVisibility(GONE);
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(AppUtils2.getContext());
            // A successful load without network shows networkErrorText and returns finishDelay
            // (1000) instead of o. A failed load shows f whatever the network state.
            if (success) {
                if (!isNetworkAvailable) {
                    h.setText(networkErrorText);
                    return finishDelay;
                }
                h.setText(e);
            } else {
                h.setText(f);
            }
            return o;
        }
        return 0;
    }
}
