/*
 * Lets the user pick PK running partners from a two-column grid and confirm the choice. The
 * activity serves as the PKSelectorView for PKSelectorPresenterImpl: it asks the presenter to load
 * partners and forwards both selection-count changes and the next-button click to it. The view
 * methods below fill the list, switch between empty states and drive the loading dialog. A tip
 * banner stays hidden once the user closes it, and this choice is stored per user in
 * SharedPreferences. onCreate has to run initViews, initData and bindListeners in that order,
 * because data setup uses the views and binding uses the adapter created in initData.
 */
package com.mivaro.health.running.startrun.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService;
import com.mivaro.health.commonlib.utils.EmptyViewFactory;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.view.GridSpacingItemDecoration;
import com.mivaro.health.database.common.load.status.LoadDataStatus;
import com.mivaro.health.httplib.bean.sports.pk.PKSelectablePartnerInfoRespBean;
import com.mivaro.health.running.R;
import com.mivaro.health.running.startrun.PkPartnerAdapter;
import com.mivaro.health.running.startrun.dialog.PkTipDialog;
import com.mivaro.health.running.startrun.mvp.presenter.PKSelectorPresenter;
import com.mivaro.health.running.startrun.mvp.presenter.PKSelectorPresenterImpl;
import com.mivaro.health.running.startrun.mvp.view.PKSelectorView;

import java.util.List;

/**
 * PK跑步玩家选择界面
 */

public class PKRunningSelectorActivity extends BaseActivity implements View.OnClickListener, PkPartnerAdapter.OnPartnerCountChangeListener, PKSelectorView {

