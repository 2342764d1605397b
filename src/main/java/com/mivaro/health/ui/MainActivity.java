/*
 * Hosts the app's four-tab main screen (home, sports, a web discover page and a personal tab) in a
 * ViewPager whose page changes drive the bottom tab bar, the status bar icons and the shared
 * currentTab field. onCreate wires presenters, broadcast receivers, the event bus and the pager,
 * then starts the MQTT service, recovers any interrupted sports record and shows first-run
 * prompts. Results come back through callbacks: the policy, update, unread-message and headset
 * presenters, local backup broadcasts and bus events. The privacy, permission and update flags
 * gate showPendingGuide, which asks the headset presenter to check for a device only when no
 * prompt is open and the user is on the tab the screen opened with.
 */
package com.mivaro.health.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.event.EventBus;
import com.mivaro.health.HealthApplication;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.service.HealthUserService;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.database.dataoberver.events.feedback.UnreadFeedbackEvent;
import com.mivaro.health.database.dataoberver.shared.SharedObjectObserver;
import com.mivaro.health.database.dataoberver.shared.SharedObjectRegistry;
import com.mivaro.health.database.syncdata.SyncDataManager;
import com.mivaro.health.devicemanager.vtble.BodyFatScaleDevice;
import com.mivaro.health.devicemanager.manager.DeviceManager;
import com.mivaro.health.download.ApkUpdateDialog;
import com.mivaro.health.headset.manager.BluetoothDeviceManager;
import com.mivaro.health.headset.manager.CloudBoundDeviceManager;
import com.mivaro.health.headset.manager.SupportedDeviceManager;
import com.mivaro.health.headset.manager.utils.BluetoothUtils;
import com.mivaro.health.httplib.bean.other.PrivacyPoliciesBean;
import com.mivaro.health.mqttpush.MqttMessageService;
import com.mivaro.health.myTab.mvp.callbacks.IndexCallback;
import com.mivaro.health.myTab.mvp.callbacks.UpdateInfoCallback;
import com.mivaro.health.myTab.mvp.MyTabContract.MyTabPresenter;
import com.mivaro.health.myTab.mvp.MyTabContract.MyTabView;
import com.mivaro.health.myTab.mvp.model.bean.UpdateInfoBean;
import com.mivaro.health.myTab.mvp.presenter.HeadsetPresenter;
import com.mivaro.health.myTab.mvp.presenter.MessagePresenter;
import com.mivaro.health.myTab.mvp.presenter.UpdatePresenter;
import com.mivaro.health.myTab.systemPermissionSettings.SystemPermissionSettingsActivity;
import com.mivaro.health.running.SportsTabFragment;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.sportsreport.CyclingReportActivity;
import com.mivaro.health.running.sportsreport.HikingReportActivity;
import com.mivaro.health.running.sportsreport.SportsReportActivity;
import com.mivaro.health.running.startrun.service.ReportBackupService;
import com.mivaro.health.sportsmeeting.racereport.RaceReportActivity;
import com.mivaro.health.sportsmeeting.racerunning.RaceRunningActivity;
import com.mivaro.health.utils.YunxinPushHelper;
import com.mivaro.health.view.ControlScrollViewPager;
import com.mivaro.health.view.dialog.PrivacyUpdateDialog;
import com.mivaro.mobile.login.privacy.callback.PrivacyPolicyCallback;
import com.mivaro.mobile.login.privacy.view.PrivacyPolicyPresenter;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 主页面（首页/运动/发现/我的）
 */
