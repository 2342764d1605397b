/*
 * Shows a body-fat scale measurement report as a scrolling list. onCreate reads the device id,
 * owner id and operation mode from the intent, plus a guest record and the current user id, then
 * wires up the views, the presenter and the adapter. Each onResume asks the presenter for the
 * guest record or the stored report. The presenter answers through onDataLoaded, which flattens a
 * header bean and the indicator rows into one adapter list. lastVisibleItemPosition is shared by
 * the scroll listener, the adapter's expand and collapse callbacks and onDataLoaded, so that
 * expanding the bottom visible row nudges the list up.
 */
package com.mivaro.health.devicemanager.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.device.user.UserManager;
import com.mivaro.health.commonlib.util.LogUtil;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.bean.userdataui.UserDetailHeadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  身体脂肪体重仪结算报告界面（组装数据）
 */
public class ReportActivity extends BaseActivity implements ReportContract.ReportView {

    public static final String TAG = "ReportActivity";

    private View backButton;
    private RecyclerView recyclerView;

    private ReportPresenter presenter;

    private ReportAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int lastVisibleItemPosition;

    private String deviceId;
    private String ownerId;
    private String currentUserId;

    private int operationMode;
    private BodyFatWeighDataRecord guestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        ownerId = intent.getStringExtra("ownerId");
        currentUserId = UserManager.INSTANCE.getUserId();
        // Falls back to -1 when the extra is absent, which takes the non-guest branch in onResume.
        operationMode = intent.getIntExtra("mode_operation", -1);
        guestData = (BodyFatWeighDataRecord)intent.getParcelableExtra("bodyFatWeighData");
        LogUtil.d(this,"mOwnerId:"+ownerId+"mDeviceID:"+deviceId+"--mOperationMode:"+operationMode+"---mGuestData:"+guestData);
        initViews();
        initListeners();
        // Must exist before onResume, which calls it unconditionally; the back listener set just
        // above reads this field only when clicked.
        presenter = new ReportPresenter(this, deviceId, ownerId,currentUserId,getBaseContext());
        List<Object> dataList = new ArrayList<>();
        adapter = new ReportAdapter(getBaseContext());
        adapter.setOnItemStateListener(new ReportAdapter.OnItemStateListener() {
            @Override
            public void onItemExpanded(int position) {
                LogUtil.d(TAG," position= "+position +" lastVisibleItemPosition= "+lastVisibleItemPosition);
                // Only the row currently at the bottom of the screen triggers the 200 px scroll,
                // so its newly expanded content comes into view. The cached position is only as
                // fresh as the last scroll-state change, collapse or data load.
                if(lastVisibleItemPosition == position) {
                    recyclerView.smoothScrollBy(0, 200);
                }
            }

            @Override
            public void onItemCollapsed() {
                // Re-read on collapse because a shorter row lets more rows fit, changing which one
                // is last visible.
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                Log.d(TAG," onItemCollapsed lastVisibleItemPosition= "+lastVisibleItemPosition);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 4 shows the record passed in the intent; any other value, including the -1 default,
        // loads through the presenter. Running this in onResume reloads the report each time the
        // screen returns to the foreground.
        if (4 == operationMode) {
            presenter.loadGuestReport(guestData);
        } else {
            presenter.loadReport();
        }
    }


    private void initViews() {
        backButton = findViewById(R.id.report_navigationBack_iv);

        recyclerView = (RecyclerView) findViewById(R.id.result_recyclerview);
        recyclerView.setFocusableInTouchMode(false);
        // Overrides only smoothScrollToPosition, to use a scroller with a custom speed; instant
        // scrolls and smoothScrollBy are unaffected.
        layoutManager = new LinearLayoutManager(this){
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            protected float calculateSpeedPerPixel (DisplayMetrics displayMetrics) {
                                // Returns milliseconds per pixel, so each inch of travel takes 150
                                // ms. For example, at 480 dpi one pixel takes 150/480 ≈ 0.31 ms.
                                return 150f / displayMetrics.densityDpi;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ReportItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Refreshed on every scroll-state change (dragging, settling, idle), so
                // onItemExpanded compares against the row that is really at the bottom after
                // scrolling.
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                LogUtil.d(this,"onScrollStateChanged lastVisibleItemPosition= "+lastVisibleItemPosition);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
            }
        });
    }

    private void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goBack(ReportActivity.this);
            }
        });

    }

    @Override
    public void onDataLoaded(List indicatorsList) {
        // A null or empty result returns early and leaves the list already shown unchanged.
        if (null == indicatorsList || indicatorsList.size() == 0){
            return;
        }
        // 构造头部数据
        UserDetailHeadBean userDetailHeadBean = (UserDetailHeadBean) ((List) indicatorsList.get(0)).get(0);
        // 构建头部与身体指标数据
        List<Object> dataList = new ArrayList<>();
        // indicatorsList holds two lists: the first item of element 0 is the header bean, and
        // element 1 holds the indicator rows. With a header, the header sits at index 0 and the
        // rows follow from index 1, e.g. header plus 5 indicators gives 6 items. Without a header,
        // the list is just the rows.
        if (userDetailHeadBean != null) {
            dataList.add(userDetailHeadBean);
            dataList.addAll(1, ((List) indicatorsList.get(1)));
        } else {
            dataList.addAll(((List) indicatorsList.get(1)));
        }
        adapter.setData(dataList);
        // Seeded right after new data, so an expand before any scroll still has a position to
        // compare against.
        lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void showError(String error) {

    }
}
