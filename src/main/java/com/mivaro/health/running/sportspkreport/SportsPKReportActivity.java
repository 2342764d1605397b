/*
 * Shows the outcome of a two-person running PK: the PK report loaded through SportsReportPresenter
 * fills two user headers, a summary sentence, medal badges and three comparison rows (total time,
 * distance, average pace) built by buildCompareList. When the intent's getmFrom() is 0 and the
 * report has a uuid, the running report is fetched too; showReport draws its track on an AMap view
 * and, after two 800 ms delays, handler requests a map screenshot that onMapScreenShot passes to
 * the presenter with both reports. role decides which side of the report is the current user, and
 * so which labels, medals and bar columns that user gets. The share button opens a dialog whose
 * actions capture contentView with a QR code to save it to the gallery or share it to WeChat.
 */
package com.mivaro.health.running.sportspkreport;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mivaro.health.commonlib.Constants.PermissionConstants;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.daoentity.sports.SportsReportInfo;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKReportInfo;
import com.mivaro.health.database.syncdata.sports.SportsDataRepository;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsPKReportCompareBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.sportsreport.SportsReportActivity;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's ReportView, with showPKReport, showReport and showError as its
 * callbacks, and is its own listener for button clicks and for AMap screenshots.
 */
public class SportsPKReportActivity extends BaseActivity
        implements View.OnClickListener, AMap.OnMapScreenShotListener, SportsPKReportContract.ReportView {

    /**
     * PK对战详情按钮，当且仅当我是PK发起方时，显示
     */
    private Button detailButton;
    /**
     * AMap地图控件
     */
    private AMap aMap;
    /**
     * 地图视图
     */
    private MapView mapView;
    /**
     * 轨迹边界构建器
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * 地图显示区域。Latlng边界
     */
    private LatLngBounds latLngBounds;
    /**
     * P战报轨迹宽度
     */
    private float trackWidth = DensityUtils.dp2px(6f);
    /**
     * 发起方或被发起方的名字
     */
    private String opponentName;
    /**
     * 发起或被发起方的头像
     */
    private String opponentIconUrl;
    /**
     * 跑步结束后，请求到的跑步战报数据
     */
    private SportsReportInfo sportsReportInfo;
    /**
     * PK战报数据
     */
    private SportsPKReportInfo pkReportInfo;
    /**
     * PK战报比较适配器
     */
    private PkReportCompareAdapter compareAdapter;
    /**
     * 参数Bean
     */
    private SportsParamBean sportsParams;
    /**
     * 是pk发起方还是被pk方
     */
    private int role;
    /**
     * PK战报Presenter
     */
    private SportsReportPresenter presenter;

    /**
     * Pixel size of the QR code drawn into captured images; read from a dimension resource in
     * initData and used by shareScreenShot and saveScreenShot.
     */
    private int qrcodeSize;

    /**
     * Root of the report content; its drawing is what the share preview, the saved image and the
     * WeChat share capture.
     */
    private View contentView;
    private View shareButton;
    /**
     * Share dialog on screen, or null; the dismiss listener resets it to null, so every share
     * click builds a new dialog.
     */
    private Dialog shareDialog;
    private TextView currentUserNameText;
    /**
     * Looked up under the name "user" in initData; supplies the current user's nickname and head
     * image in showPKReport.
     */
    private UserService2 userService;
    private CircleImageView currentUserIcon;
    private TextView currentUserRoleText;
    private TextView otherUserNameText;
    private CircleImageView otherUserIcon;
    private TextView otherUserRoleText;
    /**
     * Summary sentence, filled from HTML string resources whose arguments depend on pkState and
     * role.
     */
    private TextView summaryText;
    /**
     * Medal badges stay hidden until buildCompareList finds that the current user wins the
     * matching metric.
     */
    private View medalDistanceView;
    private View medalTimeView;
    private View medalPaceView;
    /**
     * Holds the three comparison rows; its layout manager turns vertical scrolling off.
     */
    private RecyclerView compareRecycler;

    /**
     * Log tag built from the runtime class name, e.g. Sports-SportsPKReportActivity.
     */
    private String logTag = "Sports-" + this.getClass().getSimpleName();
    /**
     * Two icons moved by startAnimation as soon as the screen opens.
     */
    private View vIcon;
    private View sIcon;
    /**
     * Container of the medal badges; made visible only if at least one badge is turned on.
     */
    private View medalRootView;

    /**
     * mapView.onCreate gets the saved state before the map is used in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_pk_report);
        mapView = (MapView) findViewById(R.id.map_sports_pk_report);
        mapView.onCreate(savedInstanceState);
        // bindViews must run before initData, which animates vIcon and sIcon and wires
        // compareRecycler.
        bindViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each MapView lifecycle call is forwarded from the matching activity callback so the map
        // follows the screen's state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending track-drawing runnable and the screenshot message before teardown, so
        // neither touches the map after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Stops the adapter's running animations before the views go away.
        compareAdapter.cancelAnimation();
        super.onDestroy();
        // The map is destroyed only after the base class has run its own teardown.
        mapView.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Hands the presenter, which initData assigns, to BaseActivity as this screen's only
        // Releasable.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     * Looks up every view the later steps use; runs once from onCreate before any data arrives.
     */
    private void bindViews() {
        contentView = findViewById(R.id.ll_sports_pk_report_content);
        shareButton = findViewById(R.id.btn_sports_pk_report_share);

        currentUserNameText = (TextView) findViewById(R.id.tv_sports_pk_report_current_user_name);
        currentUserIcon = (CircleImageView) findViewById(R.id.iv_sports_pk_report_current_user_icon);
        currentUserRoleText = (TextView) findViewById(R.id.tv_sports_pk_report_current_user_role);

        otherUserNameText = (TextView) findViewById(R.id.tv_sports_pk_report_other_user_name);
        otherUserIcon = (CircleImageView) findViewById(R.id.iv_sports_pk_report_other_user_icon);
        otherUserRoleText = (TextView) findViewById(R.id.tv_sports_pk_report_other_user_role);

        summaryText = (TextView) findViewById(R.id.tv_sports_pk_report_summary);

        medalDistanceView = findViewById(R.id.ll_sports_pk_report_medal_distance);
        medalTimeView = findViewById(R.id.ll_sports_pk_report_medal_time);
        medalPaceView = findViewById(R.id.ll_sports_pk_report_medal_pace);

        compareRecycler = (RecyclerView) findViewById(R.id.rv_sports_pk_report_compare);

        vIcon = findViewById(R.id.iv_sports_pk_report_v);
        sIcon = findViewById(R.id.iv_sports_pk_report_s);

        detailButton = (Button) findViewById(R.id.btn_sports_pk_report_detail);
        medalRootView = findViewById(R.id.ll_sports_pk_report_medal_root);
    }

    private void bindListeners() {
        // Both buttons go to onClick, which tells them apart by view id.
        shareButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    private void initData() {
        userService = (UserService2) ServiceLocator.getService("user");
        // Precondition: the intent carries a SportsParamBean under "sports_params"; every later
        // step reads it.
        sportsParams = getIntent().getParcelableExtra("sports_params");
        // The loading dialog is shown only when getmFrom() is 0; showError dismisses it, either
        // from the handler just before the screenshot or from an error path.
        if (sportsParams.getmFrom() == 0) {
            loadingDialog.show();
        }
        // getMap() and the UI setup run only while aMap is still unset.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        setTitle(R.string.title_pk_report);
        setHeadBackgroundColorRes(R.color.color_fbfbfb);

        // The icon animation starts before the report loads and does not depend on its result.
        startAnimation();

        // role, opponentName and opponentIconUrl come from the intent, not from the loaded report;
        // showPKReport and buildCompareList compare role with PKSyncRepository.ROLE_SPONSOR.
        role = sportsParams.getRole();
        int sportsType = sportsParams.getSportsType();
        opponentName = sportsParams.getData1();
        opponentIconUrl = sportsParams.getData2();
        presenter = new SportsReportPresenter(this);
        // The result comes back through the ReportView callbacks, starting with showPKReport.
        presenter.loadSportsPKReport(sportsParams.getUUID(), sportsType);
        compareAdapter = new PkReportCompareAdapter(getApplicationContext());
        compareRecycler.setAdapter(compareAdapter);
        // Vertical scrolling is switched off, so the rows stay fixed inside the recycler.
        compareRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        qrcodeSize = getResources().getDimensionPixelSize(R.dimen.sports_report_qrcode_size);
    }

    private void setUpMap() {
        // Hides the zoom and my-location buttons so the map shows only the track and its markers.
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    private void startAnimation() {
        // Offsets are dimension resources in pixels; each icon moves from its laid-out position by
        // (offsetX, offsetY).
        float vOffsetX = getResources().getDimension(R.dimen.sports_pk_report_x_offset_v);
        float vOffsetY = getResources().getDimension(R.dimen.sports_pk_report_y_offset_v);
        float sOffsetX = getResources().getDimension(R.dimen.sports_pk_report_x_offset_s);
        float sOffsetY = getResources().getDimension(R.dimen.sports_pk_report_y_offset_s);
        ObjectAnimator animatorVX = ObjectAnimator.ofFloat(vIcon, "translationX", 0, vOffsetX);
        ObjectAnimator animatorVY = ObjectAnimator.ofFloat(vIcon, "translationY", 0, vOffsetY);
        ObjectAnimator animatorSX = ObjectAnimator.ofFloat(sIcon, "translationX", 0, sOffsetX);
        ObjectAnimator animatorSY = ObjectAnimator.ofFloat(sIcon, "translationY", 0, sOffsetY);
        animatorVX.setDuration(800L);
        animatorVY.setDuration(800L);
        animatorSX.setDuration(800L);
        animatorSY.setDuration(800L);
        AnimatorSet vAnimatorSet = new AnimatorSet();
        AnimatorSet sAnimatorSet = new AnimatorSet();
        vAnimatorSet.play(animatorVX).with(animatorVY);
        sAnimatorSet.play(animatorSX).with(animatorSY);
        AnimatorSet animatorSet = new AnimatorSet();
        // All four 800 ms translations start together, so both icons reach their offsets at the
        // same moment.
        animatorSet.playTogether(sAnimatorSet, vAnimatorSet);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sports_pk_report_share) {
            // An open dialog is dismissed first, so at most one share dialog is on screen.
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            showShareDialog();
        } else if (id == R.id.btn_sports_pk_report_detail) {
            openDetailReport();
        }

    }

    private void openDetailReport() {
        // pkReportInfo is set only by showPKReport, so a tap before the report arrives is only
        // logged.
        if (pkReportInfo == null) {
            DebugLogger.logDebug(this, "startSportsReportActivity is null");
            return;
        }
        // An empty uuid shows a toast instead of opening the running report.
        if (!TextUtils.isEmpty(pkReportInfo.getUuid())) {
            Intent intent = new Intent(this, SportsReportActivity.class);
            // Opens the running report for the same uuid and sub type, then finishes so back does
            // not return here.
            intent.putExtra("sports_params", new SportsParamBean(
                    1, pkReportInfo.getSportSubType(),
                    pkReportInfo.getUuid(), 2));
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.sports_pk_self_detail_deleted), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the one the save button passes to PermissionManager; with result
        // code 10010 the screenshot is saved here.
        if (requestCode == 1001 && resultCode == 10010) {
            saveScreenShot();
        }
    }

    private void showShareDialog() {
        // The preview is contentView's drawing cache cropped to the share width and height; unlike
        // the saved or shared images it carries no QR code.
        Bitmap bitmap = BitmapUtils.cropBitmap(ShareBitmapUtils.getDrawingCacheBitmap(contentView),
                getResources().getDimension(R.dimen.sports_pk_share_report_width),
                getResources().getDimension(R.dimen.sports_pk_share_report_height),
                false);
        View layout = getLayoutInflater().inflate(R.layout.sports_pk_report_share_dialog, null);
        TextView tipView = (TextView) layout.findViewById(R.id.iv_sports_pk_report_share_tip);
        ImageView snapImageView = (ImageView) layout.findViewById(R.id.iv_sports_pk_report_share_image);
        View closeIcon = layout.findViewById(R.id.sports_pk_report_share_close);
        snapImageView.setImageBitmap(bitmap);
        View saveButton = layout.findViewById(R.id.iv_sports_pk_report_share_download);
        View wechatShareButton = layout.findViewById(R.id.iv_sports_pk_report_share_weixin_friend);
        View wechatMomentShareButton = layout.findViewById(R.id.iv_sports_pk_report_share_weixin_friend_circle);
        tipView.setText(Html.fromHtml(getString(com.mivaro.health.commonlib.R.string.share_source_tip)));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first; saving then happens in onGranted or through
                // onActivityResult.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                PermissionManager.requestPermissions(SportsPKReportActivity.this,
                        1001,
                        "", PermissionConstants.storagePermissions, null,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                saveScreenShot();
                            }
                        });
                // The share statistic is reported on every save tap, whether or not permission is
                // granted.
                SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_SHARE_SPORTS_REPORT,
                        sportsParams.getSportsType(), sportsParams.getSportsSubType());
            }
        });

        wechatShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friend button passes share type 0 and the moments button type 1; ShareUtils
                // receives the type unchanged.
                shareScreenShot(0);
            }
        });

        wechatMomentShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareScreenShot(1);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
            }
        });

        shareDialog = new Dialog(this);
        // Every dismissal, from any button, clears the field, so the next share click builds a
        // fresh dialog.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareDialog = null;
            }
        });
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.getWindow().setWindowAnimations(R.style.dialog_share_report_animation);
        shareDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        shareDialog.setContentView(layout);
        // Not cancelable: back and outside taps leave it open, so only the close icon or one of
        // the actions closes it.
        shareDialog.setCancelable(false);
        shareDialog.show();
        // The window size comes from two dimension resources and is applied to the window after
        // show().
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sports_pk_share_report_root_width);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.sports_pk_share_report_root_height);
        shareDialog.getWindow().setAttributes(layoutParams);
    }

    private void shareScreenShot(int shareType) {
        // The dialog is dismissed whether or not the capture below succeeds.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        // Captures contentView together with a QR code of HealthConfig's qrCodeContent at
        // qrcodeSize pixels; null means the capture failed.
        Bitmap bitmap = ShareBitmapUtils.captureViewWithQrCode(contentView, HealthConfig.getInstance().qrCodeContent, qrcodeSize);

        if (bitmap != null) {
            // A failed capture shows the same toast as a failed save.
            ShareUtils.shareBitmapToWeixin(getApplication(), bitmap, shareType);
        } else {
            showShortToastRes(R.string.sports_share_screen_shot_save_failed);
        }
        // Reported on every share tap, including a failed capture.
        SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_SHARE_SPORTS_REPORT,
                sportsParams.getSportsType(), sportsParams.getSportsSubType());
    }

    private void saveScreenShot() {
        // Same capture as sharing; the boolean from saveImageToGallery picks the success or
        // failure toast.
        Bitmap bitmap = ShareBitmapUtils.captureViewWithQrCode(contentView, HealthConfig.getInstance().qrCodeContent, qrcodeSize);
        boolean success = ShareBitmapUtils.saveImageToGallery(getApplication(), bitmap);
        if (success) {
            showShortToastRes(R.string.sports_share_screen_shot_save_success);
        } else {
            showShortToastRes(R.string.sports_share_screen_shot_save_failed);
        }
    }

    @Override
    public void showPKReport(SportsPKReportInfo info) {
        // A missing report, or one without its parsed PK data, is logged and leaves the screen
        // unfilled.
        if (null == info || info.getReportInfo() == null) {
            DebugLogger.logDebug(logTag, "updateSportsPKReportData sportsPKReportInfo or PKReportJsonBean is null!");
            return;
        }
        DebugLogger.logDebug(logTag, "updateSportsPKReportData: " + info);
        pkReportInfo = info;
        // The running report is requested only when getmFrom() is 0 and the report has a uuid; its
        // answer arrives in showReport, which draws the track and leads to the screenshot upload.
        if ((sportsParams.getmFrom() == 0) && !TextUtils.isEmpty(pkReportInfo.getUuid())) {
            presenter.loadSportsReport(info.getUuid(), 1, info.getSportSubType());
        }
        // The detail button is made visible only for the sponsor; for any other role it keeps its
        // layout visibility.
        if (role == PKSyncRepository.ROLE_SPONSOR) {
            detailButton.setVisibility(View.VISIBLE);
        }
        // pkState picks the layout: 1 compares both sides fully; any other value uses the shorter
        // summaries and the fixed bars in buildCompareList.
        int rank = info.getReportInfo().getPkState();

        PKUserData selfData;
        PKUserData otherData;

        // The sponsor is the report's active side; any other role is taken as the passive side,
        // and the two role labels swap to match.
        if (role == PKSyncRepository.ROLE_SPONSOR) {
            selfData = info.getReportInfo().getActiveSide();
            otherData = info.getReportInfo().getPassiveSide();
            currentUserRoleText.setText(R.string.sports_pk_report_pk);
            otherUserRoleText.setText(R.string.sports_pk_report_be_pk);
        } else {
            selfData = info.getReportInfo().getPassiveSide();
            otherData = info.getReportInfo().getActiveSide();
            currentUserRoleText.setText(R.string.sports_pk_report_be_pk);
            otherUserRoleText.setText(R.string.sports_pk_report_pk);
        }

        // The current user's name and head image come from the user service, the opponent's from
        // the intent.
        currentUserNameText.setText(userService.getUserInfo().getNickname());
        ImageLoaderUtil.getInstance()
                .loadImageWithPlaceholder(this, R.drawable.bg_opponent_portrait,
                        userService.getUserInfo().getHeadImg(), currentUserIcon);
        // An empty or null opponent name is replaced by a resource string, and the summary below
        // uses that replacement too.
        if (TextUtils.isEmpty(opponentName)) {
            opponentName = getResources().getString(R.string.sports_pk_unknown_name);
        }
        otherUserNameText.setText(opponentName);
        ImageLoaderUtil.getInstance()
                .loadImageWithPlaceholder(this, R.drawable.bg_opponent_portrait,
                        opponentIconUrl, otherUserIcon);

        // The arguments are the active side, then the passive side, for every role;
        // buildCompareList swaps columns by role itself.
        compareAdapter.updateData(buildCompareList(rank, info.getReportInfo().getActiveSide(), info.getReportInfo().getPassiveSide()));

        // getTotalTime() / 60 uses integer division, e.g. 1850 gives 30; distances use the "0.0"
        // pattern and paces the minute-second format.
        if (rank == 1) {
            summaryText.setText(Html.fromHtml(getResources().getString(R.string.sports_pk_report_active_summary,
                    opponentName,
                    NumberFormatUtil.formatWithPattern("0.0", otherData.getDistance()),
                    otherData.getTotalTime() / 60,
                    DateUtil.formatMinuteSecond(otherData.getAveragePace()),
                    NumberFormatUtil.formatWithPattern("0.0", selfData.getDistance()),
                    selfData.getTotalTime() / 60,
                    DateUtil.formatMinuteSecond(selfData.getAveragePace()),
                    opponentName,
                    otherData.getLeadingTimes(),
                    selfData.getLeadingTimes())));
        } else if (role == PKSyncRepository.ROLE_SPONSOR) {
            // For other pkState values the sponsor sees only their own distance and minutes,
            // centred.
            summaryText.setText(Html.fromHtml(getResources()
                    .getString(R.string.sports_pk_report_active_earlier_summary,
                            NumberFormatUtil.formatWithPattern("0.0", selfData.getDistance()),
                            Integer.valueOf(selfData.getTotalTime() / 60))));
            summaryText.setGravity(Gravity.CENTER);
        } else {
            // For other pkState values a non-sponsor sees the opponent's distance and minutes.
            summaryText.setText(Html.fromHtml(getResources()
                    .getString(R.string.sports_pk_report_passive_earlier_summary,
                            opponentName,
                            NumberFormatUtil.formatWithPattern("0.0", otherData.getDistance()),
                            otherData.getTotalTime() / 60)));
        }
    }

    @Override
    public void showReport(SportsReportInfo reportInfo) {
        // A null running report is logged and ignored.
        if (null == reportInfo) {
            DebugLogger.logError(logTag, "None sportsReportInfo return");
            return;
        }

        sportsReportInfo = reportInfo;

        // The track is drawn 800 ms after the report arrives, on the activity's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getLocationList holds one point list per track segment; start and end points
                // come from the running report presenter's static helpers.
                ArrayList<ArrayList<LatLng>> totalPoints = sportsReportInfo.getLocationList();
                LatLng begin = com.mivaro.health.running.sportsreport.SportsReportPresenter.getStartPoint(totalPoints);
                LatLng end = com.mivaro.health.running.sportsreport.SportsReportPresenter.getEndPoint(totalPoints);

                // With no drawable track the loading dialog closes, and when getmFrom() is 0 the
                // report gets the default track image version, is stored locally and is uploaded
                // with the PK report without a screenshot.
                if (totalPoints == null || totalPoints.size() == 0 || begin == null || end == null) {
                    DebugLogger.logDebug(logTag, "none track point return");
                    showError();
                    if (sportsParams.getmFrom() == 0) {
                        sportsReportInfo.setTrackImgFlag(SportsDataRepository.defaultVersion);
                        presenter.updateReportLocal(sportsReportInfo);
                        presenter.uploadPKAndRunningReport(sportsReportInfo, pkReportInfo);
                    }
                    return;
                }

                // The bounds cover every point of every segment, so the camera fits the whole run.
                boundsBuilder = new LatLngBounds.Builder();
                for (ArrayList<LatLng> latlngs : totalPoints) {
                    for (LatLng latlng : latlngs) {
                        boundsBuilder.include(latlng);
                    }
                }
                latLngBounds = boundsBuilder.build();
                int padding = DensityUtils.dp2px(40f);

                int width = DensityUtils.getScreenWidth(SportsPKReportActivity.this);

                int height = DensityUtils.dp2px(280f);
                Log.d(logTag, "moveCamera");
                // Fits the bounds into a screen-wide box 280 dp high with 40 dp padding; on a 1080
                // px screen at density 3 that is 1080 × 840 px with 120 px padding.
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(latLngBounds, width, height, padding));
                // Each segment gets its own polyline, so gaps between segments stay open; zIndex
                // 100 keeps the lines below the markers at 101.
                for (ArrayList<LatLng> points : totalPoints) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(points);
                    polylineOptions.color(getResources().getColor(R.color.color_6293FF));
                    polylineOptions.width(trackWidth);
                    polylineOptions.zIndex(100f);
                    Polyline polyline = aMap.addPolyline(polylineOptions);
                    polyline.setGeodesic(true);
                }

                addMarker(begin, R.drawable.icon_running_map_begin);
                addMarker(end, R.drawable.icon_running_map_end);
                // When getmFrom() is 0, handler message 0 follows after a further 800 ms and takes
                // the screenshot; otherwise only the loading dialog is closed.
                if (sportsParams.getmFrom() == 0) {
                    handler.sendEmptyMessageDelayed(0, 800);
                } else {
                    DebugLogger.logDebug(logTag, "none from create report return");
                    showError();
                }
            }
        }, 800);
    }

    /**
     * Builds the total time, distance and pace rows, in that order. selfData and otherData receive
     * the active and passive sides; bars are computed with selfData on the left and mirrored for a
     * non-sponsor, so the left column belongs to the current user in both roles. The row's winner
     * gets bar 100 and the other side a percentage of it, widened by checkProgressWidth until its
     * text fits. Medal badges are switched on here as a side effect.
     */
    private List<SportsPKReportCompareBean> buildCompareList(int rank, PKUserData selfData, PKUserData otherData) {
        float timeProgressWidth = getResources().getDimension(R.dimen.sports_pk_report_compare_progress_width_time);
        float distanceProgressWidth = getResources().getDimension(R.dimen.sports_pk_report_compare_progress_width_distance);
        float paceProgressWidth = getResources().getDimension(R.dimen.sports_pk_report_compare_progress_width_pace);
        List<SportsPKReportCompareBean> result = new ArrayList<>();
        boolean hasMedal = false;
        int selfTotalTime = selfData.getTotalTime();
        double selfDistance = selfData.getDistance();
        int selfPace = selfData.getAveragePace();

        String selfTotalTimeString = DateUtil.formatMinutes(selfTotalTime);
        String selfDistanceString = NumberFormatUtil.formatWithPattern("0.0", selfDistance) + "km";
        String selfPaceString = DateUtil.formatMinuteSecond(selfPace);


        int otherPace = otherData.getAveragePace();
        String otherPaceString = DateUtil.formatMinuteSecond(otherPace);

        SportsPKReportCompareBean totalTimeCompareBean = new SportsPKReportCompareBean();
        SportsPKReportCompareBean distanceCompareBean = new SportsPKReportCompareBean();
        SportsPKReportCompareBean paceCompareBean = new SportsPKReportCompareBean();

        totalTimeCompareBean.setTitle(getString(R.string.sports_pk_report_compare_total_time));
        distanceCompareBean.setTitle(getString(R.string.sports_pk_report_compare_distance));
        paceCompareBean.setTitle(getString(R.string.sports_pk_report_compare_average_pace));
        String otherTotalTimeString;
        String otherDistanceString;
        int leftBarLength;
        int rightBarLength;
        if (rank == 1) {

            int otherTotalTime = otherData.getTotalTime();
            double otherDistance = otherData.getDistance();

            otherTotalTimeString = DateUtil.formatMinutes(otherTotalTime);
            otherDistanceString = NumberFormatUtil.formatWithPattern("0.0", otherDistance) + "km";

            // The larger total time wins; a tie counts against the active side, so a passive
            // current user gets the medal on a tie.
            boolean isTotalTimeLeftBarWin = selfTotalTime > otherTotalTime;
            if (role == PKSyncRepository.ROLE_SPONSOR) {
                totalTimeCompareBean.setLeftWin(isTotalTimeLeftBarWin);
                if (isTotalTimeLeftBarWin) {
                    medalTimeView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
            } else {
                if (!isTotalTimeLeftBarWin) {
                    medalTimeView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
                totalTimeCompareBean.setLeftWin(!isTotalTimeLeftBarWin);
            }

            // The winner's bar is 100 and the other is its share: 1800 vs 1200 gives left 100 and
            // right (int)(1200 / 1800 * 100) = 66; a zero winner value gives 0.
            if (isTotalTimeLeftBarWin) {
                leftBarLength = 100;
                if (selfTotalTime > 0) {
                    rightBarLength = (int) ((double) otherTotalTime / (double) selfTotalTime * 100);
                } else {
                    rightBarLength = 0;
                }

            } else {
                rightBarLength = 100;
                if (otherTotalTime > 0) {
                    leftBarLength = (int) ((double) selfTotalTime / (double) otherTotalTime * 100);
                } else {
                    leftBarLength = 0;
                }
            }

            // Only the bar that is not 100 goes through checkProgressWidth; when both sides are
            // equal the right one is checked.
            if (leftBarLength == 100) {
                rightBarLength = checkProgressWidth(timeProgressWidth, otherTotalTimeString, rightBarLength);
            } else {
                leftBarLength = checkProgressWidth(timeProgressWidth, selfTotalTimeString, leftBarLength);
            }

            // The larger distance wins; a tie counts against the active side, as with time.
            boolean isDistanceLeftBarWin = selfDistance > otherDistance;
            int updateLeftBarLength;
            int updateRightBarLength;
            // Time bars are stored here, once both lengths are final; a non-sponsor gets them
            // mirrored.
            if (role == PKSyncRepository.ROLE_SPONSOR) {
                totalTimeCompareBean.setLeftProgress(leftBarLength);
                totalTimeCompareBean.setRightProgress(rightBarLength);
                distanceCompareBean.setLeftWin(isDistanceLeftBarWin);
                if (isDistanceLeftBarWin) {
                    medalDistanceView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
            } else {
                totalTimeCompareBean.setLeftProgress(rightBarLength);
                totalTimeCompareBean.setRightProgress(leftBarLength);
                distanceCompareBean.setLeftWin(!isDistanceLeftBarWin);
                if (!isDistanceLeftBarWin) {
                    medalDistanceView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
            }

            // For example, 5.0 vs 4.0 km gives left 100 and right 80.
            if (isDistanceLeftBarWin) {
                updateLeftBarLength = 100;
                if (selfDistance > 0) {
                    updateRightBarLength = (int) ((otherDistance / selfDistance) * 100);
                } else {
                    updateRightBarLength = 0;
                }
            } else {
                updateRightBarLength = 100;
                if (otherDistance > 0) {
                    updateLeftBarLength = (int) ((selfDistance / otherDistance) * 100);
                } else {
                    updateLeftBarLength = 0;
                }
            }

            // The distance text includes the km suffix, so the measured width covers it.
            if (updateLeftBarLength == 100) {
                updateRightBarLength = checkProgressWidth(distanceProgressWidth, otherDistanceString, updateRightBarLength);
            } else {
                updateLeftBarLength = checkProgressWidth(distanceProgressWidth, selfDistanceString, updateLeftBarLength);
            }

            // The lower pace wins, and the winner gets the shorter bar; a tie counts against the
            // active side.
            boolean isPaceLeftBarWin = selfPace < otherPace;
            if (role == PKSyncRepository.ROLE_SPONSOR) {
                distanceCompareBean.setLeftProgress(updateLeftBarLength);
                distanceCompareBean.setRightProgress(updateRightBarLength);
                paceCompareBean.setLeftWin(isPaceLeftBarWin);
                if (isPaceLeftBarWin) {
                    medalPaceView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
            } else {
                distanceCompareBean.setLeftProgress(updateRightBarLength);
                distanceCompareBean.setRightProgress(updateLeftBarLength);
                paceCompareBean.setLeftWin(!isPaceLeftBarWin);
                if (!isPaceLeftBarWin) {
                    medalPaceView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
            }

            // For example, 300 vs 360 gives right 100 and left (int)(300 / 360 * 100) = 83.
            if (isPaceLeftBarWin) {
                rightBarLength = 100;
                if (otherPace > 0) {
                    leftBarLength = (int) ((double) selfPace / otherPace * 100);
                } else {
                    leftBarLength = 0;
                }
            } else {
                leftBarLength = 100;
                if (selfPace >= 0) {
                    rightBarLength = (int) ((double) otherPace / selfPace * 100);
                } else {
                    rightBarLength = 0;
                }
            }

            // Pace bars go through the same width check before the role mirroring below.
            if (leftBarLength == 100) {
                rightBarLength = checkProgressWidth(paceProgressWidth, otherPaceString, rightBarLength);
            } else {
                leftBarLength = checkProgressWidth(paceProgressWidth, selfPaceString, leftBarLength);
            }

            if (role == PKSyncRepository.ROLE_SPONSOR) {
                paceCompareBean.setLeftProgress(leftBarLength);
                paceCompareBean.setRightProgress(rightBarLength);
            } else {
                paceCompareBean.setLeftProgress(rightBarLength);
                paceCompareBean.setRightProgress(leftBarLength);
            }

        } else {
            // Other pkState values: the passive side's time and distance are shown as ">" followed
            // by the active side's value, and only pace is actually compared.
            otherTotalTimeString = ">" + selfTotalTimeString;
            otherDistanceString = ">" + selfDistanceString;

            boolean isPaceLeftBarWin = selfPace < otherPace;
            if (isPaceLeftBarWin) {
                rightBarLength = 100;
                if (otherPace > 0) {
                    leftBarLength = (int) ((double) selfPace / otherPace * 100);
                } else {
                    leftBarLength = 0;
                }
            } else {
                leftBarLength = 100;
                if (selfPace >= 0) {
                    rightBarLength = (int) ((double) otherPace / selfPace * 100);
                } else {
                    rightBarLength = 0;
                }
            }

            if (leftBarLength == 100) {
                rightBarLength = checkProgressWidth(paceProgressWidth, otherPaceString, rightBarLength);
            } else {
                leftBarLength = checkProgressWidth(paceProgressWidth, selfPaceString, leftBarLength);
            }

            // Fixed bars of 80 and 100: the passive column gets 100 and the win for time and
            // distance, so a non-sponsor always gets both of those medals.
            if (role == PKSyncRepository.ROLE_SPONSOR) {
                totalTimeCompareBean.setRightProgress(100);
                totalTimeCompareBean.setLeftProgress(80);
                distanceCompareBean.setRightProgress(100);
                distanceCompareBean.setLeftProgress(80);
                paceCompareBean.setLeftProgress(leftBarLength);
                paceCompareBean.setRightProgress(rightBarLength);
                totalTimeCompareBean.setLeftWin(false);
                distanceCompareBean.setLeftWin(false);
                paceCompareBean.setLeftWin(isPaceLeftBarWin);
                if (isPaceLeftBarWin) {
                    medalPaceView.setVisibility(View.VISIBLE);
                    hasMedal = true;
                }
            } else {
                totalTimeCompareBean.setRightProgress(80);
                totalTimeCompareBean.setLeftProgress(100);
                distanceCompareBean.setRightProgress(80);
                distanceCompareBean.setLeftProgress(100);
                paceCompareBean.setLeftProgress(rightBarLength);
                paceCompareBean.setRightProgress(leftBarLength);
                totalTimeCompareBean.setLeftWin(true);
                distanceCompareBean.setLeftWin(true);
                paceCompareBean.setLeftWin(!isPaceLeftBarWin);
                medalTimeView.setVisibility(View.VISIBLE);
                medalDistanceView.setVisibility(View.VISIBLE);
                if (!isPaceLeftBarWin) {
                    medalPaceView.setVisibility(View.VISIBLE);
                }
                hasMedal = true;
            }
        }

        // The container is shown once any badge was turned on; nothing here hides it again.
        if (hasMedal) {
            medalRootView.setVisibility(View.VISIBLE);
        }

        // Text columns follow the same rule as the bars, with the current user's values on the
        // left.
        if (role == PKSyncRepository.ROLE_SPONSOR) {
            totalTimeCompareBean.setLeftData(selfTotalTimeString);
            distanceCompareBean.setLeftData(selfDistanceString);
            paceCompareBean.setLeftData(selfPaceString);

            totalTimeCompareBean.setRightData(otherTotalTimeString);
            distanceCompareBean.setRightData(otherDistanceString);
            paceCompareBean.setRightData(otherPaceString);
        } else {
            totalTimeCompareBean.setLeftData(otherTotalTimeString);
            distanceCompareBean.setLeftData(otherDistanceString);
            paceCompareBean.setLeftData(otherPaceString);

            totalTimeCompareBean.setRightData(selfTotalTimeString);
            distanceCompareBean.setRightData(selfDistanceString);
            paceCompareBean.setRightData(selfPaceString);
        }

        result.add(totalTimeCompareBean);
        result.add(distanceCompareBean);
        result.add(paceCompareBean);

        return result;
    }

    /**
     * Raises progress so the bar, at the given full width, is at least as wide as its text: width
     * 200 px and progress 30 give 60 px; a 90 px text then yields (int)(90 / 200 * 100) = 45. The
     * result exceeds 100 when the text is wider than the full bar.
     */
    private int checkProgressWidth(float progressWidth, String data, int progress) {
        int dataProgressWidth = (int) ((double) progress / 100d * progressWidth);
        float dataWidth = measureTextWidth(data);
        DebugLogger.logDebug(this, "checkProgressWidth progressWidth:"
                + dataProgressWidth + " textWidth" + dataWidth);
        if (dataProgressWidth < dataWidth) {
            progress = (int) (dataWidth / progressWidth * 100);
        }

        DebugLogger.logDebug(this, "checkProgressWidth progress:" + progress);
        return progress;

    }

    /**
     * Measures with the paint of a freshly inflated comparison row, so the size matches the row's
     * data text, then adds the data margin dimension; a new row is inflated on each call.
     */
    private float measureTextWidth(String string) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.sports_pk_report_recycle_item, null, false);
        TextView dataTextView = (TextView) view.findViewById(R.id.sports_pk_report_compare_right_data);
        return dataTextView.getPaint().measureText(string) +
                getResources().getDimension(R.dimen.sports_pk_report_compare_data_margin);
    }

    @Override
    public void showError() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 为地图上指定地理位置添加地图覆盖物。
     *
     * @param position 地理位置
     * @param iconRes  覆盖物图标
     */
    private void addMarker(LatLng position, int iconRes) {
        // The icon's bottom centre is anchored on the position, and zIndex 101 keeps it above the
        // track lines.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
                fromBitmap(BitmapFactory.decodeResource(getResources(), iconRes));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bitmapDescriptor);
        markerOptions.anchor(0.5f, 1f);
        markerOptions.position(position);
        markerOptions.zIndex(101);
        aMap.addMarker(markerOptions);
        Log.d(logTag, "addMarker start and end Marker");
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        Log.d(logTag, "onMapScreenShot bitmap: " + bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        Log.d(logTag, "onMapScreenShot bitmap: "+ bitmap + " complete: "+ status);
        // Passes the map image and both reports to the presenter; status is only logged.
        presenter.saveTrackImageAndReport(bitmap, sportsReportInfo, pkReportInfo);
    }

    /**
     * Each message, whatever its what value, closes the loading dialog and asks AMap for a
     * screenshot answered in onMapScreenShot; showReport sends message 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showError();
            Log.d(logTag, "AMap start ScreenShot");
            aMap.getMapScreenShot(SportsPKReportActivity.this);
        }
    };
}
