/*
 * Screen that guides the user through enabling auto-start, notification and power-saving
 * permissions, one tab per permission, each tab a PermissionGuideFragment. On creation it asks the
 * presenter to load device data and shows a loading dialog, which updateData or showError later
 * hides. The user can switch phone model through a picker, which looks up that model's steps
 * through the presenter, and the open button asks the presenter to open the settings page for the
 * current tab.
 */
package com.mivaro.health.myTab.systemPermissionSettings;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.bean.other.PermissionSettingsCategoryItem;
import com.mivaro.health.running.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.picker.OptionPicker;

/**
 * describe: 系统权限设置Activity
 */
public class SystemPermissionSettingsActivity extends BaseActivity implements View.OnClickListener, PermissionSettingsContract.PermissionSettingsView {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private View phoneModelLayout;
    private TextView phoneModelText;
    private Button openButton;
    private View tipLayout;
    private ImageView tipImage;
    private TextView tipText;

    /**
     * Order matters: these three fill fragments at indices 0, 1 and 2, matching the tab titles,
     * permission ids 1, 2 and 3, and the tab positions checked in onClick.
     */
    private PermissionGuideFragment autoStartFragment;
    private PermissionGuideFragment notificationFragment;
    private PermissionGuideFragment powerSavingFragment;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 当前选择的手机品牌位置
     */
    private int selectedPhoneModelIndex;

    private PermissionSettingsContract.PermissionSettingsPresenter presenter;

    /**
     * Empty until updateData supplies the presenter's list; while empty, the picker is not shown.
     */
    private ArrayList<String> phoneModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission_settings);
        // Views must be found before initData, which wires the pager and tab layout.
        initViews();
        initData();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.xTablayout_system_permission_settings);
        viewPager = findViewById(R.id.viewPager_system_permission_settings);
        phoneModelLayout = findViewById(R.id.ll_system_permission_settings_select_phone_model);
        phoneModelText = findViewById(R.id.tv_system_permission_settings_phone_model);
        openButton = findViewById(R.id.btn_system_permission_settings_open);
        tipLayout = findViewById(R.id.rl_system_permission_settings_tip);
        tipImage = findViewById(R.id.iv_common_tip_image);
        tipText = findViewById(R.id.tv_common_tip_text);

        phoneModelLayout.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.app_system_permission_settings_title);

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.app_auto_start_permisson_title));
        titles.add(getResources().getString(R.string.app_notification_permission_title));
        titles.add(getResources().getString(R.string.app_power_saving_permission_title));

        autoStartFragment = new PermissionGuideFragment();
        notificationFragment = new PermissionGuideFragment();
        powerSavingFragment = new PermissionGuideFragment();

        fragments.add(autoStartFragment);
        fragments.add(notificationFragment);
        fragments.add(powerSavingFragment);

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count, so all three guide pages stay created instead of
        // being rebuilt when out of view.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);

        // Results come back through updateData, showNetworkError or showError, each of which hides
        // the loading dialog.
        presenter = new PermissionSettingsPresenterImpl(this);
        presenter.loadPermissionSettings();

        showLoadingDialogRes(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_system_permission_settings_select_phone_model) {
            showPhoneBrandPicker();
        } else if (id == R.id.btn_system_permission_settings_open) {
            // Tab positions 0, 1 and 2 map to auto-start, notification and power saving, in the
            // order initData added them.
            int selectedTabPosition = tabLayout.getSelectedTabPosition();
            DebugLogger.logDebug(this, "mXTabLayout selectedTabPosition:" + selectedTabPosition);
            if (selectedTabPosition == 0) {
                presenter.openAutoStartSettings(this);
            } else if (selectedTabPosition == 1) {
                presenter.openNotificationSettings(this);
            } else if (selectedTabPosition == 2) {
                presenter.openPowerSavingSettings(this);
            }
        }
    }

    public void showPhoneBrandPicker() {
        // Nothing to pick before data loads or when the loaded list is empty.
        if (null == phoneModelList || phoneModelList.size() == 0) {
            DebugLogger.logDebug(this, "showPhoneBrandPicker mPhoneModelList is empty");
            return;
        }

        // The pick handler below is the only place the picker's choice is recorded.
        OptionPicker picker = new OptionPicker(this, phoneModelList);
        picker.f(true);
        picker.b(selectedPhoneModelIndex);
        picker.a(2.0F);
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        picker.c(true);
        picker.d(23);
        picker.a(new OptionPicker.a_2() {
            @Override
            public void a(int index, String item) {
                DebugLogger.logDebug(SystemPermissionSettingsActivity.this, "showPhoneBrandPicker onOptionPicked item= " + item);
                // Selecting the model already shown is ignored. For example, picking "A" while "A"
                // is shown does nothing.
                if (!item.contentEquals(phoneModelText.getText())) {
                    selectedPhoneModelIndex = index;
                    phoneModelText.setText(item);

                    // The presenter matches the model name as a substring; a null result leaves
                    // every tab's current steps in place while the label shows the new model.
                    List<PermissionSettingsCategoryItem> categoryItemList = presenter.findPermissionListByPhoneModel(item);
                    applyPermissionSteps(categoryItemList);
                }
            }
        });
        picker.m();
    }

    /**
     * Routes each category's steps to the fragment for its permission id; ids other than 1, 2 and
     * 3 are skipped, and a tab with no matching category keeps its earlier steps.
     */
    private void applyPermissionSteps(List<PermissionSettingsCategoryItem> categoryItemList) {
        if (categoryItemList == null) {
            return;
        }
        for (PermissionSettingsCategoryItem item : categoryItemList) {
            int permissionId = item.getPermissionId(); //权限的唯一标识ID，1-自启动权限，2-通知权限，3-省电策略
            if (permissionId == 1) {
                ((PermissionGuideFragment) fragments.get(0)).setSteps(item.getSteps());
            } else if (permissionId == 2) {
                ((PermissionGuideFragment) fragments.get(1)).setSteps(item.getSteps());
            } else if (permissionId == 3) {
                ((PermissionGuideFragment) fragments.get(2)).setSteps(item.getSteps());
            }
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter is the only releasable here; releasing it detaches this view from late
        // results.
        ArrayList<Releasable> resultList = new ArrayList<>();
        resultList.add(presenter);
        return resultList;
    }

    @Override
    public void updateData(String selectedPhoneModel, ArrayList<String> phoneModelList, List<PermissionSettingsCategoryItem> categoryItemList) {
        DebugLogger.logDebug(this, "updateData phoneModelList:" + phoneModelList);
        // Loading ends whether or not usable data arrived.
        hideLoading2();
        if (phoneModelList != null && phoneModelList.size() > 0) {
            // If the selected model is not in the list, indexOf gives -1 and the previous index,
            // initially 0, is kept for the picker.
            int index = phoneModelList.indexOf(selectedPhoneModel);
            if (index >= 0) {
                selectedPhoneModelIndex = index;
            }
            // Label and list update only for a non-empty list, so an empty reply leaves the picker
            // disabled.
            phoneModelText.setText(selectedPhoneModel);
            this.phoneModelList = phoneModelList;
        }
        if (categoryItemList != null) {
            applyPermissionSteps(categoryItemList);
        }
    }

    @Override
    public void showNetworkError(String desc) {
        // desc is not shown; every network failure gets the same icon and not-connected message.
        showError(R.drawable.bg_network, R.string.msg_network_not_connected);
    }

    @Override
    public void showError(int iconId, int textId) {
        hideLoading2();
        // Replaces the tab pages with the tip layout showing the given icon and text.
        viewPager.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setText(textId);
        tipImage.setImageResource(iconId);
    }
}
