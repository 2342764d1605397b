/*
 * Screen that lists usage-guide images passed in by the caller. onCreate runs initViews, which
 * finds the views, shows the loading overlay, sets up a vertical RecyclerView with
 * FunctionImageAdapter and wires the back button. Then loadGuides reads the "device_user_guide"
 * string list from the intent into the adapter and hides the overlay. The adapter must be created
 * before loadGuides uses it.
 */
package com.mivaro.health.headset.headsetsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.headset.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 耳机 功能介绍 界面
 */
public class HeadFunctionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView backButton4;
    private FunctionImageAdapter guideAdapter;
    private RelativeLayout loadingLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuction_head);

        setTitleText(getString(R.string.head_function_title));
        setHeadBackgroundColorRes(R.color.color_FFFFFF);

        initViews();
        loadGuides();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

        // bindViews must run first, because hideTip sets the layout manager on recyclerView and
        // dismissLastSportsDialog needs backButton4.
        bindViews();
        hideTip();
        dismissLastSportsDialog();
    }

    private void loadGuides() {
        Intent intent = getIntent();
        // With no intent the overlay is still hidden, so the screen does not stay in a loading
        // state.
        if (intent == null) {
            showLoading(false);
            return;
        }
        // Null when the extra is absent; the adapter then reports zero items.
        ArrayList<String> guides = intent.getStringArrayListExtra("device_user_guide");
        guideAdapter.setGuides(guides);
        guideAdapter.notifyDataSetChanged();
        showLoading(false);
    }

    private void bindViews() {
        loadingLayout = findViewById(R.id.data_loading_progressbar);
        backButton4 = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.use_recycle_view);
        showLoading(true);
    }

    private void hideTip() {

        // Creates guideAdapter, which loadGuides relies on, so this must run before loadGuides.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        guideAdapter = new FunctionImageAdapter(this);
        recyclerView.setAdapter(guideAdapter);
    }

    private void dismissLastSportsDialog() {
        if (backButton4 != null) {
            // The back button closes the screen; any exception from finish is printed, not
            // rethrown.
            backButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading(boolean show) {
        // Does nothing if the layout lacks the overlay view.
        if (loadingLayout != null) {
            if (show) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
