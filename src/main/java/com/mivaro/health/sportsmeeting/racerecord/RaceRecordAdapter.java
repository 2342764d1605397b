/*
 * Holds the race record rows and binds each to a RaceRecordViewHolder: the name, the participant
 * count, the start time reformatted for display, and a cover image with a default placeholder.
 * Each bound row carries its bean as the view tag and routes clicks to a single
 * OnItemClickListener, which reads that tag. updateItems either replaces or appends a page and
 * then refreshes the whole list.
 */
package com.mivaro.health.sportsmeeting.racerecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.sportsmeeting.RaceRecordItemBean;
import com.mivaro.health.sportsmeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事记录
 *
 */
public class RaceRecordAdapter extends RecyclerView.Adapter<RaceRecordViewHolder> implements View.OnClickListener {

    private Context context;

    private OnItemClickListener listener;

    /**
     * Never null; updateItems only clears and adds to it, and getItems hands out this same list.
     */
    private List<RaceRecordItemBean> items = new ArrayList<>();

    public RaceRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must have been called before any row is clicked.
        listener.onItemClick(v);
    }

    public RaceRecordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(context).inflate(R.layout.race_record_item, parent, false);
        return new RaceRecordViewHolder(holder);
    }

    public void bindItemViewHolder(RaceRecordViewHolder holder, int position) {
        RaceRecordItemBean itemBean = items.get(position);
        // A null entry returns early, so a recycled row keeps showing its previous content.
        if (itemBean == null) {
            return;
        }
        bindItemView(holder, itemBean);
    }

    private void bindItemView(RaceRecordViewHolder holder, RaceRecordItemBean itemBean) {
        holder.tvRaceName.setText(itemBean.getMatchName());
        holder.tvPeopleCount.setText(String.format(context.getResources().getString(R.string.sportsmeeting_group_race_record_join_count), itemBean.getParticipateNumber()));
        // Converts the stored start time from its full date-time pattern into the shorter display
        // pattern without seconds.
        String date = DateUtil.convertDateFormat(itemBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
        holder.tvStartTime.setText(String.format(context.getResources().getString(R.string.sportsmeeting_race_report_start_date), date));
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.bg_meeting_img_default, itemBean.getBackgroundUrl(), holder.ivCover);
        // The tag lets the shared click handler tell which race was tapped.
        holder.itemView.setTag(itemBean);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(RaceRecordViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public RaceRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        return size;
    }

    /**
     * A page of 20 with isLoadMore true is appended, so 20 rows become 40; with isLoadMore false
     * it replaces them. A null page clears the list only on a first-page load; a null load-more
     * page changes nothing.
     */
    public void updateItems(List<RaceRecordItemBean> items, boolean isLoadMore) {
        if (items != null) {
            if (isLoadMore) {
                this.items.addAll(items);
            } else {
                this.items.clear();
                this.items.addAll(items);
            }
        } else if ((items == null || items.isEmpty()) && !isLoadMore) {
            this.items.clear();
        }
        this.notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
