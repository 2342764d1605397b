/*
 * Looks up the views of one PK history row once, when the row layout is inflated, and exposes them
 * as public fields for whichever code binds the row's data.
 */
package com.mivaro.health.running.sportspkrecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.running.R;

/**
 * 历史 PK ViewHolder
 */
public class PkRecordViewHolder extends RecyclerView.ViewHolder {
    public View itemRoot;
    public ImageView icon;
    public  TextView dateView;
    public TextView timeView;
    public TextView nameView;
    public TextView sexView;
    public TextView starView;
    /**
     * The three medal fields are typed as plain View rather than ImageView, so a binder can show,
     * hide or place them, but needs a cast to set an image.
     */
    public View distanceMedal;
    public View timeMedal;
    public View paceMedal;
    public View achievementView;

    /**
     * Every lookup searches itemView, so a field stays null if the inflated layout lacks that id,
     * and a cast throws ClassCastException if an id names a different widget type.
     */
    public PkRecordViewHolder(View itemView) {
        super(itemView);

        itemRoot = itemView.findViewById(R.id.rl_sports_pk_record_item_root);
        icon = (ImageView) itemView.findViewById(R.id.iv_sports_pk_record_item_icon);
        dateView = (TextView) itemView.findViewById(R.id.tv_sports_pk_record_item_date);
        timeView = (TextView) itemView.findViewById(R.id.tv_sports_pk_record_item_time);
        nameView = (TextView) itemView.findViewById(R.id.tv_sports_pk_record_item_name);
        sexView = (TextView) itemView.findViewById(R.id.tv_sports_pk_record_item_sex);
        starView = (TextView) itemView.findViewById(R.id.tv_sports_pk_record_item_star);
        distanceMedal = itemView.findViewById(R.id.iv_sports_pk_record_item_distance_medal);
        timeMedal = itemView.findViewById(R.id.iv_sports_pk_record_item_time_medal);
        paceMedal = itemView.findViewById(R.id.iv_sports_pk_record_item_pace_medal);
        achievementView = itemView.findViewById(R.id.tv_sports_pk_record_item_my_achievement);
    }
}
