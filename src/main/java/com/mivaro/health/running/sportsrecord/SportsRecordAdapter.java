/*
 * Binds sports records to list rows. Each row shows the day of the month, the start time, the
 * distance, the total time and a type label, plus a track thumbnail or a fixed image. The row
 * position is stored in the root view's tag, and clicks reach the activity through
 * OnItemClickListener. setRecords swaps the list and redraws every row, and a null list shows no
 * rows.
 */
package com.mivaro.health.running.sportsrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.daoentity.sports.SportsRecordData;
import com.mivaro.health.running.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description :运动记录recycle adapter
 */
public class SportsRecordAdapter extends RecyclerView.Adapter
    implements View.OnClickListener{

    /**
     * Suffix written after the day number, read from resources once.
     */
    private final String dayLabel;
    private Context context;

    private List<SportsRecordData> records;
    /**
     * Parses getRunningTime strings in the form yyyy-MM-dd HH:mm:ss; timeFormat then prints only
     * the clock part of the parsed date.
     */
    private final SimpleDateFormat dateTimeFormat;
    private final SimpleDateFormat timeFormat;

    /**
     * Parsed start time of the row being bound, reused from one row to the next.
     */
    private Date currentDate;

    private OnItemClickListener clickListener;

    /**
     * records may be null, which getItemCount treats as an empty list.
     */
    public SportsRecordAdapter(List records, Context context){
        this.records = records;
        this.context = context;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        dayLabel = context.getResources().getString(R.string.sports_day);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.sports_record_recycle_item, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a run time of 2019-03-07 08:15:00, the row shows 7 followed by dayLabel and the time
        // 08:15:00. The distance string is parsed as a double and shown with two decimals, so 3.5
        // becomes 3.50.
        SportsRecordData data = records.get(position);

        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        recordHolder.rootView.setTag(position);
        recordHolder.rootView.setOnClickListener(this);

        //日期，时间
        String date = data.getRunningTime(); // yyyy-MM-dd HH:mm:ss
        DebugLogger.logDebug(this, "onBindViewHolder sportsRecordData:" + data.toString());
        try {
            currentDate = dateTimeFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        recordHolder.dateText.setText(currentDate.getDate() +  dayLabel);
        //公里
        Double distance = Double.valueOf(data.getDistance());
        recordHolder.distanceText.setText(NumberFormatUtil.formatWithPattern("0.00", distance));
        //时间
        recordHolder.timeText.setText(timeFormat.format(currentDate));
        recordHolder.totalTimeText.setText(DateUtil.formatHourMinuteSecond(data.getTotalTime()));

        recordHolder.thumbnail.setRoundRadius(context.getResources().getDimension(R.dimen.sports_thumbnail_corner_radius));
        // Types 1 and 2 use the indoor label when the subtype is 10002 and the outdoor label
        // otherwise. Types 1, 2, 4 and 5 load the track image with a placeholder, type 3 shows a
        // fixed drawable, and other types set neither label nor image.
        if (data.getSportType() == 1) {
            if (data.getSubType() == 10002) {
                recordHolder.typeText.setText(context.getText(R.string.sports_type_indoor_running));
            } else {
                recordHolder.typeText.setText(context.getText(R.string.sports_type_outdoor_running));
            }
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_sport_report_list_map_none,
                    data.getTrackImg(), recordHolder.thumbnail);
        } else if(data.getSportType() == 2) {
            if (data.getSubType() == 10002) {
                recordHolder.typeText.setText(context.getText(R.string.sports_type_indoor_walking));
            } else {
                recordHolder.typeText.setText(context.getText(R.string.sports_type_outdoor_walking));
            }
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_sport_report_list_map_none,
                    data.getTrackImg(), recordHolder.thumbnail);
        } else if(data.getSportType() == 3) {
            recordHolder.typeText.setText(context.getText(R.string.sports_type_walkingmachine));
            recordHolder.thumbnail.setImageResource(R.drawable.bg_walkingmachine);
        } else if (data.getSportType() == 4){
            recordHolder.typeText.setText(context.getText(R.string.sports_type_cycling));
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_sport_report_list_map_none,
                    data.getTrackImg(), recordHolder.thumbnail);
        } else if (data.getSportType() == 5) {
            recordHolder.typeText.setText(context.getText(R.string.sports_type_hiking));
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_sport_report_list_map_none,
                    data.getTrackImg(), recordHolder.thumbnail);
        }

        //分割线
        if (position == records.size() -1) {
            recordHolder.dividerView.setVisibility(View.GONE);
        }else {
            recordHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }
    public void setOnItemClickListener(OnItemClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder, and a listener must already be
        // set.
        int position = (Integer)v.getTag();
        clickListener.onItemClick(position);
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setRecords(List<SportsRecordData> list) {
        this.records = list;
        notifyDataSetChanged();
    }
}
