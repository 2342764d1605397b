/*
 * Hosts a paged set of trend charts with a title tab strip and a data-type popup list, and keeps
 * three selection fields (data type, time title, page position) in step across them. onCreate runs
 * setup in a fixed order: views are bound, hideTip creates the sync counter and registers
 * listeners, the popup is filled from titleItems, the tab navigator is built from getTitleData,
 * and only then are the pages built from createViewList. Every selection change, whether from a
 * swipe, a tab tap or a popup item, ends in reDrawChart. reDrawChart hands the data type and a
 * time type derived from selectedTime to the page at selectedPosition. Subclasses supply the pages
 * and titleItems, and can read stored sync end times per time type to find where the next sync
 * starts.
 */
package com.mivaro.health.chartlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.e.c;
import com.mivaro.health.chartlib.adapter.ViewPagerAdapter;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.chartlib.prefs.PreferenceHelper;
import com.mivaro.health.chartlib.sync.SyncKeyHelper;
import com.mivaro.health.chartlib.view.BaseTrendView;
import com.mivaro.health.chartlib.view.CustomScrollViewPager;
import com.mivaro.health.chartlib.view.PopupListLayout;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.commonlib.utils.SyncTimeManager;
import com.mivaro.health.commonlib.view.CustomSmartRefreshLayout;
import com.mivaro.health.commonlib.view.PersistentClassicsHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public abstract class BaseTrendActivity extends BaseActivity implements View.OnClickListener, c, PopupListLayout.PopupItemClickListener
        , CustomSmartRefreshLayout.RefreshListener{
    private static final String TAG = "BaseTrendActivity";
    protected PopupListLayout popupListLayout;

    /**
     * Entries for the data-type popup; nothing here assigns it, so a subclass must set it before
     * onCreate reaches dismissLastSportsDialog, where Arrays.asList throws on a null array.
     */
    protected String[] titleItems;
    protected MagicIndicator magicIndicator;
    protected CustomScrollViewPager viewPager;
    private CustomSmartRefreshLayout refreshLayout;
    protected ImageView backButton;
    protected TextView titleView;
    /**
     * Tab titles loaded by initNavigator; index i labels page i, and the entry equal to
     * selectedTime is drawn bold.
     */
    protected String[] titleArray;
    protected List<BaseTrendView> viewList;
    /**
     * Static, so shared by every subclass unless one reassigns it; a_ saves the pull time under it
     * and refreshIfNeeded reads it back.
     */
    protected static String lastAutoRefreshTimeKey = "default_last_auto_refresh_time_key";

    protected UserService2 userService = null;
    /**
     * Compared with viewList.size() in onRefresh2; nothing in this class increments it, and it is
     * swapped for a fresh zero counter once it reaches the page count.
     */
    protected AtomicInteger syncCount = null;
    protected CommonNavigatorAdapter navigatorAdapter = null;
    protected ViewPagerAdapter pagerAdapter = null;

    /**
     * selectedDataType indexes the popup entries, selectedTime holds the current tab title text,
     * and selectedPosition is the page index; swipes and tab taps update the last two together.
     */
    protected int selectedDataType = 0;
    protected String selectedTime = null;
    protected int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chartlib_activity_health_trend);
        // Order matters: hideTip uses refreshLayout and backButton bound by initViews, and page
        // selection calls navigatorAdapter, which initNavigator must create before
        // initTrendViewPager.
        initViews();
        hideTip();
        dismissLastSportsDialog();
        initNavigator();
        initTrendViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogger.logDebug(TAG, "BaseTrendActivity onDestroy mSyncCount: " + this.syncCount);

        // Undoes hideTip's registration by passing null to the same two refresh layout setters, so
        // the layout no longer calls back into a destroyed activity.
        PreferenceHelper.clear();
        this.syncCount = null;
        refreshLayout.a((c) null);
        refreshLayout.setRefreshCallBack(null);
        com.github.mikephil.charting.e.a_2.a(null, 0.0F, 0.0F, null, null);
    }

    protected void initViews(){
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (CustomScrollViewPager) findViewById(R.id.viewpager);
        popupListLayout = (PopupListLayout) findViewById(R.id.poplistbtn);
        backButton = (ImageView)findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = (CustomSmartRefreshLayout)findViewById(R.id.trend_activity_refresh_layout);
    }

    protected void hideTip(){
        DebugLogger.logDebug(TAG, "BaseTrendActivity initData before mSyncCount: " + this.syncCount);

        // Starts on the day title from resources; swipes and tab taps later replace it with an
        // entry of titleArray, and the tab whose text equals it is drawn bold.
        this.selectedTime = getResources().getString(R.string.chartlib_day_time_str);
        // An existing counter is kept, so one created earlier is not reset to zero.
        if (this.syncCount == null)
            this.syncCount = new AtomicInteger(0);
        DebugLogger.logDebug(TAG, "BaseTrendActivity initData after mSyncCount: " + this.syncCount);
        this.userService = (UserService2) ServiceLocator.getService("user");
        // Scopes stored sync end times to the current user; getCurrentSyncEndTime reads from this
        // file name, which is a static field shared by all instances.
        SyncKeyHelper.chartSaveFile = this.userService.getUserId() + "-chartsavefile";

        refreshLayout.a(this);
        refreshLayout.setRefreshCallBack(this);
        backButton.setOnClickListener(this);
    }

    protected void dismissLastSportsDialog(){
        ArrayList<String> dataList = new ArrayList<String>();
        // Throws if titleItems is still null at this point.
        dataList.addAll(Arrays.asList(this.titleItems));
        popupListLayout.setDataList(dataList);
        // Preselects the entry matching selectedDataType, the same value onItemSelected compares
        // against to skip repeat selections.
        popupListLayout.setSelectedPosition(this.selectedDataType);
        popupListLayout.setPopUpListItemClickedInterface(this);
        popupListLayout.refresh();
    }

    protected abstract List<BaseTrendView> createViewList();

    protected void initTrendViewPager(){
        this.viewList = this.createViewList();
        // Only the starting page is refreshed here; the other pages are reached later only through
        // reDrawChart when they become selected.
        viewList.get(selectedPosition).refreshTrendView();

        this.pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                DebugLogger.logDebug(TAG, "BaseTrendActivity initTrendViewPager ViewPager onPageSelected i: " + i +
                        "; mTitleArray: " + BaseTrendActivity.this.titleArray + "; mTitleArray length: " +
                        (BaseTrendActivity.this.titleArray == null ? 0 : BaseTrendActivity.this.titleArray.length));

                // Set before reDrawChart, because reDrawChart picks the page to update by
                // selectedPosition.
                BaseTrendActivity.this.selectedPosition = i;
                // Keeps the old selectedTime when there are more pages than titles; for example, 4
                // pages and 3 titles redraw page 3 with the previous time type.
                if (BaseTrendActivity.this.titleArray != null && BaseTrendActivity.this.titleArray.length > i)
                    BaseTrendActivity.this.selectedTime = BaseTrendActivity.this.titleArray[i];
                BaseTrendActivity.this.reDrawChart(BaseTrendActivity.this.selectedDataType, DateUtil2.getSelectedTimeType(getApplicationContext(), BaseTrendActivity.this.selectedTime));
                // Rebuilds the tab views so the bold title follows the new selectedTime.
                BaseTrendActivity.this.navigatorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Shows the page at selectedPosition, which is 0 unless a subclass changed it.
        viewPager.setCurrentItem(this.selectedPosition);
    }

    protected String[] getTitleData(){
        // Overridable source of the tab titles; its length sets the tab count.
        return getResources().getStringArray(R.array.chartlib_title_data_list);
    }

    protected void initNavigator(){
        this.titleArray = getTitleData();
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title array yields zero tabs instead of failing.
                return BaseTrendActivity.this.titleArray == null ? 0 : BaseTrendActivity.this.titleArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 simplePagerTitleView =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setText(BaseTrendActivity.this.titleArray[index]);
                simplePagerTitleView.setTextSize(14);
                // Bold is chosen by text equality with selectedTime, not by index, so two equal
                // titles would both be bold.
                if(BaseTrendActivity.this.titleArray[index].equals(BaseTrendActivity.this.selectedTime))
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                else
                    simplePagerTitleView.getPaint().setFakeBoldText(false);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected title does nothing; otherwise position and
                        // time are set before the redraw so reDrawChart targets the tapped page.
                        if(!BaseTrendActivity.this.titleArray[index].equals(BaseTrendActivity.this.selectedTime)){
                            viewPager.setCurrentItem(index);
                            BaseTrendActivity.this.selectedPosition = index;
                            BaseTrendActivity.this.selectedTime = BaseTrendActivity.this.titleArray[index];
                            BaseTrendActivity.this.reDrawChart(BaseTrendActivity.this.selectedDataType, DateUtil2.getSelectedTimeType(getApplicationContext(), BaseTrendActivity.this.selectedTime));
                            // rebuild the title views so the bold state follows the new selection
                            notifyDataSetChanged();
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#e73759"));
                indicator.setLineWidth(59.1F);
                indicator.setLineHeight(10.0F);
                return indicator;
            }
        };
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }


    /**
     * Only the page at selectedPosition receives the new data type and time type; selectedPosition
     * must be a valid index into viewList, or get throws.
     */
    protected void reDrawChart(int healthDataType, int timeType) {
        DebugLogger.logDebug(TAG, "reDrawChart healthDataType=" + healthDataType
                +" mSelectedTimeNavigator=" + selectedPosition + "; timeType=" + timeType
                + "; mSelectedTime: "+ selectedTime);
        viewList.get(selectedPosition).setDataAndTimeType(healthDataType, timeType);
    }

    /**
     * Completes a sync round: while syncCount is below viewList.size() nothing happens. Once it
     * reaches that size (e.g. 3 of 3 pages), the counter is replaced with a new zero one, l() is
     * called on the refresh layout and the current page is redrawn.
     */
    protected void onRefresh2(){
        try {
            DebugLogger.logDebug(TAG, "dealRefresh mSyncCount: " + this.syncCount + "; mViewList: " + this.viewList);

            // With no counter or no pages there is nothing to wait for, so l() is called and the
            // method returns at once.
            if (this.syncCount == null || this.viewList == null || viewList.isEmpty()) {
                refreshLayout.l();
                return;
            }
            int currentSyncCount = syncCount.get();
            int syncSize = viewList.size();
            DebugLogger.logDebug(TAG, "dealRefresh currentSyncCount: " + currentSyncCount + "; syncSize: " + syncSize);
            if (currentSyncCount >= syncSize) {
                this.syncCount = null;
                this.syncCount = new AtomicInteger(0);
                refreshLayout.l();
                reDrawChart(selectedDataType, DateUtil2.getSelectedTimeType(getApplicationContext(), selectedTime));
            }
        }catch (Exception e){
            // Any failure, including one from reDrawChart, still calls l() before the stack trace
            // is printed.
            refreshLayout.l();
            e.printStackTrace();
        }
    }


    /**
     * timeType 0 uses an hourly format, 1 and 2 a daily format, 3 a monthly format, and any other
     * value returns null. Each branch asks getCurrentSyncEndTime with a default at the start of
     * 2013 and falls back to that same default when it gets null; e.g. timeType 3 with nothing
     * stored gives "2013/01" parsed as yyyy/MM.
     */
    protected Date getNextSyncStartTime(int timeType, String key) {
        DebugLogger.logDebug(TAG, "getNextSyncStartTime timeType: " + timeType + "; key: " + key);

        if (timeType == 0) {
            Date defaultSyncStartTime = DateUtil2
                    .parseDateLogged("2013/01/01/00", "yyyy/MM/dd/HH");
            Date syncEndTime = getCurrentSyncEndTime(0, key,
                    "2013/01/01/00");
            DebugLogger
                    .logDebug(TAG,
                            "getNextSyncStartTime timeType = 0; syncEndTime: "
                                    + syncEndTime
                                    + "; defaultSyncStartTime: "
                                    + defaultSyncStartTime);

            // getCurrentSyncEndTime returns null for an empty key, so an empty key still yields
            // the default date.
            return syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        } else if (timeType == 1) {
            Date defaultSyncStartTime = DateUtil2.parseDateLogged("2013/01/01",
                    "yyyy/MM/dd");
            Date syncEndTime = getCurrentSyncEndTime(1, key,
                    "2013/01/01");
            DebugLogger
                    .logDebug(TAG,
                            "getNextSyncStartTime timeType = 1; syncEndTime: "
                                    + syncEndTime
                                    + "; defaultSyncStartTime: "
                                    + defaultSyncStartTime);

            return syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        } else if (timeType == 2) {
            Date defaultSyncStartTime = DateUtil2.parseDateLogged("2013/01/01",
                    "yyyy/MM/dd");
            Date syncEndTime = getCurrentSyncEndTime(2, key,
                    "2013/01/01");
            DebugLogger
                    .logDebug(TAG,
                            "getNextSyncStartTime timeType = 2; syncEndTime: "
                                    + syncEndTime
                                    + "; defaultSyncStartTime: "
                                    + defaultSyncStartTime);
            return syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        } else if (timeType == 3) {
            Date defaultSyncStartTime = DateUtil2.parseDateLogged("2013/01",
                    "yyyy/MM");
            Date syncEndTime = getCurrentSyncEndTime(3, key,
                    "2013/01");
            DebugLogger
                    .logDebug(TAG,
                            "getNextSyncStartTime timeType = 3; syncEndTime: "
                                    + syncEndTime
                                    + "; defaultSyncStartTime: "
                                    + defaultSyncStartTime);
            return syncEndTime != null ? syncEndTime : defaultSyncStartTime;
        }
        return null;
    }


    /**
     * Returns null when key or defaultValue is empty. Otherwise it parses the string stored under
     * key in the user's chart file with the format for timeType, or parses defaultValue when the
     * key is absent.
     */
    protected Date getCurrentSyncEndTime(int timeType, String key,
                                         String defaultValue) {
        DebugLogger.logDebug(TAG, "getCurrentSyncEndTime timeType: " + timeType
                + "; key: " + key + "; defaultTime: " + defaultValue);

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(defaultValue))
            return null;

        Date defaultDateTime = null;
        // 0 is hourly, 3 is monthly, and every other value, including unknown ones, falls to the
        // daily format.
        if (timeType == 0) {
            defaultDateTime = DateUtil2.parseDateLogged(defaultValue,
                    "yyyy/MM/dd/HH");
        } else if (timeType == 3) {
            defaultDateTime = DateUtil2.parseDateLogged(defaultValue, "yyyy/MM");
        } else {
            defaultDateTime = DateUtil2.parseDateLogged(defaultValue,
                    "yyyy/MM/dd");
        }
        boolean hasSyncEndTime = PreferenceHelper.contains2(
                getApplicationContext(),
                SyncKeyHelper.chartSaveFile, key);
        DebugLogger.logDebug(TAG, "getCurrentSyncEndTime hasSyncEndTime: "
                + hasSyncEndTime + "; defaultDateTime: "
                + defaultDateTime);
        if (hasSyncEndTime) {
            String syncEndTimeStr = PreferenceHelper.getString2(
                    getApplicationContext(),
                    SyncKeyHelper.chartSaveFile, key,
                    defaultValue);
            Date syncEndTime = null;
            if (timeType == 0) {
                syncEndTime = DateUtil2.parseDateLogged(syncEndTimeStr,
                        "yyyy/MM/dd/HH");
            } else if (timeType == 3) {
                syncEndTime = DateUtil2.parseDateLogged(syncEndTimeStr,
                        "yyyy/MM");
            } else {
                syncEndTime = DateUtil2.parseDateLogged(syncEndTimeStr,
                        "yyyy/MM/dd");
            }
            DebugLogger.logDebug(TAG,
                    "getCurrentSyncEndTime syncEndTimeStr: " + syncEndTimeStr
                            + "; syncEndTime: " + syncEndTime);

            // The parse result of the stored string is returned as is; the default is not
            // substituted here even if that result is null.
            return syncEndTime;
        }
        return defaultDateTime;

    }

    private void refreshIfNeeded() {
        // Example: a time saved 90 minutes ago gives 5,400,000 ms, which exceeds the 3,600,000 ms
        // limit below, so p() is called; exactly one hour does not trigger it.
        long diffTime = System.currentTimeMillis() - SyncTimeManager.getInstance(getApplicationContext()).readSyncTimeOrZero(lastAutoRefreshTimeKey);
        if (diffTime > 1 * 60 * 60 * 1000) {
            refreshLayout.p();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    // Pull-to-refresh callback: records the refresh time, or ends the refresh right away when offline
    @Override
    public void a_(h refreshlayout) {
        boolean networkConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        DebugLogger.logDebug(TAG, "onRefresh()---networkConnected:" + networkConnected);
        if (!networkConnected) {
            refreshLayout.d(1000);
            return;
        }
        // refreshIfNeeded compares against this saved time, so a successful pull also postpones
        // the next automatic trigger by an hour.
        SyncTimeManager.getInstance(getApplicationContext()).saveSyncTimeNow(lastAutoRefreshTimeKey);
    }

    @Override
    public void onLoadMore() {
        refreshLayout.a(new PersistentClassicsHeader(this));
    }

    @Override
    public void onItemSelected(int position) {
        // Picking the current popup entry again is ignored; a new entry redraws the current page
        // with the new type and the unchanged time type.
        if(position != this.selectedDataType) {
            this.selectedDataType = position;
            reDrawChart(this.selectedDataType, DateUtil2.getSelectedTimeType(getApplicationContext(), selectedTime));
        }
    }
}
