/*
 * Distance target page: a number picker chooses kilometres from 1 to 20 in quarter steps and
 * writes the choice into the shared target bean. The picker is built in onCreateView from an
 * injected distance target, or from a default of 3. onActivityCreated then seeds the bean with 3
 * if none was injected and stamps it as type 1.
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
import com.mivaro.health.commonlib.pickerview.view.NumberPickerView;
import com.mivaro.health.walkingmachine.R;

import java.util.List;

public class DistanceTargetFragment extends BaseTargetFragment {
    private RelativeLayout rootLayout;
    private TextView valueText;
    private TextView tipText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wm_fragment_sports_target_distance, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }

    private void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sports_target_distance_root);
        valueText = (TextView) rootView.findViewById(R.id.tv_sports_target_value);
        tipText = (TextView) rootView.findViewById(R.id.tv_sports_target_tip);
        // The picker is added while the view is created, before initPage may seed the bean, so it
        // reads only what the activity injected.
        rootLayout.addView(createPicker());
    }

    private void initPage() {
        // With no injected bean, the value 3 matches the picker's default; an injected distance
        // target keeps its own value.
        if (targetBean == null) {
            updateTargetValue("3");
        }
        // The type is set even when a value already exists, so the bean is marked as set either
        // way.
        updateTargetType(1);
        showTip();
    }

    private void showTip() {
        tipText.setText(getText(R.string.sports_swm_target_distance_tip));
    }

    public View createPicker() {
        //1)set default value
        double targetDistance = 3;
        if (targetBean != null && targetBean.getTargetType() == 1) {
            // Stored values are decimal strings such as "2.75", matching the quarter-step choices.
            targetDistance = Double.valueOf(targetBean.getTargetValue());
        }
        //2)init the picker
        NumberPickerView timePicker = new NumberPickerView(getActivity());
        timePicker.setCyclic(false);
        timePicker.setLabelVisible(false);
        timePicker.setTextColor(getResources().getColor(R.color.color_999999));
        timePicker.setSelectedTextColor(getResources().getColor(R.color.color_333333));
        timePicker.setTextSize(getResources().getInteger(R.integer.wm_sports_target_picker_text_size));
        timePicker.setSelectedTextSize(getResources().getInteger(R.integer.wm_sports_target_picker_selected_text_size));
        timePicker.setVisibleItemCount(3);
        timePicker.setRange(1.0, 20.0, 0.25);
        timePicker.setSelectedValue(targetDistance);
        timePicker.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                // The picker's item text is stored as the value, so the saved string is exactly
                // what was shown.
                updateTargetValue(item);
                valueText.setText(item);
            }
        });

        return timePicker.createView();
    }

    @Override
    protected List<Releasable> createReleasables() {
        // This page has no presenter or loader, so nothing is registered for release.
        return null;
    }
}
