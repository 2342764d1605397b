/*
 * Shows one role's PK records in a pull-to-refresh list, with the role read from the "key_role"
 * argument. A SportsPKRecordPresenter loads cached records or syncs pages of 15 from the network.
 * It reports back through the PkRecordView methods, which set, replace or extend the records list
 * and hand it to the adapter. The role also selects the key that stores the last sync time; that
 * time is saved when a refresh is requested and decides whether loadData reads the cache. Tapping
 * a row opens the PK report with the opponent's name and avatar.
 */
package com.mivaro.health.running.sportspkrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.NetworkErrorFooter;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.sportspkreport.SportsPKReportActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportsPKRecordFragment extends BaseFragment implements com.scwang.smartrefresh.layout.e.a_2, com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.OnRefreshListener, CustomSmartRefreshLayout.OnLoadMoreListener, PkRecordContract.PkRecordView, SportsPKRecordAdapter.OnItemClickListener {

    private SportsPKRecordAdapter adapter;
    private RecyclerView recyclerView;

    private CustomSmartRefreshLayout refreshLayout;
    /**
     * Returned from createReleasables as the only releasable this fragment hands to its base
     * class.
     */
    private SportsPKRecordPresenter recordLoader;

    private View emptyView;
    /**
     * Shared with the adapter by reference. replaceRecords and appendRecords edit this list in
     * place, while showRecords swaps in the presenter's list.
     */
    private List<SportsPKRecordData> records = new ArrayList<>();
    private int role;
    private String syncTimeKey;
    protected UserService2 userService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordLoader = new SportsPKRecordPresenter(getContext(), this);
        userService = (UserService2) ServiceLocator.getService("user");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_pk_record, container, false);
        // Order matters: initAdapter needs the bound RecyclerView and may start a load, and
        // initListeners needs the adapter that initAdapter creates.
        bindViews(view);
        initAdapter();
        initListeners();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_sports_pk_record);
        emptyView = view.findViewById(R.id.ll_sports_pk_record_not_data);
        refreshLayout = (CustomSmartRefreshLayout) view.findViewById(R.id.srl_sports_pk_record_refresh);
    }

    private void initListeners() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) this);
        refreshLayout.setLoadMoreCallBack(this);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.a_2) this);
    }

    private void initAdapter() {
        // Needs the arguments bundle; a missing "key_role" reads as 0.
        role = getArguments().getInt("key_role");
        adapter = new SportsPKRecordAdapter(role);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (role == PKSyncRepository.ROLE_SPONSOR) {
            this.syncTimeKey = "activeSportsPKRecordSyncTime";
        } else {
            this.syncTimeKey = "passiveSportsPKRecordSyncTime";
        }
        //仅加载主动PK
        if (role == PKSyncRepository.ROLE_SPONSOR) {
            // Only the sponsor fragment loads at creation: online it goes through loadData,
            // offline it goes straight to the cache.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadData(false);
            } else {
                loadCachedRecords();
            }
        }
    }

    @Override
    public void loadData(boolean showProgress) {
        // A key that was never written reads as 0, so the elapsed time is huge and the first call
        // takes the else branch.
        long lastSyncTime = SyncTimeManager.getInstance(getContext()).readSyncTimeOrZero(syncTimeKey);
        long timeElapsed = System.currentTimeMillis() - lastSyncTime;
        // Worked case: a sync 20 minutes ago gives 1,200,000 ms, under the one-hour 3,600,000 ms.
        // With showProgress false, cached records then load only if the list is still empty. An
        // older sync, or showProgress true, only calls stopRefreshing.
        if ((timeElapsed < 3600000L && !showProgress)) {
            // 没到刷新时间,从缓存加载记录
            if (records == null || records.size() == 0) {
                loadCachedRecords();
            }
        } else {
            stopRefreshing();
        }
    }

    protected void refreshAdapter(List<SportsPKRecordData> records) {
        this.records = records;
        adapter.setRecords(records);
    }

    @Override
    public void onItemClick(int pos) {
        SportsPKRecordData sportsPKRecordData = records.get(pos);
        PKUserData others;
        if (role == PKSyncRepository.ROLE_SPONSOR) {
            others = sportsPKRecordData.getReportInfo().getPassiveSide();
        } else {
            //被动，对面是主动方
            others = sportsPKRecordData.getReportInfo().getActiveSide();
        }

        Intent intent = new Intent();
        SportsParamBean sportsParamBean = new SportsParamBean(sportsPKRecordData.getSportType());
        sportsParamBean.setUUID(sportsPKRecordData.getPkUUID());
        sportsParamBean.setmFrom(1);
        sportsParamBean.setRole(this.role);
        sportsParamBean.setData1(others.getName());
        sportsParamBean.setData2(others.getImgUrl());
        intent.putExtra("sports_params", sportsParamBean);
        intent.setClass(getActivity(), SportsPKReportActivity.class);
        startActivity(intent);
    }

    //smartRefreshLayout的下拉刷新回调
    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(getActivity(), this));
    }

    /**
     * Online, this requests the newest records. Offline, it only shows the empty view when nothing
     * is listed. Either way it then calls l on the layout.
     */
    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        DebugLogger.logDebug(this, "onRefresh()");
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshRecords();
        } else {
            if (records == null || records.size() == 0) {
                setEmptyVisible(true);
            }
        }
        this.refreshLayout.l();
    }

    //实现smartRefreshLayout的上拉回调
    @Override
    public void onInitLoadMoreFooter() {
        refreshLayout.a(new NetworkErrorFooter(getActivity()));
    }

    //实现smartRefreshLayout的上拉回调
    @Override
    public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        // Paging needs at least one loaded record because loadMoreRecords reads the last record's
        // start time. The layout's m call follows whether or not a page was requested.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && records != null && records.size() > 0) {
            loadMoreRecords();
        }
        this.refreshLayout.m();
    }

    public void stopRefreshing() {
        refreshLayout.p();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        list.add(recordLoader);
        return list;
    }

    void loadCachedRecords() {
        // 101 is the sport type passed to both the cached and synced queries; SportsStatistics
        // maps the same code to the PK-running events.
        recordLoader.loadRecordList(userService.getUserId(), this.role, 101);
    }

    public void refreshRecords() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            //记录同步时间并拉取最近15条pk运动记录
            SyncTimeManager.getInstance(getContext()).saveSyncTimeNow(syncTimeKey);
            String today = DateUtil.formatDateYmd(new Date());
            // Asks for 15 records from today's date; loadMoreRecords makes the same call with
            // first argument 1 and an earlier date.
            recordLoader.syncRecords(2, userService.getUserId(), this.role, 101, today, 15);
        }
    }

    void loadMoreRecords() {
        // Continues from the day before the last listed record's start. Calendar.add rolls across
        // month boundaries, so a start on the 1st asks from the last day of the previous month.
        Date endTime = records.get(records.size() - 1).getStartTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endTime);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        recordLoader.syncRecords(1, userService.getUserId(), this.role, 101, DateUtil.formatDateYmd(calendar.getTime()), 15);
        DebugLogger.logDebug(this, "loadMoreData------endTime:" + endTime);
    }

    @Override
    public void showRecords(List sportsPKRecordDataList) {
        DebugLogger.logDebug(this, "updateSportsPKRecordData: " + sportsPKRecordDataList);
        // Takes the presenter's list object itself, so later replaceRecords and appendRecords
        // calls edit that list.
        records = sportsPKRecordDataList;
        refreshAdapter(records);
    }

    @Override
    public void onLoadError(String errorMessage) {
        setEmptyVisible(true);
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        // A request to show is honoured only when no records are listed, while a request to hide
        // is always applied.
        if (records.size() == 0 && isVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (!isVisible) {
            emptyView.setVisibility(View.GONE);
        }
    }

    //刷新请求网络成功的回调
    @Override
    public void replaceRecords(List sportsPKRecordDataList) {
        DebugLogger.logDebug(this, "syncPKRecordDataSuccess sportsPKRecordDataList:" + sportsPKRecordDataList);
        records.clear();
        records.addAll(sportsPKRecordDataList);
        refreshAdapter(records);
    }

    @Override
    public void appendRecords(List newRecords) {
        DebugLogger.logDebug(this, "updateMoreSportsPKRecordData sportsPKRecordDataList:" + newRecords);
        // New rows go after the existing ones, so the next paging date in loadMoreRecords comes
        // from this page's last record.
        records.addAll(newRecords);
        refreshAdapter(records);
    }
}
