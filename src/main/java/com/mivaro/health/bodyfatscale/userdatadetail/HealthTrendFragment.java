/*
 * Shows one chart dimension in a ViewPager whose pages are consecutive date periods, running from
 * a fixed start date up to today, and opens on the newest period. Data type and time type come
 * from the arguments set by newInstance and are read in onActivityCreated before the pager adapter
 * is built. HealthTrendPagerAdapter draws each page and reports left and right arrow taps back
 * here. Those taps move and clamp position before scrolling the pager, and swipes update the same
 * position through the page-change listener.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.chartlib.prefs.DateUtil2;
import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DebugLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description ：健康数据趋势图片段Fragment
 */
public class HealthTrendFragment extends BaseFragment implements HealthTrendPagerAdapter.TrendSwitchListener {

    /**
     * The hosting activity, captured in onCreate and used for inflation and toasts.
     */
    private Context context = null;
    /**
     * Index of the shown page, kept in step by both swipes and arrow taps; the pager adapter reads
     * it through getPosition.
     */
    private int position = 0;
    protected ViewPager viewPager;
    protected List<String[]> dataList = new ArrayList<>();
    protected HealthTrendPagerAdapter adapter = null;

    protected int dataType = 0;
    protected int timeType = 0;

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    /**
     * 创建趋势图页面
     *
     * @param dataType 数据维度：体重/BMI/体脂 等
     * @param timeType 时间维度
     * @return
     */
    public static HealthTrendFragment newInstance(int dataType, int timeType) {
        HealthTrendFragment fragment = new HealthTrendFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in readArguments.
        args.putInt("data_type", dataType);
        args.putInt("time_type", timeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_user_detail_health_trend, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments must be read before the adapter takes dataType and
        // timeType, and viewPager must be bound before initTrendViewPager uses it.
        readArguments();
        bindViews();
        initTrendViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected List<String[]> buildDateList() {
        // Returns one String[] per period between 2013/01/01 and the current time, grouped by
        // timeType; the last element is the newest period.
        return DateUtil2.getPeriodBeginEndDateList(DateUtil2.parseDate("2013/01/01", "yyyy/MM/dd"), Calendar.getInstance().getTime(), timeType);
    }

    protected void bindViews() {
        // getView is non-null here because this runs from onActivityCreated, after onCreateView
        // has returned the layout.
        viewPager = (ViewPager) getView().findViewById(R.id.vp_health_trend);
    }

    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so absent arguments fall back to type 0.
            dataType = bundle.getInt("data_type");
            timeType = bundle.getInt("time_type");
        }
    }

    protected void initTrendViewPager() {
        dataList = buildDateList();
        adapter = new HealthTrendPagerAdapter(this, dataList, dataType, timeType);
        adapter.setSwitchListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HealthTrendFragment.this.position = position;
                DebugLogger.logDebug("UserDetailHealthTrendFragment", "initTrendViewPager onPageSelected mPosition: " + HealthTrendFragment.this.position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 显示最新时间数据
        if (dataList != null && dataList.size() > 0) {
            // Example: with 5 periods, position becomes 4, which is the newest page.
            position = dataList.size() - 1;
        } else {
            position = 0;
        }
        DebugLogger.logDebug("UserDetailHealthTrendFragment", "initTrendViewPager mPosition: " + position);
        viewPager.setCurrentItem(position);
    }

    /**
     * Needs the adapter from onActivityCreated and at least one instantiated page, because
     * refreshCurrentChart uses the adapter's chartView.
     */
    public void setTrendDataType(int type) {
        dataType = type;
        adapter.setDataType(dataType);
        refreshAdapter();
    }

    public void refreshAdapter() {
        adapter.refreshCurrentChart();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onLeftArrowClicked(String dateName) {
        position--;
        // Clamped at the first page: from 0 the decrement gives -1, which is reset to 0.
        if (position < 0) {
            position = 0;
        }
        DebugLogger.logDebug("UserDetailHealthTrendFragment", "onLeftSwitchClicked mPosition: " + position);
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onRightArrowClicked(String dateStart, String dateName) {
        position++;
        // Example: with 5 periods, position 4 goes to 5, which is clamped back to 4 with a toast.
        if (position > dataList.size() - 1) {
            position = dataList.size() - 1;
            Toast.makeText(context, "没有更多数据了噢", Toast.LENGTH_SHORT).show();
        }
        DebugLogger.logDebug("UserDetailHealthTrendFragment", "onRightSwitchClicked mPosition: " + position);
        viewPager.setCurrentItem(position, true);
    }
}
