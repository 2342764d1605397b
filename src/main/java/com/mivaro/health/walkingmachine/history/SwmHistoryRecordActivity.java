package com.mivaro.health.walkingmachine.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.sports.machinesports.MachineSportsRecordData;
import com.mivaro.health.walkingmachine.R;
import com.mivaro.health.walkingmachine.data.SportsRecordSource;
import com.mivaro.health.walkingmachine.data.SwmDataManager;
import com.mivaro.health.walkingmachine.sportsreport.SwmSportsReportActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 跑步机历史记录：最近 30 天的运动，点击查看运动报告
 */
public class SwmHistoryRecordActivity extends BaseActivity {

    private static final String TAG = "walkingmachine-z-" + SwmHistoryRecordActivity.class.getSimpleName();

    private final List<MachineSportsRecordData> records = new ArrayList<>();
    private RecordAdapter adapter;
    private TextView emptyView;
    private SmartDeviceInfo deviceInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_swm_history_record);
        setTitle(R.string.swm_setting_history_record);
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        emptyView = (TextView) findViewById(R.id.tv_history_record_empty);
        RecyclerView recordList = (RecyclerView) findViewById(R.id.rv_history_record);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recordList.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        if (deviceInfo == null) {
            return;
        }
        SwmDataManager.getInstance().loadSportsRecords(deviceInfo.getDeviceId(), new Date(), 30, new SportsRecordSource.RecordCallback() {
            @Override
            public void onRecordsLoaded(List<MachineSportsRecordData> sportsRecordData) {
                records.clear();
                if (sportsRecordData != null) {
                    records.addAll(sportsRecordData);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRecordError(Exception e, String error) {
                DebugLogger.logDebug(TAG, "loadRecords failed: " + error);
                emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(new Releasable() {
            @Override
            public void release() {
                SwmDataManager.getInstance().release();
            }
        });
        return releasables;
    }

    private void openReport(MachineSportsRecordData record) {
        Intent intent = new Intent(this, SwmSportsReportActivity.class);
        intent.putExtra("swmReportSource", 4100);
        intent.putExtra("uuid", record.getUuid());
        intent.putExtra("deviceId", record.getDeviceId());
        startActivity(intent);
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @Override
        public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wm_item_swm_history_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecordHolder holder, int position) {
            final MachineSportsRecordData record = records.get(position);
            holder.timeView.setText(record.getMovementTime());
            holder.distanceView.setText(NumberFormatUtil.formatFixedTwoDecimals(record.getDistance()) + getString(R.string.unit_km));
            holder.durationView.setText(DateUtil.formatHourMinuteSecond((int) record.getDuration()));
            holder.calorieView.setText(NumberFormatUtil.formatOneDecimal(record.getCalories()) + getString(R.string.sports_report_kcal));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReport(record);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView distanceView;
        final TextView durationView;
        final TextView calorieView;

        RecordHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_history_record_time);
            distanceView = (TextView) itemView.findViewById(R.id.tv_history_record_distance);
            durationView = (TextView) itemView.findViewById(R.id.tv_history_record_duration);
            calorieView = (TextView) itemView.findViewById(R.id.tv_history_record_calorie);
        }
    }
}
