/*
 * Lists the user's past races in a pull-to-refresh list with paging. The presenter loads pages
 * from the network and calls back into showRaceRecords or showErrorLayout. The adapter holds the
 * rows, and its item clicks open the race report for the tapped race. The refresh handler stores
 * the sync time under this class name, and onResume has the presenter check that same key,
 * refreshing automatically when the data is five or more minutes old.
 */
package com.mivaro.health.sportsmeeting.racerecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.NetworkErrorFooter;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的赛事
 *
 */

public class RaceRecordActivity extends BaseActivity
        implements com.scwang.smartrefresh.layout.e.a_2,
        com.scwang.smartrefresh.layout.e.c,
        CustomSmartRefreshLayout.RefreshCallBack, CustomSmartRefreshLayout.LoadMoreCallBack,
        RaceRecordContract.RaceRecordView, RaceRecordAdapter.OnItemClickListener {
    private static final Object TAG = "RaceRecordActivity";

    private RecyclerView recyclerView;
    private CustomSmartRefreshLayout refreshLayout;
    /**
     * Cleared and refilled with a network-error or no-data view, and hidden again when records
     * arrive.
     */
    private RelativeLayout errorLayout;


    private RaceRecordPresenterImpl presenter;
    private RaceRecordAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_record);
        initViews();
        initData();
        // Must run after initData, because it sets the click listener on the adapter that initData
        // creates.
        initListeners();
    }

    private void initListeners() {
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.setLoadMoreCallBack(this);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) this);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.a_2) this);
        adapter.setOnItemClickListener(this);
    }

    private void initData() {
        presenter = new RaceRecordPresenterImpl(this, this);
        // The first request passes isLoadMore false, so the presenter resets its paging end time
        // to now.
        presenter.loadRaceRecords(false);
        // Closed again by showRaceRecords, showErrorLayout or onDestroy.
        showLoadingDialogCancelable(true, 1, "");
        adapter = new RaceRecordAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.race_record_refes_srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv_race_record);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        setTitle(R.string.str_sports_race_record);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same key the refresh handler writes, so a refresh within the last five minutes
        // suppresses the automatic one.
        presenter.refreshIfStale(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open if the activity goes away before a response
        // arrives.
        hideLoading2();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releases = new ArrayList<>();
        releases.add(presenter);
        return releases;
    }

    /**
     * 创建刷新头
     */
    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void onInitLoadMoreFooter() {
        refreshLayout.a(new NetworkErrorFooter(getBaseContext()));
    }

    @Override
    public void a_(h layout) {
        DebugLogger.logDebug(this, "onRefresh()");
        /** 判断网络状态*/
        if (NetworkUtils.isNetworkConnected(this)) {
            // Only with a reachable network is the sync time recorded, the first page reloaded and
            // the presenter's upload call made; offline, the list keeps its rows.
            SyncTimeManager.getInstance(getApplicationContext()).saveSyncTimeNow(this.getClass().getName());
            presenter.loadRaceRecords(false);
            presenter.uploadReport();
        }
        // Runs whether or not the network was reachable.
        refreshLayout.d(1000);
    }

    @Override
    public void a(h layout) {
        boolean networkFlag = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(TAG, "onLoadmore()---networkConnected:" + networkFlag);
        if (networkFlag) {
            // Offline, no page is requested and the rows already shown stay.
            presenter.loadRaceRecords(true);
        }
        layout.g(1000);
    }

    @Override
    public void showErrorLayout(int flag) {
        DebugLogger.logDebug(TAG, "showNotDataLayout flag: " + flag);
        hideLoading2();
        // Old views are removed first so repeated calls do not stack error views.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.VISIBLE);
        //无网络或者获取数据失败
        if (flag == RaceRecordPresenterImpl.ERROR_NET || flag == RaceRecordPresenterImpl.ERROR_GET_DATA_SERVICE) {
            View errorView = ViewUtils.createErrorNetView(getBaseContext());
            errorLayout.addView(errorView);
        }
        // Any flag other than the three presenter constants leaves the container visible but
        // empty.
        if (flag == RaceRecordPresenterImpl.NO_DATA) {
            View noDataView = ViewUtils.createNoDataView(getBaseContext(), null);
            errorLayout.addView(noDataView);
        }
    }

    @Override
    public void showRaceRecords(List<RaceRecordItemBean> items,boolean isLoadMore) {
        DebugLogger.logDebug(TAG, "updateData");
        hideLoading2();
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        // Null or empty input is passed on as null; on a first page this clears the list, and on
        // load-more it keeps the rows.
        if (items != null && items.size() > 0) {
            adapter.updateItems(items,isLoadMore);
        } else {
            adapter.updateItems(null,isLoadMore);
        }
        List adapterItems = adapter.getItems();
        // The check uses the adapter's total, so an empty load-more page leaves the existing rows
        // in view.
        if (adapterItems == null || adapterItems.size() == 0) {
            showErrorLayout(RaceRecordPresenterImpl.NO_DATA);
        }
    }

    @Override
    public void autoRefresh() {
        DebugLogger.logDebug(TAG, "autoFreshData");
        refreshLayout.f(500);
    }

    @Override
    public void onItemClick(View view) {
        // The tag is the RaceRecordItemBean that the adapter set while binding this row.
        RaceRecordItemBean itemBean = (RaceRecordItemBean) view.getTag();
        RaceInfoWithStateBean raceInfoWithStateBean = new RaceInfoWithStateBean();
        raceInfoWithStateBean.setRaceId(itemBean.getMatchId());
        raceInfoWithStateBean.setRole(itemBean.getRole());
        raceInfoWithStateBean.setRaceName(itemBean.getMatchName());
        raceInfoWithStateBean.setMatchReportId(itemBean.getMatchReportId());

        Intent intent = new Intent(this, RaceReportActivity.class);
        // Sent under the extra_race_info key, the same key RaceQRCodeActivity reads; it carries
        // the id, role, name and report id copied from the row.
        intent.putExtra("extra_race_info", raceInfoWithStateBean);
        startActivity(intent);
    }
}
