/*
 * Caches the child views of one friend-application row (user icon, sex image, name, ignore and
 * agree buttons), found once by id in the constructor. FriendsAdapter creates it for items whose
 * group type is 1 and tags both buttons with the row position.
 */
package com.mivaro.health.friends.myfriends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.friends.R;
import com.mivaro.mobile.commonview.CircleImageView;

public class ApplyRecordViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView userIcon;
    public ImageView userSex;
    public TextView userName;
    public Button ignoreButton;
    public Button agreeButton;

    public ApplyRecordViewHolder(View itemView) {
        super(itemView);
        userIcon = (CircleImageView) itemView.findViewById(R.id.iv_friends_applying_record_user_icon);
        userSex = (ImageView) itemView.findViewById(R.id.iv_friends_applying_record_user_sex);
        userName = (TextView) itemView.findViewById(R.id.tv_friends_applying_record_user_name);
        ignoreButton = (Button) itemView.findViewById(R.id.btn_friends_applying_record_ignore);
        agreeButton = (Button) itemView.findViewById(R.id.btn_friends_applying_record_agree);
    }
}
