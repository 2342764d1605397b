package com.mivaro.health.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.mivaro.health.R;
import com.mivaro.health.httplib.bean.other.HttpAdsRespDetailBean;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片加载器
 */
public class GlideImageLoader extends ImageLoader {
    /**
     * The banner hands each data item over as path. It must be an HttpAdsRespDetailBean or the
     * cast throws ClassCastException.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        HttpAdsRespDetailBean bannerBean = (HttpAdsRespDetailBean) path;
        // home_banner appears only when the load fails. Nothing is shown while loading.
        ImageLoaderUtils.getInstance()
                .loadWithoutPlaceholder(context, R.drawable.home_banner, bannerBean.getImgUrl(), imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        // The root of home_banner_item must be a RoundImageView, or this cast throws.
        RoundImageView roundImageView = (RoundImageView) LayoutInflater.from(context)
                .inflate(R.layout.home_banner_item, null);
        roundImageView.setRoundRadius(10f);
        return roundImageView;
    }
}
