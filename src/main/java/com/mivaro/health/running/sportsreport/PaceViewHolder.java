/*
 * Holds the views of the pace row layout, which contains all three row forms at once so that
 * PaceAdapter only has to toggle their visibility. On creation it applies the app's number
 * typefaces to the numeric text views.
 */
package com.mivaro.health.running.sportsreport;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.running.R;

/**
 * Fields are public and final so the adapter reads them directly. The long and short groups each
 * have their own position, time, label and progress views.
 */
public class PaceViewHolder extends RecyclerView.ViewHolder {
    public final TextView longPosition;
    public final TextView longTime;
    public final TextView longSlowest;
    public final ProgressBar longProgress;
    public final TextView shortPosition;
    public final TextView shortTime;
    public final TextView shortFastest;
    public final ProgressBar shortProgress;
    public final View longPaceRoot;
    public final View shortPaceRoot;
    public final View shortTextRoot;
    public final TextView paceText;
    public final TextView paceTime;

    /**
     * Lookups run once per inflated row, and RecyclerView then reuses the holder across binds. The
     * casts rely on the layout declaring these ids with these widget types.
     */
    public PaceViewHolder(Context context, View itemView) {
        super(itemView);
        longPaceRoot = itemView.findViewById(R.id.sports_report_long_pace_item_root);
        longPosition = (TextView) itemView.findViewById(R.id.sports_report_long_pace_item_position);
        longProgress = (ProgressBar) itemView.findViewById(R.id.sports_report_long_pace_item_progress);
        longTime = (TextView) itemView.findViewById(R.id.sports_report_long_pace_item_time);
        longSlowest = (TextView) itemView.findViewById(R.id.sports_report_long_pace_slowest);
        shortPaceRoot = itemView.findViewById(R.id.sports_report_short_pace_item_root);
        shortPosition = (TextView) itemView.findViewById(R.id.sports_report_short_pace_item_position);
        shortTime = (TextView) itemView.findViewById(R.id.sports_report_short_pace_item_time);
        shortFastest = (TextView) itemView.findViewById(R.id.sport_report_short_pace_item_fastest);
        shortProgress = (ProgressBar) itemView.findViewById(R.id.sports_report_short_pace_item_progress);
        shortTextRoot = itemView.findViewById(R.id.sports_report_short_pace_item_text_root);
        paceText = (TextView) itemView.findViewById(R.id.sports_report_pace_text);
        paceTime = (TextView) itemView.findViewById(R.id.sports_report_pace_time);
        // Positions and times get the primary number typeface and paceTime the secondary one.
        // paceText and the highlight labels keep the layout's font.
        longPosition.setTypeface(FontUtils.getPrimaryNumberTypeface(context));
        shortPosition.setTypeface(FontUtils.getPrimaryNumberTypeface(context));
        longTime.setTypeface(FontUtils.getPrimaryNumberTypeface(context));
        shortTime.setTypeface(FontUtils.getPrimaryNumberTypeface(context));
        paceTime.setTypeface(FontUtils.getSecondaryNumberTypeface(context));
    }
}
