/*
 * Shows one walking machine sports report and lets the user share it. onCreate binds views and
 * listeners, then builds a ReportPresenter and asks it for the report, either from detail data in
 * the intent or by id and device id. The presenter answers through onSummaryLoaded,
 * onFoodInfoLoaded and hideLoading. A share tap before the report has loaded sets isShareRequested
 * and shows the loading dialog, and onSummaryLoaded then opens the share popup. While the popup is
 * up, the back and share buttons are hidden and the status bar turns dark.
 */
package com.mivaro.health.walkingmachine.sportsreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.database.bean.MachineSportsReportBean;
import com.mivaro.health.database.bean.MachineSportsReportSummaryBean;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsReportDetailData;
import com.mivaro.health.walkingmachine.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the report of a walking machine sports session.
 */
public class SwmSportsReportActivity extends BaseActivity implements View.OnClickListener, ShareUtils.SharePopupListener, SportsReportContract.SportsReportContractView {

    protected LinearLayout shareRootLayout;
    private static final String TAG = "SwmSportsReportActivity";
    private ImageView shareButton, circleBackButton;
    private View circleShareButton, backButton13;
    private ImageView userIcon, noneImage;
    private TextView userName, statusBarTitle, dateText, distanceText, typeText, paceText, useTimeText, consumeText, stepCountText;
    private TextView stepFrequencyText, stepText, foodCountText, foodKcalText;
    private View statusBarLayout, foodRoot;
    private ImageView foodBigIcon, foodIcon;

    private boolean darkStatusBar;
    /**
     * Set once a summary has been shown; from then on a share tap opens the popup at once.
     */
    private boolean hasLoadedReport = false;
    /**
     * Marks a share tap that is waiting for the report; back navigation clears it.
     */
    private boolean isShareRequested = false;
    private UserService2 userService;

