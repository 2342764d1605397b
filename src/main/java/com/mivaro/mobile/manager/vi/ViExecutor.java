/*
 * Sizes views by changing their LayoutParams. Dp values are multiplied by the width scale from
 * ViDataDelivery, fractions are multiplied by the screen width, and a height can be derived from
 * the measured width after layout. Negative inputs map to match_parent or wrap_content instead of
 * a size, and views that are null or have no LayoutParams are skipped.
 */
package com.mivaro.mobile.manager.vi;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 按屏幕宽度比例设置视图尺寸与字号
 */
public final class ViExecutor {

    private ViDataDelivery mDataDelivery;

    protected ViExecutor(ViDataDelivery dataDelivery) {
        super();
        this.mDataDelivery = dataDelivery;
    }

    private boolean isViEnable(View view) {
        return (null != view && null != view.getLayoutParams());
    }

    protected void viWidth(View view, final double dp) {
        if (!isViEnable(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so passing -1 gives match_parent and -2 gives
        // wrap_content. Any other value is scaled: for example, dp 100 with width scale 1.5 gives
        // 150.5, stored as 150.
        if (dp < 0 && dp > -1.1f) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT; // fill_parent
        } else if (dp < -1.1) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT; // wrap_content
        } else {
            params.width = (int) (dp * this.mDataDelivery.mWidthScale + 0.5);
        }
        view.setLayoutParams(params);
    }

    protected void viHeight(View view, final double dp) {
        if (!isViEnable(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (dp < 0 && dp > -1.1f) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT; //fill_parent
        } else if (dp < -1.1) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //wrap_content
        } else {
            // The height also uses the width scale, so both sides grow by the same factor.
            params.height = (int) (dp * this.mDataDelivery.mWidthScale + 0.5);
        }
        view.setLayoutParams(params);
    }

    protected void viWidthByScale(View view, final double scale) {
        if (!isViEnable(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (scale < 0 && scale > -1.1f) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT; // fill_parent
        } else if (scale < -1.1) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT; // wrap_content
        } else {
            // For example, scale 0.5 on a screen 1080 pixels wide gives 540.5, truncated to 540.
            params.width = (int) (scale * this.mDataDelivery.mScreenWidth + 0.5);
        }
        view.setLayoutParams(params);
    }

    protected void viHeightByScale(View view, final double scale) {
        if (!isViEnable(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (scale < 0 && scale > -1.1f) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT; //fill_parent
        } else if (scale < -1.1) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //wrap_content
        } else {
            // The height is a fraction of the screen width, not of its height.
            params.height = (int) (scale * this.mDataDelivery.mScreenWidth + 0.5);
        }
        view.setLayoutParams(params);
    }

    protected void viHeightOnLayouted(final View v, final double hifiHeightWidthRatio) {
        if (hifiHeightWidthRatio <= 0 || !isViEnable(v)) {
            return;
        }
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the height is set only on the first layout
                // pass; setLayoutParams causes another layout that would otherwise run this again.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int measuredWidth = v.getMeasuredWidth();
                // For example, ratio 0.5 on a measured width of 720 gives a height of 360.
                params.height = (int) (hifiHeightWidthRatio * measuredWidth + 0.5);
                v.setLayoutParams(params);
            }
        });
    }

    protected void viTextSize(TextView textView, ViSettingConstants.EBuyTextSize textSizeEnum) {
        // The enum's ordinal indexes TEXT_SIZE_MAPPING, so the order of the enum and the array
        // must match.
        int textSizeDp = ViSettingConstants.TEXT_SIZE_MAPPING[textSizeEnum.ordinal()];
        this.viTextSize(textView, textSizeDp);
    }

    protected void viTextSize(TextView textView, int textSizeDp) {
        if (null == textView) {
            return;
        }
        int textSizePx = (int) (textSizeDp * this.mDataDelivery.mWidthScale + 0.5);
        // The size is given in pixels, so the system adds no density or font scaling of its own.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    protected double getViDimens(double dimens) {
        return dimens * this.mDataDelivery.mWidthScale;
    }

    protected double dp2px(double dpValue) {
        // Adds 0.5 but returns a double, so callers cast to int to round. For example, density 3
        // and 10 dp give 30.5.
        return this.mDataDelivery.mDensity * dpValue + 0.5;
    }

}
