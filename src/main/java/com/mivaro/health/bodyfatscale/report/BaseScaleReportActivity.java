/*
 * Shows one body-fat scale report for the signed-in user or a managed device owner, and lets the
 * user save it, send it to a friend or share a picture of it. onCreate reads the device, owner,
 * mode and report records from the launching Intent, builds the views and a ReportPresenter, then
 * hideTip fills the header and asks the presenter to load or recalculate a report. Results come
 * back through the ReportCallback methods, since the presenter is given this activity as its
 * callback. Save and send outcomes travel by loading-dialog keys to onResult(boolean, String). A
 * second, simplified adapter feeds an offscreen list that is captured for sharing.
 */
package com.mivaro.health.bodyfatscale.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.ScaleReportFooterBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDetailHeadBean;
import com.mivaro.health.commonlib.Constants.PermissionConstants;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.ShareBitmapUtils;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.DataUtil2;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.database.dataoberver.broadcast.BroadcastObserver;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.friends.bean.FriendsData;
import com.mivaro.health.friends.myfriends.MyFriendsActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseScaleReportActivity extends BaseActivity implements ReportContract.ReportCallback, BroadcastObserver {

    public final String logTag = DeviceManagerConstants.logPrefix + BaseScaleReportActivity.class.getSimpleName();

    /**
     * Row holding the send and save buttons; shown only in the mode that asks the user to act on
     * the report, and also toggled by subclasses on a new Intent.
     */
    protected LinearLayout dealLayout = null;
    protected String deviceId, modelId;
    protected String ownerId;
    /**
     * StatusFlags.typeThree for a managed owner, typeTwo for a missing or typeTwo owner; stays
     * null when the owner carries any other flag.
     */
    protected String ownerFlag;
    protected String userId;
    /**
     * oldReport is only used with send type limitEleven; newReport is the record saved or sent,
     * and is replaced when a recalculated record comes back.
     */
    protected BodyFatWeighDataRecord oldReport, newReport;
    protected SmartDeviceInfo deviceInfo;
    protected SmartDeviceOwner deviceOwner;
    protected ReportPresenter presenter;

    private ImageView userIconView;
    private ImageView sexIconView;
    private TextView titleTextView;
    private Button sendButton = null;
    private Button saveButton = null;
    private View shareView;
    private View navigationBackView;
    private RecyclerView resultRecyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Refreshed after data loads, when the scroll state changes and when an item collapses;
     * onItemExpanded compares the expanded position against it.
     */
    private int lastVisiblePosition;
    /**
     * Default only: onCreate overwrites it with the mode_operation extra, which gives null when
     * the extra is absent, and then no mode branch runs.
     */
    protected String operationMode = StatusFlags.labelOne;//模式类型
    protected int reportSendType = 0;//报告发送类型

    private ReportAdapter reportAdapter;
    private View headerView;

    /**
     * Pixel sizes read once in initViews and used by the scroll listener to decide when the header
     * gets its background.
     */
    private int scoreRootHeight;
    private int headDataMarginTop;
    private String nickName;
    private String headImageUrl;

    /**
     * Offscreen copy of the report in simple mode, bound to its own list so sharing can capture it
     * without touching the visible list; the bitmap holds the last capture.
     */
    private Bitmap screenShotBitmap;
    private RecyclerView screenShotRecyclerView;
    private ReportAdapter screenShotAdapter;

    /**
     * Confirm button of the leave-report dialog: closes the screen through the presenter.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.closeActivity(BaseScaleReportActivity.this);
        }
    };

    /**
     * Cancel does nothing here, so the user stays on the report.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //取消按钮点击不做处理
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        DebugLogger.logDebug(logTag, "On Create");

        Intent bundle = getIntent();
        // Both extras may be absent; a null owner is treated as the signed-in user's own data
        // below.
        deviceInfo = bundle.getParcelableExtra("smartDeviceinfo");
        deviceOwner = bundle.getParcelableExtra("smartDeviceOwner");

        if (deviceInfo != null) {
            deviceId = deviceInfo.getDeviceId();
            modelId = deviceInfo.getModelId();
        }
        // A typeThree owner passes its owner id to the presenter; a missing or typeTwo owner keeps
        // ownerId null and stands for the signed-in user.
        if (deviceOwner != null && StatusFlags.typeThree.equals(deviceOwner.getFlag())) {
            ownerId = deviceOwner.getOwnerId();
            ownerFlag = StatusFlags.typeThree;
        } else if (deviceOwner == null || StatusFlags.typeTwo.equals(deviceOwner.getFlag())) {
            ownerFlag = StatusFlags.typeTwo;
        }
        // The signed-in user's number, passed to the presenter with the device and owner ids.
        userId = UserInfoHelper.UserInfoUtil.getCustNum();

        operationMode = bundle.getStringExtra("mode_operation");//模式类型
        reportSendType = bundle.getIntExtra("scalereportsendtype", 0);
        oldReport = bundle.getParcelableExtra("oldscalereport");
        newReport = bundle.getParcelableExtra("newscalereport");

        DebugLogger.logDebug(logTag, "On Create mOwnerId - " + ownerId + ", mDeviceID - " + deviceId
                + ", mOperationMode - " + operationMode + ", mNewScaleReport - " + newReport);

        // Views must exist before the presenter and adapters are set up, and hideTip runs last
        // because it calls the presenter and fills the header views.
        initViews();
        initListeners();

        // Gets this activity as its callback, so loading, saving and sending results can arrive in
        // the ReportCallback methods below.
        presenter = new ReportPresenter(this, deviceId, modelId, ownerId, userId, getApplicationContext(), ownerFlag);


        reportAdapter = new ReportAdapter(getBaseContext());
        List<Object> list = new ArrayList<Object>();
        // When the expanded item is the last one visible, scroll down 200 pixels so the opened
        // content comes into view; items higher up need no scroll.
        reportAdapter.setListener(new ReportAdapter.ItemListener() {
            @Override
            public void onItemExpanded(int position) {
                DebugLogger.logDebug(logTag, " position= " + position + " lastVisibleItemPosition= " + lastVisiblePosition);
                if (lastVisiblePosition == position) {
                    resultRecyclerView.smoothScrollBy(0, 200);
                }
            }

            @Override
            public void onItemCollapsed() {
                // Rows below shift up after a collapse, so a different item may now be last on
                // screen.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                Log.d(logTag, " onItemCollapsed lastVisibleItemPosition= " + lastVisiblePosition);
            }

        });

        resultRecyclerView.setAdapter(reportAdapter);

        // Simple-mode adapter with a plain layout manager; it receives the same report data but
        // never the error footer.
        screenShotAdapter = new ReportAdapter(getBaseContext());
        screenShotAdapter.setSimpleMode(true);
        screenShotRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        screenShotRecyclerView.setAdapter(screenShotAdapter);

        hideTip();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLogger.logDebug(logTag, "On NewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(logTag, "On Resume");
    }

    /**
     * Binds every view the screen uses and sets up the report list's scrolling; must run after
     * setContentView.
     */
    private void initViews() {
        dealLayout = (LinearLayout) findViewById(R.id.report_deal_ll);
        sendButton = (Button) findViewById(R.id.report_send_btn);
        saveButton = (Button) findViewById(R.id.report_save_btn);
        navigationBackView = findViewById(R.id.report_navigationBack_iv);
        resultRecyclerView = (RecyclerView) findViewById(R.id.result_recyclerview);
        titleTextView = (TextView) findViewById(R.id.userdatadetail_atcionbar_content_tv);
        userIconView = (ImageView) findViewById(R.id.iv_report_user_icon);
        sexIconView = (ImageView) findViewById(R.id.iv_report_user_sex);
        headerView = findViewById(R.id.userdata_report_header);
        shareView = findViewById(R.id.iv_report_share);
        screenShotRecyclerView = (RecyclerView) findViewById(R.id.result_recyclerview_screen_shot);

        scoreRootHeight = getResources().getDimensionPixelSize(R.dimen.bodyfatscale_report_score_root_height);
        headDataMarginTop = getResources().getDimensionPixelSize(R.dimen.bodyfatscale_report_head_data_root_margin_top);


        resultRecyclerView.setFocusableInTouchMode(false);

        // Slows programmatic smooth scrolls to 150 / densityDpi milliseconds per pixel: at 480 dpi
        // each pixel takes 0.3125 ms, so a 960-pixel scroll lasts about 300 ms.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return 150f / displayMetrics.densityDpi;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        resultRecyclerView.setLayoutManager(layoutManager);


        resultRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Tracks the last visible item whenever scrolling starts or stops, for the check
                // in onItemExpanded.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                DebugLogger.logDebug(logTag, "onScrollStateChanged lastVisibleItemPosition= " + lastVisiblePosition);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);

                // No rows are attached yet, so there is no first child to measure.
                if (resultRecyclerView.getChildCount() == 0) {
                    DebugLogger.logDebug(logTag, "RecyclerView OnScrolled error ChildCount 0");
                    return;
                }


                int fixedHeight = scoreRootHeight + headDataMarginTop;

                int firstHeaderHeight = headerView.getHeight();
                // The header background appears once the first item has scrolled past the score
                // area minus the header's own height. Example: score root 300 px, margin 40 px and
                // header 140 px give stopHeight 200, so the background switches on when the first
                // item's top reaches -200 or any later item is first.
                int stopHeight = fixedHeight - firstHeaderHeight;
                int scrollY = Math.abs(resultRecyclerView.getChildAt(0).getTop());
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

                // 首项滚过分数区域后显示标题栏背景
                if (firstVisiblePos > 0 || (firstVisiblePos == 0 && scrollY >= stopHeight)) {
                    headerView.setBackgroundResource(R.drawable.bg_report_head);
                } else {
                    headerView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });


    }

    private void initListeners() {

        navigationBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show-only mode closes at once, deal mode asks for confirmation first, and any
                // other mode does nothing.
                if (StatusFlags.labelOne.equals(operationMode)) {
                    presenter.closeActivity(BaseScaleReportActivity.this);
                } else if (StatusFlags.labelTwo.equals(operationMode)) {
                    showConfirmDialog(confirmClickListener, cancelClickListener);
                }

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The friend picker returns to onActivityResult under request code 1 with the
                // chosen friend.
                Intent intentToReportActivity = new Intent(BaseScaleReportActivity.this, MyFriendsActivity.class);
                intentToReportActivity.putExtra("myfriendslisttype", 1);
                startActivityForResult(intentToReportActivity, 1);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keyed report_save_key so onRecordSaved can finish this dialog and onResult can
                // show the outcome; send types other than limitTen and limitEleven start no save.
                showLoadingDialog(2, getResources().getString(R.string.common_saving), "report_save_key");

                DebugLogger.logDebug(logTag, "ReportActivity setOnClickListeners save mReportSendType: " + reportSendType);
                if (reportSendType == StatusFlags.limitTen) {//发送新的体脂报告
                    // A new report is saved alone; a recalculated one is saved together with the
                    // record it replaces, each case passing its own StatusFlags mode.
                    presenter.saveTempUserReport(null, newReport, StatusFlags.errorCount);
                } else if (reportSendType == StatusFlags.limitEleven) {//发送重新计算后的体脂报告
                    presenter.saveTempUserReport(oldReport, newReport, StatusFlags.modeOne);
                }
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.showSharePopup(BaseScaleReportActivity.this, new ShareUtils.SharePopupListener() {
                    @Override
                    public void onShareTargetSelected(final int target) {


                        // Copy the tab the user is viewing so the captured picture matches the
                        // visible report.
                        screenShotAdapter.setCurrentTab(reportAdapter.getCurrentTab());
                        // Posting runs the chosen action after this callback returns, giving the
                        // offscreen list a chance to reflect the new tab; the popup is dismissed
                        // after the action has started.
                        shareView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Target 1 saves to the gallery once storage permission is granted
                                // under request code 1001; targets 2 and 3 share through
                                // ShareUtils with type 0 and 1.
                                if (target == 1) {//保存图片
                                    PermissionManager.requestPermissions(BaseScaleReportActivity.this, 1001, "", PermissionConstants.storagePermissions, null, new PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            saveScreenShot();
                                        }
                                    });
                                } else if (target == 2) {
                                    shareScreenShot(0);
                                } else if (target == 3) {
                                    shareScreenShot(1);
                                }
                                ShareUtils.dismissSharePopup();
                            }
                        });


                    }

                    @Override
                    public void onDismiss2() {

                    }
                });
            }
        });


    }

    /**
     * Captures the offscreen list with the share QR code URL and a QR code size from resources,
     * then toasts gallery success or failure; reached from the permission callback and from
     * onActivityResult.
     */
    public void saveScreenShot() {
        screenShotBitmap = ShareBitmapUtils.captureRecyclerView(screenShotRecyclerView, HealthConfig.getInstance().shareQrCodeUrl, getResources().getDimensionPixelSize(R.dimen.bodyfatscale_report_qrcode_size));
        if (ShareBitmapUtils.saveImageToGallery(this, screenShotBitmap)) {
            showShortToastRes(R.string.report_share_screen_shot_save_success);
        } else {
            showShortToastRes(R.string.report_share_screen_shot_save_failed);
        }
    }

    /**
     * Same capture as saveScreenShot, passed on with the type chosen in the share popup; a null
     * capture shows the save-failed toast instead.
     */
    public void shareScreenShot(int type) {
        screenShotBitmap = ShareBitmapUtils.captureRecyclerView(screenShotRecyclerView, HealthConfig.getInstance().shareQrCodeUrl, getResources().getDimensionPixelSize(R.dimen.bodyfatscale_report_qrcode_size));
        if (screenShotBitmap != null) {
            ShareUtils.shareBitmapToWeixin(this, screenShotBitmap, type);
        } else {
            showShortToastRes(R.string.report_share_screen_shot_save_failed);
        }
    }

    /**
     * Fills the header with the owner's name, photo and sex icon, then starts loading the report
     * for the current mode; runs once at the end of onCreate, after the presenter exists.
     */
    private void hideTip() {

        // Own data: name and photo come from the signed-in user's profile, with the default
        // placeholder.
        if (deviceOwner == null || StatusFlags.typeTwo.equals(deviceOwner.getFlag())) {
            nickName = UserInfoHelper.UserInfoUtil.getNickname2();
            headImageUrl = UserInfoHelper.UserInfoUtil.getHeadImg2();
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.icon_default_user_image, UserInfoHelper.UserInfoUtil.getHeadImg2(), userIconView);
            if ("124000000010".equals(UserInfoHelper.UserInfoUtil.getSex())) {
                sexIconView.setImageResource(R.drawable.icon_sex_man);
            } else if ("124000000020".equals(UserInfoHelper.UserInfoUtil.getSex())) {
                sexIconView.setImageResource(R.drawable.icon_sex_woman);
            }

        } else {
            nickName = deviceOwner.getNickName();
            headImageUrl = deviceOwner.getHeadImageUrl();

            // A managed owner's photo placeholder follows the gender code, falling back to the
            // default image when the code matches neither value.
            int placehoder = R.drawable.icon_default_user_image;
            if ("124000000010".equals(deviceOwner.getGender())) {
                sexIconView.setImageResource(R.drawable.icon_sex_man);
                placehoder = R.drawable.icon_photo_man;
            } else if ("124000000020".equals(deviceOwner.getGender())) {
                sexIconView.setImageResource(R.drawable.icon_sex_woman);
                placehoder = R.drawable.icon_photo_woman;
            }
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, placehoder, deviceOwner.getHeadImageUrl(), userIconView);
        }

        titleTextView.setText(nickName);

        // Deal mode shows the action row: a new report goes straight to the presenter, while a
        // recalculation first shows a keyed loading dialog that onRecordLoaded hides or onError
        // ends as failed.
        if ("2".equals(operationMode)) {//模式类型
            Log.d(logTag, "InitData: TYPE_REPORT_NEED_DEAL");
            dealLayout.setVisibility(View.VISIBLE);
            if (reportSendType == StatusFlags.limitTen) {//发送新的体脂报告
                Log.d(logTag, "InitData: SEND_NEW_REPORT_TO_FRIEND");
                presenter.onRecordLoaded(newReport);
            } else if (reportSendType == StatusFlags.limitEleven) {//重新计算体脂报告
                Log.d(logTag, "InitData: SEND_REALLOCED_REPORT_TO_FRIEND");
                showLoadingDialog(2, "", "calculate_scale_report_key");
                presenter.calculateNewReport(oldReport, deviceOwner);
            }
        } else if ("1".equals(operationMode)) {//模式类型
            Log.d(logTag, "InitData: TYPE_REPORT_ONLY_SHOW");

            dealLayout.setVisibility(View.GONE);
            // Show-only mode hides the actions and loads the stored report for the user (no owner
            // id) or for a typeThree owner; an owner with another flag loads nothing.
            if (deviceOwner == null || StatusFlags.typeTwo.equals(deviceOwner.getFlag())) {
                //开始获取该用户的数据
                presenter.loadDefaultReport(StatusFlags.typeTwo, null);

            } else if (StatusFlags.typeThree.equals(deviceOwner.getFlag())) {
                presenter.loadDefaultReport(StatusFlags.typeThree, deviceOwner.getOwnerId());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back in deal mode goes through the same confirm dialog as the navigation icon; otherwise
        // the activity closes normally.
        if (StatusFlags.labelTwo.equals(operationMode)) {
            showConfirmDialog(confirmClickListener, cancelClickListener);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the friend picker; a RESULT_OK without data counts as a failed send.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                showShortToastRes(R.string.device_manager_send_scale_report_fail);
                return;
            }

            showLoadingDialog(2, getResources().getString(R.string.common_sending), "report_send_key");
            FriendsData friendInfoForSendScaleReport = data.getParcelableExtra("friendinfoforsendscalereport");
            DebugLogger.logDebug(logTag, "On ActivityResult data: " + friendInfoForSendScaleReport);
            // Both records and the send type go to the presenter; when the outcome comes back,
            // onResult(boolean, Object) ends the report_send_key dialog.
            presenter.sendReportToFriend(oldReport, newReport, reportSendType, friendInfoForSendScaleReport);
        } else if (requestCode == 1001 && resultCode == 10010) {
            saveScreenShot();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> releasables = new ArrayList<>();

        releasables.add(presenter);

        return releasables;
    }

    @Override
    public void onDetailsLoaded(List dataList) {
        hideLoading2();
        if (dataList == null || dataList.size() == 0)
            return;

        UserDetailHeadBean headBean = (UserDetailHeadBean) ((List) dataList.get(0)).get(0);
        ScaleReportFooterBean errorBean = null;
        List items = new ArrayList();

        String score = headBean.getIndicatorValue();
        // An empty score shows as 0 and a negative one as 60; for example "-3" becomes "60", while
        // "72.5" stays.
        if (TextUtils.isEmpty(score)) {
            headBean.setIndicatorValue("0");
        } else if (Float.valueOf(score) < 0) {
            headBean.setIndicatorValue("60");
        }

        // The row count picks the error case: one 体重 row is underweight, 体重 plus BMI is incomplete
        // data, and three rows trigger an age check; each match sets the score to 0 and adds a
        // footer.
        List detailItems = (List) dataList.get(1);
        if (detailItems.size() == 1) {
            UserDataBaseBean weightBean = (UserDataBaseBean) (detailItems.get(0));
            if (weightBean != null && "体重".equals(weightBean.getIndicatorName())) {
                headBean.setIndicatorValue("0");

                errorBean = new ScaleReportFooterBean();
                errorBean.setErrorTitle(getString(R.string.report_error_message_underweight_title));
                errorBean.setErrorContent(getString(R.string.report_error_message_content));
            }
        } else if (detailItems.size() == 2) {
            UserDataBaseBean weightBean = (UserDataBaseBean) (detailItems.get(0));
            UserDataBaseBean bmiBean = (UserDataBaseBean) (detailItems.get(1));
            if (weightBean != null && "体重".equals(weightBean.getIndicatorName())) {
                if (bmiBean != null && "BMI".equalsIgnoreCase(bmiBean.getIndicatorName())) {
                    headBean.setIndicatorValue("0");

                    errorBean = new ScaleReportFooterBean();
                    errorBean.setErrorTitle(getString(R.string.report_error_message_incomplete_data_title));
                    errorBean.setErrorContent(getString(R.string.report_error_message_incomplete_data_content));
                }
            }
        } else if (detailItems.size() == 3) { // 年龄异常情况
            // Example: an owner aged 10 or younger gets the too-young footer; at 11 the three rows
            // are left as they are.
            int mOwnerAge = DataUtil2.getOwnerAge(deviceOwner);
            if (mOwnerAge <= 10) {
                headBean.setIndicatorValue("0");

                errorBean = new ScaleReportFooterBean();
                errorBean.setErrorTitle(getString(R.string.report_error_message_age_too_small));
                errorBean.setErrorContent(getString(R.string.report_error_message_age_too_small_content));
            }
        }


        // The shown list is the header, then the rows, then any footer; inserting the rows at
        // index 1, right after the header, is the same as appending them.
        if (headBean != null) {
            items.add(headBean);
            items.addAll(1, detailItems);
            if (errorBean != null) {
                items.add(errorBean);
            }
        } else {
            items.addAll(detailItems);
            if (errorBean != null) {
                items.add(errorBean);
            }
        }


        // The visible adapter gets the error footer; the screenshot copy gets null, so shared
        // pictures never carry it. Both also take the presenter's core and fixed lists.
        reportAdapter.setReportData(nickName, headImageUrl, headBean, errorBean, detailItems, presenter.getCoreNormalList(), presenter.getCoreUnnormalList(), presenter.getFixedList());
        reportAdapter.setItems(items);

        screenShotAdapter.setReportData(nickName, headImageUrl, headBean, null, detailItems, presenter.getCoreNormalList(), presenter.getCoreUnnormalList(), presenter.getFixedList());


        // Rows have changed, so refresh the position used by onItemExpanded.
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onRecordSaved(boolean isSuccess, BodyFatWeighDataRecord report) {
        DebugLogger.logDebug(logTag, "ReportActivity saveTempUserReportResult result: " + isSuccess + "; record: " + report);
        finishLoading(isSuccess, "report_save_key");
    }


    @Override
    public void onResult(boolean result, Object data) {// 发送报告结果

        DebugLogger.logDebug(logTag, "sendBodyFatWeighReportResult result: " + result);

        finishLoading(result, "report_send_key");
    }

    @Override
    public void onRecordLoaded(BodyFatWeighDataRecord record) {
        hideLoading2();

        if (this.reportSendType == StatusFlags.limitEleven) {
            newReport = record;
            presenter.onRecordLoaded(newReport);
        }
    }

    @Override
    public void onError(String message) {
        DebugLogger.logDebug(logTag, "ReportPresenter calculateNewReportFailed data: " + message);
        finishLoading(false, "calculate_scale_report_key");
    }

    @Override
    public void onResult(final boolean dealResult, String from) {
        super.onResult(dealResult, from);
        DebugLogger.logDebug(logTag, "On ProgressDialogDismiss: dealResult - " + dealResult + ", key - " + from);

        if ("report_save_key".equals(from)) {
            if (dealResult) {
                showLongToastRes(R.string.common_save_success);
                finish();
            } else {
                showLongToastRes(R.string.common_save_fail);
            }
        } else if ("report_send_key".equals(from)) {
            if (dealResult) {
                showLongToastRes(R.string.device_manager_send_scale_report_success);
                finish();
            } else {
                showLongToastRes(R.string.device_manager_send_scale_report_fail);
            }
        } else if ("calculate_scale_report_key".equals(from)) {
            if (!dealResult) {
                showLongToastRes(R.string.device_manager_calculate_new_report_failed);
            }
        }
    }

    /**
     * Builds a new dialog each time; the caller supplies both button actions.
     */
    private void showConfirmDialog(View.OnClickListener confirm, View.OnClickListener cancel) {
        HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.device_manager_scale_report_tip);
        dialog.setPositiveButtonRes(android.R.string.ok, confirm);
        dialog.setNegativeButtonRes(android.R.string.cancel, cancel);
        dialog.show();
    }


    @Override
    public void onEvent2(Object dbModel) {
        DebugLogger.logDebug(logTag, "body dataChanged");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(logTag, "On Destroy");
    }

    @Override
    public void setTitleText(String title) {

    }
}
