/*
 * Holds the views of one contact row in a RecyclerView: the constructor looks each child up once
 * by id and casts it, so binding code can set the icon, sex image, both name texts and the action
 * button directly.
 */
package com.mivaro.health.friends.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.friends.R;
import com.mivaro.mobile.commonview.CircleImageView;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView contactIcon;
    public ImageView contactSex;
    public TextView contactNickName;
    public TextView contactBiuNickName;
    public Button contactButton;

    /**
     * Each cast assumes the inflated layout has that id with that widget type; an id missing from
     * the layout leaves its field null.
     */
    public ContactViewHolder(View itemView) {
        super(itemView);
        contactIcon = (CircleImageView) itemView.findViewById(R.id.iv_friends_contact_icon);
        contactSex = (ImageView) itemView.findViewById(R.id.iv_friends_contact_sex);
        contactNickName = (TextView) itemView.findViewById(R.id.tv_friends_contact_nick_name);
        contactBiuNickName = (TextView) itemView.findViewById(R.id.tv_friends_contact_biu_nick_name);
        contactButton = (Button) itemView.findViewById(R.id.btn_friends_contact);
    }
}
