/*
 * Caches the icon, sex image and name views of one friend row, found once by id; FriendsAdapter
 * creates it for view type 2 and makes the whole item clickable.
 */
package com.mivaro.health.friends.myfriends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.friends.R;
import com.mivaro.mobile.commonview.CircleImageView;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView userIcon;
    public ImageView userSex;
    public TextView userName;

    public FriendViewHolder(View itemView) {
        super(itemView);
        userIcon = (CircleImageView) itemView.findViewById(R.id.iv_friends_my_friends_user_icon);
        userSex = (ImageView) itemView.findViewById(R.id.iv_friends_my_friends_user_sex);
        userName = (TextView) itemView.findViewById(R.id.tv_friends_my_friends_user_name);
    }
}
