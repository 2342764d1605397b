/*
 * Shows the "my" tab: a header with the user's avatar and nickname, and a list of rows that each
 * open another screen. onCreate caches the host activity and the user service looked up under
 * "user". onCreateView inflates the layout and makes this fragment the click listener of every
 * row, and onActivityCreated then pins the message-center view below the status bar. onResume
 * rebuilds the header from stored preferences on every return to the tab. onClick maps each row id
 * to a target activity, and several rows also report a click event; the smart-device row first
 * asks for locally bound devices before choosing its screen.
 */
package com.mivaro.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.bodyfatscale.sync.DeviceBindApi;
import com.mivaro.health.bodyfatscale.sync.DeviceSyncManager;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicelistmanager.adddevice.AddDeviceActivity;
import com.mivaro.health.devicelistmanager.mydevice.MyDeviceActivity;
import com.mivaro.health.friends.myfriends.MyFriendsActivity;
import com.mivaro.health.myTab.activity.SettingActivity;
import com.mivaro.health.myTab.feedback.FeedBackActivity;
import com.mivaro.health.myTab.systemPermissionSettings.SystemPermissionSettingsActivity;
import com.mivaro.health.running.sportspkrecord.SportsPKRecordActivity;
import com.mivaro.health.running.sportsrecord.SportsRecordActivity;
import com.mivaro.health.sportsmeeting.racerecord.RaceRecordActivity;
import com.mivaro.health.utils.ImageLoaderUtils;
import com.mivaro.health.view.MsgCenterView;
import com.mivaro.mobile.login.common.ui.LoginActivity;
import com.mivaro.mobile.login.userinfo.activity.TargetEditActivity;
import com.mivaro.mobile.login.userinfo.activity.UserInfoEditActivity;
import com.mivaro.newstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 *
 */
