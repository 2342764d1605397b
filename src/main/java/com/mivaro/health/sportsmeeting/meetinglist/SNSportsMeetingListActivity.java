/*
 * Lists public races in a refreshable RecyclerView, refreshes them every two minutes, and sends a
 * tapped race to the running, report or like page depending on its status and the user's role. The
 * list data and race details come from a MeetingListPresenter. A row tap calls loadRaceInfo, and
 * the result is handled in onRaceInfoLoaded, which passes it to jumpToActivity. When an under-way
 * race has no report ID, loadRaceReportInfo is called, and its answer is handled in
 * onRaceReportInfoLoaded or onRaceReportInfoLoadFailed. The header button opens the rules page,
 * the create button starts race creation, and on first entry a one-time dialog points to the
 * system permission settings.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoBean;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.daoentity.sportsmeeting.RaceReportInfo;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListItemBean;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.health.sportsmeeting.createrace.CreateRaceActivity;
import com.mivaro.health.sportsmeeting.racelike.RaceLikeActivity;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育竞赛>>赛事列表页面
 */
public class SNSportsMeetingListActivity extends BaseActivity implements View.OnClickListener,
        com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.OnRefreshListener,
        SportsMeetingListContract.SportsMeetingListView, SportsMeetingListAdapter.ItemClickListener {

    private CustomSmartRefreshLayout refreshLayout = null;
    private RecyclerView recyclerView = null;
    private LinearLayout emptyLayout = null;
    private Button createButton = null;

    private SportsMeetingListAdapter adapter = null;

    private SportsMeetingListContract.SportsMeetingListPresenter presenter = null;

    /**
     * This is a self-rescheduling timer: each message refreshes the list and queues the next one 2
     * * 60 * 1000 = 120000 ms later, so the loop keeps running until onDestroy removes its
     * messages.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 执行比赛列表的刷新
            refreshRaceList();
            sendEmptyMessageDelayed(1, 2 * 60 * 1000); // 下一次timer
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn_sports_meeting_list);
        initViews();
        initData();
        showPermissionSettingsDialog();
    }

    private void initViews() {
        setTitle(R.string.sportsmeeting_title_sports_meeting_sn);
        refreshLayout = findViewById(R.id.refresh_sports_meeting);
        recyclerView = findViewById(R.id.rv_sports_meeting);
        emptyLayout = findViewById(R.id.ll_empty_sports_meeting);
        createButton = findViewById(R.id.btn_create_sports_meeting);
        // The header's positive button becomes the entry point to the rules page, and its clicks
        // go to onClick.
        headerButton = findViewById(R.id.btn_positive);
        headerButton.setVisibility(View.VISIBLE);
        headerButton.setText(R.string.sportsmeeting_rules);
        headerButton.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
        headerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // With no item animator, the notifyDataSetChanged call from setItems redraws the rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter casts its context to Activity, so this activity is passed rather than the
        // application context.
        adapter = new SportsMeetingListAdapter(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        createButton.setOnClickListener(this);
        headerButton.setOnClickListener(this);
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
    }

    /**
     * 创建Presenter并启动定时刷新
     */
    private void initData() {
        presenter = new MeetingListPresenter(this, this);
        // The first timed refresh fires two minutes after creation; each later one is queued by
        // the handler itself.
        refreshHandler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
        showLoadingDialogRes(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is non-null here because onCreate builds it before the first resume, and
        // this call runs on every resume, the first one included.
        presenter.onViewResumed();
    }

    @Override
    protected void onDestroy() {
        // The handler's pending messages are removed below, which ends the two-minute loop;
        // otherwise the handler would keep refreshing a destroyed page.
        super.onDestroy();
        // 移除刷新列表这个handler
        refreshHandler.removeCallbacksAndMessages(null);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        refreshLayout.setRefreshCallBack(null);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_create_sports_meeting && checkNetworkConnected(true)) {
            RaceInfoBean raceInfoBean = new RaceInfoBean();
            raceInfoBean.setRaceType(1);

            Intent intent = new Intent(this, CreateRaceActivity.class);
            intent.putExtra("extra_race_info", raceInfoBean);
            startActivity(intent);
        }
        // The rules page opens without any network check.
        if (viewId == R.id.btn_positive) {
            // 比赛规则
            Intent intent = new Intent(this, RaceRulesActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Invoked each time a message from refreshHandler fires.
     */
    public void refreshRaceList() {
        refreshLayout.p();
    }

    @Override
    public void a_(h layout) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            presenter.loadRaceList();
        }
        refreshLayout.d(1000);
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void showLoadState(int state) {
        hideLoading2();
        refreshLayout.l();
        emptyLayout.setVisibility(View.VISIBLE);

        emptyLayout.removeAllViews();
        View emptyView = getLayoutInflater().inflate(R.layout.sports_meeting_list_empty, emptyLayout, false);

        if (state == 0 || state == 3) {
            View netErrorView = ViewUtils.createErrorNetView(getBaseContext());
            emptyLayout.addView(netErrorView);
        }
        if (state == 1) {
            emptyLayout.addView(emptyView);
        }
    }

    @Override
    public void showRaceList(List<PublicRaceListItemBean> items) {
        hideLoading2();
        refreshLayout.l();
        emptyLayout.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(View view, RaceInfoWithStateBean bean) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.ll_meeting_item) {
            presenter.loadRaceInfo(bean);
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRaceInfoLoaded(RaceInfoWithStateBean raceBean) {
        DebugLogger.logDebug("SNSportsMeetingListActivity", "getRaceInfoResult bean: " + raceBean);
        jumpToActivity(raceBean);
    }

    @Override
    public void onRaceReportInfoLoadFailed(RaceInfoWithStateBean raceBean) {
        DebugLogger.logDebug("SNSportsMeetingListActivity", "getRaceReportInfoFromDbFailed raceBean: " + raceBean);
        jumpToRaceRunning(raceBean);
    }

    @Override
    public void onRaceReportInfoLoaded(RaceInfoWithStateBean raceBean, RaceReportInfo raceReportInfo) {
        DebugLogger.logDebug("SNSportsMeetingListActivity",
                "getRaceReportInfoFromDbSuccess raceReportInfo: " + raceReportInfo + "; raceBean: " + raceBean);
        if (raceReportInfo == null || TextUtils.isEmpty(raceReportInfo.getRaceReportId())) {
            jumpToRaceRunning(raceBean);
            return;
        }

        // 获取到了raceReportId
        raceBean.setMatchReportId(raceReportInfo.getRaceReportId());
        jumpToRaceReport(raceBean);
    }

    /**
     * 跳转到指定的Activity中
     */
    private void jumpToActivity(RaceInfoWithStateBean raceBean) {
        if (raceBean == null) {
            return;
        }

        // Routing is by status, then by role. Not started sends roles 1, 2 and 4 to the running
        // page and gives role 3 a toast. Under way sends role 2 to the report, role 3 to the like
        // page, and roles 1 and 4 to the report once a report ID is known. Finished sends roles 1,
        // 2 and 4 to the report and role 3 to the like page. Any other combination does nothing.
        int status = raceBean.getStatus();
        int role = raceBean.getRole();
        String matchReportId = raceBean.getMatchReportId();
        DebugLogger.logDebug("SNSportsMeetingListActivity", "jumpToActivity raceBean: " + raceBean);
        if (status == 1) { // 未开赛
            if (role == 1 || role == 2 || role == 4) {
                jumpToRaceRunning(raceBean);
                return;
            }
            if (role == 3) { // 未报名，观众
                showShortToast(getResources().getString(R.string.sportsmeeting_race_join_tip));
                return;
            }
        }

        if (status == 2) { // 进行中
            if (role == 1 || role == 4) {
                // For example, status 2 and role 1 with an empty matchReportId asks the presenter
                // for the report record, and onRaceReportInfoLoaded then picks the page; with an
                // ID already set, the report page opens at once.
                if (TextUtils.isEmpty(matchReportId)) { // 获取比赛报告ID
                    presenter.loadRaceReportInfo(raceBean);
                } else { // 跳转到比赛报告页面
                    jumpToRaceReport(raceBean);
                }
                return;
            }
            if (role == 2) {
                jumpToRaceReport(raceBean);
                return;
            }
            if (role == 3) { // 未报名，观众
                jumpToRaceLike(raceBean);
                return;
            }
        }

        if (status == 3) { // 已结束
            if (role == 1 || role == 2 || role == 4) {
                jumpToRaceReport(raceBean);
                return;
            }
            if (role == 3) { // 未报名，观众
                jumpToRaceLike(raceBean);
                return;
            }
        }
    }

    /**
     * 跳转到比赛跑步界面
     */
    private void jumpToRaceRunning(RaceInfoWithStateBean raceBean) {
        DebugLogger.logDebug("SNSportsMeetingListActivity", "jumpToRaceRunningActivity raceBean: " + raceBean);
        // Every race run starts with the same parameters, sports type 1 and sub-type 10001, sent
        // together with the race under sports_params and extra_race_info.
        SportsParamBean paramBean = new SportsParamBean();
        paramBean.setSportsType(1);
        paramBean.setSportsSubType(10001);
        Intent runningIntent = new Intent(this, RaceRunningActivity.class);
        runningIntent.putExtra("extra_race_info", raceBean);
        runningIntent.putExtra("sports_params", paramBean);
        startActivity(runningIntent);
    }

    /**
     * 跳转到比赛报告界面
     */
    private void jumpToRaceReport(RaceInfoWithStateBean raceBean) {
        DebugLogger.logDebug("SNSportsMeetingListActivity", "jumpToRaceReportActivity raceBean: " + raceBean);
        Intent intent = new Intent(this, RaceReportActivity.class);
        intent.putExtra("extra_race_info", raceBean);
        startActivity(intent);
    }

    /**
     * 跳转到赛事点赞界面
     */
    private void jumpToRaceLike(RaceInfoWithStateBean raceBean) {
        DebugLogger.logDebug("SNSportsMeetingListActivity", "jumpToRaceLikeActivity raceBean: " + raceBean);
        Intent intent = new Intent(this, RaceLikeActivity.class);
        // The like page gets FLAG_ACTIVITY_NEW_TASK, just as the adapter's rank label sets it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_race_info", raceBean);
        startActivity(intent);
    }

    /**
     * 系统权限设置引导弹框
     */
    public void showPermissionSettingsDialog() {
        // 如果没有显示，则提示对话框，且显示后，下一次不再提示
        boolean isShowed = ConfigPrefs.getBoolean(this, "race_list_showed_system_permission_settings", false);
        // The dialog appears only while the preference is false. Both buttons store true and
        // cancelling is disabled, so once a button has been pressed the dialog does not appear on
        // later visits.
        if (!isShowed) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this);
            alertDialog.setMessage(getString(R.string.sportsmeeting_system_permission_settings_dialog_tip));
            alertDialog.setPositiveButton(getString(R.string.sportsmeeting_system_permission_settings_go_setting), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigPrefs.saveBoolean(SNSportsMeetingListActivity.this, "race_list_showed_system_permission_settings", true);
                    Intent intent = new Intent();
                    // The settings page is opened by an explicit component built from package and
                    // class strings, with no compile-time reference to that class.
                    intent.setComponent(new ComponentName("com.mivaro.health", "com.mivaro.health.myTab.systemPermissionSettings.SystemPermissionSettingsActivity"));
                    startActivity(intent);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.sportsmeeting_system_permission_settings_known), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigPrefs.saveBoolean(SNSportsMeetingListActivity.this, "race_list_showed_system_permission_settings", true);
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

}
