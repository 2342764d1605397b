/*
 * Time target page: a time picker offers 10 to 120 minutes in 5-minute steps, and the chosen
 * duration is stored in the shared target bean as whole minutes. The picker is built in
 * onCreateView from an injected time target, or from 20 minutes. onActivityCreated then seeds the
 * value 20 when no bean was injected and stamps the type as 2.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.pickerview.listener.OnItemSelectedListener;
import com.mivaro.health.commonlib.pickerview.view.TimePickerView;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.walkingmachine.R;

import java.util.List;

public class TimeTargetFragment extends BaseTargetFragment {
    private RelativeLayout rootLayout;
    private TextView valueText;
    private TextView tipText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wm_fragment_sports_target_time, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }

    private void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sports_target_time_root);
        valueText = (TextView) rootView.findViewById(R.id.tv_sports_target_value);
        tipText = (TextView) rootView.findViewById(R.id.tv_sports_target_tip);
        rootLayout.addView(createPicker());
    }

    private void initPage() {
        // The seed "20" matches the picker's 1200-second default, in minutes as TargetStorage
        // expects.
        if (targetBean == null) {
            updateTargetValue("20");
        }
        updateTargetType(2);
        showTip();
    }

    private void showTip() {
        tipText.setText(getText(R.string.sports_swm_target_time_tip));
    }

    public View createPicker() {
        //1)set default value
        String defaultTimeText = DateUtil.formatHourMinute(1200);//这里传递的秒，所以20min为1200秒
        String selectedTimeText = defaultTimeText;
        if (targetBean != null && targetBean.getTargetType() == 2) {
            // Stored minutes are turned back into seconds for formatting, e.g. "30" becomes 1800.
            selectedTimeText = DateUtil.formatHourMinute(Integer.valueOf(targetBean.getTargetValue()) * 60);
        }
        //2)init and set up the picker
        TimePickerView timePicker = new TimePickerView(getActivity());
        timePicker.setCyclic(false);
        timePicker.setLabelVisible(false);
        timePicker.setTextColor(getResources().getColor(R.color.color_999999));
        timePicker.setSelectedTextColor(getResources().getColor(R.color.color_333333));
        timePicker.setTextSize(getResources().getInteger(R.integer.wm_sports_target_picker_text_size));
        timePicker.setSelectedTextSize(getResources().getInteger(R.integer.wm_sports_target_picker_selected_text_size));
        timePicker.setVisibleItemCount(3);
        // From 600 to 7200 seconds in 300-second steps, i.e. 10 to 120 minutes every 5 minutes,
        // giving 23 items.
        timePicker.setRange(600, 7200, 300);//这里传递的秒，所以20min为1200秒
        timePicker.setSelectedTime(selectedTimeText);
        timePicker.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                // The value comes from the index, not the item text: index i is 600 + 300i
                // seconds, so the minutes are 10 + 5i, e.g. index 2 gives "20".
                updateTargetValue(String.valueOf(10 + 5 * index));
                valueText.setText(item);
            }
        });
        return timePicker.createView();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Nothing to release on this page.
        return null;
    }
}
