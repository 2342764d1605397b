/*
 * Serves a fixed list of HealthTrendFragment pages to a ViewPager through FragmentPagerAdapter,
 * and a null list gives zero pages.
 */
package com.mivaro.health.bodyfatscale.userdatadetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *@description : 健康数据变化趋势图FragmentPagerAdapter
 */
public class TrendFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<HealthTrendFragment> fragments = new ArrayList<>();

    public TrendFragmentPagerAdapter(FragmentManager fm, List<HealthTrendFragment> fragmentList) {
        super(fm);
        fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public HealthTrendFragment getFragment(int position) {
        // A position outside the list throws from List.get; a null list returns null.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
