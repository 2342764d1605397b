/*
 * Supplies one HealthDetailView per date period to the trend ViewPager and draws each with the
 * current data type and time type. Arrow taps inside a chart are forwarded to the
 * TrendSwitchListener, which is the owning fragment. A data type change goes through setDataType
 * and then refreshCurrentChart, which redraws the most recently created chart and makes the pager
 * rebuild its pages.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.chartlib.view.HealthDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 *@description :趋势图ViewPager Adapter
 */
public class HealthTrendPagerAdapter extends PagerAdapter implements HealthDetailView.DateSwitchListener {

    private Context context;
    private List<String[]> dataList = new ArrayList<>();
    // 图表显示维度：体重/BMI/体脂率等
    private int dataType = 0;
    // 图表显示时间维度
    private int timeType = 1;
    /**
     * Holds the last view made by instantiateItem. Since the pager preloads neighbours, this may
     * not be the visible page.
     */
    private HealthDetailView chartView = null;
    // 当前ViewPager 显示Entity 位置
    private int currentPosition = 0;

    private HealthTrendFragment fragment;


    public HealthTrendPagerAdapter(HealthTrendFragment fragment, List<String[]> dateList, int type, int areaType) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.dataList = dateList;
        this.dataType = type;
        this.timeType = areaType;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the chart view itself as the page key.
        return view == object;
    }


    /**
     * 重写这个方法，通知数据源发生了变化,重新调用instantiateItem()加载视图
     *
     * @param object
     * @return POSITION_NONE: 表示要显示的item已经不存在了, POSITION_UNCHANGED: 表示位置没有发生变化
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page returns POSITION_NONE, so notifyDataSetChanged rebuilds the current page and
        // any preloaded neighbours with the current data type.
        currentPosition = fragment.getPosition();
        // switch dateType to update view.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Neighbour pages are also built here, so this ends up at whichever page was created last.
        currentPosition = position;
        String[] strings = dataList.get(position);
        chartView = new HealthDetailView(context, dataType, timeType);
        chartView.setDateSwitchListener(this);
        // 只通过position来区分，但是position可能相同
        chartView.setTag(position);
        chartView.drawTrendViewWithDate(strings);
        if (chartView.getParent() == null) {
            container.addView(chartView);
        }
        return chartView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the chart view returned by instantiateItem.
        container.removeView((View) object);
    }

    public void setDataType(int type) {
        this.dataType = type;
    }

    /**
     * Needs at least one page instantiated, or chartView is null. notifyDataSetChanged then runs
     * getItemPosition, which recreates every page the pager holds.
     */
    public void refreshCurrentChart() {
        // The held chart is updated with the data at currentPosition before notifying; the pages
        // are then rebuilt with the new data type.
        chartView.updateDataType(dataList.get(currentPosition), dataType, timeType);
        notifyDataSetChanged();
    }

    @Override
    public void onLeftArrowClicked(String dateName) {
        // Taps are dropped while no listener is set.
        if (switchListener != null) {
            switchListener.onLeftArrowClicked(dateName);
        }
    }

    @Override
    public void onRightArrowClicked(String dateStart, String dateName) {
        if (switchListener != null) {
            switchListener.onRightArrowClicked(dateStart, dateName);
        }
    }

    /**
     * description ：Left/Right Arrow button click listener
     */
    public interface TrendSwitchListener extends HealthDetailView.DateSwitchListener {

    }

    private TrendSwitchListener switchListener = null;

    public void setSwitchListener(TrendSwitchListener listener) {
        this.switchListener = listener;
    }
}
