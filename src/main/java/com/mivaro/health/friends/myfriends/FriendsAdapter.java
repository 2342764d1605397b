/*
 * Renders one RecyclerView list that mixes pending friend applications and friends, picking each
 * row's layout from the item's group type: 1 for an application row, 2 for a friend row. Ignore
 * and agree buttons report the row position through OnApplyClickListener with a LevelCodes action,
 * and friend rows report position and item through OnFriendClickListener. setFriends keeps the
 * caller's list itself rather than a copy, so positions the listeners report index that same list.
 */
package com.mivaro.health.friends.myfriends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.constants.LevelCodes;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.bean.FriendsData;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so counts and binding work before setFriends is called; setFriends may replace
     * it with null, which getItemCount treats as zero.
     */
    private List<FriendsData> friends = new ArrayList<>();
    private final Context context;
    private OnApplyClickListener applyListener;
    private OnFriendClickListener friendClickListener;

    public FriendsAdapter() {
        // Used only for image loading in onBindViewHolder.
        context = AppUtils2.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: {
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applying_records_recyclerview_item, parent, false);
                holder = new ApplyRecordViewHolder(convertView);
                break;
            }
            case 2: {
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_friends_recyclerview_item, parent, false);
                holder = new FriendViewHolder(convertView);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FriendsData friend = friends.get(position);
        if (holder instanceof ApplyRecordViewHolder) {
            ApplyRecordViewHolder applyHolder = (ApplyRecordViewHolder) holder;
            // 对申请列表的Item的滑动操作屏蔽
            applyHolder.itemView.setTag(R.id.tag_tip_operation, "not_tip_operation");
            applyHolder.userName.setText(friend.getNickName());
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, friend.getHeadImgUrl(), applyHolder.userIcon);
            bindSex(friend, applyHolder.userSex);
            // The position is stored on each button so the click handler reads the position this
            // recycled holder was last bound to, not one fixed when the listener was made.
            applyHolder.ignoreButton.setTag(position);
            applyHolder.agreeButton.setTag(position);
            applyHolder.ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (applyListener != null) {
                        final int viewPosition = (int) v.getTag();
                        // Ignore sends levelThree and agree sends levelTwo; the presenter forwards
                        // this value as the application status.
                        applyListener.onApplyAction(viewPosition, LevelCodes.levelThree);
                    }
                }
            });
            applyHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (applyListener != null) {
                        final int viewPosition = (int) v.getTag();
                        applyListener.onApplyAction(viewPosition, LevelCodes.levelTwo);
                    }
                }
            });
        } else if (holder instanceof FriendViewHolder) {
            FriendViewHolder friendHolder = (FriendViewHolder) holder;
            friendHolder.userName.setText(friend.getNickName());
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, friend.getHeadImgUrl(), friendHolder.userIcon);
            bindSex(friend, friendHolder.userSex);
            // The listener captures this bind's position and item; rebinding the recycled holder
            // replaces it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(friendClickListener != null){
                        friendClickListener.onFriendClick(position,friend);
                    }
                }
            });
        }
    }

    /**
     * Shows the woman or man icon only for the two exact sex codes below; null or any other value
     * hides the view with GONE, so a recycled row never keeps an earlier icon.
     */
    private void bindSex(FriendsData friendsData, ImageView sexView) {
        String sex = friendsData.getSex();
        if ("124000000020".equals(sex)) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setImageResource(R.drawable.icon_sex_woman);
        } else if ("124000000010".equals(sex)) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setImageResource(R.drawable.icon_sex_man);
        } else {
            sexView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Null check matters because setFriends stores whatever list it is given.
        return friends == null ? 0 : friends.size();
    }

    /**
     * 获取朋友表的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The item's GroupBean type is the value onCreateViewHolder switches on.
        return friends.get(position).getGroup().getType();
    }

    public void setApplyListener(OnApplyClickListener applyListener) {
        this.applyListener = applyListener;
    }


    public void setFriendClickListener(OnFriendClickListener friendClickListener) {
        this.friendClickListener = friendClickListener;
    }
    /**
     * Stores the list by reference and redraws everything; later in-place changes appear only
     * after another notify call.
     */
    public void setFriends(List<FriendsData> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    /**
     * position is the adapter position; action is LevelCodes.levelThree for ignore or levelTwo for
     * agree.
     */
    public interface OnApplyClickListener {
        /**
         * 申请点击事件回调
         *
         * @param position 位置
         * @param action   忽略或添加好友
         */
        void onApplyAction(int position, int action);
    }
    public interface OnFriendClickListener {
        /**
         * 朋友点击事件回调
         */
        void onFriendClick(int position,FriendsData friendsData);
    }


}
