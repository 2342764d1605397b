/*
 * Drives the running PK partner picker. onCreateView builds the view in a fixed order, and a
 * presenter loads candidate partners for the selected recommend tab. The presenter reports back
 * through the PartnerSelectView methods, which show a list, more partners, one of several empty
 * states, or a blocking loading dialog. The tab choice and the tip-hidden flag live in the
 * "sports_running" preferences under keys suffixed with the user id. Tapping a partner runs a
 * chain of dialogs and checks before the presenter is asked to match, and a pull refresh reloads
 * the current tab, also firing on resume once the last sync is over an hour old.
 */
package com.mivaro.health.running.startrun.sports;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.c;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.LoadingDialog2;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.utils.AnimationUtil;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.startrun.GridSpacingItemDecoration;
import com.mivaro.health.running.startrun.PkPartnerAdapter;
import com.mivaro.health.running.startrun.customview.TipsDialog;
import com.mivaro.health.running.startrun.mvp.presenter.PKPartnerPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.SportsView;
import com.mivaro.health.running.startrun.mvp.view.PartnerSelectView;

import java.util.ArrayList;
import java.util.List;

public class PkRunningSelectorFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener,
        c, CustomSmartRefreshLayout.OnRefreshListener,
        PkPartnerAdapter.OnPartnerClickListener, PartnerSelectView {
    private static final String TAG = "Sports-" + PkRunningSelectorFragment.class.getSimpleName();
    /**
     * Fine location is the only permission requested before matching; it is requested with code 3,
     * which onActivityResult also checks.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private RecyclerView partnerList = null;
    private ViewPager mainPager;
    private LinearLayout refreshNextLayout, emptyLayout;
    private RelativeLayout tipLayout = null;
    private View pkTipBg;
    private TextView tipText = null;
    private ImageView closeTipButton = null;
    private TipsDialog tipDialog = null;
    private CustomSmartRefreshLayout refreshLayout;
    private NestedScrollView contentScrollView;
    private RelativeLayout contentLayout;
    private ImageView nextIcon;
    private LoadingDialog2 loadingDialog2;
    private Animation rotateAnimation = null;
    /**
     * Two heights for contentLayout: a fixed 400 dp box while an empty, error or loading state is
     * shown, and wrap-content once partners are listed.
     */
    LinearLayout.LayoutParams fullHeightParams = null, wrapHeightParams = null;
    private PkPartnerAdapter partnerAdapter = null;
    private Context appContext;
    private UserService2 userService = null;
    private SportsView presenter = null;
    private SharedPreferences sportPrefs;
    /**
     * The tip banner appears only when both flags are true. The view may be created before or
     * after the pager marks this page visible, so onViewCreated and setUserVisibleHint each
     * re-check.
     */
    private boolean isUIVisible, isViewCreated;
    /**
     * These are only prefixes: initData appends the user id to both, so each user keeps a separate
     * tip flag and tab choice.
     */
    private String tipPrefKey = "hide_running_pk_tip";
    private String recommendTypeKey = "running_pk_recommend_type";
    private SegmentTabLayout tabLayout;
    private SharedPreferences runningPrefs;
    /**
     * Updated only when the preference key exists, so with no stored key it stays false and the
     * tip is shown.
     */
    private boolean tipHidden = false;
    /**
     * True while a state view replaces the list; it blocks the next-batch button and stops
     * setUserVisibleHint from showing the tip.
     */
    private boolean isEmpty = false;
    /**
     * Holds the position from the last partner click across the asynchronous dialogs and the
     * permission request, until startLocationRefresh passes it to the presenter.
     */
    private int selectedTabType;

    public static BaseFragment newInstance() {
        return new PkRunningSelectorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. bindViews assigns every view the later steps use,
        // adjustLayoutMargin needs refreshLayout, and bindClickListeners needs the adapter that
        // initData creates.
        View root = inflater.inflate(R.layout.activity_pk_running_selector, container, false);
        bindViews(root);
        adjustLayoutMargin();
        initData();
        bindClickListeners();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.logDebug(TAG, "onViewCreated()");
        // Set before the check so the tip can appear at once if the page is already visible.
        isViewCreated = true;
        showTipIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.logDebug(TAG, "setUserVisibleHint()---isVisibleToUser:" + isVisibleToUser + "; isEmpty: " + isEmpty);
        isUIVisible = isVisibleToUser;
        // On becoming visible the tip is shown unless a state view is up. On becoming hidden after
        // the view exists, a visible tip is only made INVISIBLE, so it keeps its layout space.
        if (isVisibleToUser && !isEmpty) {
            showTipIfNeeded();
        } else if (isViewCreated && !isVisibleToUser && tipLayout != null) {
            if (tipLayout.getVisibility() == View.VISIBLE) {
                tipLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstInit = false;
        // a_ stores this time on every pull refresh made while online, so the one-hour check below
        // counts from the last such pull.
        long syncTime = SyncTimeManager.getInstance(appContext).readSyncTimeOrZero("pkSelectorSyncTime");
        long spanTime = System.currentTimeMillis() - syncTime;
        if (spanTime > 3600000L && NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            // 上次同步时间距离现在超过1小时，自动刷新
            refreshLayout.p();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Code 3 is the request code passed to requestPermissions in checkPermissionAndLocate;
            // only result code 10010 goes on to the match request.
            case 3:
                if (resultCode == 10010) {
                    startLocationRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter is the only entry; it is created in initData.
        List<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    private void bindViews(View root) {
        appContext = getActivity().getApplicationContext();
        loadingDialog2 = new LoadingDialog2(getActivity());
        // Not cancelable by the user: showEmpty shows it and setRefreshing is the call that
        // dismisses it.
        loadingDialog2.setCancelable(false);

        partnerList = (RecyclerView) root.findViewById(R.id.rv_pk_user_info);
        refreshNextLayout = (LinearLayout) root.findViewById(R.id.ll_refresh_next);
        tipLayout = (RelativeLayout) root.findViewById(R.id.rl_pk_running_selector_tip);
        pkTipBg = root.findViewById(R.id.pk_tip_bg);
        tipText = (TextView) root.findViewById(R.id.tv_pk_running_selector_tip_2);
        closeTipButton = (ImageView) root.findViewById(R.id.iv_close_pk_running_selector_tip);
        emptyLayout = (LinearLayout) root.findViewById(R.id.ll_empty_pk_selector);
        contentScrollView = (NestedScrollView) root.findViewById(R.id.sport_pk_sv);
        refreshLayout = (CustomSmartRefreshLayout) root.findViewById(R.id.pk_selector_refresh);
        contentLayout = (RelativeLayout) root.findViewById(R.id.pk_content_rl);
        nextIcon = (ImageView) root.findViewById(R.id.pk_next_iv);
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a(this);

        // 顶级ViewPager：MainViewPager，用于判断PK Tab是否显示
        mainPager = (ViewPager) getActivity().getWindow().getDecorView().findViewWithTag("main_activity_pager");

        tabLayout = (SegmentTabLayout) root.findViewById(R.id.stl_recommend);
        // 跑步偏好设置文件
        runningPrefs = getActivity().getSharedPreferences("sports_running", Context.MODE_PRIVATE);
        tabLayout.setOnTabSelectListener(this);

        // The full-height box is 400 dp converted to pixels for the current density.
        fullHeightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(400.0F));
        wrapHeightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A linear interpolator gives the next-batch icon a constant-speed spin with no easing.
        rotateAnimation = AnimationUtils.loadAnimation(appContext, R.anim.anim_rotate_pk_next);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
    }

    private void adjustLayoutMargin() {
        int statusHeight = StatusBarUtil.getStatusBarHeight(getContext());
        int heightValue = DensityUtils.dip2px(44.0F);
        // Top margin = 44 dp bar + status bar + 4 px. For example, a 72 px status bar and 44 dp at
        // density 3 (132 px) give 208 px.
        int result = heightValue + statusHeight + 4;
        DebugLogger.logDebug(TAG, "dealView()---statusBarHeight:" + statusHeight + "---result:" + heightValue);
        // FrameLayout params are built so that setMargins is available; the variable is typed as
        // ViewGroup.LayoutParams, which is why the next line casts it.
        ViewGroup.LayoutParams commonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) commonLayoutParams).setMargins(0, result, 0, 0);
        refreshLayout.setLayoutParams(commonLayoutParams);
    }

    private void initData() {
        statisticEnabled = true;
        sportPrefs = getActivity().getSharedPreferences("sports_running", Context.MODE_PRIVATE);

        presenter = new PKPartnerPresenter(getActivity().getApplicationContext(), this);
        userService = (UserService2) ServiceLocator.getService("user");
        // The id suffix must be added before either key is read or written; onTabSelect,
        // showTipIfNeeded and saveTipHidden all use the suffixed form.
        tipPrefKey = tipPrefKey + userService.getUserId();
        tabLayout.setTabData(new String[]{getResources().getString(R.string.sport_recommend_default),
                getResources().getString(R.string.sport_recommend_friends)});
        recommendTypeKey = recommendTypeKey + userService.getUserId();
        // A stored type of 2 selects tab index 1. A stored 1, a missing key or any other value
        // selects index 0, but the stored value itself is what goes to the presenter.
        int defaultRecommendType = runningPrefs.getInt(recommendTypeKey, 1);
        int currentTab = defaultRecommendType != 2 ? 0 : 1;
        tabLayout.setCurrentTab(currentTab);
        // 根据默认选中的Tab类型，来加载不同的数据
        presenter.showRange(101, defaultRecommendType);
        partnerAdapter = new PkPartnerAdapter(getActivity().getApplicationContext());
        // 捕获布局时的异常，避免崩溃
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.logError(TAG, "PKRunningSelectorActivity RecyclerView onLayoutChildren e: " + e.toString());
                }
            }

            // Vertical scrolling is off so the grid lays out in full inside the NestedScrollView,
            // which does the scrolling.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenW = windowManager.getDefaultDisplay().getWidth();
        int padding = getResources().getDimensionPixelOffset(R.dimen.sports_pk_selector_grid_item_space);
        // Leftover width after the side padding and two item widths, halved. For example, width
        // 1080, padding 40 and item width 480 give (1080 − 80 − 960) / 2 = 20 px, which is passed
        // to GridSpacingItemDecoration.
        int space = (screenW - padding * 2 - getResources().getDimensionPixelSize(R.dimen.sports_pk_selector_grid_item_width) * 2) / 2;
        // No item animator, so replacing the list does not animate; showMorePartners uses the
        // adapter's own animated path instead.
        partnerList.setItemAnimator(null);
        partnerList.setLayoutManager(mLayoutManager);
        partnerList.addItemDecoration(new GridSpacingItemDecoration(space));
        partnerList.setHasFixedSize(false);
        partnerList.setAdapter(partnerAdapter);
    }

    private void bindClickListeners() {
        refreshNextLayout.setOnClickListener(this);
        partnerAdapter.setItemClickListener(this);
        tipText.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
    }

    @Override
    public void showProgress(int color, int recommendType) {
        DebugLogger.logDebug(TAG, "showEmptyView flag - " + color + ", recommendType - " + recommendType);
        refreshLayout.l();
        isEmpty = true;
        tipLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Cleared first so repeated calls never stack several state views.
        emptyLayout.removeAllViews();
        contentLayout.setLayoutParams(fullHeightParams);
        if (partnerAdapter != null) {
            // 为了防止数据错乱，界面无数据的时候，列表设置为空
            partnerAdapter.setPartners(null);
        }
        View emptyView = getLayoutInflater()
                .inflate(R.layout.pk_running_parnter_empty, emptyLayout, false);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.iv_pk_partner_empty);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_pk_partner_empty);
        switch (color) {
            case 0:
                // This case adds a separate error view, and the inflated emptyView goes unused.
                View errorView = ViewUtils.createErrorNetView(getActivity().getBaseContext());
                emptyLayout.addView(errorView);
                break;
            case 2:
                emptyImage.setImageResource(R.drawable.ic_loading);
                emptyImage.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.anim_loading_bg));
                emptyText.setVisibility(View.GONE);
                emptyLayout.addView(emptyView);
                break;
            case 1:
                if (recommendType == 2) {
                    // 此时为好友为空的情况
                    emptyImage.setImageResource(R.drawable.bg_no_friend_pk_data);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.running_pk_friends_none);
                    emptyLayout.addView(emptyView);
                } else {
                    emptyImage.setImageResource(R.drawable.bg_common_no_data);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.running_pk_partners_empty);
                    emptyLayout.addView(emptyView);
                }
                break;
            case 3:
                emptyImage.setImageResource(R.drawable.bg_common_no_data);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.running_pk_partners_failed);
                emptyLayout.addView(emptyView);
                break;
        }
    }

    @Override
    public void showEmpty() {
        // 可能在子线程回调，切换到UI线程显示加载框
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps repeated calls from showing the dialog twice;
                // setRefreshing is the matching dismiss.
                if (loadingDialog2 != null && !loadingDialog2.isShowing()) {
                    loadingDialog2.show();
                }
            }
        });
    }

    @Override
    public void setRefreshing(final boolean success) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // success is only logged; the dialog is dismissed either way.
                DebugLogger.logDebug(TAG, "PKRunningSelectorActivity requestPKReportResult success: " + success);
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }
        });
    }

    @Override
    public void showPartnerList(List<PKSelectablePartnerInfoRespBean> partnerList) {
        // Undoes showProgress: wrap-content height, isEmpty cleared so the next-batch button works
        // again, the state view hidden and the tip re-checked.
        contentLayout.setLayoutParams(wrapHeightParams);
        isEmpty = false;
        refreshLayout.l();
        emptyLayout.setVisibility(View.GONE);
        showTipIfNeeded();
        partnerAdapter.setPartners(partnerList);
    }

    @Override
    public void showMorePartners(List<PKSelectablePartnerInfoRespBean> morePartnerList) {
        // Unlike showPartnerList, this leaves isEmpty and the tip untouched.
        contentLayout.setLayoutParams(wrapHeightParams);
        emptyLayout.setVisibility(View.GONE);
        partnerAdapter.showPartnersWithAnimation(morePartnerList);
    }

    private void showTipDialog() {
        // Only one tip dialog at a time; a dialog already showing is kept.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        // Back presses are swallowed here and outside touches are disabled below, so neither
        // closes the dialog.
        tipDialog = new TipsDialog(getActivity()) {
            @Override
            public void onBackPressed() {
            }
        };
        tipDialog.setTipsTextRes(R.string.running_pk_partners_tip_dialog_title);
        tipDialog.setMessageRes(R.string.running_pk_partners_tip_dialog_1);
        tipDialog.setSecondMessage(R.string.running_pk_partners_tip_dialog_2);
        tipDialog.setThirdMessage(R.string.running_pk_partners_tip_dialog_3);
        tipDialog.setPositiveButtonRes(R.string.running_pk_partners_tip_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming stores the hidden flag and hides the banner and its background.
                saveTipHidden(true);
            }
        });
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    private void saveTipHidden(boolean isHide) {
        // Re-opens the same preferences file on each call; commit writes synchronously before the
        // views change.
        runningPrefs = getActivity().getSharedPreferences("sports_running", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = runningPrefs.edit();
        editor.putBoolean(tipPrefKey, isHide);
        editor.commit();
        // The views are hidden whatever value is written, including the false written from
        // onDestroy.
        tipLayout.setVisibility(View.GONE);
        pkTipBg.setVisibility(View.GONE);
    }

    @Override
    public void a_(h refreshLayout) {
        // Returns early when detached, because the network check and preferences need a context.
        if (getContext() == null) {
            DebugLogger.logError(TAG, "onRefresh getContext null");
            return;
        }
        boolean connected = NetworkUtils.isNetworkConnected(getContext());
        DebugLogger.logDebug(TAG, "onRefresh()---networkConnected:" + connected);
        if (connected) {
            // Recorded before the request, so onResume's one-hour window restarts from this pull.
            SyncTimeManager.getInstance(appContext).saveSyncTimeNow("pkSelectorSyncTime");
            // 下拉刷新，要刷新列表
            int type = convertTabToType(tabLayout.getCurrentTab());
            presenter.showRange(101, type);
        }else {
            // When offline, no request is made; only l() is called, the same call the result
            // callbacks make.
            this.refreshLayout.l();
        }
    }

    @Override
    public void onLoadMore() {
        // A new header bound to this fragment is built on every call and passed to
        // refreshLayout.a.
        PersistentClassicsHeader header = new PersistentClassicsHeader(getActivity(), this);
        header.b(getResources().getColor(R.color.color_FFFFFF));
        refreshLayout.a(header);
    }

    protected void showTipAnimation() {
        // Makes the banner and its background visible if needed, then fades the banner in from 0
        // to 1 over 500 ms each time this runs.
        if (tipLayout != null && tipLayout.getVisibility() != View.VISIBLE) {
            tipLayout.setVisibility(View.VISIBLE);
            pkTipBg.setVisibility(View.VISIBLE);
        }
        AlphaAnimation showAnimation = AnimationUtil.createAlphaAnimation(0.f, 1.f, 500L, null);
        tipLayout.setAnimation(showAnimation);
        showAnimation.start();
    }

    protected void showTipIfNeeded() {
        DebugLogger.logDebug(TAG, "RunningPKFragment showTip isViewCreated: " + isViewCreated + "; isUIVisible: " + isUIVisible);
        if (isViewCreated && isUIVisible) {
            // Read fresh each time so a flag just written by saveTipHidden is picked up.
            runningPrefs = getActivity().getSharedPreferences("sports_running", Context.MODE_PRIVATE);
            // tipHidden changes only when the key exists. With no key it keeps its last value,
            // false at first, so a new user sees the tip.
            if (runningPrefs.contains(tipPrefKey)) {
                tipHidden = runningPrefs.getBoolean(tipPrefKey, false);
            }
            if (!tipHidden) {
                showTipAnimation();
            } else {
                tipLayout.setVisibility(View.GONE);
                pkTipBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisible() {
        // 主ViewPager选中第二页时才上报Tab访问
        int grandParentSelectedItem = mainPager.getCurrentItem();
        DebugLogger.logDebug(TAG, "statisticUmengTabVisitLog: grandParentSelectedItem= " + grandParentSelectedItem);
        if (grandParentSelectedItem == 1) {
            statisticTabVisit();
        }
    }

    // PK Tab上报
    private void statisticTabVisit() {
        // 101 is the same first argument the presenter's showRange calls receive.
        SportsStatistics.reportSportEvent(UmengStatisticEnum.EVENT_TYPE_VISIT_SPORTS_PAGE_TAB, 101);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_refresh_next) {
            // 无数据时不能换一批
            if (isEmpty) {
                DebugLogger.logError(TAG, "no data can not refresh next");
                return;
            }
            // The icon spins, the current tab's type is passed to presenter.showProgress, and a
            // click event is reported.
            nextIcon.startAnimation(rotateAnimation);
            int type = convertTabToType(tabLayout.getCurrentTab());
            presenter.showProgress(type);
            SportsStatistics.reportEvent(UmengStatisticEnum.EVENT_CLICK_PKRUNNING_CHANGE_USER);
        }

        if (v.getId() == R.id.tv_pk_running_selector_tip_2) {
            showTipDialog();
        }

        if (v.getId() == R.id.iv_close_pk_running_selector_tip) {
            saveTipHidden(true);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // 保存选择的请求数据，需要在定位成功后使用
        selectedTabType = pos;
        checkPermissionAndLocate();
    }

    @Override
    public void onTabSelect(int position) {
        DebugLogger.logDebug(TAG, "onTabSelect()---position:" + position);
        // Position 0 maps to type 1 and position 1 to type 2. The type is loaded and then saved
        // under the per-user key, so initData restores this tab next time.
        int type = convertTabToType(position);
        presenter.showRange(101, type);
        runningPrefs = getActivity().getSharedPreferences("sports_running", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = runningPrefs.edit();
        editor.putInt(recommendTypeKey, type);
        editor.commit();
    }

    @Override
    public void onTabReselect(int position) {
        DebugLogger.logDebug(TAG, "onTabReselect()---position:" + position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(TAG, "onDestroy()");
        // Detaches this fragment from both refresh-layout callbacks; the cast selects the overload
        // of a that takes c.
        refreshLayout.setRefreshCallBack(null);
        refreshLayout.a((c) null);
        // Writes false, so showTipIfNeeded shows the banner again when the view is next created,
        // even if it was closed before.
        saveTipHidden(false);
    }

    private void checkPermissionAndLocate() {
        // Each gate shows its own dialog and returns. The confirm handlers of the statement and
        // agreement dialogs call this method again, so the chain restarts from the first gate. The
        // GPS dialog only opens settings, so the user must tap a partner again afterwards.
        if (!checkGpsStatementShown()) {
            // 如果弹窗需要展示，优先展示弹窗样式。
            return;
        }

        if (!checkGpsEnabled()) {
            return;
        }

        if (!checkAmapAgreed()) {
            return;
        }

        // Requests fine location with code 3. Granting calls startLocationRefresh, and
        // onActivityResult reaches the same call for code 3.
        PermissionManager.requestPermissions(this, 3, "SportBaseFragment", PERMISSIONS, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                startLocationRefresh();
            }
        });
    }

    private boolean checkGpsStatementShown() {
        // A missing preference counts as not shown.
        boolean gpsDescShowed = false;
        gpsDescShowed = ConfigPrefs.getBoolean(getActivity(), "gps_permission_statement_showed_pk", gpsDescShowed);
        if (!gpsDescShowed) {
            showConfirmDialog(0, R.string.common_dialog_gps_permission_description_2,
                    R.string.title_exit, R.string.title_confirm, Gravity.LEFT, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the statement also stores agreement for the third gate,
                            // so on re-entry that gate passes without its own dialog.
                            ConfigPrefs.saveBoolean(getActivity(), "gps_permission_statement_showed_pk", true);
                            ConfigPrefs.saveBoolean(getActivity(), "agree_use_amap", true);
                            checkPermissionAndLocate();
                        }
                    });
            return false;
        }
        return true;
    }

    public boolean checkGpsEnabled() {
        boolean enabled = LocationUtil.isGpsEnabled(getActivity());
        if (!enabled) {
            // Returns false while GPS is off; the settings button does not retry the chain.
            showConfirmDialog(0, R.string.tips_location_need_open_gps,
                    R.string.title_negative, R.string.tips_goto_setting, Gravity.START, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationUtil.openLocationSettings(getContext());
                        }
                    });
        }
        return enabled;
    }

    private void startLocationRefresh() {
        // 按用户点击时保存的选项请求匹配对手
        presenter.showState(selectedTabType);
    }

    // 高德是否需要弹窗，如果需要则拦截操作
    private boolean checkAmapAgreed() {
        // A missing flag counts as not agreed and brings up the agreement dialog.
        boolean agreeAmap = false;
        agreeAmap = ConfigPrefs.getBoolean(getActivity(), "agree_use_amap", agreeAmap);
        if (!agreeAmap) {
            showAmapAgreementDialog();
            return false;
        }
        return true;
    }

    /**
     * 显示高德提示弹窗
     */
    public void showAmapAgreementDialog() {
        // Declining stores false, so the next partner tap shows this dialog again. Agreeing stores
        // true and re-runs the whole chain from the first gate.
        showConfirmDialog(0, R.string.tips_need_use_amap
                , R.string.title_disAgree,
                R.string.title_agree,
                Gravity.LEFT
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 不同意不使用高德地图
                        ConfigPrefs.saveBoolean(getActivity(), "agree_use_amap", false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 同意使用高德
                        ConfigPrefs.saveBoolean(getActivity(), "agree_use_amap", true);
                        checkPermissionAndLocate();
                    }
                });
    }

    public int convertTabToType(int position) {
        // Tab index to recommend type: 1 becomes 2, and any other index becomes 1, so
        // convertTabToType(0) returns 1.
        return position == 1 ? 2 : 1;
    }
}
