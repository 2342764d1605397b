/*
 * Displays one user's race report (rank text, distance, pace, calories, time and a food
 * equivalent) inside a pull-to-refresh layout, and turns it into a shareable image. onViewCreated
 * reads the arguments and builds the presenter, and onResume then asks for the report by its id.
 * The callback's onSuccess or onFail makes the presenter query the report again; that reaches
 * showRaceReport, which starts the food calorie lookup shown by showFoodCalorie. refreshIfStale
 * may call showNoReport, which starts a refresh. Sharing and saving compose one bitmap from the
 * report layout, a background and a QR code; it is built once and then reused.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.Constants.PermissionConstants;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.QrCodeUtils;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 赛事报告分享布局
 */

public class RaceReportFragment extends BaseFragment implements com.scwang.smartrefresh.layout.e.c,
        ShareUtils.SharePopupListener, CustomSmartRefreshLayout.OnRefreshListener,
        RaceReportContract.RaceReportPresenterContract.RaceReportCallback, RaceReportViewContract.ReportViewContract {

    private View rootView;

    /**
     * This layout is captured as the record part of the share image.
     */
    protected ConstraintLayout reportLayout;

    protected View shareView;

    private TextView resultText;

    private TextView titleText;

    private TextView startTimeText;

    private TextView peopleCountText;

    private TextView paceText;

    private CircleImageView avatarView;

    private TextView nameText;

    private TextView distanceText;

    private TextView totalTimeText;//时长

    private TextView kcalText;//千卡

    private ImageView foodIcon;//食物图标

    private TextView foodCountText;//食物数量

    private TextView foodUnitText;//食物单位

    private TextView foodKcalText;//食物热量

    private View nameBackgroundView;

    private RaceReportPresenter presenter;

    private UserService2 userService;

    /**
     * QR code width and height in pixels, read from a dimension resource in loadArguments;
     * createShareBitmap needs it set first.
     */
    private int qrCodeSize;

    /**
     * Composed share image, built lazily on the first share or save and reused for every later one
     * in this fragment instance.
     */
    private Bitmap shareBitmap;

    private RaceInfoWithStateBean raceInfo;

    private CustomSmartRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_race_report, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter exists here because onViewCreated, which calls loadArguments, runs before
        // onResume. Each resume re-requests the report when a report id is present.
        if (raceInfo != null) {
            DebugLogger.logDebug("RaceReportFragment", "mRaceInfoBean:" + raceInfo.toString());
            if (!TextUtils.isEmpty(raceInfo.getMatchReportId())) { // 请求赛事报告
                presenter.loadRaceReport(raceInfo.getMatchReportId(), this);
            }
        }
        // Runs on every resume, even without raceInfo; when the last recorded sync is at least
        // five minutes old, it makes the view start a refresh.
        presenter.refreshIfStale(this.getClass().getName());
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // loadArguments must run before the click listener and before onResume, since it sets
        // presenter, raceInfo, userService and qrCodeSize.
        loadArguments();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports the chosen target back through onShareTargetSelected.
                ShareUtils.showSharePopup(getActivity(), RaceReportFragment.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onEmpty();
    }

    private void initViews(View rootView) {
        reportLayout = rootView.findViewById(R.id.cl_race_report_layout);
        resultText = rootView.findViewById(R.id.race_report_result);
        titleText = rootView.findViewById(R.id.race_report_sport_meeting_title);
        distanceText = rootView.findViewById(R.id.tv_sports_meeting_report_distance);
        distanceText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        nameText = rootView.findViewById(R.id.tv_sports_meeting_report_user_name);
        avatarView = rootView.findViewById(R.id.iv_sports_meeting_report_user_icon);
        startTimeText = rootView.findViewById(R.id.tv_sports_meeting_start_time);
        peopleCountText = rootView.findViewById(R.id.tv_sports_meeting_people_count);
        paceText = rootView.findViewById(R.id.iv_sports_meeting_average_pace);
        paceText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        kcalText = rootView.findViewById(R.id.iv_sports_meeting_kacal);
        kcalText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        totalTimeText = rootView.findViewById(R.id.iv_sports_meeting_total_time);
        totalTimeText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        foodCountText = rootView.findViewById(R.id.tv_sports_meeting_report_food_count);
        foodCountText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        foodUnitText = rootView.findViewById(R.id.tv_sports_meeting_report_food_unit);
        foodIcon = rootView.findViewById(R.id.iv_sports_meeting_report_food_big_icon);
        foodKcalText = rootView.findViewById(R.id.tv_sports_meeting_report_food_kcal);
        shareView = rootView.findViewById(R.id.tv_race_report_share);
        nameBackgroundView = rootView.findViewById(R.id.view_bg_user_name);
        refreshLayout = rootView.findViewById(R.id.race_report_refes_srl);
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a(this);
    }

    private void loadArguments() {
        qrCodeSize = getResources().getDimensionPixelSize(R.dimen.dimen_sportmeeting_race_report_qrcode_size);
        raceInfo = getArguments().getParcelable("extra_race_info");
        // The user service supplies the nickname and avatar shown in showRaceReport.
        userService = (UserService2) ServiceLocator.getService("user");
        presenter = new RaceReportPresenter(getActivity(), this);
    }

    @Override
    public void onShareTargetSelected(int targetId) {
        // Target 1 saves to the gallery, and targets 2 and 3 share with flag 0 and flag 1. Any
        // other id does nothing, and the popup is dismissed in every case.
        if (targetId == 1) {
            saveScreenshot();
        } else if (targetId == 2) {
            shareReport(0);
        } else if (targetId == 3) {
            shareReport(1);
        }
        ShareUtils.dismissSharePopup();
    }

    /**
     * 分享报告图片
     *
     * @param flag 分享目标
     */
    public void shareReport(int flag) {
        // The cached bitmap is reused. If composing fails it stays null, so the next share tries
        // again, and the user gets a failure toast.
        if (shareBitmap == null) {
            shareBitmap = createShareBitmap();
        }
        if (shareBitmap != null) {
            ShareUtils.shareBitmapToWeixin(getActivity(), shareBitmap, flag);
        } else {
            showShortToastRes(R.string.sports_share_screen_shot_save_failed);
        }
    }

    /**
     * 截取分享布局保存图片
     */
    private void saveScreenshot() {
        // Saving needs storage permission; request code 1001 identifies the request. Work happens
        // only in onGranted, so a denial saves nothing.
        PermissionManager.requestPermissions(this, 1001, null, PermissionConstants.storagePermissions, null,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 生成分享图片
                        if (shareBitmap == null) {
                            shareBitmap = createShareBitmap();
                        }
                        // The save result picks the success or failure toast; both strings come
                        // from the running module's resources.
                        if (ShareBitmapUtils.saveImageToGallery(getActivity(), shareBitmap)) {
                            showShortToastRes(com.mivaro.health.running.R.string.sports_share_screen_shot_save_success);
                        } else {
                            showShortToastRes(com.mivaro.health.running.R.string.sports_share_screen_shot_save_failed);
                        }
                    }
                });
    }

    /**
     * 创建分享图片
     *
     * @return 分享图片
     */
    private Bitmap createShareBitmap() {
        // qrcodeView --> 赛事二维码图片
        View qrcodeView = LayoutInflater.from(getActivity()).inflate(R.layout.race_report_qrcode, null);
        ImageView qrcodeImg = qrcodeView.findViewById(R.id.iv_race_report_qrcode);
        // The QR image encodes the configured report URL at qrCodeSize by qrCodeSize pixels.
        qrcodeImg.setImageBitmap(QrCodeUtils.createQrCode(getActivity(),
                HealthConfig.getInstance().raceReportQrCodeUrl, qrCodeSize, qrCodeSize, 0));
        // bgBitmap --> 赛事分享背景
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_race_report);
        // 赛事分享原始图片（成绩&食物热量）
        Bitmap recordBitmap = ShareBitmapUtils.getDrawingCacheBitmap(reportLayout);
        // 屏幕赛事分享原始图片（二维码）
        Bitmap qrcodeBitmap = ShareBitmapUtils.convertViewToBitmap(qrcodeView);
        // Stacks the background, the current drawing of reportLayout and the QR view. reportLayout
        // is captured as currently drawn, so the image reflects whatever report text is on screen
        // at the first share or save.
        return ShareBitmapUtils.composeRaceReport(getActivity(), bgBitmap, recordBitmap, qrcodeBitmap);
    }


    @Override
    public void showRaceReport(RaceReportInfo report) {
        onEmpty();
        // 赛事成绩
        String data = presenter.buildRankText(report);
        // The rank text comes from buildRankText and is empty when the report matches none of its
        // finish cases.
        resultText.setText(data);
        titleText.setText(report.getRaceName());
        // 赛事报告距离
        double distanceNum = Double.valueOf(report.getDistance());
        // Distance is parsed to a double and shown with the pattern 0.00, which keeps two decimal
        // places, so 5 shows as 5.00.
        String distance = NumberFormatUtil.formatWithPattern("0.00", distanceNum);
        distanceText.setText(distance);
        // 赛事报告用户名称
        String userName = userService.getUserInfo().getNickname();

        nameText.setText(userName);
        // The name background is hidden when the nickname is empty, so no blank badge appears.
        if (TextUtils.isEmpty(userName)) {
            nameBackgroundView.setVisibility(View.GONE);
        } else {
            nameBackgroundView.setVisibility(View.VISIBLE);
        }
        // 赛事报告用户头像
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getActivity(),
                R.drawable.icon_default_user_image,
                userService.getUserInfo().getHeadImg(),
                avatarView);

        // The date line uses the report's end time, formatted as month and day.
        String startTime = String.format(getResources().getString(R.string.sportsmeeting_race_report_start_date), DateUtil.formatDate(report.getEndTime(), "MM月dd日"));
        startTimeText.setText(startTime);

        String peopleNumber = String.format(getResources().getString(R.string.sportsmeeting_race_report_people_count), report.getTotalPeopleNumber());
        peopleCountText.setText(peopleNumber);

        int paceValue = report.getAvgPace();
        // Average pace is an int formatted as minutes and seconds.
        String pace = DateUtil.formatMinuteSecond(paceValue);
        paceText.setText(pace);

        double caloriNum = Double.valueOf(report.getCalorie());
        // Calories keep one decimal through the pattern 0.0.
        String caloriRes = NumberFormatUtil.formatWithPattern("0.0", caloriNum);
        kcalText.setText(caloriRes);

        int sportTime = report.getSportTime();
        String time = DateUtil.formatHourMinuteSecond(sportTime);
        totalTimeText.setText(time);


        // 加载食物图片 food_photo_big
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getActivity(), R.drawable.icon_food_photo_big,
                report.getFoodImg(), foodIcon);
        // 食物个数
        double foodNumberValue = Double.valueOf(report.getFoodNum());
        // The pattern 0.# shows at most one decimal and drops a zero fraction, so 2.0 shows as 2
        // and 1.5 as 1.5.
        foodCountText.setText(NumberFormatUtil.formatWithPattern("0.#", foodNumberValue));
        // 食物unit
        foodUnitText.setText(report.getFoodUnit());
        // The food's calorie text arrives later through showFoodCalorie, once the presenter's
        // query returns.
        presenter.loadFoodCalorie(report.getFoodId());
    }


    @Override
    public void showFoodCalorie(FoodCalorieData foodCalorieData) {
        if (foodCalorieData == null) {
            // A null result leaves the food calorie text as it was.
            return;
        }
        // The calorie is cast to int, which truncates, so 52.9 appears as 52.
        String result = getResources().getString(R.string.sports_report_food_calories, foodCalorieData.getFoodName(), (int) foodCalorieData.getCalorie(), foodCalorieData.getUnitName());
        foodKcalText.setText(result);
    }

    /**
     * Called from refreshIfStale when the last sync is at least five minutes old or equals the
     * current time. It only starts a refresh of the layout; the refresh handler below does the
     * reloading.
     */
    @Override
    public void showNoReport() {
        // 触发刷新网络
        refreshLayout.f(500);
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    @Override
    public void onDismiss2() {
        // ignore
    }

    @Override
    public void onSuccess(Object object) {
        // Reached after the id-based report request; the presenter then queries the report for
        // raceInfo and shows it through showRaceReport.
        presenter.loadRaceReport(raceInfo);
    }

    @Override
    public void onFail(Exception e, String desc) {
        // A failed first request still triggers the second query, so the report query runs either
        // way.
        presenter.loadRaceReport(raceInfo);
    }

    @Override
    public void onLoadMore() {
        PersistentClassicsHeader header = new PersistentClassicsHeader(getActivity(), this);
        // The header gets a white color resource; each onLoadMore call builds a new header.
        header.b(getResources().getColor(R.color.color_FFFFFF));
        refreshLayout.a(header);
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h layout) {
        DebugLogger.logDebug(this, "onRefresh()");
        // Recording the time here resets the five-minute window that refreshIfStale checks.
        // Without network, nothing reloads and the time is not updated.
        if (NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
            SyncTimeManager.getInstance(AppUtils2.getContext()).saveSyncTimeNow(this.getClass().getName());
            if (raceInfo != null) {
                DebugLogger.logDebug("RaceReportFragment", "mRaceInfoBean:" + raceInfo.toString());
                if (!TextUtils.isEmpty(raceInfo.getMatchReportId())) { // 重新请求赛事报告
                    presenter.loadRaceReport(raceInfo.getMatchReportId(), this);
                }
            }
        }
        // This call runs whether or not a reload started.
        refreshLayout.d(1000);
    }
}
