/*
 * Builds the calorie-target page. After the base class has loaded the sports-type options, it
 * creates a presenter bound to itself, marks its type as 3 and adds a single-column calorie picker
 * to the root container. Each pick is stored through setSelectedValue, which notifies the hosting
 * activity, and also becomes the new calorie default. When a food record is present, a tip shows
 * the chosen calories divided by that food's calorie value.
 */
package com.mivaro.health.running.sportstarget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.commonlib.pickerview.builder.PickerViewBuilder;
import com.mivaro.health.commonlib.pickerview.listener.OnPickerItemSelectedListener;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.NumberFormatUtil;
import com.mivaro.health.database.daoentity.sports.FoodCalorieData;
import com.mivaro.health.running.R;

public class CalorieTargetFragment extends TargetPickerFragment implements SportsTargetContract.MvpView<TargetPresenter> {

    /**
     * Root layout that receives the picker view built in initOptions.
     */
    private LinearLayout container;
    private TextView fruitNumberTip;
    private TextView unitText;
    private ImageView foodImage;
    private FoodCalorieData foodData;
    private TargetPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_target_calorie, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base call reads the sports_params argument and fills calorieOptions, pickerColor,
        // selectedLineRes and defaultCalorie, so it must run before initPicker builds the picker
        // from them.
        super.onActivityCreated(savedInstanceState);
        initPicker();
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.rl_sports_target_calorie_root);
        view.findViewById(R.id.ll_target_mid_fruit_root);
        fruitNumberTip = view.findViewById(R.id.tv_sports_target_fruit_number_tip);
        foodImage = view.findViewById(R.id.iv_sports_target_food);
        unitText = view.findViewById(R.id.tv_sports_target_unit);
    }

    private void initPicker() {
        presenter = new TargetPresenter(this);
        // Type 3 marks a calorie target; the activity saves it as the target type and shows the
        // calorie tip for any type other than 1 or 2.
        setSelectedType(3);
        container.addView(initOptions());

    }

    public View initOptions() {
        PickerViewBuilder pickerView =
                new PickerViewBuilder(getActivity(), calorieOptions);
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
        pickerView.setSelectedItem(defaultCalorie);
        pickerView.setOnItemSelectedListener(new OnPickerItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String value) {
                CalorieTargetFragment.this.setSelectedValue(value);
                // Keeping the default equal to the last pick means a later initOptions call on
                // this instance preselects that pick instead of the per-type default.
                CalorieTargetFragment.this.defaultCalorie = value;
                if(foodData!=null){
                    // Only runs when foodData is set; the picked value must parse as an integer or
                    // Integer.valueOf throws NumberFormatException, and the quotient is shown with
                    // the pattern "0.#".
                    double number = Integer.valueOf(value) / foodData.getCalorie();
                    fruitNumberTip.setText(NumberFormatUtil.formatWithPattern("0.#", number));
                }
            }
        });
        return pickerView.build();
    }
}
