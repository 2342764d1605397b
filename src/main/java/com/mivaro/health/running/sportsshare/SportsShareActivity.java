/*
 * Hosts the two share pages in a tabbed pager, each built from the same sports parameters taken
 * from the launching intent. The share button opens a popup, and the chosen target goes to
 * whichever page's tab is selected. That page either saves its picture after storage permission or
 * shares it to one of two targets, and each choice records a statistics event. Destroying the
 * activity dismisses the popup and clears RunReportCache, which the pages read when they are
 * created.
 */
package com.mivaro.health.running.sportsshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.health.commonlib.Constants.PermissionConstants;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.running.R;
import com.mivaro.health.running.adapter.TabFragmentAdapter;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.helper.RunReportCache;
import com.mivaro.health.running.helper.SportsStatistics;

import java.util.ArrayList;
import java.util.List;

public class SportsShareActivity extends BaseActivity implements View.OnClickListener, ShareUtils.SharePopupListener {

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private View shareButton;

    private SportsParamBean sportsParams;

    /**
     * The order here must match the titles list, because the selected tab position is used
     * directly as an index into it.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_share);

        ShareUtils.getWxApi(getApplicationContext());

        initViews();
        initFragments();

        bindListeners();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_third_party_share);
        tabLayout = (XTabLayout) findViewById(R.id.xTablayout_third_party_share);
        shareButton = findViewById(R.id.btn_sports_share);
    }

    private void initFragments() {
        // Each page gets this same parameter object under the key that BaseSportsShareFragment
        // reads.
        sportsParams = getIntent().getParcelableExtra("sports_params");

        setTitle(R.string.title_sports_share);
        setBackIcon(R.drawable.nav_close_selector_bg);
        setHeadBackgroundColorRes(R.color.color_fbfbfb);

        List<String> titles = new ArrayList<>(2);
        titles.add(getResources().getString(R.string.sports_share_short_picture));
        titles.add(getResources().getString(R.string.sports_share_long_picture));

        SportsShareShortPictureFragment f1 = new SportsShareShortPictureFragment();
        Bundle b1 = new Bundle();
        b1.putParcelable("sports_params", sportsParams);
        f1.setArguments(b1);

        SportsShareLongPictureFragment f2 = new SportsShareLongPictureFragment();
        Bundle b2 = new Bundle();
        b2.putParcelable("sports_params", sportsParams);
        f2.setArguments(b2);

        fragments.add(f1);
        fragments.add(f2);

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With two pages and a limit of 2, the pager keeps both pages alive while swiping, so each
        // keeps its bound views and cached screenshot.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindListeners() {
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sports_share) {
            ShareUtils.showSharePopup(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUtils.dismissSharePopup();
        // Clears the shared report data; the pages already read what they need during
        // onActivityCreated.
        RunReportCache.clear();
    }

    @Override
    public void onDismiss2() {
    }

    @Override
    public void onShareTargetSelected(int target) {
        // The cast needs each entry in fragments to extend BaseSportsShareFragment, which holds
        // for the two pages added in initFragments.
        BaseSportsShareFragment currentFragment = (BaseSportsShareFragment) fragments.get(tabLayout.getSelectedTabPosition());
        // 1 saves the picture, 2 and 3 share it to target 0 or 1
        if (target == 1) {
            requestStoragePermission(currentFragment);
        } else if (target == 2) {
            currentFragment.shareTo(0);
        } else if (target == 3) {
            currentFragment.shareTo(1);
        }

        // The popup is closed and the statistics event is sent for any target, including values
        // that match no branch.
        ShareUtils.dismissSharePopup();

        SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_SHARE_SPORTS_REPORT, sportsParams.getSportsType(), sportsParams.getSportsSubType());
    }

    private void requestStoragePermission(final BaseSportsShareFragment currentFragment) {
		// Request code 1001 is the one onActivityResult checks. On grant, the page passed in here
		// is saved, not the page selected at grant time.
		PermissionManager.requestPermissions(this,
				1001,
				"", PermissionConstants.storagePermissions, null,
				new PermissionCallback() {
					@Override
					public void onGranted() {
						currentFragment.saveToAlbum();
					}
				});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10010 for this request also triggers a save, this time of the page
        // selected when the result arrives.
        if (requestCode == 1001
                && resultCode == 10010) {
            BaseSportsShareFragment fragment = (BaseSportsShareFragment) fragments.get(tabLayout.getSelectedTabPosition());
            fragment.saveToAlbum();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
