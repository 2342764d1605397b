/*
 * Caches the views of one ranking row, looked up once by id, so the adapter can fill them on every
 * bind without searching again.
 */
package com.mivaro.health.sportsmeeting.racereport;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.mobile.commonview.CircleImageView;

public class RaceRankingViewHolder extends RecyclerView.ViewHolder {

    public ImageView medalImage;
    public TextView rankNoText;
    public CircleImageView userIcon;
    public ImageView genderIcon;
    public TextView nickNameText;
    public TextView completeTimeText;

    public RaceRankingViewHolder(View itemView, Context context) {
        super(itemView);
        medalImage = (ImageView) itemView.findViewById(R.id.ranking_medal);
        rankNoText = (TextView) itemView.findViewById(R.id.ranking_no);
        // The digit typeface is applied once here rather than per bind, since it never changes for
        // a row.
        rankNoText.setTypeface(FontUtils.getDigitTypeface(context));
        userIcon = (CircleImageView) itemView.findViewById(R.id.ranking_user_icon_im);
        genderIcon = (ImageView) itemView.findViewById(R.id.ranking_user_gender_icon_im);
        nickNameText = (TextView) itemView.findViewById(R.id.ranking_nick_name);
        completeTimeText = (TextView) itemView.findViewById(R.id.ranking_complete_time);
        completeTimeText.setTypeface(FontUtils.getDigitTypeface(context));
    }
}
