/*
 * Builds the time-target page. After the base class has loaded the sports-type options, it marks
 * its type as 2 and adds a single-column picker over timeOptions to its root container. Every pick
 * is stored unchanged through setSelectedValue, which notifies the hosting activity so its header
 * shows the new value.
 */
package com.mivaro.health.running.sportstarget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.health.commonlib.pickerview.builder.PickerViewBuilder;
import com.mivaro.health.commonlib.pickerview.listener.OnPickerItemSelectedListener;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.running.R;

public class TimeTargetFragment extends TargetPickerFragment {

    private LinearLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_target_time, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base call fills timeOptions, pickerColor, selectedLineRes and defaultTime, which
        // initOptions needs, so it has to come first.
        super.onActivityCreated(savedInstanceState);
        initPicker();
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.rl_sports_target_time_root);
    }

    private void initPicker() {
        // Type 2 makes the activity show the time tip and save a time target.
        setSelectedType(2);
        container.addView(initOptions());
    }

    public View initOptions() {
        PickerViewBuilder pickerView =
                new PickerViewBuilder(getActivity(), timeOptions);
        pickerView.setCyclic(false);
        pickerView.setLabelVisible(false);
        pickerView.setTextColor(getResources().getColor(R.color.color_bfcee1));
//        设置选中项的颜色
        pickerView.setSelectedTextColor(pickerColor);
//         设置选中线view图片
        pickerView.setSelectedLineRes(selectedLineRes);
        pickerView.setUnselectedLineRes(R.drawable.picker_left_view_unselected_line);
        pickerView.setTypeface(FontUtils.getPickerTypeface(getActivity()));
        pickerView.setSelectedTypeface(FontUtils.getPickerTypeface(getActivity()));
//        设置选项字体大小及选中的字体大小
        pickerView.setTextSize((getResources().getInteger(R.integer.sports_target_picker_text_size)));
        pickerView.setSelectedTextSize(getResources().getInteger(R.integer.sports_target_picker_selected_text_size));
        pickerView.setVisibleItemCount(3);
//         设置初始默认选中项
        pickerView.setSelectedItem(defaultTime);
        pickerView.setOnItemSelectedListener(new OnPickerItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String value) {
                // Unlike the distance page, the picked string is stored without conversion.
                TimeTargetFragment.this.setSelectedValue(value);
            }
        });
        return pickerView.build();
    }

}
