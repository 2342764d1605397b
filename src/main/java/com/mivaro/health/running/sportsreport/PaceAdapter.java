/*
 * Binds a list of SportsReportPaceBean rows into a RecyclerView, drawing each one in a form chosen
 * by the bean's type. Type 0 is a long progress row, type 1 a short progress row whose text sits
 * right after the bar, and type 2 a plain label-and-time row. Every row inflates the same layout
 * through PaceViewHolder, and binding toggles group visibility so a recycled row shows only its
 * current form. mode 1 keeps the full short-bar width, any other mode scales it by WIDTH_RATIO,
 * and mode 2 also scales long-row progress. setPaceList swaps the data and redraws every row.
 */
package com.mivaro.health.running.sportsreport;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsReportPaceBean;

import java.util.List;

public class PaceAdapter extends RecyclerView.Adapter {
    /**
     * Scale factor read in the constructor and on every long-row bind. Because it is a non-final
     * static, a change to it affects every adapter.
     */
    public static float WIDTH_RATIO = 0.88f;
    private List<SportsReportPaceBean> paceList;
    private final String fastestText;
    private final String slowestText;
    /**
     * Pixel width of the short progress bar, used to place the text after its filled part. It is
     * scaled at construction when mode is not 1.
     */
    private float progressWidth;
    /**
     * Pixel offset added, together with marginLeft10dp, after the filled width to get the start
     * margin of the short row's text.
     */
    private float progressMarginLeft;
    private float marginLeft10dp;
    /**
     * Controls scaling: 1 keeps full width, 2 scales both the width and long-row progress, and any
     * other value scales only the width.
     */
    private final int mode;
    private Context context;

