/*
 * Holds the views of one comparison row, found once from the inflated item. The row has a shared
 * title and, for each side, a container layout, a value text, a progress bar and a win-flag image.
 */
package com.mivaro.health.running.sportspkreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.running.R;

public class PkReportCompareViewHolder extends RecyclerView.ViewHolder {
    /**
     * Unlike the other fields, the two side containers are final. PkReportCompareAdapter resizes
     * them for each row, so these ids must name RelativeLayouts or the cast throws.
     */
    public final RelativeLayout leftLayout;
    public TextView titleView;//项目名称
    public TextView leftDataView;//左边数据
    public ImageView leftFlag;//左边数据胜利标志
    public ProgressBar leftProgress;//左边进度条

    public final RelativeLayout rightLayout;
    public TextView rightDataView;//右边数据
    public ProgressBar rightProgress;//右边进度条
    public ImageView rightFlag;//右边数据胜利标志

    /**
     * An id missing from the item layout leaves its field null, and binding that row then fails
     * when the field is used.
     */
    public PkReportCompareViewHolder(View itemView) {
        super(itemView);
        leftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sports_pk_report_compare_left_layout);
        titleView = (TextView) itemView.findViewById(R.id.sports_pk_report_compare_title);
        leftDataView = (TextView) itemView.findViewById(R.id.sports_pk_report_compare_left_data);
        leftFlag = (ImageView) itemView.findViewById(R.id.sports_pk_report_compare_left_flag);
        leftProgress = (ProgressBar) itemView.findViewById(R.id.sports_pk_report_compare_left_progress);

        rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sports_pk_report_compare_right_layout);
        rightDataView = (TextView) itemView.findViewById(R.id.sports_pk_report_compare_right_data);
        rightProgress = (ProgressBar) itemView.findViewById(R.id.sports_pk_report_compare_right_progress);
        rightFlag = (ImageView) itemView.findViewById(R.id.sports_pk_report_compare_right_flag);
    }
}
