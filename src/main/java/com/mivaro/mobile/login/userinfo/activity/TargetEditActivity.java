/*
 * Shows and edits three daily targets: step count, weight and exercise duration. The values come
 * from the presenter, online or from cache. Tapping a row opens a picker preset from the last
 * shown profile, and a pick sends that single value to the presenter behind a loading dialog.
 * showUserInfo updates the text views and sends a local broadcast for each target that is set, so
 * other screens can react. Each failed save ends in its own toast callback.
 */
package com.mivaro.mobile.login.userinfo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.c;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.userinfo.mvp.contract.UserInfoLoadView;
import com.mivaro.mobile.login.userinfo.mvp.presenter.TargetPresenter;
import com.mivaro.mobile.login.userinfo.picker.TwoLevelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标设置
 */

public class TargetEditActivity extends BaseActivity implements View.OnClickListener
        , UserInfoLoadView {
    private static final String TAG = "TargetEditActivity";
    private RelativeLayout stepCountLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout sportsTimeLayout;
    private TextView stepCountText;
    private TextView weightText;
    private TextView sportsTimeText;
    private TargetPresenter presenter;
    /**
     * The last non-null bean given to showUserInfo, and the source of the pickers' initial values.
     * It stays null until one arrives.
     */
    private UserInfoBean userInfo;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_edit);
        if(EnvConfig.getEnv() == HealthConfig.Env.PRD){
            setTitleText("目标设置");
        }else{
            setTitleText("目标设置" + "_" + EnvConfig.getEnv().toString());
        }
        initView();
        // The broadcast manager is created before the presenter is built and asked for data,
        // because showUserInfo sends through it.
        broadcastManager=LocalBroadcastManager.getInstance(this);
        presenter = new TargetPresenter(this);

        // When online, the profile loads behind a loading dialog; when offline, the cached profile
        // is shown without one.
        if (checkNetworkConnected(true)) {
            showLoadingDialogRes(1);
            presenter.loadUserInfo();
        } else {
            presenter.showCachedUserInfo();
        }
    }

    public void initView() {
        stepCountLayout = (RelativeLayout) findViewById(R.id.rela_target_step_count);
        weightLayout = (RelativeLayout) findViewById(R.id.rela_target_weight);
        sportsTimeLayout = (RelativeLayout) findViewById(R.id.rela_target_sports_time);
        stepCountText = (TextView) findViewById(R.id.tv_target_step_count);
        weightText = (TextView) findViewById(R.id.tv_target_weight);
        sportsTimeText = (TextView) findViewById(R.id.tv_target_sports_time);

        stepCountLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        sportsTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every edit needs a connection; when offline the tap is ignored.
        if(!checkNetworkConnected(true)){
            return;
        }
        if (view.getId() == R.id.rela_target_step_count) {
            c singlePicker = new c(this);
            singlePicker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
            singlePicker.c(130);
            singlePicker.a(1000, 100000, 1000);
            singlePicker.a("步");
            if(userInfo != null && userInfo.getTargetStepCount() > 0){
                // Integer division drops to a multiple of 1000. For example, a stored 8500 passes
                // 8000, and 999 passes 0.
                singlePicker.a(userInfo.getTargetStepCount() / 1000 * 1000);
            }else{
                singlePicker.a(8000); // 设置选中项
            }
            singlePicker.a(new c.a_2() {
                @Override
                public void a(int index, Number item) {
                    showLoadingDialogRes(1);
                    // The Number is sent as text, for example "12000".
                    presenter.saveStepTarget(String.valueOf(item));
                }
            });
            singlePicker.m();
        } else if (view.getId() == R.id.rela_target_weight) {
            // Defaults when no target weight is stored: index 50 and 0, which the listener turns
            // into 60.0.
            int firstIndex = 50;
            int secondIndex = 0;
            if(userInfo != null && !TextUtils.isEmpty(userInfo.getTargetWeight())){
                // The dot is escaped because split takes a regex. For example, "65.5" gives
                // ["65","5"] and "65" gives ["65"].
                String[] string = userInfo.getTargetWeight().split("\\.");
                int weightInteger = 10;
                if(string.length == 2){
                    weightInteger = Integer.valueOf(string[0]);
                    secondIndex = Integer.valueOf(string[1]);
                }else if(string.length == 1){
                    weightInteger = Integer.valueOf(string[0]);
                }

                // The first index is the whole kilograms minus 10. For example, 65 gives index 55,
                // while a value outside 10–180 keeps the default 50.
                if(weightInteger >= 10 && weightInteger <= 180){
                    firstIndex = weightInteger - 10;
                }

                if(secondIndex < 0 || secondIndex > 9){
                    secondIndex = 0;
                }
            }

            TwoLevelPicker picker = new TwoLevelPicker(this);
            picker.a(BitmapFactory.decodeResource(getResources(),R.drawable.icon_line_divider_long));
            picker.addFirstRange(10, 180);
            picker.setFirstLabel(".");
            picker.addSecondRange(0, 9);
            picker.setSecondLabel("公斤     ");
            picker.setSelectedIndexes(firstIndex, secondIndex); // 设置默认选中
            picker.setPickListener(new TwoLevelPicker.OnTwoLevelPickedListener() {
                @Override
                public void onPicked(int firstIndex, int secondIndex) {
                    // Reverses the index mapping. For example, 55 and 5 give "65.5".
                    String weight = String.valueOf(firstIndex + 10) + "." + String.valueOf(secondIndex);
                    showLoadingDialogRes(1);
                    presenter.saveWeightTarget(String.valueOf(weight));
                }
            });
            picker.m();
        } else if (view.getId() == R.id.rela_target_sports_time) {
            c singlePicker = new c(this);
            singlePicker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
            singlePicker.c(130);
            singlePicker.a(10,600,10 );
            singlePicker.a("分钟");
            // A stored duration of zero or less falls back to 10.
            if(userInfo != null && userInfo.getTargetDuration() > 0){
                singlePicker.a(userInfo.getTargetDuration());
            }else{
                singlePicker.a(10); // 设置选中项
            }
            singlePicker.a(new c.a_2() {
                @Override
                public void a(int index, Number item) {
                    showLoadingDialogRes(1);
                    // The Number goes through String to int. For example, 30 becomes the int 30.
                    presenter.saveDurationTarget(Integer.valueOf(String.valueOf(item)));
                }
            });
            singlePicker.m();
        }
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean, boolean loadDialog) {
        // Only loads that opened the loading dialog ask for it to be closed.
        if(loadDialog){
            hideLoading2();
        }
        // A null bean keeps the previous userInfo and the text views as they were.
        if(userInfoBean == null){
            return;
        }
        userInfo = userInfoBean;
        // A target is shown and broadcast only when it is set: a positive step count or duration,
        // or a non-empty weight. An unset target keeps its old text and sends nothing.
        if(userInfoBean.getTargetStepCount() > 0){
            stepCountText.setText(String.valueOf(userInfoBean.getTargetStepCount()));
            Intent mIntent = new Intent();
            mIntent.setAction("com.mivaro.health.userinfo.CHANGE_TARGET_STEP_COUNT");
            mIntent.putExtra("target_step_count",userInfoBean.getTargetStepCount());
            broadcastManager.sendBroadcast(mIntent);
        }

        if(!TextUtils.isEmpty(userInfoBean.getTargetWeight())){
            weightText.setText(userInfoBean.getTargetWeight());
            Intent mIntent = new Intent();
            mIntent.setAction("com.mivaro.health.userinfo.CHANGE_TARGET_WEIGHT");
            mIntent.putExtra("target_weight",userInfoBean.getTargetWeight());
            broadcastManager.sendBroadcast(mIntent);
        }

        if(userInfoBean.getTargetDuration() > 0){
            sportsTimeText.setText(String.valueOf(userInfoBean.getTargetDuration()));
            Intent mIntent = new Intent();
            mIntent.setAction("com.mivaro.health.userinfo.CHANGE_TARGET_SPORTS_TIME");
            mIntent.putExtra("target_sports_time", userInfoBean.getTargetDuration());
            broadcastManager.sendBroadcast(mIntent);
        }
    }

    @Override
    public void showLoading() {
        hideLoading2();
    }

    @Override
    public void hideLoading() {
        Toast.makeText(this,"目标体重更新失败",Toast.LENGTH_LONG).show();
        hideLoading2();
    }

    @Override
    public void hideTip() {
        Toast.makeText(this,"目标步数更新失败",Toast.LENGTH_LONG).show();
        hideLoading2();
    }

    @Override
    public void dismissLastSportsDialog() {
        Toast.makeText(this,"目标运动时长更新失败",Toast.LENGTH_LONG).show();
        hideLoading2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

}
