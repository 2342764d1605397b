/*
 * Lets the user pick a distance, time or calorie target before starting a sport. The
 * SportsParamBean from the launching intent decides the header and button art, the storage key and
 * which activity is started. Three picker fragments share that bean through one Bundle and sit in
 * a ViewPager tied to an XTabLayout. Fragments report picks through onTargetChanged, and page
 * switches go through onPageSelected; both refresh the header value. A click on the mask view
 * checks GPS, saves the current page's target as JSON in SharedPreferences, starts the sport
 * activity, reports statistics and finishes this screen.
 */
package com.mivaro.health.running.sportstarget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.mivaro.health.commonlib.Constants.UmengStatisticEnum;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.LocationUtil;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.running.R;
import com.mivaro.health.running.adapter.TabFragmentAdapter;
import com.mivaro.health.running.bean.SportsParamBean;
import com.mivaro.health.running.bean.SportsTargetBean;
import com.mivaro.health.running.helper.SportsStatistics;
import com.mivaro.health.running.startrun.activity.CyclingActivity;
import com.mivaro.health.running.startrun.activity.FastWalkingActivity;
import com.mivaro.health.running.startrun.activity.HikingActivity;
import com.mivaro.health.running.startrun.activity.RunningActivity;
import com.mivaro.health.running.startrun.customview.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class SportsTargetActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,
        TargetPickerFragment.OnTargetChangedListener {

    /**
     * Kept so showLocationTipDialog can tell whether a prompt is already on screen.
     */
    private TipsDialog targetDialog;

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView valueText;
    private TextView tipText;
    private ImageView headImage;
    private Button positiveButton;
    private View maskView;

    /**
     * Pages are held in the order distance, time, calorie, and tab positions and ViewPager indexes
     * are used directly as indexes into this list.
     */
    List<Fragment> fragments = new ArrayList<>();

    private SportsParamBean sportsParams;
    private int sportsType;
    /**
     * Holds -1 only until initData copies the subtype from the intent's bean.
     */
    private int sportsSubType=-1;

    /**
     * Prefix only; initData appends the sports type and user id, e.g. type 1 and user id 42 give
     * "sport_type_target_setting_1_42", so targets are stored per user and per sports type.
     */
    private String targetKey = "sport_type_target_setting";

    private UserService2 userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews binds the views, so it must run before initListeners and initData,
        // which use maskView, headImage and positiveButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_target);
        StatusBarUtil.setImmersiveMode(this, false, true);
        initViews();
        initListeners();
        initData();

    }


//  绑定界面控件
    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.viewPager_sports_target);
        tabLayout = (XTabLayout) findViewById(R.id.xTablayout_sports_target);
        valueText = (TextView) findViewById(R.id.tv_sports_target_value);
        tipText = (TextView) findViewById(R.id.tv_sports_target_tip);
        headImage = (ImageView) findViewById(R.id.ll_sports_target_head);
        positiveButton = (Button) findViewById(R.id.bt_sports_target_positive);
        maskView = findViewById(R.id.view_sports_target_positive_mask);
        valueText.setTypeface(FontUtils.getValueTypeface(this));
    }

//  设置开始按钮的点击监听
    private void initListeners() {
        maskView.setOnClickListener(this);
    }

// 初始化数据
    private void initData() {
        // The launching intent must carry a SportsParamBean under "sports_params"; without it
        // sportsParams is null and the next line throws.
        sportsParams = getIntent().getParcelableExtra("sports_params");
        sportsType = sportsParams.getSportsType();
        sportsSubType = sportsParams.getSportsSubType();
        // Type 1 gets the running art, type 2 the walking art, and every other value, including 4
        // and 5, the cycling art.
        if (sportsType == 1) {
            headImage.setImageResource(R.drawable.bg_sport_target_running_head);
            positiveButton.setBackgroundResource(R.drawable.bg_sport_target_running_positive);
        } else if (sportsType == 2) {
            headImage.setImageResource(R.drawable.bg_sport_target_walking_head);
            positiveButton.setBackgroundResource(R.drawable.bg_sport_target_walking_positive);
        } else {
            headImage.setImageResource(R.drawable.bg_sport_target_cycling_head);
            positiveButton.setBackgroundResource(R.drawable.bg_sport_target_cycling_positive);
        }
        userService = (UserService2) ServiceLocator.getService("user");
        targetKey = targetKey + "_" + sportsType+ "_" + userService.getUserId();

        setTitle(R.string.title_sports_target);
        setTitleColor(R.color.color_FFFFFF);
        setBackIcon(R.drawable.ic_nav_back_white);
        setHeadBackgroundColorRes(R.color.transparent);
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.sports_target_distance));
        titles.add(getResources().getString(R.string.sports_target_time));
        titles.add(getResources().getString(R.string.sports_target_calorie));
        // One Bundle is shared by all three fragments; each reads the same bean from it in
        // TargetPickerFragment.onActivityCreated to choose its options, colours and defaults.
        Bundle bundle = new Bundle();
        bundle.putParcelable("sports_params", sportsParams);
        DistanceTargetFragment fragment1 = new DistanceTargetFragment();
        // Each fragment calls back onTargetChanged whenever its picker value is set.
        fragment1.setListener(this);
        fragment1.setArguments(bundle);
        TimeTargetFragment fragment2 = new TimeTargetFragment();
        fragment2.setListener(this);
        fragment2.setArguments(bundle);
        CalorieTargetFragment fragment3 = new CalorieTargetFragment();
        fragment3.setListener(this);
        fragment3.setArguments(bundle);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        TabFragmentAdapter tabFragmentAdapter =
                new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabFragmentAdapter);
        // With three pages, a limit of 3 keeps the pages that are not shown from being destroyed,
        // so each keeps its picker and selected value while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
