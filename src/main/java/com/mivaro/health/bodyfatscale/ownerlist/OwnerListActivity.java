/*
 * Shows the owners (members) of a body-fat scale account in a RecyclerView, and lets the user
 * pick, add, modify or delete one, or choose a member to receive a weighing record. The intent
 * extra "action_type" picks the mode. In mode 1 the list is managed with a long-press mask
 * offering modify and delete, and a tap returns the owner to the caller. In mode 2 a tap asks for
 * confirmation, then opens AllocationScaleReportActivity for that owner. OwnerListPresenter loads
 * the data and reports back through the View2 callbacks into OwnerListAdapter, whose live list the
 * click handlers index by position.
 */
package com.mivaro.health.bodyfatscale.ownerlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.addmember.AddMemberActivity;
import com.mivaro.health.bodyfatscale.modifymember.ModifyMemberActivity;
import com.mivaro.health.bodyfatscale.report.AllocationScaleReportActivity;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.HintDialog;
import com.mivaro.health.commonlib.view.OperableRecyclerView;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.health.BodyFatWeighDataRecord;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.util.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 成员列表
 */

public class OwnerListActivity extends BaseActivity implements View.OnClickListener, com.scwang.smartrefresh.layout.e.c,
        OwnerListContract.View2, OwnerListAdapter.ItemClickListener, OwnerMaskView.MaskClickListener, CustomSmartRefreshLayout.OnRefreshListener, OperableRecyclerView.OnItemMaskListener {

    /**
     * Built in dismissLastSportsDialog during onCreate, so onResume and every callback rely on it
     * being set; also returned by createReleasables.
     */
    private OwnerListContract.Presenter presenter = null;

    private ImageView navigationBackIcon = null;
    // 添加按钮
    private ImageView addMemberIcon = null;
    private CustomSmartRefreshLayout refreshLayout = null;
    private OperableRecyclerView recyclerView = null;
    private OwnerMaskView maskView = null;
    private LinearLayout emptyLayout = null;

    private LinearLayoutManager layoutManager = null;
    private OwnerListAdapter adapter = null;
    // 操作类型
    private int actionType = 0;
    /**
     * Owner handed in by the caller; its flag and id are read only in mode 1.
     */
    private SmartDeviceOwner selectedOwner = null;
    private String selectedOwnerFlag = null;

    private TextView titleText;
    private SmartDeviceInfo deviceInfo = null;

    // record的绑称类别
    private String recordDataType;

    // 要删除的owner id
    private String ownerId;

    // 分享的历史记录
    private BodyFatWeighDataRecord allocationRecord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        // Views must be looked up first: the next step writes the title and configures
        // recyclerView, and initListeners needs the adapter that the next step creates.
        hideTip();
        dismissLastSportsDialog();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, keyed by the customer number from UserInfoHelper; the result
        // arrives through showOwnerList, or showLoadFailed on error.
        presenter.loadOwnersByDeviceId(UserInfoHelper.UserInfoUtil.getCustNum());
        // Uses the class name as key, the same key a_ stores after a pull refresh, so the
        // presenter can measure how long ago the list was last refreshed.
        presenter.refreshIfStale(getClass().getName());
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter's release clears its view reference, so repository callbacks arriving
        // after that are ignored.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     * 初始化控件
     */
    private void hideTip() {
        // 用户列表为空的时候显示时空布局
        emptyLayout = findViewById(R.id.owner_list_empty_ll);
        refreshLayout = findViewById(R.id.owner_list_srl);
        // 回退图标
        navigationBackIcon = findViewById(R.id.member_list_navigationBack_iv);
        // 添加图标
        addMemberIcon = findViewById(R.id.add_member_iv);
        // 列表
        recyclerView = findViewById(R.id.member_list_rv);
        // 标题
        titleText = findViewById(R.id.member_list_atcionbar_content_tv);
        // 编辑遮罩
        maskView = new OwnerMaskView(this);
    }

    /**
     * <p>初始化数据
     * <p>
     */
    private void dismissLastSportsDialog() {
        Intent intent = getIntent();
        // Defaults to mode 1 when the extra is missing; any value other than 1 or 2 leaves the
        // title unset and gives taps no effect.
        actionType = intent.getIntExtra("action_type", 1);

        // May be null; the record fields below are read only when it is present and the mode is 2.
        allocationRecord = intent.getParcelableExtra("allocation_history_record");
        if (actionType == 2) {
            titleText.setText(R.string.device_manager_select_allocation_member);
        } else if (actionType == 1) {
            titleText.setText(R.string.device_manager_member_list);
            // 管理成员列表页面设置遮罩层
            recyclerView.setMaskItemLayout(maskView);
            // Only mode 1 gets the long-press mask and its listener, so in mode 2 rows cannot be
            // modified or deleted.
            recyclerView.setItemMaskListener(this);
        }

        if (allocationRecord != null && actionType == 2) {
            recordDataType = allocationRecord.getData4();
            // In mode 2 the record's data type and owner id become the presenter's filter inputs
            // for dealOwnerList.
            ownerId = allocationRecord.getOwnerId();
        }

        selectedOwner = intent.getParcelableExtra("smartDeviceOwner");
        if (selectedOwner != null && actionType == 1) {
            selectedOwnerFlag = selectedOwner.getFlag();
            // In mode 1 ownerId holds the caller's selected owner instead; onDeleteResult compares
            // deleted ids against it.
            ownerId = selectedOwner.getOwnerId();
        }

        // The mode and the filter inputs are fixed here for the presenter's lifetime;
        // selectedOwnerFlag is only logged there.
        presenter = new OwnerListPresenter(this, this, actionType, recordDataType, selectedOwnerFlag, ownerId);

        // Device info is only forwarded to AddMemberActivity and to the report screen.
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        adapter = new OwnerListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // Both refresh registrations made here are undone in onDestroy.
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
        navigationBackIcon.setOnClickListener(this);
        addMemberIcon.setOnClickListener(this);
        // Requires the adapter created in dismissLastSportsDialog, so this must run after it.
        adapter.setItemClickListener(this);
        maskView.setOwnerListItemMaskClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast picks the overload taking this listener type, since a(...) also accepts a
        // header in onLoadMore and null alone would be ambiguous.
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c) null);
        refreshLayout.setRefreshCallBack(null);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.member_list_navigationBack_iv) {
            finish();
        }
        // Owners are capped at 30, counted over the list shown: with 30 entries the toast appears
        // and no add screen opens, with 29 it opens.
        if (v.getId() == R.id.add_member_iv) {
            // 判断一下当前用户创建的子用户以及主用户的id，最大设置不超过30个
            if (adapter.getOwners() != null && adapter.getOwners().size() >= 30) {
                showShortToastRes(R.string.device_manager_device_owner_count_tip);
                return;
            }
            // Request code 10001 is matched in onActivityResult; the add screen gets
            // mode_operation 3 and the current action type.
            Intent intent = new Intent(this, AddMemberActivity.class);
            intent.putExtra("mode_operation", 3);
            intent.putExtra("smartDeviceinfo", deviceInfo);
            intent.putExtra("action_type", actionType);
            startActivityForResult(intent,
                    10001);
        }
    }

    /**
     * 处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add (10001) or modify (10002) ends this screen too and forwards the
        // returned data; the request code itself is passed on as the result code.
        if ((requestCode == 10001 || requestCode == 10002)
                && resultCode == RESULT_OK) {
            setResult(requestCode, data);
            finish();
        }
    }

    @Override
    public void finishRefresh() {
        // Called by refreshIfStale only when the last refresh is five or more minutes old.
        refreshLayout.f(500);
    }

    /**
     * 显示成员数据列表
     *
     * @param result 成员数据结果
     */
    @Override
    public void showOwnerList(List<SmartDeviceOwner> result) {

        // Null and empty results both show the empty placeholder.
        if (result == null || result.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setOwners(result);
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void showLoadFailed() {
        showShortToastRes(R.string.device_manager_get_owner_list_failed);
    }

    /**
     * 删除结果
     *
     * @param result success/failed 数据结果
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onDeleteResult(boolean result, List<SmartDeviceOwner> deviceOwners) {
        // Closes the loading dialog opened in onDeleteClick, matched by the same tag.
        finishLoading(result, "owner_delete_key");
        if (result) {
            // In mode 1, if the deleted owner is the one the caller had selected, the main account
            // (flag typeTwo) becomes the returned selection. The screen stays open.
            // mainsmartDeviceOwner stays null if no shown owner has that flag. On success the full
            // list is then reloaded so the deleted entry disappears.
            if (actionType == 1) {
                SmartDeviceOwner mainsmartDeviceOwner = null;
                // The main account is looked up in the list still shown, before the reload
                // replaces it.
                for (SmartDeviceOwner smartDeviceOwner : adapter.getOwners()) {
                    if (StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
                        mainsmartDeviceOwner = smartDeviceOwner;
                        break;
                    }
                }
                for (SmartDeviceOwner smartDeviceOwner : deviceOwners) {
                    if (smartDeviceOwner.getOwnerId().equals(ownerId)) {
                        Intent intent = new Intent();
                        intent.putExtra("smartDeviceOwner", mainsmartDeviceOwner);
                        setResult(RESULT_OK, intent);
                        break;
                    }
                }
            }
            // 刷新当前用户列表
            presenter.reloadOwnerList();
        } else {
            showShortToastRes(R.string.sport_report_delete_fail);
        }
    }

    /**
     * 下拉回调
     *
     * @param layout 刷新view
     */
    @Override
    public void a_(h layout) {
        // Without a connection nothing is reloaded and no sync time is stored, so refreshIfStale
        // keeps seeing the older time; the layout call below runs either way.
        if (NetworkUtils.isConnected(getApplicationContext())) {
            presenter.refreshOwnerList();
            SyncTimeManager.getInstance(getApplicationContext()).saveSyncTimeNow(this.getClass().getName());
        }
        refreshLayout.d(1000);
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    /**
     * 点击回调
     *
     * @param v   点击回调
     * @param pos 回调位置
     */
    @Override
    public void onItemClick(View v, final int pos) {
        // Mode 1 returns the tapped owner at once; mode 2 confirms first, and Cancel does nothing.
        if (actionType == 1) {
            finishWithOwner(pos);
        } else if (actionType == 2) {
            // pos is captured at tap time and used only if OK is pressed.
            View.OnClickListener operationListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openAllocationReport(pos);
                }
            };
            showConfirmDialog(R.string.device_manager_allocation_history_record, operationListener, emptyClickListener);
        }
    }

    /**
     * 删除
     *
     * @param pos 删除回调位置
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onDeleteClick(final int pos) {
        // pos was fixed when the mask was shown; the owner itself is read from the adapter only
        // when OK is pressed.
        View.OnClickListener operationListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // deleteOwners takes a list, so the single owner is wrapped; the same list comes
                // back in onDeleteResult.
                List<SmartDeviceOwner> list = new ArrayList<>();
                list.add(adapter.getOwners().get(pos));
                if (presenter != null) {
                    // The tag ties this dialog to finishLoading in onDeleteResult and to the
                    // failure check in onResult.
                    showLoadingDialog(2, getResources().getString(R.string
                            .common_deleting), "owner_delete_key");
                    presenter.deleteOwners(list);
                }
            }
        };
        showConfirmDialog(R.string.device_manager_delete_device_owner, operationListener, emptyClickListener);
    }

    @Override
    public void onItemModify(int pos) {
        // Ignores positions past the end: with 3 owners, pos 3 gives 3 < 4 and returns.
        if (adapter == null || adapter.getOwners() == null || adapter.getOwners().size() < pos + 1) {
            return;
        }
        // The owner flagged typeTwo is the main account and only gets a toast; any other owner
        // opens ModifyMemberActivity with request code 10002.
        SmartDeviceOwner smartDeviceOwner = adapter.getOwners().get(pos);
        //跳转到修改Owner
        if (StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
            DebugLogger.logDebug(this, "onItemModify main account info cannot be modified");
            showShortToastRes(R.string.main_account_info_modify_tip);
        } else {
            Intent intent = new Intent(this, ModifyMemberActivity.class);
            intent.putExtra("smartDeviceOwner", smartDeviceOwner);
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    public void onResult(boolean result, String tag) {
        super.onResult(result, tag);
        // After the base handling, a failed result tagged owner_delete_key also shows a long
        // toast.
        if ("owner_delete_key".equals(tag) && !result) {
            showLongToastRes(R.string.common_delete_fail);
        }
    }

    /**
     * Shared Cancel action for the confirm dialogs; it does nothing.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 公共提示弹框
     *
     * @param tintResId        显示的文案
     * @param operationListener 点击事件
     * @param emptyClickListener 取消的响应事件
     */
    private void showConfirmDialog(int tintResId, View.OnClickListener operationListener, View
            .OnClickListener
            emptyClickListener) {
        // Each call builds a new dialog: OK runs operationListener and Cancel runs
        // emptyClickListener.
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setMessageRes(tintResId);
        hintDialog.setPositiveButtonRes(android.R.string.ok, operationListener);
        hintDialog.setNegativeButtonRes(android.R.string.cancel, emptyClickListener);
        hintDialog.show();
    }

    /**
     * 返回用户对象
     *
     * @param pos 位置索引
     */
    private void finishWithOwner(final int pos) {
        // A null or empty list gives RESULT_CANCELED; the screen finishes in both cases.
        if (adapter == null || adapter.getOwners() == null || adapter.getOwners().isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            SmartDeviceOwner smartDeviceOwner = adapter.getOwners().get(pos);
            Intent intent = new Intent();
            intent.putExtra("smartDeviceOwner", smartDeviceOwner);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 跳转到查看报告历史
     *
     * @param pos 列表位置
     */
    private void openAllocationReport(final int pos) {
        Intent intent = new Intent(getApplicationContext(), AllocationScaleReportActivity.class);
        // mode_operation goes as the string "2" here, while the add screen gets an int. The screen
        // finishes after starting the report, so Back skips this list.
        intent.putExtra("oldscalereport", allocationRecord);
        intent.putExtra("mode_operation", "2");
        intent.putExtra("smartDeviceinfo", deviceInfo);
        // A history record given to a member is recomputed for that member (limitEleven).
        intent.putExtra("scalereportsendtype", StatusFlags.limitEleven);
        // The owner is attached only when the list has entries.
        if (adapter != null && adapter.getOwners() != null && !adapter.getOwners().isEmpty()) {
            intent.putExtra("smartDeviceOwner", adapter.getOwners().get(pos));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemLongPressed(View view, int position) {
        // Runs before the mask appears. The one mask instance is reused for every row, so delete
        // is set visible again for non-main owners after being hidden for the main account.
        SmartDeviceOwner smartDeviceOwner = adapter.getOwners().get(position);
        if (StatusFlags.typeTwo.equals(smartDeviceOwner.getFlag())) {
            // 隐藏删除图标
            DebugLogger.logInfo(this, "onItemShowMaskBefore: current is main account,hide delete view");
            maskView.setDeleteVisible(false);
        } else {
            maskView.setDeleteVisible(true);
        }
    }

}
