package com.mivaro.mobile;

import android.app.Fragment;

import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.newstatistics.tools.StatisticConstant;

/**
 * Base of the ebuy-style fragments (tab pages, the self-pick area picker): shown/hidden hooks for
 * tab hosts and page statistics.
 */
public abstract class SuningBaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    /** The page became visible (a tab host calls it when its tab is selected). */
    public void onShow() {
    }

    /** The page stopped being visible. */
    public void onHide() {
    }

    /** The page name sent with the page statistics; the class name by default. */
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    /** Whether visits of this page are counted. */
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /** Counts the start of a visit of this page. */
    public void pagerStatisticsOnResume() {
        if (getActivity() != null) {
            StatisticsReporter.reportVisitLog(getActivity(), getStatisticsTitle(), StatisticConstant.DataType.ONRESUME);
        }
    }

    /** Counts the end of a visit of this page. */
    public void pagerStatisticsOnPause() {
        if (getActivity() != null) {
            StatisticsReporter.reportVisitLog(getActivity(), getStatisticsTitle(), StatisticConstant.DataType.ONPAUSE);
        }
    }
}
