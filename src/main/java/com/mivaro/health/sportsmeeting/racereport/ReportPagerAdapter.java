/*
 * Supplies a pager's pages and tab titles from two caller-supplied lists, kept by reference.
 * Position n maps to the n-th fragment and the n-th title, so the lists must share one order and
 * titles needs an entry for every fragment. The page count follows the fragment list alone.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ReportPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
