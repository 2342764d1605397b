/*
 * Shows the catalogue of supported devices as one tab per device category, each tab a
 * SupportedDeviceFragment page in a ViewPager. onCreate asks for Bluetooth, binds the views, then
 * setupPager creates the presenter, starts loading every category behind a cancelable loading
 * dialog, and binds the pager adapter to the shared title and fragment lists while they are still
 * empty. The presenter answers through showDevices, which refills those same lists in place and
 * notifies the adapter, or through showStatusView, which swaps the content area for a status panel
 * with a refresh action. The presenter is handed to the base class as a releasable so its view
 * reference is dropped with the activity.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.BluetoothUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.database.bean.device.CertainTypeSupportDevices;
import com.mivaro.health.database.config.SportHealthConfig;
import com.mivaro.health.devicelistmanager.R;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已兼容设备界面
 */

public class AddDeviceActivity extends BaseActivity implements AddDeviceContract.View2 {

    private static final String TAG = SportHealthConfig.prefix + "AddDeviceActivity";
    private XTabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout contentLayout;
    private RelativeLayout errorLayout;
    /**
     * Titles and fragments are refilled in place by showDevices; the pager adapter holds these
     * same list instances, so they must be cleared and refilled, never reassigned.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private SupportedDevicePagerAdapter mPagerAdapter;
    private AddDeviceContract.Presenter presenter;
    private View headRootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevice_activity);
        // Prompts for Bluetooth with request code 1002; the following setup runs either way.
        BluetoothUtils.requestEnableBluetooth(this, 1002);
        setTitleText(getResources().getString(R.string.add_device_title));
        // Must run before setupPager, which uses mViewPager and mTabLayout.
        findViews();
        setupPager();//刚进入页面初始化pager
    }

    /**
     * 初始化PagerAdapter
     */
    private void setupPager() {
        presenter = new AddDevicePresenter(this, getApplicationContext());
        // "all" asks for every category; the answer arrives later through showDevices or
        // showStatusView.
        presenter.loadSupportDevices("all");
        showLoadingDialogCancelable(true, 1, "");
        //ViewPager 加载 Fragment 数据
        mPagerAdapter = new SupportedDevicePagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 绑定控件ID
     */
    private void findViews() {
        headRootView = findViewById(R.id.rl_common_head_root);
        headRootView.setBackgroundColor(getResources().getColor(R.color.white));
        mTabLayout = (XTabLayout) this.findViewById(R.id.xTablayout_race_report);
        mViewPager = (ViewPager) this.findViewById(R.id.viewPager_race_report);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter's release nulls its view, and its callbacks check for null, so results
        // that arrive after this activity is gone are dropped.
        ArrayList<Releasable> list = new ArrayList<Releasable>();
        list.add(presenter);
        return list;
    }

    @Override
    public void showStatusView(int errorViewType) {
        hideLoading2();
        contentLayout.setVisibility(View.GONE);//父布局
        // Cleared first so repeated calls replace the panel instead of stacking several.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.VISIBLE);
        // Inflated against errorLayout for its layout params, but not attached until the explicit
        // addView below.
        View rootView = getLayoutInflater().inflate(R.layout.common_no_content_view, errorLayout, false);
        errorLayout.addView(rootView);
        ImageView iv_no_content = (ImageView) rootView.findViewById(R.id.iv_no_content);
        TextView tv_no_content_tips = (TextView) rootView.findViewById(R.id.tv_no_content_tips);
        TextView tv_no_content_suggest = (TextView) rootView.findViewById(R.id.tv_no_content_suggest);
        TextView tv_suggest_action = (TextView) rootView.findViewById(R.id.tv_suggest_action);
        TextView tv_shopping_action = (TextView) rootView.findViewById(R.id.tv_shopping_action);
        tv_suggest_action.setText(getString(R.string.my_devices_refresh));
        tv_suggest_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //在任何状态下点击都可以重新刷新
                presenter.loadSupportDevices("all");
                showLoadingDialogCancelable(true, 1, "");
            }
        });
        if (errorViewType == 0) {
            iv_no_content.setImageResource(R.drawable.devices_no_network);
            tv_no_content_tips.setText(getString(R.string.my_devices_no_network_tip));
            tv_no_content_suggest.setText(getString(R.string.my_devices_no_network_suggest));
            tv_shopping_action.setVisibility(View.GONE);
        }
        if (errorViewType == 3) {
            iv_no_content.setImageResource(R.drawable.devices_load_failure);
            tv_no_content_tips.setText(getString(R.string.my_devices_load_failure_tip));
            tv_no_content_suggest.setText(getString(R.string.my_devices_load_failure_suggest));
            tv_shopping_action.setVisibility(View.GONE);
        }
        if (errorViewType == 1) {
            // Only the empty case shows the shop link; the other two cases hide it.
            iv_no_content.setImageResource(R.drawable.devices_no_content);
            tv_no_content_tips.setText(getString(R.string.my_devices_empty));
            tv_no_content_suggest.setText(getString(R.string.my_devices_empty_tips));
            tv_shopping_action.setVisibility(View.VISIBLE);
            tv_shopping_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBaiKeWebView(HealthConfig.getInstance().deviceShoppingUrl);
                }
            });
        }
    }

    @Override
    public void showDevices(List<CertainTypeSupportDevices> deviceList) {
        hideLoading2();
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        int size = deviceList.size();
        if (size == 1) {//一种类型就不显示tab了
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        // Both lists are cleared together so titles and fragments stay index-aligned for the
        // adapter.
        mTitleList.clear();
        mFragmentList.clear();
        for (int i = 0; i < size; i++) {
            //生成title
            mTitleList.add(i, deviceList.get(i).getCategoryName());
            Fragment fragment = new SupportedDeviceFragment();
            Bundle bundle = new Bundle();
            // The key must match the one SupportedDeviceFragment.initContent reads.
            bundle.putParcelableArrayList("key_support_device_data", (ArrayList<? extends Parcelable>) deviceList.get(i).getDeviceModelList());
            fragment.setArguments(bundle);
            mFragmentList.add(i, fragment);
        }
        //数据更新通知
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the web view activity in this app's package by component name with the URL as the
     * "url" extra; when offline it only shows a toast.
     */
    private void openBaiKeWebView(String url) {
        //有网才打开
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.msg_network_not_connected), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils2.getPackageName(), "com.mivaro.health.ui.webview.WebViewCommonActivity"));
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
