/*
 * Shows a device's weighing history as an expandable list and lets the user switch owners, sync
 * reports, load more pages, and allocate or delete records. onCreate reads the intent and builds
 * HistoryPresenter, then wires the views and listeners. The presenter answers through the
 * HistoryContract.HistoryView methods, which fill HistoryAdapter and toggle the empty view. The
 * adapter's mask taps come back through onAllocate and onDelete. selectedOwner is shared by the
 * picker, load-more and sync paths and decides whose records are requested.
 */
package com.mivaro.health.bodyfatscale.history;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.picker.e;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistoryParentBean;
import com.mivaro.health.bodyfatscale.history.historyextpandable.ExpandableAdapter;
import com.mivaro.health.bodyfatscale.history.historyextpandable.ExpandableItemData;
import com.mivaro.health.bodyfatscale.history.historyextpandable.UltimateRecyclerView;
import com.mivaro.health.bodyfatscale.ownerlist.OwnerListActivity;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.commonlib.view.NetworkErrorFooter;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.constants.DeviceManagerConstants;
import com.mivaro.health.devicemanager.util.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements com.scwang.smartrefresh.layout.e.a_2, com.scwang.smartrefresh.layout.e.c,
        HistoryAdapter.HistoryActionListener, HistoryContract.HistoryView, CustomSmartRefreshLayout.OnRefreshListener, CustomSmartRefreshLayout.OnLoadMoreListener {
    private final String logTag = DeviceManagerConstants.TAG_PREFIX + "HistoryActivity";

    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private CustomSmartRefreshLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private HistoryAdapter adapter;
    private LinearLayout emptyView;
    private HistoryPresenter presenter;
    private View navigationBackView;
    private View selectorView;
    private LinearLayoutManager layoutManager;
    /**
     * Last row the layout manager shows; refreshed after scroll-state changes, on each expansion
     * and after each showRecords.
     */
    private int lastVisiblePosition;
    /**
     * Owner whose records are shown. The picker and load-more treat null like an owner flagged
     * typeTwo; loadOwnerHistory and syncWeighReports receive it as is.
     */
    private SmartDeviceOwner selectedOwner = null;
    /**
     * Row preselected in the picker; starts at 0 and keeps its last value when showOwnerPicker
     * finds no matching owner.
     */
    private int selectedOwnerIndex = 0;
    /**
     * Filled in place by setOwners and indexed by the picker callback, so the field's list object
     * never changes.
     */
    private ArrayList<SmartDeviceOwner> ownerList = new ArrayList<>();
    private String deviceId;
    public String ownerId;
    private String userId;
    private SmartDeviceInfo smartDeviceInfo;
    /**
     * Chooses the list mode: "1" shows the owner selector and a mask with allocate and delete, "2"
     * hides the selector and uses a delete-only mask. onCreate overwrites this default with the
     * intent extra, which is null when the extra is absent.
     */
    private String reportFeatureType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        showLoadingDialogRes(1);
        Intent intent = getIntent();
        reportFeatureType = intent.getStringExtra("historyscalereportfeaturetype");
        this.smartDeviceInfo = intent.getParcelableExtra("smartDeviceinfo");
        this.selectedOwner = intent.getParcelableExtra("smartDeviceOwner");
        // Without device info, deviceId and ownerId stay null and are passed that way to the
        // presenter.
        if (smartDeviceInfo != null) {
            deviceId = smartDeviceInfo.getDeviceId();
            ownerId = smartDeviceInfo.getOwnerId();
        }
        userId = UserInfoHelper.UserInfoUtil.getCustNum();
        presenter = new HistoryPresenter(this, deviceId, ownerId, userId, getApplicationContext());
        // The view setup must run before hideTip, which dereferences the adapter and the two views
        // created here.
        dismissLastSportsDialog();
        hideTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears each callback registered during view setup, so the refresh layout keeps no
        // reference to this destroyed activity.
        refreshLayout.setRefreshCallBack(null);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.a_2) null);
        refreshLayout.setLoadMoreCallBack(null);
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     * Registers this activity as the adapter's allocate/delete listener and hooks up back
     * navigation and the owner selector; every reference it uses is assigned in
     * dismissLastSportsDialog.
     */
    private void hideTip() {
        this.adapter.setActionListener(this);
        navigationBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.closePage(HistoryActivity.this);
            }
        });
        selectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOwnerPicker();
            }
        });
    }

    /**
     * Looks up the views, installs this activity in all four refresh-layout callback slots, and
     * builds the adapter, layout manager, item animator and scroll listener. For a
     * reportFeatureType other than "1" or "2", the selector keeps its inflated visibility.
     */
    private void dismissLastSportsDialog() {
        navigationBackView = findViewById(R.id.history_navigationBack_iv);
        selectorView = findViewById(R.id.history_selector_iv);
        if ("1".equals(reportFeatureType)) {
            selectorView.setVisibility(View.VISIBLE);
        } else if ("2".equals(reportFeatureType)) {
            selectorView.setVisibility(View.GONE);
        }
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.history_refreshLayout);
        refreshLayout.setRefreshCallBack(this);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) this);
        refreshLayout.a((com.scwang.smartrefresh.layout.e.a_2) this);
        refreshLayout.setLoadMoreCallBack(this);
        recyclerView = (UltimateRecyclerView) findViewById(R.id.history_recyclerView);
        emptyView = (LinearLayout) findViewById(R.id.history_empty_ll);
        adapter = new HistoryAdapter(getBaseContext(), reportFeatureType);
        // Expand and collapse keep the adapter's set of expanded parents current; removeRecord
        // reads that set to know how many rows a parent occupies.
        adapter.setItemExpandStateListener(new ExpandableAdapter.OnItemExpandStateListener() {
                    @Override
                    public <T extends ExpandableItemData> void onItemExpand(int position, T parentWrapper) {
                        adapter.addItemDataToSet(parentWrapper);
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        DebugLogger.logDebug(this, "setItemExpandStateListener onItemExpand position= " + position + "  lastVisibleItemPosition= " + lastVisiblePosition);
                        // When the expanded row is the last one on screen, its new children sit
                        // below the visible area, so the list is nudged 400 pixels down.
                        if (lastVisiblePosition == position) {
                            recyclerView.recyclerView.smoothScrollBy(0, 400);
                        }
                    }

                    @Override
                    public <T extends ExpandableItemData> void onItemCollapse(int position, T parentWrapper) {
                        adapter.removeItemDataFromSet(parentWrapper);
                    }
                }

        );
        // Overrides smoothScrollToPosition only to slow the scroll down.
        layoutManager = new

                LinearLayoutManager(

                this) {
                    @Override
                    public void smoothScrollToPosition
                            (RecyclerView recyclerView, RecyclerView.State state,int position){
                        LinearSmoothScroller smoothScroller =
                                new LinearSmoothScroller(recyclerView.getContext()) {
                                    @Override
                                    protected float calculateSpeedPerPixel
                                            (DisplayMetrics displayMetrics){
                                        // Milliseconds per pixel: 150 ms per inch, six times the
                                        // 25 that LinearSmoothScroller uses by default. At 480 dpi
                                        // that is about 0.31 ms per pixel, so a 1000-pixel scroll
                                        // takes about 312 ms.
                                        return 150f / displayMetrics.densityDpi;
                                    }
                                };
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    }
                }

        ;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter's mask view is null when the feature type matched neither mode.
        recyclerView.setItemMaskLayout(adapter.getMaskView());
        configureItemAnimator();
        recyclerView.setOnScrollListener(new

                RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        DebugLogger.logDebug(this, "onScrollStateChanged lastVisibleItemPosition= " + lastVisiblePosition);
                    }
                }

        );
    }

    private void configureItemAnimator() {
        // Durations are in milliseconds: changes finish fastest and moves slowest.
        recyclerView.getItemAnimator().setAddDuration(100L);
        recyclerView.getItemAnimator().setRemoveDuration(100L);
        recyclerView.getItemAnimator().setMoveDuration(200L);
        recyclerView.getItemAnimator().setChangeDuration(50L);
    }

    private void showOwnerPicker() {
        // There is nothing to pick until setOwners has delivered at least one owner.
        if (ownerList == null || ownerList.isEmpty()) {
            return;
        }
        // Finds the row for the current owner. With no owner or a typeTwo owner, it takes the
        // first typeTwo entry; with a typeThree owner, it matches by owner ID. For example, owners
        // [A typeThree, B typeTwo] with selectedOwner null give index 1; any other flag, or no
        // match, leaves the previous index.
        int SIZE = ownerList.size();
        for (int i = 0; i < SIZE; i++) {
            SmartDeviceOwner owner = ownerList.get(i);
            if (selectedOwner == null || StatusFlags.typeTwo.equals(selectedOwner.getFlag())) {
                if (StatusFlags.typeTwo.equals(owner.getFlag())) {
                    selectedOwnerIndex = i;
                    break;
                }
            } else if (StatusFlags.typeThree.equals(selectedOwner.getFlag())) {
                if (selectedOwner.getOwnerId().equals(owner.getOwnerId())) {
                    selectedOwnerIndex = i;
                    break;
                }
            }
        }
        e picker = new e(this, ownerList);
        picker.f(true);
        picker.b(selectedOwnerIndex);
        picker.a(BitmapFactory.decodeResource(getResources(), com.mivaro.mobile.login.R.drawable.icon_line_divider_long));
        picker.c(true);
        picker.d(14);
        picker.a(new e.a_2() {
            @Override
            public void a(int index, Object item) {
                DebugLogger.logInfo(logTag, "HistoryActivity showOwnerPicker onItemPicked index: " + index + "; item: " + item);
                // On a pick, the index and owner are stored, history is requested for the picked
                // item, and the list is emptied so the previous owner's rows are gone until
                // showRecords refills it.
                selectedOwnerIndex = index;
                selectedOwner = ownerList.get(index);
                presenter.loadOwnerHistory((SmartDeviceOwner) item);
                adapter.setItems(null, false);
            }
        });
        picker.m();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.logDebug(logTag, "HistoryActivity onResume");
        // Each resume reloads owners and the current owner's history, then calls refreshIfStale
        // with the same class-name key that the sync handler saves its sync time under.
        presenter.loadOwners(UserInfoHelper.UserInfoUtil.getCustNum());
        presenter.loadOwnerHistory(selectedOwner);
        presenter.refreshIfStale(getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideLoading2();
    }

    @Override
    public void setTitleText(String text) {

    }

    public void setEmptyVisible(boolean visible) {
        // Does nothing until the empty view has been looked up during view setup.
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showRecords(List history, boolean isLoadMore) {
        hideLoading2();
        // Null and empty results both reach the adapter as null, with the load-more flag still
        // passed through.
        if (history != null && history.size() > 0) {
            adapter.setItems(history, isLoadMore);
        } else {
            adapter.setItems(null, isLoadMore);
        }
        List list = adapter.getItems();
        // The empty view follows the adapter's contents after the update, not just the page
        // received.
        setEmptyVisible(list == null || list.size() == 0);
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onDeleteResult(boolean success, HistoryParentBean result) {
        // Uses the same key as the loading dialog opened in onDelete; onResult checks that key to
        // show the failure toast.
        finishLoading(success, "history_delete_key");
        if (success && result != null) {
            // Rows leave the list only when the delete succeeded and a record came back.
            adapter.removeRecord(result);
        }
    }

    @Override
    public void a(h layout) {
        boolean isNetOK = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(logTag, "onLoadmore()---networkConnected:" + isNetOK);
        if (isNetOK) {
            if (selectedOwner == null || StatusFlags.typeTwo.equals(selectedOwner.getFlag())) {
                presenter.loadMoreHistory(StatusFlags.typeTwo, null);
            } else {
                presenter.loadMoreHistory(selectedOwner.getFlag(), selectedOwner.getOwnerId());
            }
        }
        layout.g(1000);
    }

    @Override
    public void onInitLoadMoreFooter() {
        refreshLayout.a(new NetworkErrorFooter(getBaseContext()));
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void a_(h layout) {
        DebugLogger.logDebug(this, "onRefresh()");
        if (NetworkUtils.isNetworkConnected(this)) {
            SyncTimeManager.getInstance(this).saveSyncTimeNow(getClass().getName());
            if (presenter != null)
                presenter.syncWeighReports(selectedOwner);
        }
        refreshLayout.d(1000);
    }

    @Override
    public void finishRefreshing() {
        refreshLayout.f(500);
    }

    @Override
    public void setOwners(List<SmartDeviceOwner> owners) {
        // Refills the existing list rather than replacing it; the adapter then copies the contents
        // into its own owner list.
        this.ownerList.clear();
        this.ownerList.addAll(owners);
        if (adapter != null) {
            adapter.setOwners(this.ownerList);
        }
    }

    @Override
    public void onAllocate(HistoryParentBean result) {
        if (result != null && result.getFatWeighDataRecord() != null) {
            // Records with report status 0 are not allocated; a tip toast is shown instead.
            if (result.getFatWeighDataRecord().getReportStatus() == 0) {
                showShortToastRes(R.string.device_manager_allocation_local_history_record_tip);
                return;
            }
            // Any other status opens the owner list in action type 2, carrying the record and the
            // device info.
            Intent intent = new Intent(this, OwnerListActivity.class);
            intent.putExtra("action_type", 2);
            intent.putExtra("allocation_history_record", result.getFatWeighDataRecord());
            intent.putExtra("smartDeviceinfo", smartDeviceInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onDelete(final HistoryParentBean result) {
        // Rows without weigh data are ignored.
        if (result != null && result.getFatWeighDataRecord() != null) {
            // The cancel listener has an empty body; it only fills the dialog's negative-button
            // slot.
            View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
            DebugLogger.logDebug(logTag, "HistoryActivity onMaskItemDelete networkConnected: " + isNetworkConnected);
            // Online, confirming deletes status 0 records from the database and status 1 records
            // on the server. Offline, only status 0 records can be deleted; any other record gets
            // a no-network toast.
            if (isNetworkConnected) {
                showConfirmDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This key links the dialog to finishLoading in onDeleteResult and to the
                        // failure check in onResult.
                        showLoadingDialog(2, getResources().getString(R.string.common_deleting), "history_delete_key");
                        if (result.getFatWeighDataRecord().getReportStatus() == 0) {
                            presenter.deleteFromDb(result);
                        } else if (result.getFatWeighDataRecord().getReportStatus() == 1) {
                            presenter.deleteFromServer(result);
                        }
                    }
                }, dismissListener);
            } else if (!isNetworkConnected && result.getFatWeighDataRecord().getReportStatus() == 0) {
                showConfirmDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog(2, getResources().getString(R.string.common_deleting), "history_delete_key");
                        presenter.deleteFromDb(result);
                    }
                }, dismissListener);
            } else {
                showShortToastRes(R.string.msg_network_not_connected);
            }
        }
    }

    @Override
    public void onResult(boolean success, String requestCode) {
        super.onResult(success, requestCode);
        // Only a failed delete shows a toast here; other request codes are left to the base class.
        if ("history_delete_key".equals(requestCode) && !success) {
            showLongToastRes(R.string.common_delete_fail);
        }
    }

    /**
     * 显示确认对话框
     *
     * @param onConfirmClickListener 点击确认按钮事件监听
     * @param onCancelClickListener  点击取消按钮事件监听
     */
    private void showConfirmDialog(View.OnClickListener onConfirmClickListener, View.OnClickListener onCancelClickListener) {
        HintDialog dialog = new HintDialog(this);
        dialog.setMessageRes(R.string.device_manager_delete_history_scale_data);
        dialog.setPositiveButtonRes(android.R.string.ok, onConfirmClickListener);
        dialog.setNegativeButtonRes(android.R.string.cancel, onCancelClickListener);
        dialog.show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
