/*
 * Drives two panels in the hosting activity's layout: a guide with an ok button and a remind with
 * a start button. Ok hides the guide; start finishes the activity.
 */
package com.calderio.android;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.ai.R;

public class ConfigRemidView implements View.OnClickListener {
	
	private Activity mActivity;
	private RelativeLayout mGuide;
	private Button mOk;
	private RelativeLayout mRemind;
	private Button mStart;
	
    /**
     * Must run after the activity's layout is set, because both panels and their buttons are
     * looked up immediately here.
     */
    public ConfigRemidView(Activity activity) {
    	
    	mActivity = activity;
    	
    	mGuide = (RelativeLayout) mActivity.findViewById(R.id.guide);
		mOk = (Button) mGuide.findViewById(R.id.ok);
		
		mRemind = (RelativeLayout) mActivity.findViewById(R.id.remind);
		mStart = (Button) mRemind.findViewById(R.id.start);
		
		mOk.setOnClickListener(this);
		mStart.setOnClickListener(this);
	}

    public void showGuide() {
    	mGuide.setVisibility(View.VISIBLE);
	}
    
    public void hideGuide() {
    	// GONE, unlike INVISIBLE, also removes the panel from layout.
    	mGuide.setVisibility(View.GONE);
	}

    public void showRemind() {
    	mRemind.setVisibility(View.VISIBLE);
	}
    
    public void hideRemind() {
    	mRemind.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ok:
			hideGuide();
			break;
		case R.id.start:
			mActivity.finish();
			break;
		default:
			break;
		}
    }
}
