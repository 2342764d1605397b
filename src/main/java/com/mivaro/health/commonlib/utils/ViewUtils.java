/*
 * Inflates the shared error and empty-data views, builds a rounded outline provider with insets,
 * and throttles fast clicks. The click throttle uses its own static state, separate from
 * ButtonUtils.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;

public class ViewUtils {
    public static View createErrorNetView(Context context) {
        // The view is inflated without a parent, so the root's layout_ attributes are not applied.
        return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_error_net, null);
    }

    public static View createNoDataView(Context context, String noDataTip) {
        if (context == null) return null;

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_no_data, null);
        TextView noDataTv = (TextView) rootView.findViewById(R.id.no_data_tv);
        // A null or empty tip hides the text view instead of showing blank text.
        if (!TextUtils.isEmpty(noDataTip)) {
            noDataTv.setVisibility(View.VISIBLE);
            noDataTv.setText(noDataTip);
        } else {
            noDataTv.setVisibility(View.GONE);
        }

        return rootView;
    }

    public static ViewOutlineProvider createRoundOutline(final int left, final int top, final int right, final int bottom, final float radius) {
        // Below API 21 null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect selfRect = new Rect();
                    view.getGlobalVisibleRect(selfRect);
                    // left and top become the corner, while right and bottom are subtracted from
                    // the visible size: a 300x200 visible area with insets of 10 gives the rect
                    // 10,10,290,190. The size comes from the on-screen visible area, so a partly
                    // hidden view gets a smaller outline.
                    selfRect = new Rect(left, top, selfRect.right - selfRect.left - right, selfRect.bottom - selfRect.top - bottom);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(selfRect, radius);
                    }
                }
            };
        }
        return null;
    }

    private static long lastClickTime;
    public static boolean isFastClick() {
        boolean ifFastClick = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        // A click less than 1000 ms after the last accepted one is rejected without moving
        // lastClickTime. The first call sees a large gap from 0 and is accepted.
        if ( 0 < timeD && timeD < 1000) {
            ifFastClick = true;
        }
        else {
            lastClickTime = time;
        }
        return ifFastClick;
    }
}