public class MainActivity extends HealthBaseActivity implements SharedObjectObserver, MyTabView, UpdateInfoCallback, IndexCallback, PrivacyPolicyCallback {
    private static final String TAG = "MainActivity";
    private ControlScrollViewPager mainViewPager;
    private HomeTabFragment cloudHomeFragment;
    private SportsTabFragment sportsTabFragment;
    private ShopWebFragment discoverFragment;
    private MyTabFragment myTabFragment;
    private MainPagerAdapter pagerAdapter;
    private TextView cloudHomeTabText;
    private TextView runningTabText;
    private TextView discoverTabText;
    private TextView myTabText;
    /**
     * Pager pages in order: 0 home, 1 sports, 2 discover web page, 3 personal tab. The adapter
     * serves them by index, and every switch in this class uses the same numbering.
     */
    private Fragment[] tabFragments = new Fragment[4];
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Index of the selected tab. The tab clicks, onPageSelected and the login receiver write it,
     * and onResume moves the pager back to it.
     */
    public int currentTab;
    /**
     * Raw tabPosition extra from the launch intent, default 1. It is kept even when outside 0 to
     * 3, and showPendingGuide only checks headsets while currentTab equals it.
     */
    private int initialTabPosition = 1;
    private LinearLayout tabBottomLayout;
    private LinearLayout bottomLayout;
    private HealthUserService userService;
    private UpdatePresenter updatePresenter;
    private PrivacyPolicyPresenter loginPresenter;
    private MessagePresenter tabPresenter;
    private MyTabPresenter myTabPresenter;
    private Fragment mCurrentFragment = null;
    private View redPointView;
    /**
     * Unread feedback count from UnreadFeedbackEvent; together with unreadMessageType it decides
     * whether the red point shows.
     */
    private int unreadFeedbackNum;
    /**
     * Last index reported by onIndexSelected; any nonzero value counts as unread.
     */
    private int unreadMessageType;
    /**
     * These three flags mark a privacy, update or permission prompt as open; canShowDialogs is
     * true only when all three are false.
     */
    private boolean isUpdateShowing;
    private boolean isPermissionTipShowing;
    private boolean isPrivacyShowing;
    /**
     * Last new-device dialog, kept so showNoDevice can cancel it.
     */
    private Dialog newHeadsetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        StatusBarUtil.setImmersiveMode(this, false, true);
        // 注册用户监听
        userService = (HealthUserService) ServiceLocator.getService("user");
        userService.addListener(this);
        // Needed for the @Subscribe onEventMainThread handler; it pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        setTitleMenuVisible(false);
        //版本更新
        updatePresenter = new UpdatePresenter(this);
        //隐私协议
        loginPresenter = new PrivacyPolicyPresenter(this);
        // Asks for policy changes right away. The answer arrives as onPoliciesLoaded or
        // onNoPoliciesToShow, and either path may then start the update check.
        loginPresenter.checkPolicyChange();
        //个人中心消息
        tabPresenter = new MessagePresenter(this);
        // The headset presenter is stored as the MyTabPresenter that showPendingGuide and
        // initHeadsetManagers use, so it must exist before those run later in onCreate.
        myTabPresenter = new HeadsetPresenter(this);

        // Both receivers are unregistered in onDestroy with unregisterReceiver.
        AppUtils2.registerAppReceiver(this, loginSuccessReceiver, new IntentFilter("com.mivaro.health.login.success"));
        AppUtils2.registerAppReceiver(this, logoutSuccessReceiver, new IntentFilter("com.mivaro.health.Logout"));

