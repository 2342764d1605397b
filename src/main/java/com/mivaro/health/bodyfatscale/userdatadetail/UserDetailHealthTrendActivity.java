/*
 * Shows a device's health trends: a row of tabs picks the data type, and a pager holds three
 * HealthTrendFragment pages switched through a title indicator. A pull-to-refresh starts week,
 * month and year syncs through HeartSyncPresenter, each from the end time stored after that
 * period's last successful sync. The presenter reports back through the HeartView callbacks; each
 * success or failure bumps syncCount, and dealRefresh refreshes every page once the count reaches
 * the page count. onResume starts a refresh when more than an hour has passed since the last one.
 * onCreate must call initViews before initData, and build the indicator before initViewPager.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.history.HistoryActivity;
import com.mivaro.health.chartlib.presenter.HeartSyncApi;
import com.mivaro.health.chartlib.presenter.HeartSyncPresenter;
import com.mivaro.health.chartlib.view2.HeartView;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.PreferenceHelper;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.chartlib.view.CustomScrollViewPager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.DensityUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UserDetailHealthTrendActivity extends BaseActivity implements View.OnClickListener, XTabLayout.a_2, com.scwang.smartrefresh.layout.e.c, HeartView, CustomSmartRefreshLayout.OnRefreshListener {
    public static final String LOG_TAG = UserDetailHealthTrendActivity.class.getSimpleName();
    /**
     * Static, so the device-specific key set by the latest initData is seen by every instance; a_
     * writes the refresh stamp under it and autoRefreshIfExpired reads it.
     */
    protected static String lastRefreshTimeKey = "default_last_auto_refresh_time_key";
    private XTabLayout tabLayout;
    protected MagicIndicator magicIndicator;
    protected CustomScrollViewPager viewPager;
    /**
     * Holds the three pages built by createTrendPages; its size is the number of sync callbacks
     * dealRefresh waits for before refreshing the pages.
     */
    protected List<HealthTrendFragment> viewList;
    protected ImageView backButton2;
    protected TextView titleView2;
    private ImageView rightImage;
    private TextView unitView;
    /**
     * Tab labels; unitTitles is indexed by the same tab position, so it needs at least as many
     * entries as noUnitTitles.
     */
    private String[] noUnitTitles;
    private String[] unitTitles;
    /**
     * deviceId and ownerId stay null when the intent carries no device info, and are then stored
     * as null save-file names in SyncKeyHelper.
     */
    private String deviceId;
    private String ownerId;
    private SmartDeviceInfo deviceInfo;
    private CustomSmartRefreshLayout refreshLayout;
    /**
     * Set once at the start of each refresh; the success callbacks format this same instant as the
     * stored end time for week, month and year alike.
     */
    private Date nowDate =null;
    /**
     * Created in initData and recreated by a_ if it is null; the same instance is handed to the
     * base class through createReleasables.
     */
    private HeartSyncApi presenter=null;
    protected String[] titleArray=null;
    protected UserService2 userService=null;
    /**
     * Counts finished sync callbacks, failures included, for the current refresh; null after
     * onDestroy, which makes late callbacks skip counting.
     */
    protected AtomicInteger syncCount =null;
    protected net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 navigatorAdapter=null;
    protected TrendFragmentPagerAdapter pagerAdapter = null;
    /**
     * Index of the selected data-type tab; new pages receive it, and it picks the unit label from
     * unitTitles.
     */
    protected int tabPosition =0;
    /**
     * Compared by text against titleArray entries to decide which indicator title is bold and
     * whether a click changes page; initData starts it at the week string.
     */
    protected String selectedTitle=null;
    protected int pageIndex =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the FragmentManager from restoring old pages,
        // since createTrendPages always builds fresh fragments.
        if(savedInstanceState!=null){
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chartlib_user_detail_activity_health_trend);
        //修改状态栏
        StatusBarUtil.setImmersiveStatusBar(this, false);
        //修改状态栏字体为白色
        StatusBarUtil.setLightStatusBarIcons(this, false);
        //沉浸式状态栏，设置标题背景色
        setHeadBackgroundColor(getResources().getColor(android.R.color.transparent));
        //设置标题的字体颜色
        setTitleColor(android.R.color.white);
        setBackIcon(R.drawable.ic_nav_back_white);//  title左侧图标
        //初始化views
        initViews();
        //初始化数据
        initData();
        // initTabs relies on tabPosition, which initData has just reset to 0. The indicator must
        // be built before initViewPager, because the page listener calls navigatorAdapter.
        initTabs();
        //初始化指示器
        dismissLastSportsDialog();
        //初始化趋势ViewPage
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen after more than an hour starts a new
        // sync.
        autoRefreshIfExpired();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(LOG_TAG,"UserDetailHealthTrendActivity onDestroy mSyncCount: "+syncCount);
        PreferenceHelper.clear();
        // With the counter gone, any sync callback that arrives after destruction skips both the
        // increment and dealRefresh.
        syncCount =null;
        refreshLayout.a((com.scwang.smartrefresh.layout.e.c)null);
        // Clears the refresh callback registered in initData, so the layout no longer calls back
        // into this finished activity.
        refreshLayout.setRefreshCallBack(null);
        com.github.mikephil.charting.e.a_2.a(null, 0.0f, 0.0f, null, null);
    }

    /**
     * Must run first, since initData, initTabs and the indicator setup all use these views without
     * null checks.
     */
    protected void initViews() {
        rightImage = (ImageView) findViewById(R.id.iv_right_img);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (CustomScrollViewPager) findViewById(R.id.viewpager);
        backButton2 = (ImageView) findViewById(R.id.btn_back);
        titleView2 = (TextView) findViewById(R.id.title);
        refreshLayout = (CustomSmartRefreshLayout) findViewById(R.id.trend_activity_refresh_layout);
        tabLayout = (XTabLayout) findViewById(R.id.xTablayout_trend_type_tab);
        unitView = (TextView) findViewById(R.id.chart_unit);
    }
    /**
     * 初始化趋势分析的ViewPage
     */
    protected  void initViewPager(){
        //添加页面
        viewList = createTrendPages();
        // A limit equal to the page count (3) keeps every page's fragment alive, so the loops
        // calling refreshAdapter and setTrendDataType reach pages that are off screen.
        viewPager.setOffscreenPageLimit(viewList.size());
        pagerAdapter = new TrendFragmentPagerAdapter(getSupportFragmentManager(),viewList);
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach this listener, which keeps pageIndex and selectedTitle in step with the
        // page shown.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
            @Override
            public void onPageSelected(int i) {
                DebugLogger.logDebug(LOG_TAG, "UserDetailHealthTrendActivity initTrendViewPager ViewPager onPageSelected i: " + i + "; mTitleArray: " + titleArray+"; mTitleArray length: "+(titleArray==null?0:titleArray.length));
                //fragment 切换，需要更新指示器
                pageIndex =i;
                // If the title array is shorter than the page index, only pageIndex is updated and
                // the selected title is left as it was.
                if(titleArray!=null&&titleArray.length>i){
                    selectedTitle = titleArray[i];
                    //刷新标题样式
                    navigatorAdapter.b();
                }
            }
        });
        net.lucode.hackware.magicindicator.c.a(magicIndicator, viewPager);
        // Shows the page held in pageIndex, which initData resets to 0 on each create.
        viewPager.setCurrentItem(pageIndex);
    }
    /**
     * 此处为数据title
     * @return
     */
    protected String[] hideTip(){
       // The indicator shows one title per entry of this array, independent of the three pages in
       // viewList.
       return getResources().getStringArray(com.mivaro.health.chartlib.R.array.chartlib_sports_title_data_list);
    }

    /**
     * 初始化指示器
     */
    protected void dismissLastSportsDialog() {
        // titleArray must be loaded before the adapter below, whose count and titles read it.
        titleArray=hideTip();
        navigatorAdapter=new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2() {
            @Override
            public int a() {
                // With no titles the indicator gets zero entries instead of throwing.
                return titleArray==null?0:titleArray.length;
            }
            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2(context);
                titleView.setNormalColor(Color.parseColor("#CCFFFFFF"));
                titleView.setSelectedColor(Color.parseColor("#6293FF"));
                titleView.setText(titleArray[index]);
                titleView.setTextSize(14);
                // Bold is decided by text equality, so two entries with the same text as
                // selectedTitle would both be bold.
                if(titleArray[index].equals(selectedTitle)){
                    titleView.getPaint().setFakeBoldText(true);
                }else{
                    titleView.getPaint().setFakeBoldText(false);
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //还要判断当前的position和选中的position是否一样
                        if(!titleArray[index].equals(selectedTitle)) {
                            viewPager.setCurrentItem(index);
                            pageIndex=index;
                            selectedTitle= titleArray[index];
                            //刷新标题样式
                            b();
                        }
                    }
                });
                return titleView;
            }
            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c a(Context context) {
                // Draws the rounded white marker behind the selected title, with sizes converted
                // from dp to pixels.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.b.b indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.b.b(context);
                indicator.setFillColor(Color.parseColor("#FFFFFF"));
                indicator.setRoundRadius(DensityUtils.dp2px(12.0F));
                indicator.setVerticalPadding(DensityUtils.dp2px(2.0F));
                indicator.setHorizontalPadding(DensityUtils.dp2px(17.0F));
                return indicator;
            }
        };
        //建立indicator
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a_2 commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.a_2(this);
        //是否平铺,填充整个屏幕
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

    }

    @Override
    protected List<Releasable> createReleasables() {
        ArrayList<Releasable> releases = new ArrayList<>();
        // The base activity receives the presenter created in initData.
        releases.add(presenter);
        return releases;
    }

    protected void initData(){
        DebugLogger.logDebug(LOG_TAG,"UserDetailHealthTrendActivity initData before mSyncCount: "+ syncCount);
        // The indicator title that equals this week string is the one shown as selected when the
        // screen opens.
        selectedTitle=getResources().getString(com.mivaro.health.chartlib.R.string.chartlib_week_time_str);
        // An existing counter is kept; only a missing one is created at zero.
        if(syncCount==null) {
            syncCount = new AtomicInteger(0);
        }
        DebugLogger.logDebug(LOG_TAG,"UserDetailHealthTrendActivity initData after mSyncCount: "+ syncCount);
        userService = (UserService2) ServiceLocator.getService("user");
        // Every stored sync end time is read from and written to this per-user preference file, in
        // getCurrentSyncEndTime and in the success callbacks.
        SyncKeyHelper.chartSaveFile = userService.getUserId()+"-chartsavefile";
        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
        backButton2.setOnClickListener(this);
        //HeartSync实现类
        presenter = new HeartSyncPresenter(this);
        // The history button is hidden, although its image and click handler are still set.
        rightImage.setVisibility(View.GONE);
        rightImage.setImageResource(R.drawable.chartlib_device_history_bg_selector);
        rightImage.setOnClickListener(this);

        //获取设备信息
        deviceInfo = (SmartDeviceInfo) getIntent().getParcelableExtra("smartDeviceinfo");
        if(deviceInfo!=null){
            deviceId = deviceInfo.getDeviceId();
            ownerId = deviceInfo.getOwnerId();
        }
        // These are shared static fields; defaultSaveFile, the device id, becomes part of every
        // sync-time key built in a_ and in the callbacks.
        SyncKeyHelper.sportsSaveFile=ownerId;
        SyncKeyHelper.defaultSaveFile=deviceId;
        // The refresh stamp is kept per device, so each device has its own one-hour limit.
        lastRefreshTimeKey = SyncKeyHelper.getUserDetailHealthLastAutoRefreshTimeKey(deviceId);
        tabPosition=0;
        pageIndex=0;
    }

    private void initTabs() {
        noUnitTitles=getResources().getStringArray(R.array.chartlib_health_data_no_unit_list);
        unitTitles = getResources().getStringArray(R.array.chartlib_health_data_unit_list);
        tabLayout.setOnTabSelectedListener(this);
        // Adds one tab per untitled label. If adding the first tab reports a selection, its
        // position 0 equals tabPosition and the handler does nothing.
        for(String title:noUnitTitles){
            XTabLayout.d tab = tabLayout.a();
            tab.a(title);
            tabLayout.a(tab);
        }
        // Shows the unit for the initial tab, which is position 0 after initData.
        unitView.setText(unitTitles[tabPosition]);
    }

    protected List<HealthTrendFragment> createTrendPages() {
        // Each page gets the current data type and one of 1, 2 and 3, the same numbers a_ uses for
        // the week, month and year sync keys.
        HealthTrendFragment fragmentOne = HealthTrendFragment.newInstance(tabPosition,1);
        HealthTrendFragment fragmentTwo = HealthTrendFragment.newInstance(tabPosition,2);
        HealthTrendFragment fragmentThree = HealthTrendFragment.newInstance(tabPosition,3);
        viewList = new ArrayList<>();
        viewList.add(fragmentOne);
        viewList.add(fragmentTwo);
        viewList.add(fragmentThree);
        return viewList;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields filled in initViews.
        if(view==rightImage){
            Intent intent = new Intent(this,HistoryActivity.class);
            intent.putExtra("smartDeviceinfo",deviceInfo);
            startActivity(intent);
        }else if(view == backButton2){
            finish();
        }
    }

    /**
     * 手动刷新设置的监听
     * @param refreshlayout
     */
    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshlayout) {
        // Without a network connection no sync starts and no refresh stamp is saved, so the next
        // resume past the hour limit tries again.
        boolean networkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(LOG_TAG, "UserDetailHealthTrendActivity onRefresh ..., networkConnected: " + networkConnected);
        if(!networkConnected){
            refreshLayout.d(1000);// 延时关闭刷新
            return;
        }
        // A single timestamp serves as the end of all three requests and as the end time the
        // success callbacks store.
        nowDate=new Date();
        DebugLogger.logDebug(LOG_TAG, "UserDetailHealthTrendActivity onRefresh ..., mNowDate: " + nowDate + "; mUserDetailHealthTrendPresenter: " + presenter);
        if(presenter==null){
            presenter= new HeartSyncPresenter(this);
        }
        // Each start date is the stored end time for that period's key, or the default start in
        // getNextSyncStartTime when nothing usable is stored.
        presenter.syncHealthWeek(false,userService.getUserId(), SyncKeyHelper.defaultSaveFile, getNextSyncStartTime(1, SyncKeyHelper.getUserDetailHealthSyncTimeKey(1,SyncKeyHelper.defaultSaveFile)),nowDate);
        presenter.syncHealthMonth(false,userService.getUserId(), SyncKeyHelper.defaultSaveFile, getNextSyncStartTime(2, SyncKeyHelper.getUserDetailHealthSyncTimeKey(2,SyncKeyHelper.defaultSaveFile)),nowDate);
        presenter.syncHealthYear(false,userService.getUserId(), SyncKeyHelper.defaultSaveFile, getNextSyncStartTime(3, SyncKeyHelper.getUserDetailHealthSyncTimeKey(3,SyncKeyHelper.defaultSaveFile)),nowDate);
        // The stamp is saved when the requests are issued, not when they finish, so even a failed
        // sync holds off the auto refresh for an hour.
        SyncTimeManager.getInstance(this.getApplicationContext()).saveSyncTimeNow(lastRefreshTimeKey);
    }

    @Override
    public void onLoadMore() {
        //设置刷新头
        PersistentClassicsHeader header = new PersistentClassicsHeader(this);
        header.b(getResources().getColor(R.color.color_FFFFFF));
        refreshLayout.a(header);
    }



    /**
     * 根据时间判断是否开启自动刷新
     */
    private void autoRefreshIfExpired() {
        SyncTimeManager syncTimeManager = SyncTimeManager.getInstance(this.getApplicationContext());
        long lastRefreshTime = syncTimeManager.readSyncTimeOrZero(lastRefreshTimeKey);
        // The limit is 60*60*1000 = 3,600,000 ms, or one hour. readSyncTimeOrZero returns 0 when
        // no stamp is stored, so the first visit always passes.
        if (System.currentTimeMillis() - lastRefreshTime > 60 * 60 * 1000) {
            refreshLayout.p();
        }
    }

    protected void dealRefresh() {
        try {
            DebugLogger.logDebug(LOG_TAG,"dealRefresh mSyncCount: "+syncCount +"; mViewList: "+ viewList);
            // A missing counter or an empty page list ends the refresh at once, without counting.
            if(syncCount ==null||viewList==null||viewList.isEmpty()){
                refreshLayout.l();
                return;
            }

            int currentSyncCount = syncCount.get();
            int syncSize = viewList.size();
            DebugLogger.logDebug(LOG_TAG,"dealRefresh currentSyncCount: "+currentSyncCount+"; syncSize: "+syncSize);
            // With three pages, the week and month callbacks bring the count to 1 and then 2, and
            // nothing happens. The year callback makes it 3, which swaps in a new zero counter and
            // refreshes every page. Failures count the same as successes.
            if (currentSyncCount >= syncSize) {
                syncCount =null;
                syncCount =new AtomicInteger(0);
                refreshLayout.l();
                for(HealthTrendFragment fragment:viewList){
                    fragment.refreshAdapter();
                }
            }
        }catch (Exception e){
            refreshLayout.l();
            e.printStackTrace();
        }
    }

    /**
     * 同步周数据--成功
     */
    @Override
    public void onWeekSyncSuccess(){
        DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthWeekViewSuccess ...");
        // This is stored with the same pattern that getCurrentSyncEndTime parses for type 1, so
        // the next request for this period starts from this day. onYearSyncSuccess stores type 3 as year
        // and month only, which matches the "yyyy/MM" parse used for type 3.
        String syncEndTime = DateUtil2.formatDate(nowDate,"yyyy/MM/dd");
        DebugLogger.logDebug(LOG_TAG, "syncUserDetailHealthWeekViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        //存储上次同步时间
        PreferenceHelper.putString(this.getApplicationContext(),SyncKeyHelper.chartSaveFile, SyncKeyHelper.getUserDetailHealthSyncTimeKey(1,SyncKeyHelper.defaultSaveFile), syncEndTime);
        /**
         * 不为空的时候自增
         */
        if(syncCount !=null){
            syncCount.incrementAndGet();
            DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthWeekViewSuccess mSyncCount: "+syncCount);
            dealRefresh();
        }
    }

    /**
     * 同步周数据--失败
     * @param e
     * @param errorSyncMsg
     */
    @Override
    public void onWeekSyncFailed(Exception e,String errorSyncMsg){
        DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthWeekViewFailed ...; mSyncCount: "+syncCount +"; desc: "+errorSyncMsg+"; e: "+e);
        // A failure stores no end time, so the next refresh asks again from the last stored end. A
        // toast is shown for each failed period, up to three per refresh.
        if(syncCount !=null){
            syncCount.incrementAndGet();
            DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthWeekViewFailed mSyncCount: "+syncCount);
            dealRefresh();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    /**
     * 同步月数据--成功
     */
    @Override
    public void onMonthSyncSuccess(){
        DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthMonthViewSuccess ...");
        // Type 2 is also parsed with yyyy/MM/dd, so the stored day is read back as the start of
        // the next month sync.
        String syncEndTime = DateUtil2.formatDate(nowDate,"yyyy/MM/dd");
        DebugLogger.logDebug(LOG_TAG, "syncUserDetailHealthMonthViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        //存储上次同步时间
        PreferenceHelper.putString(this.getApplicationContext(),SyncKeyHelper.chartSaveFile, SyncKeyHelper.getUserDetailHealthSyncTimeKey(2, SyncKeyHelper.defaultSaveFile), syncEndTime);
        if(syncCount !=null){
            syncCount.incrementAndGet();
            DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthMonthViewSuccess mSyncCount: "+syncCount);
            dealRefresh();
        }
    }

    /**
     * 同步月数据--失败
     * @param e
     * @param errorSyncMsg
     */
    @Override
    public void onMonthSyncFailed(Exception e,String errorSyncMsg){
        DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthMonthViewFailed ...; mSyncCount: "+syncCount +"; desc: "+errorSyncMsg+"; e: "+e);
        // Counts toward the three callbacks like a success, so a failed month sync does not stall
        // the page refresh.
        if(syncCount !=null){
            syncCount.incrementAndGet();
            DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthMonthViewFailed mSyncCount: "+syncCount);
            dealRefresh();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    /**
     * 同步年数据--成功
     */
    @Override
    public void onYearSyncSuccess(){
        DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthYearViewSuccess ...");
        String syncEndTime = DateUtil2.formatDate(nowDate,"yyyy/MM");
        DebugLogger.logDebug(LOG_TAG, "syncUserDetailHealthYearViewSuccess mSyncCount: " + syncCount + "; syncEndTime: " + syncEndTime + "; mNowDate: " + nowDate);
        //存储上次同步时间
        PreferenceHelper.putString(this.getApplicationContext(),SyncKeyHelper.chartSaveFile, SyncKeyHelper.getUserDetailHealthSyncTimeKey(3, SyncKeyHelper.defaultSaveFile), syncEndTime);
        if(syncCount !=null){
            syncCount.incrementAndGet();
            DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthYearViewSuccess mSyncCount: "+syncCount);
            dealRefresh();
        }
    }

    /**
     * 同步年数据--失败
     * @param e
     * @param errorSyncMsg
     */
    @Override
    public void onYearSyncFailed(Exception e,String errorSyncMsg){
        DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthYearViewFailed ...; mSyncCount: "+syncCount +"; desc: "+errorSyncMsg+"; e: "+e);
        // As with week and month, the failure is counted before the toast, so dealRefresh can
        // still finish the refresh.
        if(syncCount !=null){
            syncCount.incrementAndGet();
            DebugLogger.logDebug(LOG_TAG,"syncUserDetailHealthYearViewFailed mSyncCount: "+syncCount);
            dealRefresh();
        }
        showShortToastRes(R.string.chartlib_sync_trend_data_failed_tip);
    }

    /**
     * Picks a default string and pattern by type: 0 is hourly, 1 and 2 are daily, and 3 is
     * monthly. Any other type skips every branch and returns null. The stored end time wins, and
     * the parsed default is used only when getCurrentSyncEndTime returns null.
     */
    protected Date getNextSyncStartTime(int type,String transKey){
        DebugLogger.logDebug(LOG_TAG,"getNextSyncStartTime timeType: "+type+"; key: "+transKey);
        // Used only by type 0; every other branch overwrites it with a default in its own format.
        String defaultSyncStartTimeStr="2013/01/01/00";
        Date defaultSyncStartTime = null;
        Date syncEndTime = null;
        Date resultTime = null;
        if (type == 0) {
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM/dd/HH");
            syncEndTime = getCurrentSyncEndTime(type, transKey, defaultSyncStartTimeStr);
            DebugLogger.logDebug(LOG_TAG, "getNextSyncStartTime timeType = 0; syncEndTime: " + syncEndTime + "; defaultSyncStartTime: " + defaultSyncStartTime);
            resultTime = syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        }else if (type == 1) {
            defaultSyncStartTimeStr="2013/01/01";
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM/dd");
            syncEndTime = getCurrentSyncEndTime(type, transKey, defaultSyncStartTimeStr);
            DebugLogger.logDebug(LOG_TAG, "getNextSyncStartTime timeType = 1; syncEndTime: " + syncEndTime + "; defaultSyncStartTime: " + defaultSyncStartTime);
            resultTime = syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        }else if (type == 2) {
            defaultSyncStartTimeStr="2013/01/01";
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM/dd");
            syncEndTime = getCurrentSyncEndTime(type, transKey, defaultSyncStartTimeStr);
            DebugLogger.logDebug(LOG_TAG, "getNextSyncStartTime timeType = 2; syncEndTime: " + syncEndTime + "; defaultSyncStartTime: " + defaultSyncStartTime);
            resultTime = syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        }else if (type == 3) {
            defaultSyncStartTimeStr="2013/01";
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM");
            syncEndTime = getCurrentSyncEndTime(type, transKey, defaultSyncStartTimeStr);
            DebugLogger.logDebug(LOG_TAG, "getNextSyncStartTime timeType = 3; syncEndTime: " + syncEndTime + "; defaultSyncStartTime: " + defaultSyncStartTime);
            resultTime = syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        }
        return resultTime;
    }

    /**
     * Returns null when the key or default string is empty. When the key is missing from the chart
     * preference file it returns the parsed default; otherwise it returns the stored string parsed
     * with the pattern for that type.
     */
    protected  Date getCurrentSyncEndTime(int type, String key, String defaultSyncStartTimeStr){
        DebugLogger.logDebug(LOG_TAG, "getCurrentSyncEndTime timeType: " + type + "; key: " + key + "; defaultTime: " + defaultSyncStartTimeStr);
        // The keys built from SyncKeyHelper are checked here, so an empty key never reaches the
        // preference lookup.
        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(defaultSyncStartTimeStr)){
            return null;
        }
        String syncEndTimeStr = "";
        Date syncEndTime = null;
        Date defaultSyncStartTime = null;
        if (type == 0) {
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM/dd/HH");
        }else if (type == 3) {
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM");
        }else{
            defaultSyncStartTime=DateUtil2.parseDateLogged(defaultSyncStartTimeStr, "yyyy/MM/dd");
        }
        // The stored value is read only after this presence check, so the default passed to
        // getString2 is used only if the lookup itself falls back.
        boolean hasSyncEndTime = PreferenceHelper.contains2(this.getApplicationContext(),SyncKeyHelper.chartSaveFile, key);
        DebugLogger.logDebug(LOG_TAG, "getCurrentSyncEndTime hasSyncEndTime: " + hasSyncEndTime + "; defaultDateTime: " + defaultSyncStartTime);
        if (hasSyncEndTime) {
            syncEndTimeStr = PreferenceHelper.getString2(this.getApplicationContext(),SyncKeyHelper.chartSaveFile, key, defaultSyncStartTimeStr);
            // The patterns must match how the success callbacks wrote the value; type 3 stores
            // yyyy/MM, and types 1 and 2 store yyyy/MM/dd.
            if (type == 0) {
                syncEndTime=DateUtil2.parseDateLogged(syncEndTimeStr, "yyyy/MM/dd/HH");
            }else if (type == 3) {
                syncEndTime=DateUtil2.parseDateLogged(syncEndTimeStr, "yyyy/MM");
            }else{
                syncEndTime=DateUtil2.parseDateLogged(syncEndTimeStr, "yyyy/MM/dd");
            }
            DebugLogger.logDebug(LOG_TAG, "getCurrentSyncEndTime syncEndTimeStr: " + syncEndTimeStr + "; syncEndTime: " + syncEndTime);
            return syncEndTime;
        }else {
            return defaultSyncStartTime;
        }
    }

    /**
     * Reselecting the current tab does nothing. A new position updates the unit label and pushes
     * the data type to every existing page; pages created later take it from tabPosition.
     */
    @Override
    public void a(XTabLayout.d tab) {
        int position = tab.d();
        DebugLogger.logDebug(LOG_TAG,"onTabSelected position: "+position);
        if(position!=tabPosition){
            tabPosition= position;
            String currColumnUnit = unitTitles[position];
            //修改单位
            unitView.setText(currColumnUnit);
            //修改ViewPage遍历的Fragment里面的内容
            for(HealthTrendFragment fragment:viewList){
                fragment.setTrendDataType(tabPosition);
            }
        }
    }

    /**
     * Nothing needs to happen here or in the next handler.
     */
    @Override
    public void b(XTabLayout.d tab) {

    }

    @Override
    public void c(XTabLayout.d tab) {

    }
}
