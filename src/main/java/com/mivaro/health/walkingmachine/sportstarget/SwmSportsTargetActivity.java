/*
 * Screen for picking a sports target from three tabbed pages: distance, time and calorie, in that
 * order. It loads the saved target from the "swm_sports_target" preferences, hands it only to the
 * page whose type matches, and opens that page. The confirm button saves the bean of the selected
 * tab, and the no-target button wipes the stored target. Both buttons then close the screen.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.adapter.TitledFragmentAdapter;
import com.mivaro.health.walkingmachine.sportstarget.bean.TargetBean;

import java.util.ArrayList;
import java.util.List;

public class SwmSportsTargetActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private View positiveButton;
    private Button noTargetButton;
    /**
     * Page order fixes the mapping between target type and tab: type 1 is index 0, type 2 is index
     * 1, type 3 is index 2.
     */
    List<Fragment> fragments = new ArrayList<>();
    private TargetStorage targetStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm_activity_sports_target);
        bindViews();
        bindListeners();
        setupTargetPages();
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_sports_target);
        tabLayout = (XTabLayout) findViewById(R.id.xTablayout_sports_target);
        positiveButton = findViewById(R.id.btn_positive);
        noTargetButton = (Button) findViewById(R.id.btn_no_target);
        noTargetButton.setVisibility(View.VISIBLE);
        noTargetButton.setOnClickListener(this);
        positiveButton.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(this);
    }

    private void setupTargetPages() {
        setTitle(R.string.wm_title_sports_target);
        setHeadBackgroundColorRes(R.color.color_fbfbfb);
        targetStorage = new TargetStorage(this, "swm_sports_target");
        TargetBean targetBean = targetStorage.loadTarget();

        List<String> allTitles = new ArrayList<>();
        allTitles.add(this.getResources().getString(R.string.sports_target_distance));
        allTitles.add(this.getResources().getString(R.string.sports_target_time));
        allTitles.add(this.getResources().getString(R.string.sports_target_calorie));
        DistanceTargetFragment distanceTargetFragment = new DistanceTargetFragment();
        TimeTargetFragment timeTargetFragment = new TimeTargetFragment();
        CalorieTargetFragment calorieTargetFragment = new CalorieTargetFragment();
        // Pages without a matching stored target start with a null bean and use their own
        // defaults.
        if (targetBean != null) {
            switch (targetBean.getTargetType()) {
                case 1:
                    distanceTargetFragment.setTargetBean(targetBean);
                    break;
                case 2:
                    timeTargetFragment.setTargetBean(targetBean);
                    break;
                case 3:
                    calorieTargetFragment.setTargetBean(targetBean);
                    break;
                default:
                    break;
            }
        }
        fragments.add(distanceTargetFragment);
        fragments.add(timeTargetFragment);
        fragments.add(calorieTargetFragment);
        //add fragment to viewPager
        TitledFragmentAdapter titledFragmentAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, allTitles);
        viewPager.setAdapter(titledFragmentAdapter);
        // A limit of 3 keeps every page alive, so each one has built its bean by the time the
        // confirm button reads it.
        viewPager.setOffscreenPageLimit(3);
        if (targetBean != null) {
            // Type n opens tab n - 1, e.g. a saved calorie target (type 3) opens the third tab.
            viewPager.setCurrentItem(targetBean.getTargetType() - 1);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_positive) {
            // The selected tab index also indexes fragments, since both follow the order in which
            // the pages were added.
            BaseTargetFragment targetFragment = (BaseTargetFragment) fragments.get(tabLayout.getSelectedTabPosition());
            targetStorage = new TargetStorage(this, "swm_sports_target");
            TargetBean targetBean = targetFragment.getTargetBean();
            // saveTarget ignores a null bean, so confirming a page that never built one leaves the
            // stored target as it was.
            targetStorage.saveTarget(targetBean);
            finish();
        } else if (id == R.id.btn_no_target) {
            // Clears every key in the preferences file, not just the target entry.
            targetStorage.clearTarget();
            finish();
        }
    }
}
