/*
 * Binds a list of SportsPKReportCompareBean rows, each comparing a left and a right value for one
 * measure, into RecyclerView rows with two progress bars and a flag on the winning side. The
 * constructor reads bar widths, flag margins and the three measure titles from resources.
 * onBindViewHolder matches the row's title against those strings to pick the bar width and, for
 * the pace row only, to shift the winning flag along its bar. Each bind then starts an animation
 * stored in runningAnimators under the row's left ProgressBar, cancelling that row's earlier
 * animation first, and cancelAnimation stops them all. getItemCount returns 0 until updateData
 * supplies a list.
 */
package com.mivaro.health.running.sportspkreport;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsPKReportCompareBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PkReportCompareAdapter extends RecyclerView.Adapter {

    /**
     * Pixel widths given to both side containers of a row, chosen by the row's title: time,
     * distance, or the pace width for any other title.
     */
    private int timeBarWidth;
    private int distanceBarWidth;
    private int paceBarWidth;
    /**
     * Flag placement used only for the pace row: winMarginTop is the flag's top margin, while
     * winWidth and winMargin adjust its left margin around the bar's progress point.
     */
    private int winMarginTop;
    private int winWidth;
    private int winMargin;
    /**
     * Localized titles that onBindViewHolder compares with each bean's title using equals, so a
     * bean must carry exactly one of these strings to get the time or distance width or the pace
     * flag shift.
     */
    private String timeTitle;
    private String distanceTitle;
    private String paceTitle;

    private List<SportsPKReportCompareBean> compareBeans;
    /**
     * Each flag's layout params as inflated, stored in onCreateViewHolder before any bind replaces
     * them, so a recycled holder whose flag was shifted for a pace row can return to its default
     * position.
     */
    private final Map<View, ViewGroup.LayoutParams> defaultFlagParams = new HashMap<>();
    /**
     * Holds one running set per row, keyed by that row's left ProgressBar; a rebind of the same
     * holder cancels and replaces its entry.
     */
    private final Map<View, AnimatorSet> runningAnimators = new HashMap<>();
    /**
     * Each bind replaces this reference; the sets of all rows are also kept in runningAnimators.
     */
    private AnimatorSet animatorSet;

    public PkReportCompareAdapter(Context context) {
        timeBarWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.sports_pk_report_compare_progress_width_time);
        distanceBarWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.sports_pk_report_compare_progress_width_distance);
        paceBarWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.sports_pk_report_compare_progress_width_pace);
        winMarginTop = context.getResources().getDimensionPixelSize(R.dimen.sports_pk_report_compare_win_margin_top);
        winWidth = context.getResources().getDimensionPixelSize(R.dimen.sports_pk_report_compare_win_width);
        winMargin = context.getResources().getDimensionPixelSize(R.dimen.sports_pk_report_compare_win_margin);

        timeTitle = context.getResources().getString(R.string.sports_pk_report_compare_total_time);
        distanceTitle = context.getResources().getString(R.string.sports_pk_report_compare_distance);
        paceTitle = context.getResources().getString(R.string.sports_pk_report_compare_average_pace);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sports_pk_report_recycle_item, parent, false);
        PkReportCompareViewHolder viewHolder = new PkReportCompareViewHolder(itemView);
        defaultFlagParams.put(viewHolder.leftFlag, viewHolder.leftFlag.getLayoutParams());
        defaultFlagParams.put(viewHolder.rightFlag, viewHolder.rightFlag.getLayoutParams());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SportsPKReportCompareBean reportCompareBean = compareBeans.get(position);
        PkReportCompareViewHolder viewHolder = (PkReportCompareViewHolder) holder;
        String title = reportCompareBean.getTitle();
        viewHolder.titleView.setText(title);
        viewHolder.leftDataView.setText(reportCompareBean.getLeftData());
        viewHolder.rightDataView.setText(reportCompareBean.getRightData());

        LinearLayout.LayoutParams leftLayoutTp = new LinearLayout.LayoutParams(viewHolder.leftLayout.getLayoutParams());
        LinearLayout.LayoutParams rightLayoutTp = new LinearLayout.LayoutParams(viewHolder.rightLayout.getLayoutParams());
        // Copies the winning side's flag params, left or right.
        RelativeLayout.LayoutParams winFlagTp;
        if (reportCompareBean.isLeftWin()) {
            winFlagTp = new RelativeLayout.LayoutParams(viewHolder.leftFlag.getLayoutParams());
        } else {
            winFlagTp = new RelativeLayout.LayoutParams(viewHolder.rightFlag.getLayoutParams());
        }

        // Example: a row titled timeTitle gets timeBarWidth on both sides; a title matching
        // neither time nor distance, pace included, falls through to paceBarWidth.
        if (timeTitle.equals(title)) {
            leftLayoutTp.width = timeBarWidth;
            rightLayoutTp.width = timeBarWidth;
        } else if (distanceTitle.equals(title)) {
            leftLayoutTp.width = distanceBarWidth;
            rightLayoutTp.width = distanceBarWidth;
        } else {
            leftLayoutTp.width = paceBarWidth;
            rightLayoutTp.width = paceBarWidth;
        }
        viewHolder.leftLayout.setLayoutParams(leftLayoutTp);
        viewHolder.rightLayout.setLayoutParams(rightLayoutTp);

        // Only the pace row moves the win flag, placing its left margin where the winning bar's
        // progress ends.
        if (paceTitle.equals(title)) {
            if (reportCompareBean.isLeftWin()) {
                // The left bar is measured from its far end. Example: paceBarWidth 200 and left
                // progress 30 give max (int)(200 * 0.7) = 140, so the flag's left margin becomes
                // 140 - winWidth + winMargin.
                int max = (int) (paceBarWidth * (1 - reportCompareBean.getLeftProgress() / 100.0f));
                winFlagTp.setMargins(max - winWidth + winMargin, winMarginTop, 0, 0);
                viewHolder.leftFlag.setLayoutParams(winFlagTp);
            } else {
                // Example: paceBarWidth 200 and right progress 30 give max (int)(200 * 0.3) = 60,
                // so the flag's left margin becomes 60 - winMargin.
                int max = (int) (paceBarWidth * (reportCompareBean.getRightProgress() / 100.0f));
                winFlagTp.setMargins(max - winMargin, winMarginTop, 0, 0);
                viewHolder.rightFlag.setLayoutParams(winFlagTp);
            }
        } else {
            // Non-pace rows restore the params saved at creation, undoing any pace shift left on a
            // recycled holder.
            viewHolder.leftFlag.setLayoutParams(defaultFlagParams.get(viewHolder.leftFlag));
            viewHolder.rightFlag.setLayoutParams(defaultFlagParams.get(viewHolder.rightFlag));
        }

        // Only the winner's flag is shown and animated; the other is INVISIBLE, so it still keeps
        // its layout space.
        View animatedView = null;
        if (reportCompareBean.isLeftWin()) {//左边胜利
            animatedView = viewHolder.leftFlag;
            viewHolder.leftFlag.setVisibility(View.VISIBLE);
            viewHolder.rightFlag.setVisibility(View.INVISIBLE);
        } else {
            animatedView = viewHolder.rightFlag;
            viewHolder.rightFlag.setVisibility(View.VISIBLE);
            viewHolder.leftFlag.setVisibility(View.INVISIBLE);
        }

        startAnimation(viewHolder.leftProgress, viewHolder.rightProgress, reportCompareBean.getLeftProgress(),
                reportCompareBean.getRightProgress(), animatedView);
    }

    @Override
    public int getItemCount() {
        return compareBeans == null ? 0 : compareBeans.size();
    }

    /**
     * Stores the given list reference without copying and redraws every row; a null argument
     * throws at size() in the log call.
     */
    public void updateData(List<SportsPKReportCompareBean> pkReportCompareBeanList) {
        DebugLogger.logDebug(this, "updateData pkReportCompareBeanList size:" + pkReportCompareBeanList.size());
        this.compareBeans = pkReportCompareBeanList;
        notifyDataSetChanged();
    }

    /**
     * 开始进度动画
     */
    private void startAnimation(final ProgressBar leftProgress, final ProgressBar rightProgress, int leftProgressValue,
                                int rightProgressValue, View animatedView) {
        // Cancelling the set stored for this left bar stops an earlier animation on a recycled row
        // before the new one writes to the same bars.
        AnimatorSet previous = runningAnimators.remove(leftProgress);
        if (previous != null) {
            previous.cancel();
        }
        // Both bars count up from 0 to their target values over 500 ms at a constant rate, logging
        // each frame.
        ValueAnimator animatorLeft = ValueAnimator.ofInt(0, leftProgressValue);
        animatorLeft.setDuration(500);
        animatorLeft.setInterpolator(new LinearInterpolator());  //插值器：其实就是设定动画执行的速度曲率，可以是线性，减速，加速等，我们选用线性
        animatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                DebugLogger.logDebug(this, "startAnimation-----animatedValue:" + animatedValue);
                leftProgress.setProgress(animatedValue);
            }
        });

        ValueAnimator animatorRight = ValueAnimator.ofInt(0, rightProgressValue);
        animatorRight.setDuration(500);
        animatorRight.setInterpolator(new LinearInterpolator());  //插值器：其实就是设定动画执行的速度曲率，可以是线性，减速，加速等，我们选用线性
        animatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                DebugLogger.logDebug(this, "startAnimation-----animatedValue:" + animatedValue);
                rightProgress.setProgress(animatedValue);
            }
        });

        // The flag fades in while growing to 1.5 times its size, then a later stage shrinks it
        // back to its normal size.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(animatedView, "alpha",
                0, 1f);
        animatorAlpha.setDuration(500);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animatedView, "scaleX", 1, 1.5f);
        animatorX.setDuration(500);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animatedView, "scaleY", 1, 1.5f);
        animatorY.setDuration(500);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(animatedView, "scaleX", 1.5f, 1);
        animatorX2.setDuration(500);
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(animatedView, "scaleY", 1.5f, 1);
        animatorY2.setDuration(500);

        AnimatorSet animator1 = new AnimatorSet();
        AnimatorSet animator2 = new AnimatorSet();
        AnimatorSet animator3 = new AnimatorSet();

        animator1.play(animatorLeft).with(animatorRight);  //两个动画同时播放
        animator2.play(animatorAlpha).with(animatorX).with(animatorY);  //三个动画同时播放
        animator3.play(animatorX2).with(animatorY2);  //两个动画同时播放

        // The three stages run one after another, so each bind animates for about 1500 ms: the
        // bars fill, then the flag pops, then it shrinks back.
        animatorSet = new AnimatorSet();
        runningAnimators.put(leftProgress, animatorSet);
        animatorSet.playSequentially(animator1, animator2, animator3);
        animatorSet.start();
    }

    /**
     * Cancels every row's stored set, empties the map and clears the last-bound reference; a later
     * bind starts fresh animations.
     */
    public void cancelAnimation() {
        for (AnimatorSet set : runningAnimators.values()) {
            set.cancel();
        }
        runningAnimators.clear();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