        redPointView = findViewById(R.id.red_point);
        mainViewPager = (ControlScrollViewPager) findViewById(R.id.pager);
        bottomLayout = (LinearLayout) findViewById(R.id.fl_bottom_layout);
        tabBottomLayout = (LinearLayout) bottomLayout.findViewById(R.id.tab_main_bottom_layout);
        cloudHomeTabText = (TextView) findViewById(R.id.cloud_home_tab_txt);
        cloudHomeTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics call runs before the page switch, so trackTabClick still sees the
                // tab being left.
                trackTabClick(getString(R.string.click_home_tab));
                // The bar is styled here as well as in onPageSelected because ViewPager reports no
                // page selection when the clicked tab is already current.
                cloudHomeTabText.setSelected(true);
                runningTabText.setSelected(false);
                discoverTabText.setSelected(false);
                myTabText.setSelected(false);
                cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                runningTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                // The page changes without animation. When the page actually changes,
                // onPageSelected runs first and already sets currentTab, and the line below
                // repeats it.
                mainViewPager.setCurrentItem(0, false);
                currentTab = 0;
            }
        });
        runningTabText = (TextView) findViewById(R.id.running_tab_txt);
        runningTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackTabClick(getString(R.string.click_sports_tab));
                cloudHomeTabText.setSelected(false);
                runningTabText.setSelected(true);
                discoverTabText.setSelected(false);
                myTabText.setSelected(false);
                cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                runningTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                mainViewPager.setCurrentItem(1, false);
                currentTab = 1;
            }
        });
        discoverTabText = (TextView) findViewById(R.id.discover_tab_txt);
        discoverTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackTabClick(getString(R.string.click_find_tab));
                cloudHomeTabText.setSelected(false);
                runningTabText.setSelected(false);
                discoverTabText.setSelected(true);
                myTabText.setSelected(false);
                cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                runningTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                discoverTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                mainViewPager.setCurrentItem(2, false);
                currentTab = 2;
            }
        });
        myTabText = (TextView) findViewById(R.id.my_tab_txt);
        myTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackTabClick(getString(R.string.click_my_tab));
                cloudHomeTabText.setSelected(false);
                runningTabText.setSelected(false);
                discoverTabText.setSelected(false);
                myTabText.setSelected(true);
                cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                runningTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                myTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                mainViewPager.setCurrentItem(3, false);
                currentTab = 3;
            }
        });

        // Styles the bar for the default sports tab; a different start page is restyled by
        // onPageSelected when the pager moves to it.
        cloudHomeTabText.setSelected(false);
        runningTabText.setSelected(true);
        discoverTabText.setSelected(false);
        myTabText.setSelected(false);
        cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
        runningTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
        discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
        myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        //复用已存在的Fragment
        cloudHomeFragment = (HomeTabFragment) fragmentManager.findFragmentByTag("cloud_home_tab");
        sportsTabFragment = (SportsTabFragment) fragmentManager.findFragmentByTag("sports_tab");
        discoverFragment = (ShopWebFragment) fragmentManager.findFragmentByTag("discover_tab_h5");
        myTabFragment = (MyTabFragment) fragmentManager.findFragmentByTag("my_tab");
        // Fragments not found by tag are created fresh. Only a new discover fragment gets URL
        // arguments; a reused one keeps the arguments it was saved with.
        if (cloudHomeFragment == null) {
            cloudHomeFragment = HomeTabFragment.newInstance();
        }
        if (sportsTabFragment == null) {
            sportsTabFragment = SportsTabFragment.newInstance();
        }
        if (discoverFragment == null) {
            discoverFragment = ShopWebFragment.newInstance();
            Bundle bundle = new Bundle();
            // A saved mall_url takes priority. When it is missing or empty, the configured default
            // mallUrl is passed to the web fragment under the url key.
            String mMallUrl = ConfigPrefs.getString(this, "mall_url", "");
            if(TextUtils.isEmpty(mMallUrl)){
                mMallUrl = HealthConfig.getInstance().mallUrl;
            }
            DebugLogger.logDebug(TAG, "mMallUrl = " + mMallUrl);
            bundle.putString("url", mMallUrl);
            discoverFragment.setArguments(bundle);
        }
        if (myTabFragment == null) {
            myTabFragment = MyTabFragment.newInstance();
        }
        tabFragments[0] = cloudHomeFragment;
        tabFragments[1] = sportsTabFragment;
        tabFragments[2] = discoverFragment;
        tabFragments[3] = myTabFragment;
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // The default start tab is sports. Example: tabPosition 3 opens the personal tab, while 7
        // or -1 leave currentTab at 1 but still become initialTabPosition.
        currentTab = 1;
        Intent intent = getIntent();
        if (intent != null) {
            initialTabPosition = intent.getIntExtra("tabPosition", 1);
            if (initialTabPosition >= 0 && initialTabPosition <= 3) {
                currentTab = initialTabPosition;
            }
        }
        mainViewPager.setScrollable(false);
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.setOnPageChangeListener(pagerAdapter);
        // A limit of 4 with only 4 pages keeps every tab fragment alive once created, so leaving a
        // tab does not destroy its view.
        mainViewPager.setOffscreenPageLimit(4);
        mainViewPager.setCurrentItem(currentTab, false);
        // The pager starts on page 0, so opening there selects no page; the tab bar is set as
        // selecting it would.
        if (currentTab == 0) {
            pagerAdapter.onPageSelected(0);
        }
        // The backup receiver is registered before checkSportsBackup below, so it can hear the
        // broadcasts of the backup service that check may start.
        registerReportBackupReceiver();

        //启动mqtt服务
        Intent mqttIntent = new Intent(this, MqttMessageService.class);
        // From API 26 (O), a service started while the app may be in the background must be
        // started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mqttIntent);
        } else {
            startService(mqttIntent);
        }

        checkSportsBackup();
        // Marks the main screen as present before handling pending push flags; onDestroy clears
        // the mark.
        YunxinPushHelper.getInstance().setMainActivityExist(true);
        if (YunxinPushHelper.getInstance().isMsgFromYunxin()){
            YunxinPushHelper.getInstance().handleYunxinPush(MainActivity.this);
        }
        // An offline push opens the message center once, and its flag is then cleared so a later
        // onCreate does not open it again.
        if (YunxinPushHelper.getInstance().isMsgFromOfflinePush()){
            YunxinPushHelper.getInstance().launchMsgCenter(MainActivity.this);
            YunxinPushHelper.getInstance().clearOfflinePushFlag();
        }
        //通道权限设置提示
        showSystemPermissionTip();
        //外设管理
        initHeadsetManagers();

        // Registered last, and unregistered in onDestroy.
        SharedObjectRegistry.getInstance().register(this);
    }

    /**
     * Listens through LocalBroadcastManager, so only broadcasts sent inside this app process reach
     * mReportBackupReceiver, which handles the four actions.
     */
    private void registerReportBackupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.health.REPORT_BACKUP_SUCCESS");
        intentFilter.addAction("com.mivaro.health.REPORT_BACKUP_FAIL");
        intentFilter.addAction("com.mivaro.health.RACE_REPORT_BACKUP_SUCCESS");
        intentFilter.addAction("com.mivaro.health.SPORTS_CONTINUE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReportBackupReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies currentTab, which the login receiver can change without moving the pager, then
        // retries the headset check.
        mainViewPager.setCurrentItem(currentTab, false);
        showPendingGuide();
    }

    /**
     * feedback unread message number change subscriber method
     *
     * @param obj unread message event object
     */
    @Override
    public void onEvent3(Object obj) {
        // Other event types are ignored; only the feedback count feeds the red point.
        if (obj instanceof UnreadFeedbackEvent) {
            UnreadFeedbackEvent oEvent = (UnreadFeedbackEvent) obj;
            unreadFeedbackNum = oEvent.unreadNum;
            updateRedPointVisibility();
        }
    }

    /**
     * Reads the pager itself, which can differ from currentTab. For example, after the login
     * receiver sets currentTab to 1, the two differ until onResume moves the pager.
     */
    public int getCurrentPosition() {
        return mainViewPager.getCurrentItem();
    }

    /**
     * Serves tabFragments by index and also listens to page changes, so every pager move restyles
     * the tab bar and updates currentTab.
     */
    class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Number of getItemPosition calls still to be answered with POSITION_NONE after
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return tabFragments.length;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Light status bar icons are requested only for the home tab. A position outside 0 to
            // 3 leaves the bar untouched but still becomes currentTab.
            DebugLogger.logDebug(TAG, "position=" + position);
            switch (position) {
                case 0:
                    StatusBarUtil.setLightStatusBarIcons(MainActivity.this, true);
                    cloudHomeTabText.setSelected(true);
                    runningTabText.setSelected(false);
                    discoverTabText.setSelected(false);
                    myTabText.setSelected(false);
                    cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                    runningTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    break;
                case 1:
                    StatusBarUtil.setLightStatusBarIcons(MainActivity.this, false);
                    cloudHomeTabText.setSelected(false);
                    runningTabText.setSelected(true);
                    discoverTabText.setSelected(false);
                    myTabText.setSelected(false);
                    cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    runningTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                    discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    break;
                case 2:
                    StatusBarUtil.setLightStatusBarIcons(MainActivity.this, false);
                    cloudHomeTabText.setSelected(false);
                    runningTabText.setSelected(false);
                    discoverTabText.setSelected(true);
                    myTabText.setSelected(false);
                    cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    runningTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    discoverTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                    myTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    break;
                case 3:
                    StatusBarUtil.setLightStatusBarIcons(MainActivity.this, false);
                    cloudHomeTabText.setSelected(false);
                    runningTabText.setSelected(false);
                    discoverTabText.setSelected(false);
                    myTabText.setSelected(true);
                    cloudHomeTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    runningTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    discoverTabText.setTextColor(getResources().getColor(R.color.btn_normal_txt_color));
                    myTabText.setTextColor(getResources().getColor(R.color.btn_press_txt_color));
                    break;
                default:
                    break;
            }
            // Set before showPendingGuide, which compares currentTab with initialTabPosition.
            currentTab = position;
            invalidateOptionsMenu();//刷新menu，切换tab时才能显示对应的menu
            showPendingGuide();

            // Opening the "my" tab (3) triggers a fetch of feedback read state. The result is
            // expected back through onEvent3.
            if (currentTab == 3) {
                SyncDataManager.getInstance().getFeedbackReadState(null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * 覆写该方法用于对Fragment的更新
         */
        @Override
        public void notifyDataSetChanged() {
            // Arms the counter with the page count before the base class asks each page for its
            // position. Example: with 4 pages, the next 4 getItemPosition calls return
            // POSITION_NONE and the fifth falls back to the default.
            mChildCount = getCount();
            DebugLogger.logDebug(TAG, "mChildCount=" + mChildCount);
            super.notifyDataSetChanged();
        }

        /**
         * 覆写该方法用于对Fragment的更新
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-add each existing page. Once the counter
            // reaches 0, the base result, POSITION_UNCHANGED, is used again.
            if (mChildCount > 0) {
                mChildCount--;
                DebugLogger.logDebug(TAG, "getItemPosition:mChildCount=" + mChildCount);
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    // 检查版本更新
    private void startLoginCheck(boolean showLogin) {
        // Runs the update check; the answer comes back as onUpdateInfoLoaded or onNoUpdate.
        updatePresenter.checkUpdate(this);
    }

    /**
     * 隐私协议有更新，提示用户
     */
    @Override
    public void onPoliciesLoaded(final Map<Integer, PrivacyPoliciesBean> policies) {
        // Blocks showPendingGuide until one of the two buttons clears the flag.
        isPrivacyShowing = true;
        PrivacyUpdateDialog dialog = new PrivacyUpdateDialog(MainActivity.this);
        dialog.setPolicies(policies);
        dialog.setPositiveButton(R.string.txt_protocol_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrivacyShowing = false;
                // Reports the same policy map the dialog showed as agreed for the current user.
                // The update check then starts only when push is not ready, the same rule as in
                // onNoPoliciesToShow.
                loginPresenter.reportAgreedPolicies(userService.getUserId(), policies);
                if (!HealthApplication.getInstance().isPushReady()) {
                    startLoginCheck(false);
                }
            }
        });
        dialog.setNegativeButton(R.string.txt_protocol_disagree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrivacyShowing = false;
                // Declining logs the user out, and user data is cleared in the callback whatever
                // success value it reports.
                userService.logout(new UserService.LogoutCallback() {
                    @Override
                    public void onLogoutResult(boolean success) {
                        userService.clearUserData();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onNoPoliciesToShow() {
        // With no policy prompt, the update check follows directly, under the same push-ready
        // condition.
        if (!HealthApplication.getInstance().isPushReady()) {
            startLoginCheck(false);
        }
    }

    public void setBottomLayoutVisible(boolean show) {
        if (show) {
            tabBottomLayout.setVisibility(View.GONE);
        } else {
            tabBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 统计点击事件
     *
     * @param actionName 操作名称
     */
    public void trackTabClick(String actionName) {
        // Tab clicks call this before the pager moves, so tabName names the tab being left and
        // actionName the one clicked. Example: on sports, clicking the personal tab reports
        // visit_sports_tab with click_my_tab. A position outside 0 to 3 sends an empty tabName.
        String tabName = "";
        if (getCurrentPosition() == 0) {
            tabName = getString(R.string.visit_home_tab);
        } else if (getCurrentPosition() == 1) {
            tabName = getString(R.string.visit_sports_tab);
        }
        if (getCurrentPosition() == 2) {
            tabName = getString(R.string.visit_find_tab);
        }
        if (getCurrentPosition() == 3) {
            tabName = getString(R.string.visit_my_tab);
        }
        StatisticsReporter.reportClickLog(MainActivity.this, tabName, actionName);
    }

    @Override
    public void onBackPressed() {
        // On the discover tab, the web page's own history is used first; the exit logic runs only
        // when the page cannot go back.
        if (currentTab == 2 && discoverFragment.canGoBack()) {
            discoverFragment.goBack();
        } else {
            // Two presses within 3000 ms exit. Example: a press at 10000 ms shows the toast and
            // stores 10000. A press at 12000 gives 2000, which is not over 3000, so the app exits.
            // A press at 14000 would instead show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                HealthApplication.getInstance().exitApp();
                HealthApplication.getInstance().setDfpToken(null);

                // Stops and releases the body fat scale only on this exit path; other ways of
                // leaving the screen in this class do not touch it.
                BodyFatScaleDevice scaleDevice = (BodyFatScaleDevice) DeviceManager.getInstance().getDeviceByType(
                        "Body_fat_scale");
                scaleDevice.stopMeasure();
                scaleDevice.release();

                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
        if (logoutSuccessReceiver != null) {
            unregisterReceiver(logoutSuccessReceiver);
        }
        // Matches registerReportBackupReceiver. The four presenters created in onCreate are
        // released after it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReportBackupReceiver);
        tabPresenter.release();
        updatePresenter.release();
        loginPresenter.release();
        myTabPresenter.release();
        if (userService != null) {
            userService.release();
        }
        // Clears the presence mark set in onCreate.
        YunxinPushHelper.getInstance().setMainActivityExist(false);
        EventBus.getDefault().unregister(this);
        DebugLogger.logDebug("YX_", " MainActivity onDestroy");
        SharedObjectRegistry.getInstance().unregister(this);
    }

    /**
     * Handles the login broadcast. It resets the target tab to sports, logs in to the messaging
     * SDK and gathers user info, then rechecks privacy policies and reinitialises the headset
     * managers.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(TAG, "MainActivity loginSuccessReceiver onReceive context: " + context + "; intent: " + intent);
            if (context != null && intent != null) {
                String action = intent.getAction();
                if ("com.mivaro.health.login.success".equals(action)) {
                    // Only sets the field; the pager follows on the next onResume.
                    currentTab = 1;
                    //注册云信
                    YunXinDepend.getInstance().login();
                    tabPresenter.gatherUserInfo();
                }
                // These two calls sit outside the action check, so they run for any intent that
                // reaches this receiver with a non-null context.
                loginPresenter.checkPolicyChange();//登录后检查隐私协议更新
                initHeadsetManagers();
            }
        }
    };

    /**
     * On logout, the messaging logout runs only for the matching action, while the headset
     * managers are released for any intent delivered here.
     */
    private BroadcastReceiver logoutSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogger.logDebug(TAG, "MainActivity logoutSuccessReceiver onReceive context: " + context + "; intent: " + intent);
            if (context != null && intent != null) {
                String action = intent.getAction();
                if ("com.mivaro.health.Logout".equals(action)) {
                    YunXinDepend.getInstance().logout();
                    //登出云信
                }
                releaseHeadsetManagers();
            }
        }
    };


    /**
     * Maps backup service broadcasts to the UI. A normal report success offers to view the report,
     * a failure only hides the loading view, a race report success opens the race report, and a
     * continue result reopens the race running screen. Each reads the sports bean from
     * sports_params and the race data from extra_race_info.
     */
    private BroadcastReceiver mReportBackupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLogger.logDebug(TAG, "MainActivity mReportBackupReceiver onReceive action: " + action);
            SportsParamBean sportsParamBean;
            if ("com.mivaro.health.REPORT_BACKUP_SUCCESS".equals(action)) {
                sportsParamBean = intent.getParcelableExtra("sports_params");
                showReportRecoverDialog(sportsParamBean);
            } else if ("com.mivaro.health.REPORT_BACKUP_FAIL".equals(action)) {
                dismissLoading();
            } else if ("com.mivaro.health.RACE_REPORT_BACKUP_SUCCESS".equals(action)) {
                dismissLoading();
                sportsParamBean = intent.getParcelableExtra("sports_params");
                RaceInfoWithStateBean mRaceInfoWithStateBean = intent.getParcelableExtra("extra_race_info");
                openRaceReport(sportsParamBean,mRaceInfoWithStateBean);
            } else if ("com.mivaro.health.SPORTS_CONTINUE".equals(action)) {
                dismissLoading();
                sportsParamBean = intent.getParcelableExtra("sports_params");
                RaceInfoWithStateBean mRaceInfoWithStateBean = intent.getParcelableExtra("extra_race_info");
                openRaceRunning(sportsParamBean, mRaceInfoWithStateBean);
            }
        }
    };

    @Override
    public void onUpdateInfoLoaded(final UpdateInfoBean updateInfo) {
        // Skipped while the activity finishes, so no dialog is built on a closing window.
        if (isFinishing()) {
            return;
        }
        // Stays true until onNoUpdate; while it is set, showPendingGuide does not check headsets.
        isUpdateShowing = true;
        new ApkUpdateDialog(this, updateInfo).startUpdate();
    }

    @Override
    public void onNoUpdate() {
        isUpdateShowing = false;
    }

    /**
     * 弹出继续跑步弹窗
     */
    private void showSportsContinueDialog() {
        // Offered only for a race interrupted while running. Both buttons show loading and start
        // the backup service: false continues the race and true ends it. The service's broadcasts
        // are then handled by mReportBackupReceiver.
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setWidthRatio(1.0f);
        // Not cancelable, so the user must pick one of the two choices.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.tips_sports_continue_by_exception));
        dialog.setPositiveButton(getString(R.string.sports_continue), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading(false, 1, "");
                startReportBackupService(false);
            }
        });
        dialog.setNegativeButton(getString(R.string.sports_over), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading(false, 1, "");
                startReportBackupService(true);
            }
        });
        dialog.show();
    }

    /**
     * Passes both beans on under the same extra keys they arrived with.
     */
    private void openRaceReport(SportsParamBean sportsParamBean, RaceInfoWithStateBean mRaceInfoWithStateBean) {
        Intent intent = new Intent(this, RaceReportActivity.class);
        intent.putExtra("sports_params", sportsParamBean);
        intent.putExtra("extra_race_info", mRaceInfoWithStateBean);
        startActivity(intent);
    }

    private void openRaceRunning(SportsParamBean sportsParamBean, RaceInfoWithStateBean mRaceInfoWithStateBean){
        Intent raceRunningIntent = new Intent(this, RaceRunningActivity.class);
        raceRunningIntent.putExtra("sports_params", sportsParamBean);
        raceRunningIntent.putExtra("extra_race_info", mRaceInfoWithStateBean);
        startActivity(raceRunningIntent);
    }

    private void showReportRecoverDialog(final SportsParamBean sportsParamBean) {
        // The negative button has an empty handler; only the positive one opens the report.
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setWidthRatio(1.0f);
        dialog.setMessage(getString(R.string.tips_create_report_by_exception));
        dialog.setPositiveButton(getString(R.string.running_view_report), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReportPage(sportsParamBean);
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }


    /**
     * 查看详情
     */
    private void openReportPage(SportsParamBean sportsParamBean) {
        Intent intent = new Intent();
        // Picks the report screen by sports type: 1 and 2 share SportsReportActivity, 4 is cycling
        // and 5 is hiking. Any other type leaves no target class on the intent.
        int sportsType = sportsParamBean.getSportsType();
        switch (sportsType) {
            case 1:
            case 2:
                intent.setClass(this, SportsReportActivity.class);
                break;
            case 4:
                intent.setClass(this, CyclingReportActivity.class);
                break;
            case 5:
                intent.setClass(this, HikingReportActivity.class);
                break;
            default:
                break;
        }
        intent.putExtra("sports_params", sportsParamBean);
        startActivity(intent);
    }

    public void checkSportsBackup() {
        // Keys are scoped by the stored UUID. Example: for UUID abc, the flags are read from
        // abc-is_race and abc-race_status, and race status defaults to 1 when missing.
        final SharedPreferences sharedPreferences = getSharedPreferences("sports_report_backup", Context.MODE_PRIVATE);
        // A null or empty UUID means there is nothing to recover.
        String reportUUID = sharedPreferences.getString("backup_recover_uuid", null);
        if (!TextUtils.isEmpty(reportUUID)) {
            // 该UUID下有需要恢复的数据
            boolean isRace = sharedPreferences.getBoolean(reportUUID + "-is_race", false);
            int raceStatus = sharedPreferences.getInt(reportUUID + "-race_status", 1);
            DebugLogger.logInfo("Sports-Back-" + TAG, "Check need recover sporting : "
                    + "isRace - " + isRace + ", raceStatus(prepare:1,under:2,finish:3) - " + raceStatus);
            // A race is resumed only in status 2, and only after asking the user. A normal sport
            // is saved straight away, with isSportOver true and no prompt.
            if (isRace) {
                // 比赛类型 校验正在比赛状态
                if (raceStatus == 2) {
                    // 开启弹窗 询问用户选择
                    showSportsContinueDialog();
                } else {
                    // 比赛未开始或结束 忽略缓存
                    DebugLogger.logInfo("Sports-Back-" + TAG, "Check need recover sporting : race not under way crash than ignore");
                }
            } else {
                // 普通运动类型 自动恢复保存
                startReportBackupService(true);
            }
        } else {
            DebugLogger.logInfo("Sports-Back-" + TAG, "On Create check recoverUUID : None backup data");
        }
    }

    /**
     * 开启后台备份服务
     */
    public void startReportBackupService(boolean isSportOver) {
        DebugLogger.logInfo("Sports-Back-" + TAG, "Start backup Service");
        // Built with the application context and started in the foreground from API 26.
        // finish_selected is true when ending the sport and false when continuing it, as chosen in
        // showSportsContinueDialog.
        Intent reportBackupIntent = new Intent(HealthApplication.getInstance(), ReportBackupService.class);
        reportBackupIntent.putExtra("finish_selected", isSportOver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(reportBackupIntent);
        } else {
            startService(reportBackupIntent);
        }
    }

    @Override
    public void onIndexSelected(final int index) {
        DebugLogger.logDebug("YX_", "MainActivity UnRead Msg messageType= " + index + " currentItem= " + getCurrentPosition());
        // Any nonzero index lights the red point, as does a nonzero feedback count.
        unreadMessageType = index;
        updateRedPointVisibility();
    }

    /**
     * Example: type 0 with 2 unread feedback items shows the point; both at 0 hides it.
     */
    private void updateRedPointVisibility() {
        if (unreadMessageType != 0 || unreadFeedbackNum != 0) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives Intents posted on the event bus. One carrying a sports_type other than -1 switches
     * to the sports tab, and the page listener then updates currentTab and the bar.
     */
    @Subscribe
    public void onEventMainThread(Intent intent) {
        DebugLogger.logDebug(TAG, "onEventMainThread()---intent:" + intent);
        if (intent != null) {
            int sportsType = intent.getIntExtra("sports_type", -1);
            DebugLogger.logDebug(TAG, "onEventMainThread()---sportsType:" + sportsType);
            if (sportsType != -1) {
                mainViewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * True only when no privacy, permission or update prompt is flagged as open.
     */
    private boolean canShowDialogs() {
        return !isPrivacyShowing && !isPermissionTipShowing && !isUpdateShowing;
    }


    /**
     * 弹出通道权限设置提示
     */
    public void showSystemPermissionTip() {
        // Shown until either button stores showed_system_permission_settings as true.
        boolean showedSystemPermissionSettings = ConfigPrefs.getBoolean(this, "showed_system_permission_settings", false);
        if (!showedSystemPermissionSettings) {
            // Set before showing, so showPendingGuide, which onResume also calls, waits for an
            // answer.
            isPermissionTipShowing = true;
            final CommonAlertDialog dialog = new CommonAlertDialog(this);
            dialog.setMessage(getString(R.string.sportsmeeting_system_permission_settings_dialog_tip));
            dialog.setPositiveButton(getString(R.string.sportsmeeting_system_permission_settings_go_setting), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPermissionTipShowing = false;
                    ConfigPrefs.saveBoolean(MainActivity.this, "showed_system_permission_settings", true);
                    Intent intent = new Intent(MainActivity.this, SystemPermissionSettingsActivity.class);
                    startActivity(intent);
                }
            });

            dialog.setNegativeButton(getString(R.string.sportsmeeting_system_permission_settings_known), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this choice re-runs showPendingGuide right away; after the settings
                    // screen, the next onResume does it.
                    isPermissionTipShowing = false;
                    ConfigPrefs.saveBoolean(MainActivity.this, "showed_system_permission_settings", true);
                    showPendingGuide();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void showPendingGuide() {
        // Guards calls made before onCreate has set these fields.
        if (bottomLayout == null || myTabPresenter == null) {
            return;
        }
        // Example: opened with tabPosition 1 and now on tab 3, nothing is checked. Back on tab 1
        // with no prompt open, the check runs.
        if (canShowDialogs() && currentTab == initialTabPosition) {
            // 待布局显示后再检查耳机
            bottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    myTabPresenter.checkHeadset();
                }
            });
        }
    }

    @Override
    public void showNewDevice(final BluetoothDevice device) {
        DebugLogger.logDebug(this, "showNewHeadsetDialog");
        // Keeps the returned dialog so showNoDevice can cancel it. The button opens the add-device
        // screen by action, limited to this app's package, with the device under the device extra.
        newHeadsetDialog = BluetoothUtils.showNewDeviceDialog(this, device, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.mivaro.health.action.ADD_NEW_DEVICE");
                intent.setPackage(MainActivity.this.getPackageName());
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showNoDevice() {
        // Cancels and forgets only a dialog that is still held; repeated calls do nothing.
        if (newHeadsetDialog != null) {
            DebugLogger.logDebug(this, "cancelNewHeadsetDialog");
            newHeadsetDialog.cancel();
            newHeadsetDialog = null;
        }
    }

    /**
     * Called from onCreate and again after each login, and ends by asking the headset presenter to
     * sync devices.
     */
    private void initHeadsetManagers() {
        BluetoothDeviceManager.getInstance().initialize();
        CloudBoundDeviceManager.getInstance().init(this);
        SupportedDeviceManager.getInstance().init(this);

        myTabPresenter.syncDevices();
    }

    /**
     * Run on logout. It clears the cloud-bound cache and releases the Bluetooth and
     * supported-device managers that initHeadsetManagers set up.
     */
    private void releaseHeadsetManagers() {
        CloudBoundDeviceManager.getInstance().clearCache();
        BluetoothDeviceManager.getInstance().release();
        SupportedDeviceManager.getInstance().release();
    }
}
