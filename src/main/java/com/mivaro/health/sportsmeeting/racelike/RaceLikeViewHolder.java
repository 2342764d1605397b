/*
 * Holds the five child views of a race_like_item row, looked up once when the holder is created,
 * so that RaceLikeAdapter.bindItem can fill them on each bind without further lookups.
 */
package com.mivaro.health.sportsmeeting.racelike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.sportsmeeting.R;
import com.mivaro.mobile.commonview.CircleImageView;

public class RaceLikeViewHolder extends RecyclerView.ViewHolder {
    public final CircleImageView avatarView;
    public final ImageView genderIcon;
    public final TextView nameText;
    public final ImageView likeIcon;
    public final TextView likeCountText;
    /**
     * bindItem uses all five fields, so each id must exist in the inflated item layout.
     */
    public RaceLikeViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.race_like_user_icon_im);
        genderIcon = itemView.findViewById(R.id.race_like_user_gender_icon_im);
        nameText = itemView.findViewById(R.id.race_like_username_tv);
        likeIcon = itemView.findViewById(R.id.race_like_icon_iv);
        likeCountText = itemView.findViewById(R.id.race_like_count_tv);
    }
}
