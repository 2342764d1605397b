/*
 * Binds PK records to list rows from one side's point of view, fixed by the role given at
 * construction. For the sponsor role the record's active side is the user and the passive side the
 * opponent; for any other role it is the reverse. Each row shows the opponent's avatar, sex, name
 * and constellation, with placeholder strings when empty. It also shows the user's start date, a
 * time string and medals for the categories won. Row clicks go through the adapter's own onClick
 * to the OnItemClickListener, with the position read from the row's tag.
 */
package com.mivaro.health.running.sportspkrecord;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.bean.PKUserData;
import com.mivaro.health.database.daoentity.sports.pk.SportsPKRecordData;
import com.mivaro.health.database.syncdata.pk.PKSyncRepository;
import com.mivaro.health.running.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SportsPKRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private int sportsRole;
    private List<SportsPKRecordData> records;
    private OnItemClickListener itemClickListener;
    /**
     * Formats only the day part for the date column; start times are parsed from a full date-time
     * string in onBindViewHolder.
     */
    private SimpleDateFormat dateFormat;

    public SportsPKRecordAdapter(int sportsRole) {
        this.sportsRole = sportsRole;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sports_pk_record_recycle_item, parent, false);
        return new PkRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SportsPKRecordData sportsPKRecordData = records.get(position);
        // A row without a record or report is not bound, so none of its holder's views are
        // updated.
        if (sportsPKRecordData == null || sportsPKRecordData.getReportInfo() == null) {
            return;
        }
        PKUserData das;
        PKUserData others;
        int sportStatus = sportsPKRecordData.getReportInfo().getPkState();
        String timeStr = "";
        boolean distanceWin = false;
        boolean timeWin = false;
        boolean paceWin = false;
        //1.判断各项是否胜出
        if (sportsRole == PKSyncRepository.ROLE_SPONSOR) {
            // Medals are computed only for the sponsor role; for the partner role all three flags
            // stay false, so no medal or achievement view shows. Distance and time are compared
            // only when the PK state is 1. A strictly larger value than the opponent's wins, and a
            // tie does not.
            das = sportsPKRecordData.getReportInfo().getActiveSide();
            others = sportsPKRecordData.getReportInfo().getPassiveSide();
            timeStr = DateUtil.formatMinutes(das.getTotalTime());
            if (sportStatus == 1) {
                distanceWin = das.getDistance() > others.getDistance();
                timeWin = das.getTotalTime() > others.getTotalTime();
            } else {//还没完赛都没有
                distanceWin = false;
                timeWin = false;
            }
            // Pace wins when the user's average pace is strictly lower than the opponent's,
            // whatever the PK state: 300 against 320 wins, while equal paces do not.
            paceWin = !(das.getAveragePace() >= others.getAveragePace());
        } else {
            das = sportsPKRecordData.getReportInfo().getPassiveSide();
            others = sportsPKRecordData.getReportInfo().getActiveSide();
            // In the partner view the time column shows the active side's total time, which is the
            // opponent's. The sponsor view shows the user's own total time.
            timeStr = DateUtil.formatMinutes(others.getTotalTime());

        }

        PkRecordViewHolder vh = (PkRecordViewHolder) holder;
        // The position is stored as the tag so the single shared onClick can tell which row was
        // tapped. It is reset on each bind because holders are reused for other positions.
        vh.itemRoot.setOnClickListener(this);
        vh.itemRoot.setTag(position);
        //头像，取对手头像
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(vh.itemRoot.getContext(), R.drawable.icon_default_user_image, others.getImgUrl(), vh.icon);
        //3.加载性别名字
        DebugLogger.logDebug(this, "Sex: " + others.getSex() + ", Name: " + others.getName() + ", Star: " + others.getConstellation());
        String sex = others.getSex();
        sex = TextUtils.isEmpty(sex) ? vh.itemRoot.getResources().getString(R.string.sports_pk_unknown_sex) : sex;
        String name = others.getName();
        name = TextUtils.isEmpty(name) ? vh.itemRoot.getResources().getString(R.string.sports_pk_unknown_name) : name;
        String star = others.getConstellation();
        star = TextUtils.isEmpty(star) ? vh.itemRoot.getResources().getString(R.string.sports_pk_unknown_constellation) : star;
        vh.sexView.setText(sex);
        vh.nameView.setText(name);
        vh.starView.setText(star);
        //加载时间
        Date recordStartDate = DateUtil.parseDate(das.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        vh.dateView.setText(dateFormat.format(recordStartDate));
        vh.timeView.setText(timeStr);
        if (distanceWin) {
            vh.distanceMedal.setVisibility(View.VISIBLE);
        } else {
            vh.distanceMedal.setVisibility(View.GONE);
        }
        if (timeWin) {
            vh.timeMedal.setVisibility(View.VISIBLE);
        } else {
            vh.timeMedal.setVisibility(View.GONE);
        }
        if (paceWin) {
            vh.paceMedal.setVisibility(View.VISIBLE);
        } else {
            vh.paceMedal.setVisibility(View.GONE);
        }
        if (distanceWin || timeWin || paceWin) {
            vh.achievementView.setVisibility(View.VISIBLE);
        } else {
            vh.achievementView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return records == null ? 0 : records.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        itemClickListener.onItemClick(pos);
    }

    /**
     * The list is kept by reference, so later in-place edits by the fragment appear after the next
     * notify.
     */
    public void setRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