    public PaceAdapter(List<SportsReportPaceBean> list, int mode, Context context) {
        super();
        paceList = list;
        // getDimension returns pixels for the current display, so the width is worked out once per
        // adapter.
        if (mode == 1) {
            progressWidth = context.getResources().getDimension(R.dimen.sports_report_pace_progress_width);
        } else {
            progressWidth = context.getResources().getDimension(R.dimen.sports_report_pace_progress_width) * WIDTH_RATIO;
        }
        progressMarginLeft = context.getResources().getDimension(R.dimen.sports_report_pace_progress_margin_left);
        marginLeft10dp = context.getResources().getDimension(R.dimen.sports_report_pace_margin_left_10dp);
        fastestText = context.getResources().getString(R.string.sports_report_fastest);
        slowestText = context.getResources().getString(R.string.sports_report_slowest);
        this.mode = mode;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sports_report_pace_recycle_item,
                viewGroup, false);
        // Passes the adapter's context, not the parent's, so the holder can load its typefaces.
        return new PaceViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SportsReportPaceBean paceBean = paceList.get(i);
        // A null entry is skipped without changing the recycled views.
        if (paceBean == null) {
            return;
        }
        PaceViewHolder holder = (PaceViewHolder) viewHolder;
        int type = paceBean.getType();
        // Each branch sets the visibility of every group, because a recycled holder may still show
        // another row form.
        if (type == 0) {
            holder.paceText.setVisibility(View.GONE);
            holder.paceTime.setVisibility(View.GONE);
            holder.shortTextRoot.setVisibility(View.GONE);
            holder.shortPaceRoot.setVisibility(View.GONE);
            holder.longPaceRoot.setVisibility(View.VISIBLE);
            holder.longPosition.setText(paceBean.getPosition());
            if (mode == 2) {
                // Long-row progress shrinks by WIDTH_RATIO and is truncated toward zero. Example:
                // progress 57 becomes 57 × 0.88 = 50.16, shown as 50.
                holder.longProgress.setProgress(new Float(paceBean.getProgress() * WIDTH_RATIO).intValue());
            } else {
                holder.longProgress.setProgress(paceBean.getProgress());
            }
            holder.longTime.setText(paceBean.getTime());
            // Most type 2 marks the fastest pace and 1 the slowest, and both switch to the
            // highlight background. The longSlowest view shows either label. Other rows hide the
            // label and drop the highlight a recycled row may still carry.
            if (paceBean.getMostType() == 2) {
                holder.longSlowest.setVisibility(View.VISIBLE);
                holder.longSlowest.setTextColor(context.getResources().getColor(R.color.color_7DADFE));
                holder.longSlowest.setText(fastestText);
                holder.longProgress.setBackgroundResource(R.drawable.sports_report_pace_progress_bg2);
            } else if (paceBean.getMostType() == 1) {
                holder.longSlowest.setVisibility(View.VISIBLE);
                holder.longSlowest.setTextColor(context.getResources().getColor(R.color.color_848e9a));
                holder.longSlowest.setText(slowestText);
                holder.longProgress.setBackgroundResource(R.drawable.sports_report_pace_progress_bg2);
            } else {
                holder.longSlowest.setVisibility(View.GONE);
                holder.longProgress.setBackground(null);
            }
        } else if (type == 2) {
            holder.shortTextRoot.setVisibility(View.GONE);
            holder.shortPaceRoot.setVisibility(View.GONE);
            holder.longPaceRoot.setVisibility(View.GONE);
            holder.paceText.setVisibility(View.VISIBLE);
            holder.paceTime.setVisibility(View.VISIBLE);
            String text = paceBean.getText();
            if (!TextUtils.isEmpty(text)) {
                // text holds two space-separated parts: label and time
                String[] texts = text.split(" ");
                // Null or empty text, or text with fewer than two parts, leaves both views
                // unchanged. Parts after the second are ignored; for example, "Avg 06:30" gives
                // "Avg" and "06:30".
                if (texts.length >= 2) {
                    holder.paceText.setText(texts[0]);
                    holder.paceTime.setText(texts[1]);
                }
            }
        } else if (type == 1) {
            holder.longPaceRoot.setVisibility(View.GONE);
            holder.paceText.setVisibility(View.GONE);
            holder.paceTime.setVisibility(View.GONE);
            holder.shortPaceRoot.setVisibility(View.VISIBLE);
            holder.shortTextRoot.setVisibility(View.VISIBLE);
            holder.shortTime.setText(paceBean.getTime());
            holder.shortPosition.setText(paceBean.getPosition());
            holder.shortProgress.setProgress(paceBean.getProgress());
            // place the text just after the end of the progress bar
            float shortProgress = progressWidth * (paceBean.getProgress() / 100.0f);
            // The copy constructor taking plain ViewGroup.LayoutParams keeps only width and
            // height. That is why the vertical-centering rule is added again below, and the margin
            // is set fresh on each bind.
            RelativeLayout.LayoutParams lps =
                    new RelativeLayout.LayoutParams(holder.shortTextRoot.getLayoutParams());
            // Example: a width of 300 px and progress 40 give 120 px, so the text starts at 120 +
            // progressMarginLeft + marginLeft10dp. Only the width reflects mode here, not the
            // progress value.
            lps.setMarginStart((int) (shortProgress + progressMarginLeft + marginLeft10dp));
            lps.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.shortTextRoot.setLayoutParams(lps);
            // Same fastest/slowest highlight as the long row, shown here on shortFastest. The else
            // branch clears label and background left by a recycled row.
            if (paceBean.getMostType() == 2) {
                holder.shortFastest.setVisibility(View.VISIBLE);
                holder.shortFastest.setTextColor(context.getResources().getColor(R.color.color_7DADFE));
                holder.shortFastest.setText(fastestText);
                holder.shortProgress.setBackgroundResource(R.drawable.sports_report_pace_progress_bg2);
            } else if (paceBean.getMostType() == 1) {
                holder.shortFastest.setVisibility(View.VISIBLE);
                holder.shortFastest.setTextColor(context.getResources().getColor(R.color.color_848e9a));
                holder.shortFastest.setText(slowestText);
                holder.shortProgress.setBackgroundResource(R.drawable.sports_report_pace_progress_bg2);
            } else {
                holder.shortFastest.setVisibility(View.GONE);
                holder.shortProgress.setBackground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paceList == null ? 0 : paceList.size();
    }

    /**
     * 更新数据
     */
    public void setPaceList(List<SportsReportPaceBean> paceList) {
        // notifyDataSetChanged rebinds every row, since no item-level change is tracked.
        this.paceList = paceList;
        notifyDataSetChanged();
    }
}
