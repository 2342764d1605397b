/*
 * Confirmation screen that sets the feedback title and closes when its OK button is tapped.
 */
package com.mivaro.health.myTab.feedback;

import android.os.Bundle;
import android.view.View;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;

import java.util.List;

public class FeedBackResultAcitvity extends BaseActivity {
    private View okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_result_acitvity);
        initViews();
    }

    private void initViews() {
        okButton = findViewById(R.id.feedback_confirm_btn_ok);
        setTitle(R.string.wm_feedback_title);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Holds no presenter, so it hands nothing back to the base class for release.
        return null;
    }
}
