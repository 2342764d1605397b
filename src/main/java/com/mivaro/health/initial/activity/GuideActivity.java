/*
 * Shows four onboarding pages in a ViewPager; checkSdCard inflates each page once and keeps it in
 * guideViews for the activity's lifetime, and the inner adapter only attaches and detaches those
 * same views. The first three pages carry a skip link and the fourth a confirm button, and all
 * four controls lead to onClick, which stores the onboarding flags and closes the screen.
 * tabPosition is read from the launching intent and is used only when a result for request code 1
 * opens MainActivity from here.
 */
package com.mivaro.health.initial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.HealthApplication;
import com.mivaro.health.HealthBaseActivity;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding pager. It finishes with RESULT_OK through the button on the last page or a skip
 * link, and the caller uses that result to continue start-up.
 */
public class GuideActivity extends HealthBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Pages in display order; the adapter's count and positions index this list, so it must be
     * filled before setAdapter runs in onCreate.
     */
    private List<View> guideViews = new ArrayList<>();
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private LinearLayout dotLayout;
    private View positiveButton;
    private ImageView guideGifView1, guideGifView2, guideGifView3, guideGifView4;
    /**
     * Image view of each page, in the same order as guideViews.
     */
    private List<ImageView> guideImages = new ArrayList<>();

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0L;
    /**
     * Defaults to 1 when the intent carries no tabPosition extra.
     */
    private int tabPosition = 1;
    private UserService2 userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_main);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setTitleMenuVisible(false);
        userService = (UserService2) ServiceLocator.getService("user");
        if (getIntent() != null) {
            tabPosition = getIntent().getIntExtra("tabPosition", 1);
        }
        // Builds the pages; it has to run before the adapter is created, since the adapter reads
        // guideViews for its count.
        checkSdCard();
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // With a limit of 1 the pager keeps at most one page on each side of the current one
        // attached; the others go through destroyItem.
        viewPager.setOffscreenPageLimit(1);
        dotLayout = findViewById(R.id.dotview_layout);
        dotLayout.getChildAt(0).setSelected(true);
    }

    /**
     * Inflates the four page layouts without a parent so the pager can add them later, and wires
     * each skip link and the final button to this activity as click listener.
     */
    private void checkSdCard() {
        getResources().getDisplayMetrics();
        View guide2 = getLayoutInflater().inflate(R.layout.guide_view_1, null);
        TextView skipGuide1 = guide2.findViewById(R.id.tv_skip_guide1);
        skipGuide1.setOnClickListener(this);
        guideGifView1 = guide2.findViewById(R.id.guide_gifview1);
        guideViews.add(guide2);
        guideImages.add(guideGifView1);

        View guide3 = getLayoutInflater().inflate(R.layout.guide_view_2, null);
        TextView skipGuide2 = guide3.findViewById(R.id.tv_skip_guide2);
        skipGuide2.setOnClickListener(this);
        guideGifView2 = guide3.findViewById(R.id.guide_gifview2);
        guideViews.add(guide3);
        guideImages.add(guideGifView2);

        View guide4 = getLayoutInflater().inflate(R.layout.guide_view_3, null);
        TextView skipGuide3 = guide4.findViewById(R.id.tv_skip_guide3);
        skipGuide3.setOnClickListener(this);
        guideGifView3 = guide4.findViewById(R.id.guide_gifview3);
        guideViews.add(guide4);
        guideImages.add(guideGifView3);

        View guide5 = getLayoutInflater().inflate(R.layout.guide_view_4, null);
        guideGifView4 = guide5.findViewById(R.id.guide_gifview4);
        positiveButton = guide5.findViewById(R.id.btn_positive);
        guideViews.add(guide5);
        guideImages.add(guideGifView4);
        positiveButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 opens the main screen with the tab received at start and then closes this
        // screen.
        if (requestCode == 1) {
            Intent i = new Intent(GuideActivity.this, MainActivity.class);
            i.putExtra("tabPosition", tabPosition);
            startActivity(i);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The final button and the three skip links end onboarding in the same way.
        if (v.getId() == R.id.btn_positive || v.getId() == R.id.tv_skip_guide1
                || v.getId() == R.id.tv_skip_guide2 || v.getId() == R.id.tv_skip_guide3) {
            ConfigPrefs.saveBoolean(getApplicationContext(), "share_to_weibo", false);
            // Stored before finishing, so InitialActivity, on receiving RESULT_OK, already finds
            // is_first false and moves on to login or the main screen.
            ConfigPrefs.saveBoolean(getApplicationContext(), "is_first", false);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 3000 ms exits the app; for example, presses at 10,000 and 12,000
        // ms exit, while presses at 10,000 and 14,000 ms each only show the press-again hint and
        // restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return;
        }
        HealthApplication.getInstance().exitApp();
        super.onBackPressed();
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int p1) {
    }

    @Override
    public void onPageScrolled(int p1, float p2, int p3) {
    }

    @Override
    public void onPageSelected(int p) {
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideViews.size();
        }

        /**
         * Detaches the page view for this position; the view stays in guideViews and is reused
         * when the page comes back.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(guideViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(guideViews.get(arg1), 0);
            return guideViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View p1, Object p2) {
            return p1 == p2;
        }
    }
}
