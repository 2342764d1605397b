/*
 * Hosts two tabs of PK records with one fragment per role. The first fragment receives the sponsor
 * role and the second the partner role through the "key_role" argument, paired in order with the
 * two tab titles. A ViewPager shows the fragments through TabFragmentAdapter, and the XTabLayout
 * mirrors the pager. Each page selection asks the selected fragment to load its data without a
 * progress request.
 */
package com.mivaro.health.running.sportspkrecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.running.R;
import com.mivaro.health.running.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class SportsPKRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Indexed by pager position, so onPageSelected can cast entry i to the fragment it shows. The
     * fragment order must match the title order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_pk_record);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }

    private void initViews() {
        tabLayout = (XTabLayout) findViewById(R.id.xTablayout_sports_pk_record);
        viewPager = (ViewPager) findViewById(R.id.viewPager_sports_pk_record);

    }

    private void initData() {
        setTitle(R.string.title_pk_record);
        setHeadBackgroundColorRes(R.color.color_fbfbfb);
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.sports_pk_record_pk));
        titles.add(getResources().getString(R.string.sports_pk_record_be_pk));
        SportsPKRecordFragment pkFragment = new SportsPKRecordFragment();
        SportsPKRecordFragment bePkFragment = new SportsPKRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("key_role", PKSyncRepository.ROLE_SPONSOR);
        pkFragment.setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("key_role", PKSyncRepository.ROLE_PARTNER);
        bePkFragment.setArguments(bundle2);
        fragments.add(pkFragment);
        fragments.add(bePkFragment);


        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With only two pages, this keeps both pages' fragments alive while the user switches
        // between tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Passing false means that within an hour of the last sync, the fragment loads cached records
     * only, and only if its list is empty. The sponsor fragment starts loading when it is created,
     * while the partner fragment's first load comes from selecting its tab here. The cast holds
     * because initData adds only SportsPKRecordFragment instances.
     */
    @Override
    public void onPageSelected(int position) {
        ((SportsPKRecordFragment) fragments.get(position)).loadData(false);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
