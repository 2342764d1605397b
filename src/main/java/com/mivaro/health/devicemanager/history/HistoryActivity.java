/*
 * Shows a device's history records in an expandable list whose footer loads further pages when the
 * bottom is reached, and serves as the HistoryContract.View for HistoryPresenter. onCreate reads
 * deviceId and ownerId from the intent, builds the presenter with the logged-in user id, then
 * finds and wires the views. onResume asks the presenter for data, and the View callbacks
 * onDataLoaded and setLoadFooter update the list, empty view and footer. lastVisiblePosition is
 * refreshed on scroll, on load and on expand, and decides whether expanding an item scrolls the
 * list.
 */
package com.mivaro.health.devicemanager.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.device.account.AccountHelper;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.NetworkUtil;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.NetworkErrorFooter;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.history.historyextpandable.ExpandableAdapter;
import com.mivaro.health.devicemanager.history.historyextpandable.UltimateRecyclerView;

import java.util.List;

/**
 * @Description 历史数据的activity
 * implements下拉刷新和加载更多监听
 * 功能：实现刷新和加载更多数据
 * 需要具体业务逻辑，则需要实现HistoryContract 中的View接口
 */
public class HistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        com.scwang.smartrefresh.layout.e.a_2, CustomSmartRefreshLayout.LoadMoreCallBack, HistoryContract.View {

    public String ownerId;
    private final String tag = DeviceManagerConstants.TAG_PREFIX + "HistoryActivity";
    private Handler handler = new Handler(Looper.getMainLooper());
    private UltimateRecyclerView recyclerView;
    private LinearLayout emptyView;
    private CustomSmartRefreshLayout refreshLayout;
    private HistoryPresenter presenter;
    private HistoryAdapter adapter;
    private String userId;
    private String deviceId;
    private View backButton;
    private int lastVisiblePosition;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The loading dialog is shown before any data is requested; hideLoading or onStop dismiss
        // it.
        showLoading();
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        ownerId = intent.getStringExtra("ownerId");
        userId = AccountHelper.INSTANCE.getUserId();
        // The presenter is built before initViews, so views are not yet found at construction
        // time.
        presenter = new HistoryPresenter(this, deviceId, ownerId, userId, getBaseContext());
        //初始化和绑定view
        initViews();
        // Must run after initViews, which assigns backButton; earlier it would throw a
        // NullPointerException.
        bindBackClick();
    }

    private void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goBack(HistoryActivity.this);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initViews() {
        backButton = findViewById(R.id.history_navigationBack_iv);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.history_refreshLayout);
        //关闭头布局
        refreshLayout.b(false);
        refreshLayout.a(true);
        refreshLayout.a(this);
        refreshLayout.setLoadMoreCallBack(this);

        recyclerView = (UltimateRecyclerView) findViewById(R.id.history_recyclerView);
        emptyView = (LinearLayout) findViewById(R.id.history_empty_ll);

        adapter = new HistoryAdapter(getBaseContext());
        // The listener reads layoutManager only when an item expands, so assigning layoutManager a
        // few lines later is fine as long as no expansion happens before setLayoutManager.
        adapter.setItemExpandStateListener(new ExpandableAdapter.OnItemExpandListener() {
            @Override
            public void onItemExpand(int position) {
                //展开的是最后一个可见项时，向下滚动以显示展开内容
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                LogUtil.log(this, "setItemExpandStateListener onItemExpand position= " + position + "  lastVisibleItemPosition= " + lastVisiblePosition);
                // Example: expanding position 7 while position 7 is the last visible row scrolls
                // down 400 px to reveal the new content; if row 9 is last visible, nothing
                // scrolls.
                if (lastVisiblePosition == position) {
                    recyclerView.mRecyclerView.smoothScrollBy(0, 400);//开启滚动效果
                }
            }
        });
        // Anonymous subclass so that programmatic smooth scrolls use a custom speed instead of the
        // scroller's default.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, final int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(view.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this gives 150 / 480 = 0.3125 ms, so
                        // a 1000 px scroll takes about 312 ms; higher density means faster per
                        // pixel.
                        return 150f / displayMetrics.densityDpi;//这个参数是影响滚动速度的比例尺，数值越小，速度越快
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        //绑定布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //绑定适配器
        recyclerView.setAdapter(adapter);
        configureItemAnimator();

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the last visible row whenever scrolling changes state, keeping the value
                // current between expansions.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                LogUtil.log(this, "onScrollStateChanged lastVisibleItemPosition= " + lastVisiblePosition);
            }
        });
    }

    /**
     * 配置动画
     */
    private void configureItemAnimator() {
        //修改动画执行的速度
        recyclerView.getItemAnimator().setAddDuration(100);
        // Durations are in milliseconds; moves run longer than adds and removals, and change
        // animations are kept shortest.
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(50);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, including returns from other screens, not only on
        // first creation.
        presenter.loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog when the activity leaves the screen so it does not stay up if
        // loading never reports back.
        hideLoading();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 触底继续加载
     * @param refreshlayout
     */
    @Override
    public void a(h refreshlayout) {
        // Load-more is requested only when online; offline the presenter is not called at all.
        boolean networkConnected = NetworkUtil.isNetworkConnected(getBaseContext());
        LogUtil.log(tag, "onLoadmore()---networkConnected:" + networkConnected);
        if (networkConnected) {
            //在这里执行加载更多逻辑
            presenter.loadMore();
        }
        // Called whether or not loading was started, so the offline branch ends the same way as
        // the online one.
        refreshlayout.g(1000);
    }

    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 显示空布局
     * @param show
     */
    public void setEmptyVisible(boolean show) {
        // Guards calls made before initViews has found the empty view.
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 数据加载完成后的回调,更新列表并根据数据是否为空显示空布局
     * @param data
     * @param loadMore
     */
    @Override
    public void onDataLoaded(List data, boolean loadMore) {
        // An empty list is passed on as null, so the adapter sees one form for "no new data".
        if (data != null && data.size() > 0) {
            adapter.setData(data, loadMore);
        } else {
            adapter.setData(null, loadMore);
        }
        List lst = adapter.getData();
        // Emptiness is judged from the adapter's data after setData, not from the incoming list,
        // so it depends on how setData combines pages when loadMore is true.
        setEmptyVisible(lst == null || lst.size() == 0);
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void setLoadFooter() {
        boolean networkConnected = NetworkUtil.isNetworkConnected(getBaseContext());
        LogUtil.log(tag, "setLoadFooter()---networkConnected:" + networkConnected);
        //网络异常时提示网络异常并更换底部布局
        if (networkConnected) {
            // Online, a standard footer is installed; offline, a toast is shown and the footer is
            // swapped for NetworkErrorFooter.
            refreshLayout.a(new com.scwang.smartrefresh.layout.b.b_2(getBaseContext()));
        } else {
            showToast(R.string.msg_network_not_connected);
            refreshLayout.a(new NetworkErrorFooter(getBaseContext()));
        }
    }

    @Override
    public void showMessage(String data) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