    private SportsReportContract.SportsReportContractPresenter presenter;
    private float avatarRadius = DensityUtils.dpToPx(6);
    public List<Integer> selectedIds = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_sports_report);
        // Views must be bound before listeners are set and before a load can call back into them.
        initViews();
        initListeners();
        hideTip();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The immersive status bar is applied again on every resume.
        StatusBarUtil.setImmersiveStatusBar(this, darkStatusBar);
    }
    public void  initViews(){
        circleBackButton = findViewById(R.id.iv_sports_report_circle_back);
        backButton13 = findViewById(R.id.iv_sports_report_back);
        circleShareButton = findViewById(R.id.iv_sports_report_circle_share);
        shareButton = findViewById(R.id.iv_sports_report_share);

        userIcon = findViewById(R.id.iv_sports_report_user_icon);
        userName = findViewById(R.id.tv_sports_report_user_name);

        statusBarLayout = findViewById(R.id.rl_sports_report_status_bar);
        statusBarTitle = findViewById(R.id.tv_sports_report_status_bar_title);
        noneImage = findViewById(R.id.wm_iv_sports_report_none);

        dateText = findViewById(R.id.tv_sports_report_date);
        distanceText = findViewById(R.id.tv_sports_report_distance);
        typeText = findViewById(R.id.tv_sports_report_type);
        paceText = findViewById(R.id.tv_sports_report_average_pace);
        useTimeText = findViewById(R.id.tv_sports_report_use_time);
        consumeText = findViewById(R.id.sports_report_consume);
        stepCountText = findViewById(R.id.tv_sports_report_step_count);
        stepFrequencyText = findViewById(R.id.tv_sports_report_average_step_frequency);
        stepText = findViewById(R.id.tv_sports_report_step);

        foodRoot = findViewById(R.id.ll_sports_report_food_root);
        foodIcon = findViewById(R.id.iv_sports_report_food_icon);
        foodKcalText = findViewById(R.id.tv_sports_report_food_kcal);
        foodBigIcon = findViewById(R.id.iv_sports_report_food_big_icon);
        foodCountText = findViewById(R.id.tv_sports_report_food_count);
        circleBackButton.setBackgroundResource(R.drawable.sports_record_circle_button_selector);
        circleShareButton.setBackgroundResource(R.drawable.sports_record_circle_button_selector);
        shareRootLayout = findViewById(R.id.share_root_layout);
    }
    public void  initListeners(){
        circleBackButton.setOnClickListener(this);
        circleShareButton.setOnClickListener(this);
        backButton13.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }
    public void hideTip() {
        // The user service must be fetched before any load, as onSummaryLoaded reads the nickname
        // from it for info flag 2.
        userService = (UserService2)ServiceLocator.getService("user");
        // The presenter must exist before the load calls below.
        initPresenter();
        Intent intent = getIntent();
        // 4099: report passed in directly, 4100/4101: load by uuid and device id
        int reportSource = intent.getIntExtra("swmReportSource", 4100);
        if (reportSource == 4099) {
            MachineSportsReportDetailData DetailData = intent.getParcelableExtra("swmReportBean");
            // This path shows no loading dialog.
            presenter.loadReportDetail(DetailData);
        } else {
            String rcdType = "";
            if (reportSource == 4100) {
                rcdType = "20";
            } else if (reportSource == 4101) {
                rcdType = "10";
            }
            // The dialog stays up until hideLoading runs.
            loadingDialog.show();
            String reportId = intent.getStringExtra("uuid");
            String deviceId = intent.getStringExtra("deviceId");
            presenter.loadReport(reportId, deviceId, rcdType);
        }
    }

    private void initPresenter() {
        presenter = new ReportPresenter(this);
    }
    public void dismissLastSportsDialog() {
        ShareUtils.showSharePopup(this, this);
        // Opening the popup hides the header buttons; onDismiss2 shows them again.
        updateShareWindow(true);
    }
    @Override
    public void onClick(View v) {
        int Id = v.getId();
        if (Id == R.id.iv_sports_report_circle_back
            || Id == R.id.iv_sports_report_back) {
                // Clearing the flag keeps a pending share from opening the popup as the activity
                // closes.
                isShareRequested = false;
            finish();
        } else if (Id == R.id.iv_sports_report_circle_share
            || Id == R.id.iv_sports_report_share) {

             // The popup opens at once while noneImage is visible or the report has loaded. Otherwise
             // the loading dialog and the request flag are set, and the popup opens once it loads.
             if (noneImage.getVisibility() == View.VISIBLE || hasLoadedReport) {
                dismissLastSportsDialog();
                return;
            }
            loadingDialog.show();
            isShareRequested = true;
        }
    }

    @Override
    public void onSummaryLoaded(MachineSportsReportSummaryBean sportsReportInfo) {
        // The summary must not be null, as it is dereferenced at once.
        DebugLogger.logDebug(this,"bowen---sportsReportInfo:::"+sportsReportInfo.toString());
        MachineSportsReportBean sportsReportBean = sportsReportInfo.getReportBean();
        hasLoadedReport = true;
        MachineSportsReportSummaryBean.UserInfo userInfo = sportsReportInfo.getUserInfo();
        sportsReportInfo.getDeviceInfo();

        // Info flag 1 shows the avatar and nickname from the report. Flag 2 shows the signed-in
        // user's nickname, or a default title when it is empty, with the walking machine image.
        // Any other flag leaves the user views unchanged.
        int infoFlag = sportsReportBean.getInfoFlag();
        if (infoFlag == 1 && userInfo != null) {
            showUserInfo(userInfo.getHeadPortrait(), userInfo.getNickName());
        } else if (infoFlag == 2) {
            String nickname = userService.getUserInfo().getNickname();
            String text;
            if (TextUtils.isEmpty(nickname)) {
                text = getString(R.string.wm_my_walkingmachine);
            } else {
                text = getString(R.string.wm_device_name_in_report, nickname);
            }
            showUserInfo(null, text);

        }

        // The start time must match yyyy-MM-dd HH:mm:ss; it is shown as month, day, hour and
        // minute.
        Date sportsDate = DateUtil.parseDate(sportsReportBean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        String dateTxt = new SimpleDateFormat("MM月dd日 HH:mm").format(sportsDate);
        double distance = sportsReportBean.getDistance();
        double calorie = sportsReportBean.getCalories();
        // Duration, frequency and stride values are narrowed to int before they are shown.
        int duration = (int) sportsReportBean.getDuration();
        long steps = sportsReportBean.getStepCount();
        int stepFrequency = (int) sportsReportBean.getAverageFrequency();
        int stepLength = (int) sportsReportBean.getAverageStrides();
        typeText.setText(getText(R.string.sports_report_type_swm));
        dateText.setText(dateTxt);
        // Distance keeps two decimals and calories one, by the patterns passed.
        distanceText.setText(NumberFormatUtil.formatWithPattern( "0.00",distance));
        paceText.setText(DateUtil.formatMinuteSecond((int) sportsReportBean.getAveragePace()));
        useTimeText.setText(DateUtil.formatHourMinuteSecond(duration));
        consumeText.setText(NumberFormatUtil.formatWithPattern( "0.0",calorie));
        stepCountText.setText(Long.toString(steps));
        stepFrequencyText.setText(Integer.toString(stepFrequency));
        stepText.setText(Integer.toString(stepLength));
        // A share tap that came before the report arrived is served now: the flag is cleared
        // first, then the loading dialog closes and the popup opens.
        if (isShareRequested) {
            isShareRequested = false;
            hideLoading();
            dismissLastSportsDialog();
        }
    }
    private void showUserInfo(String url, String name) {
        // A null url means no remote avatar, and the walking machine drawable stands in.
        if (url != null) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.icon_default_user_image, url, userIcon);
        } else {
            userIcon.setImageResource(R.drawable.bg_walkingmachine);
        }
        userName.setText(name);
    }
    @Override
    public void onFoodInfoLoaded(MachineSportsReportSummaryBean.FoodInfo foodInfoBean) {
        // The food section is shown before the images load, so it appears even if the image
        // request fails.
        foodRoot.setVisibility(View.VISIBLE);
        String url = foodInfoBean.getFoodImg();
        ImageLoaderUtil.getInstance().loadImageWithListener(this, R.drawable.icon_food_photo, url, foodIcon, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                DebugLogger.logDebug(this, "updateFoodCalorieData onLoadFailed exception:" + e);
                // Returning false lets Glide finish the request normally, setting the placeholder
                // or image on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                DebugLogger.logDebug(this, "updateFoodCalorieData onResourceReady");
                foodRoot.setVisibility(View.VISIBLE);
                return false;
            }
        });
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.icon_food_photo_big, url, foodBigIcon);
        // Calories are cut to a whole number to fill the string's format argument.
        foodKcalText.setText(getResources().getString(R.string.wm_sports_report_food_calories, (int) foodInfoBean.getFoodCalories()));
        double foodCount = foodInfoBean.getFoodNum();
        foodCountText.setText(NumberFormatUtil.formatWithPattern( "0.#",foodCount));

    }
    @Override
    public void hideLoading() {
        // Does nothing when the dialog is missing or already hidden, so every load path can call
        // it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared after the base handling, so a summary that arrives late does not
        // open the popup.
        isShareRequested = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The popup is closed whenever the activity leaves the foreground.
        ShareUtils.dismissSharePopup();
    }
    @Override
    protected void onDestroy() {
        // The presenter is released before the base activity runs its own teardown.
        presenter.release();
        super.onDestroy();
    }
    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<Releasable>();
        // The list holds only the presenter field as it is at call time.
        list.add(presenter);
        return list;
    }
    @Override
    public void onShareTargetSelected(int type) {
        // The selected share type goes straight to the presenter.
        presenter.onShareStateChanged(type);
    }
    @Override
    public void onDismiss2() {
        // Closing the popup brings the header buttons back and turns off the dark status bar
        // style.
        updateShareWindow(false);
    }

    private void updateShareWindow(boolean showShareDialog) {
        // true hides the four header buttons with INVISIBLE, which keeps their layout space, and
        // turns the dark status bar on; false reverses both.
        int visibility = showShareDialog ? View.INVISIBLE : View.VISIBLE;
        boolean showDarkStatusBar = visibility == View.INVISIBLE;
        DebugLogger.logDebug(this, "updateUIByShareWindowVisibility: visibility=" + visibility + " showDarkStatusBar=" + showDarkStatusBar);
        circleBackButton.setVisibility(visibility);
        backButton13.setVisibility(visibility);
        circleShareButton.setVisibility(visibility);
        shareButton.setVisibility(visibility);
        StatusBarUtil.setDarkImmersiveStyle(this, showDarkStatusBar);
    }

}
