/*
 * A tab fragment that calls onShow on its first resume only; after that, the activity's
 * onPause/onResume calls onHide and onShow. Both toggle page statistics when enabled.
 */
package com.mivaro.mobile.widget;

import com.mivaro.mobile.SuningBaseFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**widget TabFragment类*/
public class SuningTabFragment extends SuningBaseFragment {
    /**
     * Cleared after the first onResume so later resumes leave onShow to the activity.
     */
    private boolean isFirstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if(isFirstResume){
            onShow();
            isFirstResume = false;
        }
    }

    public boolean onActivityBackKeyPressed() {
        return false;
    }

    public void onTabRepeatClick() {
    }

    @Override
    public void onShow() {
        if (isPagerStatisticsEnable()){
            pagerStatisticsOnResume();
        }
        SuningLog.i(TAG, "onShow");
    }

    @Override
    public void onHide() {
        SuningLog.d(TAG, "onHide");
        if (isPagerStatisticsEnable()){
            pagerStatisticsOnPause();
        }
    }

    public boolean getIsFirstResume() {
        return isFirstResume;
    }
}