public class MyTabFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "b";

    /**
     * Host activity cast in onCreate; it is the context for every Intent built in onClick, so the
     * host must be a HealthBaseActivity or the cast throws.
     */
    private HealthBaseActivity activity;

    // 头像
    private ImageView headImage;
    // 用户名
    private TextView usernameText;

    // 用户资料编辑布局
    private RelativeLayout userInfoLayout;

    // 消息中心
    private MsgCenterView msgCenterView;

    // 目标设置布局
    private RelativeLayout targetSetLayout;
    // 智能设备布局
    private RelativeLayout smartDeviceLayout;
    // 设置布局
    private RelativeLayout settingLayout;
    //系统权限设置布局
    private View systemPermissionSettingsView;
    //我的足迹布局
    private View sportsRecordView;
    //PK记录布局
    private View sportsPkRecordView;
    // 意见反馈布局
    private RelativeLayout feedbackLayout;
    //动赛记录布局
    private View sportsRaceRecordView;
    //我的好友布局
    private View myFriendsView;

    /**
     * Resolved in onCreate; onResume, onClick and refreshUserInfo all read it, so they rely on
     * onCreate having run first.
     */
    private UserService2 userService;

    public static MyTabFragment newInstance() {
        return new MyTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited statisticEnabled flag; recordStatistic below supplies the page name
        // reported for visits.
        statisticEnabled = true;
        this.activity = (HealthBaseActivity) getActivity();
        // The locator result is cast, so whatever is registered under "user" must be a
        // UserService2 or a ClassCastException is thrown here.
        userService = (UserService2) ServiceLocator.getService("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_tab_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so msgCenterView is already bound and getContext() is available
        // for the pixel conversions.
        adjustMessageCenterLayout();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        DebugLogger.i(this, "MyTabFragment onResume");
        super.onResume();
        // When logged out, the header shows the logged-out state, checkLogin is called and the
        // method returns. The feedback read state is not queried.
        if (!userService.isLogin()) {
            refreshUserInfo();
            userService.checkLogin();
            return;
        }
        // The header is refreshed before the feedback read state is queried; no callback is
        // passed, so nothing here handles the result.
        refreshUserInfo();
        SyncDataManager.getInstance().getFeedbackReadState(null);
    }

    @Override
    public void onPause() {
        DebugLogger.i(this, "MyTabFragment onPause");
        super.onPause();
    }

    /**
     * 初始化视图控件
     *
     * @param rootView rootView
     */
    private void initViews(View rootView) {
        // 用户信息
        headImage = (ImageView) rootView.findViewById(R.id.iv_head_image);
        // Each id looked up here must exist in fragment_my_tab_layout, or the setOnClickListener
        // calls below fail on a null view.
        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rela_user_info);

        //消息中心view
        msgCenterView = (MsgCenterView) rootView.findViewById(R.id.msg_center_view);

        // 目标设置
        targetSetLayout = (RelativeLayout) rootView.findViewById(R.id.rela_target_set);
        // 智能设备
        smartDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.rela_smart_device);
        // 设置
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rela_setting);
        //运动记录
        sportsRecordView = rootView.findViewById(R.id.rela_sports_record);
        //运动PK记录
        sportsPkRecordView = rootView.findViewById(R.id.rela_sports_pk_record);
        //意见反馈
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.rela_feedback);
        //我的好友
        myFriendsView = rootView.findViewById(R.id.rela_my_friends);
        //动赛记录
        sportsRaceRecordView = rootView.findViewById(R.id.rela_sports_race_record);

        systemPermissionSettingsView = rootView.findViewById(R.id.rela_system_permission_settings);
        // All rows share this fragment as listener and onClick dispatches on view id, so a new row
        // needs both a listener here and a case in onClick.
        headImage.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        targetSetLayout.setOnClickListener(this);
        smartDeviceLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        sportsRecordView.setOnClickListener(this);
        sportsPkRecordView.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        myFriendsView.setOnClickListener(this);
        sportsRaceRecordView.setOnClickListener(this);
        systemPermissionSettingsView.setOnClickListener(this);
    }

    /**
     * 调整消息中心布局的位置
     */
    private void adjustMessageCenterLayout() {
        // 单独设置位置
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // Right and top insets are both 8dp converted to pixels for the current screen density.
        int end = DensityUtils.dip2px(getContext(), 8.0F);
        int top = DensityUtils.dip2px(getContext(), 8.0F);
        DebugLogger.i(TAG, "dealView()" + "---statusBarHeight:" + statusBarHeight + "---end:" + end + "---top:" + top);
        // 设置消息中心view的位置
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        // Top margin stacks the status bar height and the inset; with a 72 px status bar and a 24
        // px inset the view sits 96 px from the top. With Gravity.END the right inset applies on
        // the trailing edge.
        lp.setMargins(0, statusBarHeight + top, end, 0);
        // Replaces whatever layout params came from XML, so the parent of msgCenterView must be a
        // FrameLayout for these params to take effect.
        msgCenterView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 头像
            case R.id.iv_head_image:
            // The avatar and the header row fall through to the same handling.
            case R.id.rela_user_info:
                Log.d(TAG, "onClick head_image isLogin - " + userService.isLogin());
                Intent intent;
                // Logged-in users go to profile editing; everyone else is sent to the login
                // screen.
                if (userService.isLogin()) {
                    intent = new Intent(activity, UserInfoEditActivity.class);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                }
                startActivity(intent);
                // 统计
                trackButtonClick(getString(R.string.str_personal_info));
                // Each tracked row reports twice: once through trackButtonClick with the row's
                // label, and once through its own statistic enum event.
                UmengStatisticEnum.EVENT_CLICK_PERSON_INFO_EDIT.onStatistic();
                break;
            // 目标设置
            case R.id.rela_target_set:
                startActivity(new Intent(activity, TargetEditActivity.class));
                // 统计
                trackButtonClick(getString(R.string.str_target_set));
                UmengStatisticEnum.EVENT_CLICK_PERSON_INFO_SETTARGET.onStatistic();
                break;
            // 智能设备
            case R.id.rela_smart_device:
                // The screen opens asynchronously from the bind-query callback, so the click
                // statistics below are reported before, and even if, no screen opens.
                openSmartDevicePage();
                // 统计
                trackButtonClick(getString(R.string.str_smart_device));
                UmengStatisticEnum.EVENT_CLICK_PERSON_DEVICES.onStatistic();
                break;
            // 设置
            case R.id.rela_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                // 统计
                trackButtonClick(getString(R.string.str_setting));
                break;
            // 系统权限设置
            case R.id.rela_system_permission_settings:
                startActivity(new Intent(activity, SystemPermissionSettingsActivity.class));
                break;
            // 运动报告
            case R.id.rela_sports_record:
                startActivity(new Intent(activity, SportsRecordActivity.class));
                // 统计
                trackButtonClick(getString(R.string.str_sports_report));
                UmengStatisticEnum.EVENT_CLICK_PERSON_SPORTS_RECORD.onStatistic();
                break;
            // PK报告
            case R.id.rela_sports_pk_record:
                startActivity(new Intent(activity, SportsPKRecordActivity.class));
                // 统计
                trackButtonClick(getString(R.string.str_sports_PK_report));
                UmengStatisticEnum.EVENT_CLICK_PERSON_PK_RECORD.onStatistic();
                break;
            // 意见反馈
            case R.id.rela_feedback:
                startActivity(new Intent(activity, FeedBackActivity.class));
                break;
            //我的好友
            case R.id.rela_my_friends:
                Intent intent2 = new Intent(activity, MyFriendsActivity.class);
                intent2.putExtra("myfriendslisttype", 0);
                startActivity(intent2);
                break;
            //动赛记录
            case R.id.rela_sports_race_record:
                startActivity(new Intent(activity, RaceRecordActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 有已绑定设备时进入我的设备，否则进入添加设备
     */
    private void openSmartDevicePage() {
        // The lookup reads locally stored bindings only; the decision is made inside the callback,
        // not when this method returns.
        DeviceSyncManager deviceSyncManager = DeviceSyncManager.getInstance(getActivity());
        deviceSyncManager.getBindDeviceFromLocal(new DeviceBindApi.BindQueryCallback() {
            @Override
            public void onSuccess(List<SmartDeviceInfo> resultList) {
                Intent intent;
                // One or more bound devices open the device list; an empty list opens the
                // add-device flow.
                if (resultList.size() > 0) {
                    intent = new Intent(getActivity(), MyDeviceActivity.class);
                } else {
                    intent = new Intent(getActivity(), AddDeviceActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void refreshUserInfo() {
        Log.d(TAG, "showName() isLogin - " + userService.isLogin());
        // Logged in, the header uses the cached "nickname" and "headImg" preferences, both
        // defaulting to an empty string; the default avatar drawable is handed to the loader
        // alongside the URL. Logged out, the header shows the default avatar and the welcome/login
        // prompt.
        if (userService.isLogin()) {
            // 登录状态下，上部显示用户信息
            String nickname = ConfigPrefs.getString(getActivity().getApplicationContext(), "nickname", "");
            String imgUrl = ConfigPrefs.getString(getActivity().getApplicationContext(), "headImg", "");
            ImageLoaderUtils.getInstance().load2(activity, R.drawable.icon_default_user_image, imgUrl, headImage);
            usernameText.setText(nickname);
        } else {
            headImage.setImageResource(R.drawable.icon_default_user_image);
            usernameText.setText(activity.getResources().getString(R.string.my_tab_welcome_login_text));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void recordStatistic(StatisticConstant.DataType type) {
        // Visits are reported under the my-tab page name with the data type passed in by the
        // caller.
        String pageName = getString(R.string.visit_my_tab);
        StatisticsReporter.reportVisitLog(getContext(), pageName, type);
    }

    /**
     * 上报按钮统计数据
     *
     * @param buttonName 按钮名称
     */
    private void trackButtonClick(String buttonName) {
        // Builds a one-entry map, button_name to the row label; labels come from string resources,
        // so the reported name follows the device language.
        Map<String, String> extParam = new HashMap<>();
        extParam.put("button_name", buttonName);
        StatisticsReporter.reportClickLogWithExt(activity, getString(R.string.visit_my_tab), getString(R.string.click_my_button), extParam);
    }

    final View.OnClickListener placeholderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    final View.OnClickListener placeholderClickListenerSecond = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
