/*
 * Pager adapter backed by two parallel lists held by reference, where page i shows fragment i with
 * title i. The page count comes from the fragment list alone, so the title list must be at least
 * as long.
 */
package com.mivaro.health.walkingmachine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragment;

    private List<String> mTitles;

    public TitledFragmentAdapter(FragmentManager fm, List<Fragment> fragment, List<String> titles) {
        super(fm);
        mFragment = fragment;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public int getCount() {
        return mFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
