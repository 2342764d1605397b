/*
 * Share page that shows the cached map image, a cached data image and a sports-type label inside a
 * scroll view. It turns the scroll view plus a QR code into one bitmap for sharing or saving. That
 * bitmap is made on first demand and reused by later share or save calls until the fragment is
 * destroyed, when it is recycled.
 */
package com.mivaro.health.running.sportsshare;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.running.R;
import com.mivaro.health.running.helper.RunReportCache;
import com.mivaro.mobile.commonview.shape.RoundImageView;

public class SportsShareLongPictureFragment extends BaseSportsShareFragment {

    private ScrollView scrollView;
    private RoundImageView mapImage;
    private ImageView dataImage;
    private TextView sportsTypeText;
    /**
     * Share image captured lazily: it is null until the first share or save, and stays null if
     * capture failed, so the next call tries again.
     */
    private Bitmap screenshot;

    /**
     * QR code size in pixels, read in bindData; capture uses it, so sharing relies on bindData
     * having run.
     */
    private int qrcodeSize;

    private Drawable mapDrawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_sports_share_long_picture, null);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    private void bindViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.sv_sports_share);
        mapImage = (RoundImageView) v.findViewById(R.id.sports_share_map);
        mapImage.setRoundType(2);
        mapImage.setRoundRadius(getResources().getDimension(R.dimen.sports_share_corner_radius));
        dataImage = (ImageView) v.findViewById(R.id.iv_sports_share_data);
        sportsTypeText = (TextView) v.findViewById(R.id.tv_sports_share_long_sports_type);
        sportsTypeText.setShadowLayer(getResources().getDimensionPixelSize(R.dimen.dimen_4dp),
                                      0, 0, getResources().getColor(R.color.black66));
    }

    private void bindData() {
        // RunReportCache.shareBitmap fills the map image and RunReportCache.mapBitmap fills the
        // data image. Either may be null, which leaves that view with its layout content.
        mapDrawable = BitmapUtils.bitmapToDrawable(RunReportCache.shareBitmap);
        Bitmap dataBitmap = RunReportCache.mapBitmap;

        qrcodeSize = getResources().getDimensionPixelSize(R.dimen.sports_report_qrcode_size);

        if (mapDrawable != null) {
            mapImage.setImageDrawable(mapDrawable);
        }

        if (dataBitmap != null) {
            ImageLoaderUtil.getInstance().loadRoundedBitmap(getActivity(), dataBitmap, false, true, getResources().getInteger(R.integer.int_6), dataImage);
        }

        if (null != sportsParams) {
            // Type 1 is running, 2 walking, 4 cycling and 5 hiking; any other type, or missing
            // parameters, keeps the layout's text.
            if (sportsParams.getSportsType() == 2) {
                sportsTypeText.setText(getText(R.string.sports_report_type_walking));
            } else if (sportsParams.getSportsType() == 1) {
                sportsTypeText.setText(getText(R.string.sports_report_type_running));
            }else if (sportsParams.getSportsType() == 4) {
                sportsTypeText.setText(getText(R.string.sports_report_type_cycling));
            }else if (sportsParams.getSportsType() == 5) {
                sportsTypeText.setText(getText(R.string.sports_report_type_hiking));
            }
        }
    }

    @Override
    public void shareTo(int target) {
        if (screenshot == null) {
            // Captured through ShareBitmapUtils from the scroll view, with the configured QR
            // content and the size read in bindData.
            screenshot = ShareBitmapUtils.captureScrollViewWithQrCode(scrollView, HealthConfig.getInstance().qrCodeContent, qrcodeSize);
        }

        if (screenshot != null) {
            ShareUtils.shareBitmapToWeixin(getActivity(), screenshot, target);
        } else {
            showShortToastRes(R.string.sports_share_screen_shot_save_failed);
        }
    }

    @Override
    public void saveToAlbum() {
        if (screenshot == null) {
            screenshot = ShareBitmapUtils.captureScrollViewWithQrCode(scrollView, HealthConfig.getInstance().qrCodeContent, qrcodeSize);
        }

        // Uses the same cached bitmap as shareTo, so saving after sharing writes the same image.
        if (ShareBitmapUtils.saveImageToGallery(getActivity(), screenshot)) {
            showShortToastRes(R.string.sports_share_screen_shot_save_success);
        } else {
            showShortToastRes(R.string.sports_share_screen_shot_save_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bitmap is recycled here, but the field is not reset, so it must not be used after
        // destruction.
        if (screenshot != null) {
            screenshot.recycle();
        }
    }
}
