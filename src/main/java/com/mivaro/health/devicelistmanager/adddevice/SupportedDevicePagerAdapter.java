/*
 * FragmentStatePagerAdapter that pages over fragment and title lists owned by the caller; because
 * it keeps the same list references, the caller's refills show after notifyDataSetChanged.
 */
package com.mivaro.health.devicelistmanager.adddevice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 新增设备的PagerAdapter
 */

public class SupportedDevicePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public SupportedDevicePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        fragments = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        // getCount follows fragments.size(), so with an empty list the pager never asks for an
        // item.
        return (fragments == null || fragments.isEmpty() == true)
                ? null : fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, each tab gets a blank label.
        return (titles != null && titles.isEmpty() != true)
                ? titles.get(position) : "";
    }

}
