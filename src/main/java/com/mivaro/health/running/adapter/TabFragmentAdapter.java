/*
 * Feeds a FragmentPagerAdapter from two lists supplied by the caller, pairing the fragment and the
 * tab title that share the same position.
 */
package com.mivaro.health.running.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Both lists are kept by reference, so titles needs at least as many entries as fragments, or
     * getPageTitle throws for the extra positions.
     */
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments,
                              List<String> titles) {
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
        // The page count comes from fragments alone and titles is never checked against it.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
