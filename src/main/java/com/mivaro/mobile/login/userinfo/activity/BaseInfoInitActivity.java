/*
 * Runs the first-time basic profile form, where the user sets gender, height, weight and birthday
 * before continuing. The form is prefilled from a JSON "userInfo" intent extra, and an agreement
 * dialog appears on top of it at start. The complete button reads every value back from the screen
 * and passes it to the presenter; the skip link asks the presenter for a default profile instead.
 * The presenter answers through the UserInfoInitView callbacks, which either close with RESULT_OK
 * or show a failure toast.
 */
package com.mivaro.mobile.login.userinfo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.c;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.userinfo.mvp.contract.UserInfoInitView;
import com.mivaro.mobile.login.userinfo.mvp.presenter.UserInfoPresenterContract;
import com.mivaro.mobile.login.userinfo.picker.TwoLevelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 编辑基本信息
 */

public class BaseInfoInitActivity extends BaseActivity implements View.OnClickListener
        , UserInfoInitView {
    private static final String TAG = "BaseInfoInitActivity";
    private UserInfoPresenterContract presenter;
    private TextView skipView;
    private Button completeButton;
    private LinearLayout heightLayout;
    private LinearLayout weightLayout;
    private LinearLayout birthdayLayout;
    private TextView heightText;
    private TextView weightText;
    private TextView birthdayText;
    private CheckBox genderCheckBox;
    private String gender;
    private String height;
    private String weight;
    private String birthday;
    /**
     * Stays null when the extra is missing, empty or the text "null"; the birthday picker and the
     * skip path both run with it null.
     */
    private UserInfoBean userInfo;
    private UserInfoDialog dialog;
    /**
     * Picker start date, 1990-1-1 by default. These are instance fields, so a birthday parsed on
     * one click persists; a later birthday that does not split into three parts reuses the
     * previous values.
     */
    int birthYear = 1990;
    int birthMonth = 1;
    int birthDay = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info_init);
        // The presenter gets this activity as its view, so submit and skip results come back
        // through the callbacks below.
        presenter = new com.mivaro.mobile.login.userinfo.mvp.presenter.UserInfoPresenter(getBaseContext()
                , this);
        // initView must run before initData, because initData writes into genderCheckBox and
        // birthdayText.
        initView();
        initData();
        showUsedTipDialog();
    }

    /**
     * 绘制页面的接收用户信息
     */
    private void initData() {
        //接收
        Intent intent = getIntent();
        String userInfoString = intent.getStringExtra("userInfo");
        DebugLogger.logDebug(TAG, "initData: " + userInfoString);
        // An empty extra and the literal string "null" in any letter case both mean no profile,
        // and the layout defaults stay in place.
        if (!TextUtils.isEmpty(userInfoString)
                && !userInfoString.equalsIgnoreCase("null")) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoString
                    , new TypeToken<UserInfoBean>() {
                    }.getType());
            Log.d(TAG, "initData:  1 " + userInfo.toString());
            userInfo = gson.fromJson(userInfoString, UserInfoBean.class);
            Log.d(TAG, "initData:  2" + userInfo.toString());
            if (userInfo != null) {
                String uSex = userInfo.getuSex();
                // Only the two known uSex codes change the box: the second code checks it and the
                // first unchecks it. Any other value leaves the layout's state. onClick applies
                // the same mapping in reverse when submitting.
                if ("124000000020".equals(uSex)) {
                    genderCheckBox.setChecked(false);
                } else if ("124000000010".equals(uSex)) {
                    genderCheckBox.setChecked(true);
                }
                String uBirthday = userInfo.getuBirthday();
                if (!TextUtils.isEmpty(uBirthday)) {
                    birthdayText.setText(uBirthday);
                }
            }
        }
    }

    public void initView() {
        completeButton = (Button) findViewById(R.id.btn_complete);
        skipView = (TextView) findViewById(R.id.tv_skip);
        completeButton.setOnClickListener(this);
        skipView.setOnClickListener(this);

        heightLayout = (LinearLayout) findViewById(R.id.lila_height);
        weightLayout = (LinearLayout) findViewById(R.id.lila_weight);
        birthdayLayout = (LinearLayout) findViewById(R.id.lila_birthday);

        heightText = (TextView) findViewById(R.id.tv_height);
        weightText = (TextView) findViewById(R.id.tv_weight);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);

        genderCheckBox = (CheckBox) findViewById(R.id.cb_gender);

        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    /**
     * 弹出dialog提醒
     */
    public void showUsedTipDialog() {
        // Returns early so a repeated call cannot stack a second copy while one is still showing.
        if (dialog != null
                && dialog.isShowing()) {
            return;
        }
        dialog = new UserInfoDialog(this);
        dialog.setMessageRes(R.string.dialog_user_info_used_tip);
        dialog.setPositiveButtonRes(R.string.cp_lottery_lottery_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Declining closes the whole activity, while the positive listener takes no action of its
        // own.
        dialog.setNegativeButtonRes(R.string.str_disagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Success path: it hides the loading dialog opened in onClick and reports RESULT_OK to the
     * caller before closing.
     */
    @Override
    public void loadUserInfo() {
        setResult(RESULT_OK);
        hideLoading2();
        finish();
    }

    @Override
    public void hideTip() {
        hideLoading2();
        Toast.makeText(this, R.string.save_fail_tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void dismissLastSportsDialog() {
        setResult(RESULT_OK);
        hideLoading2();
        finish();
    }

    @Override
    public void loadMedicalHistory() {
        hideLoading2();
        Toast.makeText(this, R.string.skip_fail_tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            // Whichever result callback the presenter calls closes this loading dialog.
            showLoadingDialogRes(1);
            if (!genderCheckBox.isChecked()) {
                gender = "124000000020";
            } else {
                gender = "124000000010";
            }
            // The values come from the text views, not from the fields the pickers set, so
            // whatever text is on screen is what gets submitted, including the layout's initial
            // text.
            height = heightText.getText().toString();
            weight = weightText.getText().toString();
            birthday = birthdayText.getText().toString();
            presenter.submitRegistration(height, weight, birthday, gender);
        } else if (v.getId() == R.id.lila_height) {
            c singlePicker = new c(this);
            singlePicker.a(BitmapFactory
                    .decodeResource(getResources(), R.drawable.icon_line_divider_long));
            singlePicker.a(80, 240, 1);
            singlePicker.a("厘米");
            singlePicker.a(170);
            singlePicker.a(new c.a_2() {
                @Override
                public void a(int index, Number item) {
                    height = String.valueOf(item);
                    heightText.setText(height);
                }
            });
            singlePicker.m();
        } else if (v.getId() == R.id.lila_weight) {
            TwoLevelPicker picker = new TwoLevelPicker(this);
            picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
            picker.addFirstRange(10, 180);
            picker.setFirstLabel(".");
            picker.addSecondRange(0, 9);
            picker.setSecondLabel("公斤     ");
            picker.setSelectedIndexes(10, 0);
            picker.setPickListener(new TwoLevelPicker.OnTwoLevelPickedListener() {
                @Override
                public void onPicked(int firstIndex, int secondIndex) {
                    // The lower bound 10 given to addFirstRange is added back to firstIndex. For
                    // example, firstIndex 60 and secondIndex 5 give "70.5", and the preselected
                    // 10,0 corresponds to 20.0.
                    weight = String.valueOf(firstIndex + 10) + "." + String.valueOf(secondIndex);
                    weightText.setText(weight);
                }
            });
            picker.m();
        } else if (v.getId() == R.id.lila_birthday) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so 1 is added to get a 1–12 month.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            cn.qqtheme.framework.picker.a_2 picker = new cn.qqtheme.framework.picker.a_2(this);
            picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_short));
            picker.f(true);
            picker.d(true);
            //设置日期可选范围
            picker.c(1940, 1, 1);
            picker.d(year, month, day);

            // The date comes from userInfo, not from birthdayText, so a date chosen earlier in
            // this screen is not the starting point. For example, "1985-06-15" splits into 1985,
            // 6, 15.
            if (userInfo != null) {
                String userInfoBirthday = userInfo.getuBirthday();
                if (!TextUtils.isEmpty(userInfoBirthday)) {
                    String[] string = userInfoBirthday.split("-");
                    if (string.length == 3) {
                        birthYear = Integer.valueOf(string[0]);
                        birthMonth = Integer.valueOf(string[1]);
                        birthDay = Integer.valueOf(string[2]);
                    }
                    // A birth year after the current year, or more than 90 years before it, falls
                    // back to 1990.
                    if (birthYear <= year) {
                        if (birthYear < year - 90) {
                            birthYear = 1990;
                        }
                    } else {
                        birthYear = 1990;
                    }

                    // Month and day are only range-checked. Day 31 is kept even for shorter
                    // months.
                    if (birthMonth > 12 || birthMonth < 1) {
                        birthMonth = 1;
                    }

                    if (birthDay > 31 || birthDay < 1) {
                        birthDay = 1;
                    }
                }
            }
            //设置默认选中的日期
            picker.e(birthYear, birthMonth, birthDay);
            picker.a(false);
            picker.a(new cn.qqtheme.framework.picker.a_2.c() {
                @Override
                public void a(String year, String month, String day) {
                    // The parts are joined with hyphens, the same form the parse above splits on.
                    birthday = year + "-" + month + "-" + day;
                    birthdayText.setText(birthday);
                }
            });
            picker.m();
        } else if (v.getId() == R.id.tv_skip) {
            showLoadingDialogRes(1);
            // userInfo may be null here when no profile extra was passed.
            presenter.initDefaultProfile(userInfo);
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        // The presenter is returned as the only Releasable, which places its release with
        // BaseActivity.
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
