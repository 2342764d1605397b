/*
 * Calorie target page: a number picker chooses kilocalories, and the page shows how many units of
 * a randomly picked food match that amount. onCreateView builds the picker from the injected
 * target. onActivityCreated then starts the food load and writes type 3 and the current calorie
 * value into the shared bean. The food count is recomputed both when the food arrives and on every
 * picker change. The presenter is registered as a releasable, so its view reference is dropped.
 */
package com.mivaro.health.walkingmachine.sportstarget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.pickerview.listener.OnItemSelectedListener;
import com.mivaro.health.commonlib.pickerview.view.NumberPickerView;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.walkingmachine.R;

import java.util.ArrayList;
import java.util.List;

public class CalorieTargetFragment extends BaseTargetFragment implements SportsTargetContract.FoodCalorieView {
    private RelativeLayout rootLayout;
    private TextView valueText;
    private TextView tipText;
    private TextView fruitNumberText;
    private ImageView foodImage;
    private CalorieDataPresenter calorieLoader;
    private FoodCalorieData foodCalorieData;
    /**
     * Current calorie target; createPicker sets it and initLoader reads it, so the picker must be
     * built first.
     */
    private int targetCalorie;
    private TextView unitText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wm_fragment_sports_target_calorie, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, when createPicker has already set targetCalorie.
        initLoader();
    }

    private void bindViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sports_target_calorie_root);
        View fruitNumberRootView = rootView.findViewById(R.id.ll_target_mid_fruit_root);
        valueText = (TextView) rootView.findViewById(R.id.tv_sports_target_value);
        tipText = (TextView) rootView.findViewById(R.id.tv_sports_target_tip);
        fruitNumberText = (TextView) rootView.findViewById(R.id.tv_sports_target_fruit_number_tip);
        foodImage = (ImageView) rootView.findViewById(R.id.iv_sports_target_food);
        unitText = (TextView) rootView.findViewById(R.id.tv_sports_target_unit);
        fruitNumberRootView.setVisibility(View.VISIBLE);
        rootLayout.addView(createPicker());
    }

    private void initLoader() {
        calorieLoader = new CalorieDataPresenter(this);
        calorieLoader.loadRandomFood();
        // Writing the type and the current value here means the bean holds a calorie target even
        // if the user never scrolls the picker.
        updateTargetType(3);
        updateTargetValue(String.valueOf(targetCalorie));
        showTip();
    }

    private void showTip() {
        tipText.setText(getText(R.string.sports_swm_target_calorie_tip));
    }

    public View createPicker() {
        //1)get default value
        targetCalorie = 200;
        if (targetBean != null && targetBean.getTargetType() == 3) {
            // A stored calorie value must be an integer string such as "300", or Integer.valueOf
            // throws.
            targetCalorie = Integer.valueOf(String.valueOf(targetBean.getTargetValue()));
        }
        //2)set up the picker
        NumberPickerView timePicker = new NumberPickerView(getActivity());
        timePicker.setCyclic(false);
        timePicker.setLabelVisible(false);
        timePicker.setTextColor(getResources().getColor(R.color.color_999999));
        timePicker.setSelectedTextColor(getResources().getColor(R.color.color_333333));
        timePicker.setTextSize(getResources().getInteger(R.integer.wm_sports_target_picker_text_size));
        timePicker.setSelectedTextSize(getResources().getInteger(R.integer.wm_sports_target_picker_selected_text_size));
        timePicker.setVisibleItemCount(3);
        // Choices run from 50 to 1000 kcal in steps of 50.
        timePicker.setRange(50, 1000, 50);
        timePicker.setSelectedValue(targetCalorie);
        timePicker.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                updateTargetValue(item);
                targetCalorie = Integer.valueOf(item);
                valueText.setText(item);//show the value
                // The count needs a food first; before the food list arrives, only the value text
                // changes.
                if (foodCalorieData != null) {
                    // Units of food matching the target, e.g. 200 kcal over a 50 kcal food gives
                    // 4, printed with the pattern "0.#" so at most one decimal shows.
                    double foodNumber = Integer.valueOf(item) / foodCalorieData.getCalorie();
                    fruitNumberText.setText(NumberFormatUtil.formatWithPattern("0.#", foodNumber));
                }
            }
        });
        return timePicker.createView();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasableList = new ArrayList<>();
        // The base fragment releases this presenter, clearing its view so a late food response is
        // not shown.
        releasableList.add(calorieLoader);
        return releasableList;
    }

    @Override
    public void showFoodData(FoodCalorieData foodCalorieData) {
        // The reference is stored before the null check, so a null result also clears the previous
        // food.
        this.foodCalorieData = foodCalorieData;
        if (foodCalorieData == null) {
            return;
        }
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getActivity(), R.drawable.icon_food_photo, foodCalorieData.getImg(), foodImage);
        double foodNumber = Integer.valueOf(targetCalorie) / foodCalorieData.getCalorie();
        unitText.setText(foodCalorieData.getUnitName());
        fruitNumberText.setText(NumberFormatUtil.formatWithPattern("0.#", foodNumber));
    }
}