//      将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

//  检查gps是否开启
    public boolean checkLocationPermission() {
        // Subtype 10002 bypasses the GPS check; for any other subtype, a disabled GPS shows the
        // prompt and blocks the start.
        if (!LocationUtil.isGpsEnabled(this)&&sportsSubType!=10002) {
            showLocationTipDialog();
            return false;
        }
        return true;
    }

//  对话框提示检查gps是否开启
    public void showLocationTipDialog() {
        // Returning while a dialog is showing stops a second copy from stacking on top of it.
        if (sportsSubType == 10002 ||(targetDialog != null && targetDialog.isShowing())) {
            return;
        }

        targetDialog = new TipsDialog(this);
        targetDialog.setTipsTextRes(R.string.tips_location_and_background);
        targetDialog.setMessageRes(R.string.tips_location_need_gps);
        targetDialog.setSecondMessage(R.string.tips_location_need_background);
        targetDialog.setPositiveButtonRes(R.string.tips_goto_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens the settings screen; the next start attempt checks GPS again.
                LocationUtil.openLocationSettings(SportsTargetActivity.this);
            }
        });
        targetDialog.show();
    }


    /**
     * Only sports types 1, 2, 4 and 5 map to an activity. For any other type this returns without
     * starting anything, while onClick still saves, reports and finishes.
     */
    private void startSportsActivity() {
        Intent intent = null;
        if (sportsParams.getSportsType() == 1) {
            intent = new Intent(this, RunningActivity.class);
        } else if (sportsParams.getSportsType() == 2) {
            intent = new Intent(this, FastWalkingActivity.class);
        } else if (sportsParams.getSportsType() == 4) {
            intent = new Intent(this, CyclingActivity.class);
        } else if (sportsParams.getSportsType() == 5) {
            intent = new Intent(this, HikingActivity.class);
        } else {
            return;
        }
        // The started activity receives the same bean this screen was launched with.
        intent.putExtra("sports_params", sportsParams);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive through the mask view registered in initListeners, not through
        // the positive button itself.
        if (view.getId() == R.id.view_sports_target_positive_mask) {
            // With GPS off, the target is neither saved nor reported, and the screen stays open.
            if (!checkLocationPermission()) {
//                未开启gps则返回
                return;
            } else {
                // The selected tab matches the ViewPager page because setupWithViewPager links
                // them, so its position picks the fragment from the fragments list.
                TargetPickerFragment fragment =
                        (TargetPickerFragment) fragments.get(tabLayout.getSelectedTabPosition());
                SharedPreferences pr = getSharedPreferences("sports_target",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pr.edit();
                String selectedValue = fragment.getSelectedValue();
                // Only the exact no-target option string counts as unset; a null value, before any
                // pick, counts as a set target.
                boolean hasSet = !"无目标".equals(selectedValue);

    //          构造运动目标bean
                SportsTargetBean bean = new SportsTargetBean();
                bean.setTargetHasSet(hasSet);
                // An unset target is serialised with only targetHasSet false; sports type, number
                // and target type stay at their bean defaults.
                if (hasSet) {
                    bean.setSportsType(sportsType);
                    bean.setTargetNumber(selectedValue);
                    bean.setTargetType(fragment.getSelectedType());
                }

    //          保存上次设置运动目标
                Gson gson = new Gson();
                String jsonBean = gson.toJson(bean);
                editor.putString(targetKey, jsonBean);
                // commit writes synchronously, so the JSON is stored before startSportsActivity
                // launches the next screen.
                editor.commit();

                startSportsActivity();

    //          统计运动项目的目标,未设置目标置为-1
                if (hasSet) {
                    SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_SET_SPORTS_TARGET,
                            sportsParams.getSportsType(), bean.getTargetType());
                } else {
                    SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_SET_SPORTS_TARGET,
                            sportsParams.getSportsType(), -1);
                }
                // A second event records the start itself, with the sports type and subtype.
                SportsStatistics.reportSportSubEvent(UmengStatisticEnum.EVENT_TYPE_CLICK_SPORTS_START,
                        sportsParams.getSportsType(), sportsParams.getSportsSubType());


                // Finishing removes this screen, so backing out of the sport activity does not
                // return here.
                finish();
            }
        }
    }

//  页面切换回调
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

//  xtablayout页面切换
    @Override
    public void onPageSelected(int i) {
        // The fragment's own type decides the tip text: 1 gives the distance tip, 2 the time tip,
        // and anything else, including 3, the calorie tip.
        TargetPickerFragment fragment = (TargetPickerFragment) fragments.get(i);
        int type = fragment.getSelectedType();
        if (type == 1) {
            tipText.setText(getText(R.string.sports_running_target_distance_tip));
        } else if (type == 2) {
            tipText.setText(getText(R.string.sports_running_target_time_tip));
        } else {
            tipText.setText(getText(R.string.sports_running_target_calorie_tip));
        }
        // Shows the page's last stored value, which stays null, displayed as empty, until its
        // picker reports a pick.
        valueText.setText(fragment.getSelectedValue());
    }

//  xtablayout状态改变
    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }




// pickerview数据改变接口
    @Override
    public void onTargetChanged() {
        // Reads the visible page rather than the fragment that fired, so a callback from an
        // offscreen page only refreshes the current page's value.
        TargetPickerFragment fragment = (TargetPickerFragment) fragments.get(viewPager.getCurrentItem());
        valueText.setText(fragment.getSelectedValue());
    }
}
