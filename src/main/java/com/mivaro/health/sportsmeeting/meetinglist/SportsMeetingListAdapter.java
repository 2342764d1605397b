/*
 * Binds public race items to list rows; each row shows the race name in a MarqueeTextView, the
 * formatted start time, a background image and a colored status label. A tap on the row builds a
 * RaceInfoWithStateBean from the item and hands it to the registered ItemClickListener. A tap on
 * the like-rank label opens RaceLikeActivity directly, with a bean built the same way. setItems
 * replaces the whole list and redraws every row.
 */
package com.mivaro.health.sportsmeeting.meetinglist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.bean.sportsmeeting.RaceInfoWithStateBean;
import com.mivaro.health.httplib.bean.sportsmeeting.PublicRaceListItemBean;
import com.mivaro.health.sportsmeeting.R;
import com.mivaro.health.sportsmeeting.racelike.RaceLikeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：公开赛 adapter
 */
public class SportsMeetingListAdapter extends RecyclerView.Adapter {

    /**
     * It is held as an Activity because the inflater, the resources and the rank click's
     * startActivity all come from it.
     */
    private Activity activity = null;

    private List<PublicRaceListItemBean> items = null;

    private ItemClickListener itemClickListener = null;

    /**
     * The context must be an Activity, or the cast throws. items starts empty, so getItemCount is
     * 0 until setItems is called.
     */
    public SportsMeetingListAdapter(Context context) {
        this.activity = (Activity) context;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sports_meeting_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while the list is empty or the item is null, so such a row keeps
        // whatever the recycled holder last showed.
        if (items == null || items.isEmpty()) {
            return;
        }
        PublicRaceListItemBean itemBean = items.get(position);
        if (itemBean == null) {
            return;
        }
        // These values are final so the click listeners below can capture them; each bind installs
        // new listeners, so a rebound holder acts on the item it was last bound to.
        final int raceId = itemBean.getMatchId();
        final String raceName = itemBean.getName();
        final int role = itemBean.getMatchRole();
        final int status = itemBean.getStatus();

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // 赛事名称（注意：增加Marquee效果）
        itemViewHolder.nameView.setText(raceName);

        // 开赛时间
        String startTime = itemBean.getStartTime();
        // The start time arrives in the yyyy-MM-dd HH:mm:ss pattern and is reformatted with the
        // display pattern before it fills the start-time string.
        String formatStartTime = DateUtil.convertDateFormat(startTime, "yyyy-MM-dd HH:mm:ss", "MM\u6708dd\u65e5 HH:mm");
        itemViewHolder.startTimeView.setText(String.format(activity.getString(R.string.sportsmeeting_race_start_time), formatStartTime));

        // 赛事图
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(activity, R.drawable.bg_meeting_img_default, itemBean.getBackgroundUrl(), itemViewHolder.iconView);

        // 赛事状态
        if (status == 1) { // 未开赛
            // Status 1, 2 and 3 each get their own color and label.
            itemViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_F8C366));
            itemViewHolder.statusView.setText(activity.getResources().getString(R.string.sportsmeeting_race_not_start));
        } else if (status == 2) { // 进行中
            itemViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_4F7DFF));
            itemViewHolder.statusView.setText(activity.getResources().getString(R.string.sportsmeeting_race_under_way));
        } else if (status == 3) { // 已结束
            itemViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_ABB5C0));
            itemViewHolder.statusView.setText(activity.getResources().getString(R.string.sportsmeeting_race_finished));
        }

        // 赛事点击
        itemViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh bean carrying the status, role, race ID and name. The
                // listener decides where to go, and without a listener the tap is ignored.
                RaceInfoWithStateBean bean = new RaceInfoWithStateBean();
                bean.setStatus(status);
                bean.setRole(role);
                bean.setRaceId(raceId);
                bean.setRaceName(raceName);
                DebugLogger.logDebug("SportsMeetingListAdapter", "SportsMeetingListAdapter rootview click, role: " + role + "; raceId: " + raceId + "; status: " + status + "; raceName: " + raceName);

                // 结果交由外部处理
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, bean);
                }
            }
        });

        // 点赞排行榜
        itemViewHolder.rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label builds the same bean as the row click but opens the like page itself
                // instead of going through the listener.
                RaceInfoWithStateBean bean = new RaceInfoWithStateBean();
                bean.setStatus(status);
                bean.setRole(role);
                bean.setRaceId(raceId);
                bean.setRaceName(raceName);
                DebugLogger.logDebug("SportsMeetingListAdapter", "SportsMeetingListAdapter like rank click, role: " + role + "; raceId: " + raceId + "; status: " + status + "; raceName: " + raceName);

                Intent intent = new Intent(activity, RaceLikeActivity.class);
                // The NEW_TASK flag matches the list activity's own route to the like page.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_race_info", bean);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * The given list is kept by reference, not copied; null is accepted and gives zero rows.
     */
    public void setItems(List<PublicRaceListItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the six row views once for each holder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout = null;
        private ImageView iconView = null;
        private MarqueeTextView nameView = null;
        private TextView statusView = null;
        private TextView startTimeView = null;
        private TextView rankView = null;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_meeting_item);
            iconView = itemView.findViewById(R.id.iv_sports_meeting_icon);
            nameView = itemView.findViewById(R.id.tv_sports_meeting_name);
            statusView = itemView.findViewById(R.id.tv_sports_meeting_status);
            startTimeView = itemView.findViewById(R.id.tv_sports_meeting_start_time);
            rankView = itemView.findViewById(R.id.tv_like_rank);
        }
    }

    /**
     * 按钮点击
     */
    public interface ItemClickListener {
        /**
         * view is the clicked row root, and bean holds only the status, role, race ID and name.
         */
        void onItemClick(View view, RaceInfoWithStateBean bean);
    }

}
