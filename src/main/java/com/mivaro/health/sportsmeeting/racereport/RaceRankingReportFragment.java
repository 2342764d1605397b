/*
 * Shows a race's ranking list in a pull-to-refresh RecyclerView and lets some participants end the
 * race. The race bean comes from the fragment arguments. When the view is created, the presenter
 * first requests the race report if a report id is present, and onSuccess or onFail then loads the
 * ranking in either outcome; without an id it loads the ranking directly. Results arrive through
 * showRankList or showError. A Handler re-triggers refreshing every two minutes until onDestroy
 * clears it, and a completed race-control call returns the user to the meeting list.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sportsmeeting.ControlRaceParam;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceSportRankItemBean;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.health.sportsmeeting.meetinglist.SNSportsMeetingListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 赛事互动 - 赛事榜单
 */

public class RaceRankingReportFragment extends BaseFragment implements com.scwang.smartrefresh.layout.e.c,
        CustomSmartRefreshLayout.OnRefreshListener
        , RaceReportContract.RaceReportPresenterContract.RaceReportCallback, RaceRankingContract.RaceRankingView {

    private View rootView;
    private RecyclerView rankRecyclerView;
    private View tipLayout;
    private TextView tipText;
    private CustomSmartRefreshLayout refreshLayout;
    private RaceRankingPresenter presenter;
    private RaceRankingAdapter adapter;
    private RelativeLayout errorLayout;
    private RaceInfoWithStateBean raceInfo;
    private View finishButton;

    /**
     * 定时刷新榜单
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoRefreshData();
            sendEmptyMessageDelayed(1, 120000);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLogger.logDebug("RaceRankingReportFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_race_ranking_report, container, false);
        // raceInfo must be read before initViews, because initViews reads its status, role and
        // race id.
        raceInfo = getArguments().getParcelable("extra_race_info");
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.logDebug("RaceRankingReportFragment", "onViewCreated");
        // The presenter is created here, after onCreateView, so nothing that uses it may run
        // before this point.
        presenter = new RaceRankingPresenter(this, getContext());
        if (raceInfo != null) {
            DebugLogger.logDebug("RaceRankingReportFragment", "mSportsParamBean:" + raceInfo.toString());
            if (!TextUtils.isEmpty(raceInfo.getMatchReportId())) { // 请求赛事报告
                // This fragment is the report callback, so both onSuccess and onFail continue by
                // loading the ranking.
                presenter.loadRaceReport(raceInfo.getMatchReportId(), this);
            } else {
                presenter.loadRaceRanking(raceInfo);
            }
        }
        // 启动定时器
        refreshHandler.sendEmptyMessageDelayed(1, 2 * 60000);
    }


    private void initViews(View view) {
        rankRecyclerView = view.findViewById(R.id.race_group_ranking_rv);
        refreshLayout = view.findViewById(R.id.race_ranking_refes_srl);
        tipText = view.findViewById(R.id.race_group_ranking_tip_tv);
        tipLayout = view.findViewById(R.id.race_group_ranking_tip_ll);

        finishButton = view.findViewById(R.id.racelike_finish_btn);
        // The finish button is visible only when status is 2 and role is 2 or 4; any other
        // combination hides it.
        finishButton.setVisibility(raceInfo.getStatus() == 2 && (raceInfo.getRole() == 2 || raceInfo.getRole() == 4)
                ? View.VISIBLE : View.GONE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 赛事结束
                showConfirmDialog(R.string.sportsmeeting_group_race_finish_tip, Gravity.CENTER, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming the dialog sends a control request with action type 1 for
                        // this race; the screen closes when the presenter later calls
                        // onRaceControlled.
                        ControlRaceParam param = new ControlRaceParam();
                        param.setRaceId(raceInfo.getRaceId()); 
                        param.setActionType(1);
                        presenter.controlRace(param);
                    }
                });
            }
        });

        // 刷新设置
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a(this);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        errorLayout = view.findViewById(R.id.error_layout);
        adapter = new RaceRankingAdapter(getActivity().getApplicationContext());
        rankRecyclerView.setAdapter(adapter);

    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        list.add(presenter);
        return list;
    }

    // 显示列表数据
    @Override
    public void showRankList(List<RaceSportRankItemBean> list) {
        DebugLogger.logDebug("RaceRankingReportFragment", "updateData flag: " + list);
        onEmpty();
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        // The list is read back from the adapter, so the empty check sees what the adapter holds
        // after setRankList and covers both null and empty input.
        adapter.setRankList(list);
        List rankList = adapter.getRankList();
        if (rankList == null || rankList.size() == 0) {
            showError(1);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void autoRefreshData() {
        DebugLogger.logDebug("RaceRankingReportFragment","autoFreshData");
        refreshLayout.f(500);
    }

    //没有内容
    @Override
    public void showError(int flag) {
        // Flag 0 or 3 shows the network-error view and flag 1 the no-data view; any other flag
        // leaves the error layout visible but empty. The tip layout is hidden in every case, and
        // old child views are removed first so they never pile up across calls.
        DebugLogger.logDebug("RaceRankingReportFragment","showNotDataLayout flag: "+flag);
        tipLayout.setVisibility(View.GONE);
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.VISIBLE);
        if (flag == 0 || flag == 3) {
            View noNetView = ViewUtils.createErrorNetView(getContext());
            errorLayout.addView(noNetView);
        }
        if (flag == 1) {
            View noDataView = ViewUtils.createNoDataView(getContext(), null);
            errorLayout.addView(noDataView);
        }
    }

    @Override
    public void showJoinSummary(Spannable joinSummary) {
        tipText.setText(joinSummary);
    }

    @Override
    public void onRaceControlled() {
        // Opens the meeting list and finishes the host activity, so going back does not return to
        // this race.
        startActivity(new Intent(getContext(), SNSportsMeetingListActivity.class));
        getActivity().finish();
    }

    /**
     * 刷新页面展示ui
     */
    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(getActivity(), this));
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h layout) {
        // Reloads the ranking only when the network is available, and records the current time
        // under this class name as the last sync. The d(1000) call that follows runs either way.
        DebugLogger.logDebug(this, "onRefresh()");
        if (NetworkUtils.isNetworkAvailable(AppUtils2.getContext())) {
            SyncTimeManager.getInstance(AppUtils2.getContext()).saveSyncTimeNow(this.getClass().getName());
            presenter.loadRaceRanking(raceInfo);
        }
        refreshLayout.d(1000);
    }

    /**
     * 停止定时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message breaks the two-minute loop; without it the handler would
        // keep refreshing after the fragment is gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(Object object) {
        // Reached after the report request started in onViewCreated succeeds; the ranking is
        // loaded next.
        presenter.loadRaceRanking(raceInfo);
    }

    @Override
    public void onFail(Exception e, String desc) {
        // A failed report request still goes on to load the ranking, so the list appears even
        // without a report.
        presenter.loadRaceRanking(raceInfo);
    }
}