    private static final String TAG = "PKRunningSelectorActivity";
    /**
     * 玩家信息列表
     */
    private RecyclerView partnerList = null;
    /**
     * 下一步按钮
     */
    private LinearLayout nextButton = null;
    /**
     * 提示布局
     */
    private RelativeLayout tipLayout = null;
    /**
     * 提示详情内容
     */
    private TextView tipText = null;
    /**
     * 关闭提示按钮
     */
    private ImageView closeTipButton = null;
    /**
     * 提示详情对话框
     */
    private PkTipDialog tipDialog = null;
    /**
     * 空布局
     */
    private LinearLayout emptyLayout = null;
    private TextView titleText = null;
    /**
     * 页头
     */
    private View headRoot = null;
    /**
     * 没有更多提示
     */
    private TextView noMorePartnersText = null;
    /**
     * 玩家列表适配器
     */
    private PkPartnerAdapter partnerAdapter = null;
    /**
     * 用户信息
     */
    private UserService userService = null;
    /**
     * 玩家选择控制器
     */
    private PKSelectorPresenter selectorPresenter = null;
    /**
     * 取消提示缓存
     */
    private SharedPreferences prefs;
    /**
     * 保存取消提示信息的key
     */
    private String tipKey = "hide_running_pk_tip";
    /**
     * 是否隐藏提示
     */
    private boolean tipHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_running_selector);

        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        partnerList = findViewById(R.id.rv_pk_user_info);
        nextButton = findViewById(R.id.ll_pk_running_next);
        tipLayout = findViewById(R.id.rl_pk_running_selector_tip);
        tipText = findViewById(R.id.tv_pk_running_selector_tip_2);
        closeTipButton = findViewById(R.id.iv_close_pk_running_selector_tip);
        emptyLayout = findViewById(R.id.ll_empty_pk_selector);
        titleText = findViewById(R.id.title);
        noMorePartnersText = findViewById(R.id.tv_no_more_pk_partners);
        headRoot = findViewById(R.id.rl_common_head_root);
        // Makes the shared header transparent so the content behind it shows through.
        headRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initData() {
        titleText.setText(R.string.running_pk_selector_partner_title);
        selectorPresenter = new PKSelectorPresenterImpl(this, this);
        // 加载玩家
        selectorPresenter.loadPartners(LoadDataStatus.REFRESH);

        // 查询用户信息
        userService = (UserService) ServiceLocator.get("user");
        // The hidden flag is kept per user: for a user id of 42 the key becomes
        // hide_running_pk_tip42. The field is extended in place, so initData must run only once
        // per instance.
        tipKey = tipKey + userService.getUserId();
        prefs = getSharedPreferences("sports_running", MODE_PRIVATE);
        // A missing key leaves tipHidden false, so a user who never closed the tip still sees it.
        if (prefs.contains(tipKey)) {
            tipHidden = prefs.getBoolean(tipKey, false);
        }

        if (tipHidden) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // 为玩家列表设置适配器
        partnerAdapter = new PkPartnerAdapter(getApplicationContext());

        // Two columns, vertical, not reversed. Exceptions thrown while laying out children are
        // caught and logged instead of propagating, and vertical scrolling is turned off for the
        // grid itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "PKRunningSelectorActivity RecyclerView onLayoutChildren e: " + e.toString());
                }
            }

            @Override
            public boolean canScrollVertically() {
                // 返回false不可滑动，true可滑动
                return false;
            }
        };

        // With no item animator, data changes redraw items without change animations;
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size.
        partnerList.setItemAnimator(null);
        partnerList.setLayoutManager(layoutManager);
        // Cell spacing comes from a dimension resource; the span count 2 matches the layout
        // manager's column count.
        partnerList.addItemDecoration(new GridSpacingItemDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.sports_pk_selector_grid_item_space), false));
        partnerList.setHasFixedSize(true);
        partnerList.setAdapter(partnerAdapter);


    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        partnerAdapter.setOnPartnerCountChangeListener(this);
        tipText.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Separate checks by view id; a clicked view matches at most one of them.
        if (v.getId() == R.id.ll_pk_running_next) {
            selectorPresenter.confirmSelection();
        }
        if (v.getId() == R.id.tv_pk_running_selector_tip_2) {
            showTipDialog();
        }
        if (v.getId() == R.id.iv_close_pk_running_selector_tip) {
            hideTip();
        }
    }

    @Override
    public void onPartnerCountChanged(int selectCount) {
        // Passes the adapter's selection count to the presenter unchanged.
        selectorPresenter.onPartnerCountChanged(selectCount);

    }

    @Override
    public void showEmptyView(int emptyFlag) {
        LogUtil.d(TAG, "showEmptyView flag: " + emptyFlag);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.removeAllViews();
        // Inflated with attachToRoot false and added explicitly only for flags 1, 2 and 3; for
        // flag 0 it is dropped.
        View emptyView = getLayoutInflater().inflate(R.layout.pk_running_parnter_empty, emptyLayout, false);
        ImageView emptyImage = emptyView.findViewById(R.id.iv_pk_partner_empty);
        TextView emptyText = emptyView.findViewById(R.id.tv_pk_partner_empty);
        if (emptyFlag == 0) {
            View firstView = EmptyViewFactory.createView(getBaseContext());
            firstView.setBackgroundColor(getResources().getColor(R.color.color_fbfbfb));
            emptyLayout.addView(firstView);
        }
        if (emptyFlag == 2) {
            // 加载动画
            emptyImage.setImageResource(R.drawable.ic_loading);
            emptyImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_loading_bg));
            emptyText.setVisibility(View.GONE);
            emptyLayout.addView(emptyView);
        }
        if (emptyFlag == 1) {
            // 加载的数据为空
            emptyImage.setImageResource(R.drawable.bg_common_no_data);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.running_pk_partners_empty);
            emptyLayout.addView(emptyView);
        }
        if (emptyFlag == 3) {
            // 加载失败
            emptyImage.setImageResource(R.drawable.bg_common_no_data);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.running_pk_partners_failed);
            emptyLayout.addView(emptyView);
        }
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so it may be called from any thread. loadingDialog, inherited
        // from BaseActivity, is shown only when it exists and is not already showing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void onPKReportResult(boolean requestSuccess) {
        // On the UI thread the loading dialog is dismissed whatever the result, but the screen
        // closes only on success, so a failed request leaves the user on the selection page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "PKRunningSelectorActivity requestPKReportResult success: " + requestSuccess);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (requestSuccess) {
                    finish();
                }
            }
        });
    }

    /**
     * Both showPartners and appendPartners hide the empty container before handing the list to the
     * adapter, so a loading or empty view no longer covers the grid.
     */
    @Override
    public void showPartners(List<PKSelectablePartnerInfoRespBean> partnerInfoList) {
        // 隐藏“数据加载中”提示
        emptyLayout.setVisibility(View.GONE);
        // 填充玩家数据
        partnerAdapter.setData(partnerInfoList);
    }

    @Override
    public void appendPartners(List<PKSelectablePartnerInfoRespBean> partnerInfoList) {
        // 隐藏“数据加载中”提示
        emptyLayout.setVisibility(View.GONE);
        // 填充更多玩家数据
        partnerAdapter.addData(partnerInfoList);
    }

    @Override
    public void showNoMorePartners() {
        // 由于已经没有更多玩家数据，所以隐藏确定按钮
        nextButton.setVisibility(View.GONE);
        // 显示没有更多玩家提示
        noMorePartnersText.setVisibility(View.VISIBLE);
    }

    private void showTipDialog() {
        // Returns early while a dialog is on screen, so repeated taps on the tip text do not stack
        // dialogs.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        // The subclass ignores the back key, and outside touches are disabled below, so neither of
        // them cancels the dialog; its positive button runs hideTip.
        tipDialog = new PkTipDialog(this) {
            @Override
            public void onBackPressed() {
            }
        };
        tipDialog.setDialogTitle(R.string.running_pk_partners_tip_dialog_title);
        tipDialog.setContentLine1(R.string.running_pk_partners_tip_dialog_1);
        tipDialog.setContentLine2(R.string.running_pk_partners_tip_dialog_2);
        tipDialog.setContentLine3(R.string.running_pk_partners_tip_dialog_3);
        tipDialog.setPositiveButton(R.string.running_pk_partners_tip_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip();
            }
        });
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    private void hideTip() {
        // commit writes synchronously, so the flag is stored before the banner is hidden; initData
        // reads it on the next launch and keeps the tip hidden for this user.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(tipKey, true);
        edit.commit();
        tipLayout.setVisibility(View.GONE);
    }
}
