/*
 * Shared base for the three target pages. It reads the SportsParamBean from the fragment arguments
 * and, by sports type, loads the option arrays, the selected-item colour and line drawable, and
 * the default values the subclasses' pickers start on. It also holds the page's selected value and
 * type, and forwards every value change to an OnTargetChangedListener. Subclasses must call
 * super.onActivityCreated before building their picker so these fields are filled.
 */
package com.mivaro.health.running.sportstarget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.mivaro.health.running.R;
import com.mivaro.health.running.bean.SportsParamBean;

@SuppressWarnings("AlibabaAbstractClassShouldStartWithAbstractNaming")
public class TargetPickerFragment extends Fragment {
    protected SportsParamBean sportsParams;

    protected int pickerColor;
    protected int selectedLineRes;
    protected String[] calorieOptions;
    protected String[] distanceOptions;
    protected String[] timeOptions;

    protected String defaultDistance;
    protected String defaultTime;
    protected String defaultCalorie;

    /**
     * Null until a subclass calls setSelectedValue from its picker callback.
     */
    private String selectedValue;
    /**
     * Stays 0 until a subclass sets 1 for distance, 2 for time or 3 for calories.
     */
    private int selectedType;

    protected OnTargetChangedListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Arguments must already hold a "sports_params" bean before this runs, as
        // SportsTargetActivity sets them.
        sportsParams = arguments.getParcelable("sports_params");
        // This private method is not overridden by the subclasses' public initOptions, so the base
        // loader is the one that runs here, before super.
        initOptions();

        super.onActivityCreated(savedInstanceState);
    }
    private void initOptions() {
        // Calorie and time arrays are the same for every sports type; only the distance options,
        // colours and defaults vary below.
        calorieOptions = getResources().getStringArray(R.array.sport_target_indoor_running_calorie_array);
        timeOptions = getResources().getStringArray(R.array.sport_target_indoor_running_time_array);
        if (sportsParams.getSportsType() == 1) {
            pickerColor = getResources().getColor(R.color.color_3e8bff);
            selectedLineRes = R.drawable.picker_running_left_view_selected_line;
            distanceOptions = getResources().getStringArray(R.array.sport_target_indoor_running_distance_array);
            defaultDistance = "3";
            defaultTime = "30";
            defaultCalorie = "300";
        } else if (sportsParams.getSportsType() == 2) {
            pickerColor = getResources().getColor(R.color.color_8589FC);
            selectedLineRes = R.drawable.picker_walking_left_view_selected_line;
            distanceOptions = getResources().getStringArray(R.array.sport_target_indoor_running_distance_array);
            defaultDistance = "2";
            defaultTime = "30";
            defaultCalorie = "200";
        } else {
            pickerColor = getResources().getColor(R.color.color_FF7777);
            selectedLineRes = R.drawable.picker_riding_left_view_selected_line;
            distanceOptions = getResources().getStringArray(R.array.sport_target_indoor_cycling_distance_array);
            defaultDistance = "20";
            defaultTime = "30";
            defaultCalorie = "300";
        }
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        // Fires on every set, even when the value is unchanged; a null listener only skips the
        // notice.
        if (listener != null) {
            listener.onTargetChanged();
        }
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setListener(OnTargetChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTargetChangedListener {
        void onTargetChanged();
    }
}
