/*
 * Scales Android view sizes and text sizes to the screen. One shared instance holds a
 * ViDataDelivery built from a Context and a ViExecutor that reads its scale values, and each
 * public method forwards to the executor. Width and height pairs are set as two separate calls,
 * width first.
 */
package com.mivaro.mobile.manager.vi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 视图尺寸适配的管理类
 */
public final class EBuyViManager {

    private static class EBuyViManagerHolder {
        private static EBuyViManager sManager = null;
    }

    /**
     * Creates the instance on the first call, using that call's context; later calls return the
     * same instance and ignore their context.
     */
    public static EBuyViManager getManager(Context context) {
        if (null == EBuyViManagerHolder.sManager) {
            EBuyViManagerHolder.sManager = new EBuyViManager(context);
        }
        return EBuyViManagerHolder.sManager;
    }

    private ViDataDelivery mDataDelivery;
    private ViExecutor mExecutor;

    private EBuyViManager(Context context) {
        this.mDataDelivery = new ViDataDelivery(context);
        this.mExecutor = new ViExecutor(this.mDataDelivery);
    }

    public void viWidth(View view, final double dp) {
        mExecutor.viWidth(view, dp);
    }

    public void viHeight(View view, final double dp) {
        mExecutor.viHeight(view, dp);
    }

    /**
     * Negative values give match_parent or wrap_content instead of a size, as ViExecutor.viWidth
     * decides.
     */
    public void viWidthHeight(View view, final double widthDp, final double heightDp) {
        mExecutor.viWidth(view, widthDp);
        mExecutor.viHeight(view, heightDp);
    }

    public void viWidthByScale(View view, final double scale) {
        mExecutor.viWidthByScale(view, scale);
    }

    public void viHeightByScale(View view, final double scale) {
        mExecutor.viHeightByScale(view, scale);
    }

    public void viWidthHeightByScale(View view, final double widthScale, final double heightScale) {
        mExecutor.viWidthByScale(view, widthScale);
        mExecutor.viHeightByScale(view, heightScale);
    }

    /**
     * The height is set later, once layout has measured the width, as the ratio times that width.
     */
    public void viHeightOnLayouted(View v, final double hifiHeightWidthRatio) {
        this.mExecutor.viHeightOnLayouted(v, hifiHeightWidthRatio);
    }

    @Deprecated
    public void viTextSize(TextView textView, ViSettingConstants.EBuyTextSize textSizeEnum) {
        mExecutor.viTextSize(textView, textSizeEnum);
    }

    public void viTextSize(TextView textView, int textSizeDp) {
        mExecutor.viTextSize(textView, textSizeDp);
    }

    /**
     * 按宽度缩放比例换算尺寸
     */
    public double getViDimens(double dps) {
        // Unlike dp2px, the result is not rounded and does not use the screen density.
        return this.mExecutor.getViDimens(dps);
    }

    public int getScreenWidth() {
        return this.mDataDelivery.mScreenWidth;
    }

    public int getScreenHeight() {
        return this.mDataDelivery.mScreenHeight;
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public double dp2px(double dpValue) {
        return this.mExecutor.dp2px(dpValue);
    }

}
