/*
 * Shows a race's like ranking as a RecyclerView list with an alphabetical IndexBar, lets the user
 * like an entry, and calls autoRefresh every two minutes while open. onCreate finds the views,
 * then initData reads the race from the "extra_race_info" intent extra, creates RaceLikePresenter
 * and the adapter and starts the first load, and initListeners wires the callbacks. The presenter
 * answers through showEmptyLayout or updateData3. A like tap goes from the adapter through
 * onItemClick to presenter.like2, which answers through refreshLike. The periodic call comes from
 * a self-rescheduling Handler message that onDestroy removes.
 */
package com.mivaro.health.sportsmeeting.racelike;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.indexlib.IndexBar.widget.IndexBar;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.ViewUtils;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.NetworkErrorFooter;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

public class RaceLikeActivity extends BaseActivity implements com.scwang.smartrefresh.layout.e.c, CustomSmartRefreshLayout.OnRefreshListener, CustomSmartRefreshLayout.OnLoadMoreListener, RaceLikeContract.RaceLikeView, RaceLikeAdapter.OnItemClickListener {

    private static final Object TAG = RaceLikeActivity.class.getSimpleName();
    private RaceLikePresenter presenter;
    private RaceLikeAdapter adapter;
    private IndexBar indexBar;
    private RecyclerView recyclerView;
    private TextView indexBarHint;
    private RelativeLayout errorLayout;
    private CustomSmartRefreshLayout refreshLayout;

    /**
     * Each message runs autoRefresh and then posts the next one, so the single message posted in
     * initData keeps the cycle going until the queue is cleared.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoRefresh();
            // 2 * 60 * 1000 = 120000 ms, the same interval as the first message posted in initData.
            sendEmptyMessageDelayed(1, 2 * 60 * 1000);
        }
    };

    private RaceInfoWithStateBean raceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_like);
        // Order matters: views are found first, initData creates the presenter and adapter, and
        // initListeners then registers listeners on them.
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading2();
        // Removing all messages ends the self-rescheduling loop, so autoRefresh stops being called
        // once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        // The same race object is reused for every reload, and its id is copied onto each tapped
        // entry in onItemClick.
        raceInfo = (RaceInfoWithStateBean) getIntent().getParcelableExtra("extra_race_info");
        presenter = new RaceLikePresenter(this,this);
        adapter = new RaceLikeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        indexBar.setHintTextView(indexBarHint)//设置 HintTextView
                .setIndexSortEnabled(true)//设置是否需要进行index排序、分组
                .setLayoutManager(layoutManager);//设置 RecyclerView 的 LayoutManager
        presenter.loadRankList(raceInfo);

        //进入2分钟刷新
        handler.sendEmptyMessageDelayed(1, 120000L);

        showLoadingDialogCancelable(true, 1, "");
    }

    private void initListeners() {
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.setLoadMoreCallBack(this);
        refreshLayout.a(this);
        // Needs the adapter created in initData; calling this earlier would hit a null adapter.
        adapter.setOnItemClickListener(this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.race_like_refes_srl);
        recyclerView = findViewById(R.id.rv_race_like);
        errorLayout = findViewById(R.id.error_layout);
        indexBar = findViewById(R.id.race_like_index_bar);
        indexBarHint = findViewById(R.id.race_like_index_bar_hint);
        setTitle(R.string.str_sports_race_like_ranking);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    public void showEmptyLayout(int flag) {
        DebugLogger.logDebug(TAG, "showNotDataLayout flag: " + flag);

        // Both result callbacks begin by calling hideLoading2 and clearing errorLayout, so
        // repeated errors or a switch between empty and data do not stack child views.
        hideLoading2();
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.VISIBLE);
        indexBar.setVisibility(View.GONE);
        // 0: 网络未连接, 3: 加载失败
        if (flag == 0 || flag == 3) {
            View errorView = ViewUtils.createErrorNetView(getBaseContext());
            errorLayout.addView(errorView);
        }
        // 1: 没有数据
        if (flag == 1) {
            View noDataView = ViewUtils.createNoDataView(getBaseContext(), null);
            errorLayout.addView(noDataView);
        }
    }

    @Override
    public void updateData3(List<RaceLikeInfoBean> mDatas) {
        DebugLogger.logDebug(TAG, "updateData()");

        hideLoading2();
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        indexBar.setVisibility(View.VISIBLE);
        // The index bar gets the list object the presenter passed in, while the adapter copies the
        // elements into its own list.
        indexBar.setSourceData(mDatas).requestLayout();
        indexBar.postInvalidate();
        if (mDatas != null && mDatas.size() > 0) {
            adapter.setData(mDatas);
        }
        adapter.setData(mDatas);

        // This reads the adapter's copy, so a null or empty input, which setData turns into an
        // empty list, falls through to the no-data layout and hides the index bar again.
        List list = adapter.getData();
        if(list == null || list.size() == 0) {
            showEmptyLayout(1);
        }
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void onInitLoadMoreFooter() {
        refreshLayout.a(new NetworkErrorFooter(getBaseContext()));
    }

    public void autoRefresh() {
        DebugLogger.logDebug(TAG, "autoFreshData");
        refreshLayout.f(500);
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        DebugLogger.logDebug(this,"onRefresh()");
        // With no connection, no reload is made and the sync time keyed by this class name is not
        // saved.
        if (NetworkUtils.isNetworkConnected(RaceLikeActivity.this)) {
            SyncTimeManager.getInstance(getApplicationContext()).saveSyncTimeNow(getClass().getName());
            presenter.loadRankList(raceInfo);
        }
        this.refreshLayout.d(1000);
    }

    @Override
    public void onItemClick(View view) {
        // The tag is the RaceLikeInfoBean bound by the adapter; the race id is set here because
        // the presenter's ranking mapping does not fill it and like2 sends it.
        RaceLikeInfoBean raceLikeInfoBean = (RaceLikeInfoBean) view.getTag();
        raceLikeInfoBean.setRaceId(raceInfo.getRaceId());
        presenter.like2(raceLikeInfoBean);
    }

    @Override
    public void refreshLike(RaceLikeInfoBean raceLikeInfoBean) {
        DebugLogger.logDebug(TAG, "freshLike()---raceLikeInfoBean:" + raceLikeInfoBean);

        // The presenter changed the bean in place, and the adapter's list holds that same object,
        // so a full rebind shows the new count and icon.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
