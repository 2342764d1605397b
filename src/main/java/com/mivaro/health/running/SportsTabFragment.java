package com.mivaro.health.running;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.base.BaseFragment;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.running.adapter.TabFragmentAdapter;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.startrun.sports.CyclingFragment;
import com.mivaro.health.running.startrun.sports.HikingFragment;
import com.mivaro.health.running.startrun.sports.PkRunningSelectorFragment;
import com.mivaro.health.running.startrun.sports.RunningFragment;
import com.mivaro.health.running.startrun.sports.WalkingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运动Tab: the Running, Walking, Cycling and Hiking pages and the PK page in one pager. The pages find the pager
 * (tag viewPager_sport_tab) and the start animation view (tag start_sport_spread_view) by tag.
 */
public class SportsTabFragment extends BaseFragment {

    public static SportsTabFragment newInstance() {
        return new SportsTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_tab, container, false);
        List<Fragment> pages = new ArrayList<>();
        pages.add(withParams(RunningFragment.newInstance(), 1));
        pages.add(withParams(WalkingFragment.newInstance(), 2));
        pages.add(withParams(CyclingFragment.newInstance(), 4));
        pages.add(withParams(HikingFragment.newInstance(), 5));
        pages.add(PkRunningSelectorFragment.newInstance());
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.sports_tab_title_list));

        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_sport_tab);
        pager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), pages, titles));
        pager.setOffscreenPageLimit(pages.size());
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tl_sport_tab);
        tabLayout.setupWithViewPager(pager);
        return view;
    }

    private static Fragment withParams(Fragment page, int sportsType) {
        Bundle args = new Bundle();
        args.putParcelable("sports_params", new SportsParamBean(sportsType));
        page.setArguments(args);
        return page;
    }

    @Override
    protected List<Releasable> createReleasables() {
        return new ArrayList<>();
    }
}
