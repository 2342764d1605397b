/*
 * Share page for a single card showing the cached map image and the user's avatar and nickname.
 * From the cached report it adds the distance, duration, start time and a type-specific figure:
 * pace, speed or climb. On share or save, the card container and a QR code are captured into one
 * bitmap, made on first demand and reused until the fragment is destroyed, when it is recycled.
 * Report and map image are copied from RunReportCache when the activity is created, before the
 * share activity clears that cache.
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
import android.widget.TextView;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.database.bean.RunningReportBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.helper.RunReportCache;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.commonview.shape.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportsShareShortPictureFragment extends BaseSportsShareFragment {

    /**
     * Card root captured for sharing; it is distinct from the ViewGroup passed to onCreateView.
     */
    private View container;
    private RoundImageView mapImage;
    private TextView distanceText;
    private TextView paceText;
    private TextView paceLabelText;
    private TextView durationText;
    private TextView dateText;
    private ImageView userIcon;
    private TextView userNameText;
    private TextView sportsTypeText;

    /**
     * Captured lazily and kept; it stays null after a failed capture, so the next share or save
     * tries again.
     */
    private Bitmap screenshot;

    private int qrcodeSize;

    private Drawable mapDrawable;

    private RunningReportBean report;

    private UserService2 userService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the parent for layout parameters but not attached; the fragment manager
        // attaches it.
        View layout = inflater.inflate(R.layout.fragment_sports_share_short_picture, container, false);
        this.container = layout.findViewById(R.id.sports_share_short_container);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Super runs first so sportsParams is set, and both cache reads happen before bindData
        // uses them.
        report = RunReportCache.report;
        mapDrawable = BitmapUtils.bitmapToDrawable(RunReportCache.shareBitmap);
        bindData();
    }

    private void bindViews(View v) {
        mapImage = (RoundImageView) v.findViewById(R.id.riv_sports_share_short_map);
        mapImage.setRoundType(2);
        mapImage.setRoundRadius(getResources().getDimension(R.dimen.sports_share_corner_radius));
        distanceText = (TextView) v.findViewById(R.id.sports_share_short_distance);
        paceText = (TextView)v.findViewById(R.id.tv_sports_share_short_data2);
        paceLabelText = (TextView)v.findViewById(R.id.tv_sports_share_short_data2_name);
        durationText = (TextView)v.findViewById(R.id.tv_sports_share_use_time);
        dateText = (TextView) v.findViewById(R.id.tv_sports_share_short_date);
        userIcon = (CircleImageView) v.findViewById(R.id.iv_sports_share_short_user_icon);
        userNameText = (TextView)v.findViewById(R.id.tv_sports_short_user_name);
        sportsTypeText = (TextView) v.findViewById(R.id.tv_sports_short_share_sports_type);
        sportsTypeText.setShadowLayer(getResources().getDimensionPixelSize(R.dimen.dimen_4dp),
                                      0, 0, getResources().getColor(R.color.black66));
    }

    private void bindData() {
        if (mapDrawable != null) {
            mapImage.setImageDrawable(mapDrawable);
        }

        qrcodeSize = getResources().getDimensionPixelSize(R.dimen.sports_report_qrcode_size);

        // User info comes from the service registered as "user"; the default user icon serves as
        // the avatar placeholder.
        userService = (UserService2) ServiceLocator.getService("user");
        UserInfoBean userInfo = userService.getUserInfo();
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getActivity(), R.drawable.icon_default_user_image, userInfo.getHeadImg(), userIcon);

        // Name and avatar are set before the report check, so with no cached report the card shows
        // only these and the map.
        userNameText.setText(userInfo.getNickname());

        if (null == report) {
            return;
        }

        // Pattern "0.00" always shows two decimals, e.g. a distance of 5.2 shows as "5.20".
        distanceText.setText(NumberFormatUtil.formatWithPattern("0.00", report.getDistance()));
        durationText.setText(DateUtil.formatHourMinuteSecond(report.getTotalTime()));
        String startTime = report.getStartTime();
        // Defaults to now, so if startTime fails to parse, the card shows the current time
        // instead.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Re-formats as month, day, hour and minute with Chinese month and day markers, dropping
        // the year and seconds.
        SimpleDateFormat sdff = new SimpleDateFormat("MM月dd日 HH:mm");
        String s_date = sdff.format(date);
        dateText.setText(s_date);

        if (null != sportsParams) {
            // Walking and running both show average pace in minutes and seconds.
            if (sportsParams.getSportsType() == 2) {
                sportsTypeText.setText(getText(R.string.sports_report_type_walking));
                paceLabelText.setText(getText(R.string.sports_report_average_pace));
                paceText.setText(DateUtil.formatMinuteSecond(report.getAveragePace()));
            } else if (sportsParams.getSportsType() == 1) {
                sportsTypeText.setText(getText(R.string.sports_report_type_running));
                paceLabelText.setText(getText(R.string.sports_report_average_pace));
                paceText.setText(DateUtil.formatMinuteSecond(report.getAveragePace()));
            } else if (sportsParams.getSportsType() == 4) {
                sportsTypeText.setText(getText(R.string.sports_report_type_cycling));
                paceLabelText.setText(getText(R.string.sports_report_average_speed));
                // Speed is distance divided by hours, with total time divided by 3600; e.g.
                // distance 12 with total time 3600 gives 12.0.
                double speed = report.getDistance() / (report.getTotalTime() / 60.0 / 60.0 );
                paceText.setText(NumberFormatUtil.formatUpToTwoDecimals(speed));
            } else if (sportsParams.getSportsType() == 5) {
                sportsTypeText.setText(getText(R.string.sports_report_type_hiking));
                paceLabelText.setText(getText(R.string.sports_report_cumulative_climb));
                // Hiking shows cumulative climb; any other type leaves the type, label and value
                // as in the layout.
                paceText.setText(NumberFormatUtil.formatUpToTwoDecimals(report.getSumHikingUpHeight()));
            }
        }
    }

    @Override
    public void shareTo(int target) {
        if (screenshot == null) {
            // Captures only the card container, with the QR code, where the long page captures its
            // scroll view.
            screenshot = ShareBitmapUtils.captureViewWithQrCode(container, HealthConfig.getInstance().qrCodeContent, qrcodeSize);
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
            screenshot = ShareBitmapUtils.captureViewWithQrCode(container, HealthConfig.getInstance().qrCodeContent, qrcodeSize);
        }

        // Saving reuses a bitmap made by an earlier share, so both write the same image.
        if (ShareBitmapUtils.saveImageToGallery(getActivity(), screenshot)) {
            showShortToastRes(R.string.sports_share_screen_shot_save_success);
        } else {
            showShortToastRes(R.string.sports_share_screen_shot_save_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (screenshot != null) {
            // Recycled on destroy; the field still holds the recycled bitmap, so nothing should
            // use it afterwards.
            screenshot.recycle();
        }
    }
}
