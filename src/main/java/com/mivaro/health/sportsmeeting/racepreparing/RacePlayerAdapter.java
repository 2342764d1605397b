/*
 * RecyclerView adapter that shows joined players, each with an avatar, a sex icon and a display
 * name. setPlayers replaces the whole list and redraws every row.
 */
package com.mivaro.health.sportsmeeting.racepreparing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.sportsmeeting.JoinedPlayerInfoBean;
import com.mivaro.health.sportsmeeting.R;

import java.util.List;

public class RacePlayerAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<JoinedPlayerInfoBean> players;

    public RacePlayerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_race_preparing, viewGroup, false);
        return new PlayerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // players must be set before any row is bound. A null entry leaves the recycled row
        // showing whatever it last held.
        JoinedPlayerInfoBean playerInfo = players.get(position);

        if (playerInfo != null) {
            PlayerViewHolder playerHolder = (PlayerViewHolder) holder;

            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context,R.drawable.icon_default_user_image,
                    playerInfo.getHeadImg(),playerHolder.playerIcon);

            // Only these two sex codes set an icon. Any other value clears sexIcon.
            if ("124000000010".equals(playerInfo.getuSex())) {
                playerHolder.sexIcon.setImageResource(R.drawable.icon_race_sex_man);
            } else if ("124000000020".equals(playerInfo.getuSex())) {
                playerHolder.sexIcon.setImageResource(R.drawable.icon_sex_woman);
            } else {
                playerHolder.sexIcon.setImageDrawable(null);
            }

            // Falls back to the nickname when the name is null or empty.
            if (TextUtils.isEmpty(playerInfo.getName())) {
                playerHolder.nameText.setText(playerInfo.getNickname());
            } else {
                playerHolder.nameText.setText(playerInfo.getName());
            }
        }
    }


    @Override
    public int getItemCount() {
        // Reports no rows until setPlayers has supplied a list.
        return players == null ? 0 : players.size();
    }

    /**
     * Keeps the given list reference rather than a copy and refreshes every row.
     */
    public void setPlayers(List<JoinedPlayerInfoBean> players) {
        this.players = players;
        notifyDataSetChanged();
    }

}
