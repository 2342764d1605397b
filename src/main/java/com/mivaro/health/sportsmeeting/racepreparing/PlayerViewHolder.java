/*
 * View holder for one player row, which caches the avatar image, the sex icon and the name text so
 * RacePlayerAdapter can bind them without repeated lookups.
 */
package com.mivaro.health.sportsmeeting.racepreparing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.sportsmeeting.R;

public class PlayerViewHolder extends RecyclerView.ViewHolder {
    public ImageView playerIcon;
    public ImageView sexIcon;
    public TextView nameText;

    public PlayerViewHolder(View itemView) {
        super(itemView);
        playerIcon = itemView.findViewById(R.id.iv_item_race_ready_player_icon);
        sexIcon = itemView.findViewById(R.id.iv_item_race_ready_player_sex);
        nameText = itemView.findViewById(R.id.tv_item_race_ready_player_name);
    }
}
