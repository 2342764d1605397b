package com.mivaro.health.commonlib.pickerview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * The look of a one-wheel picker, set before the wheel is made: colours, sizes, typefaces, rows shown,
 * cycling and the marks at the left of the rows.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final List<String> items = new ArrayList<>();
    protected int selectedIndex;
    private boolean cyclic;
    private int textColor = 0xff999999;
    private int selectedTextColor = 0xff333333;
    private float textSize = 16;
    private float selectedTextSize = 16;
    private Typeface typeface;
    private Typeface selectedTypeface;
    private int selectedLineRes;
    private int unselectedLineRes;
    private int visibleItemCount = 5;
    private OnItemSelectedListener listener;
    private PickerWheelView wheel;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** The wheels here show no unit label after the item, so there is nothing to show or hide. */
    public void setLabelVisible(boolean visible) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    /** In sp. */
    public void setTextSize(float sizeSp) {
        textSize = sizeSp;
    }

    /** In sp. */
    public void setSelectedTextSize(float sizeSp) {
        selectedTextSize = sizeSp;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setSelectedTypeface(Typeface typeface) {
        selectedTypeface = typeface;
    }

    /** The mark at the left of the selected row. */
    public void setSelectedLineRes(int drawableRes) {
        selectedLineRes = drawableRes;
    }

    /** The mark at the left of the other rows. */
    public void setUnselectedLineRes(int drawableRes) {
        unselectedLineRes = drawableRes;
    }

    /** Rows shown, the selected one in the middle (an even count shows one more). */
    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Makes the wheel, filling its parent's width. */
    protected View makeWheel() {
        wheel = new PickerWheelView(context);
        wheel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.setCycleDisable(!cyclic);
        wheel.a(textColor, selectedTextColor);
        wheel.setTextSizes(textSize, selectedTextSize);
        wheel.setTypefaces(typeface, selectedTypeface);
        wheel.setOffset(Math.max(1, visibleItemCount / 2));
        wheel.setLineDrawables(selectedLineRes == 0 ? null : ContextCompat.getDrawable(context, selectedLineRes),
                unselectedLineRes == 0 ? null : ContextCompat.getDrawable(context, unselectedLineRes));
        wheel.a(items, selectedIndex);
        wheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                selectedIndex = index;
                if (listener != null) {
                    listener.onItemSelected(index, items.get(index));
                }
            }
        });
        return wheel;
    }

    /** Selects the item with this text, if there is one. */
    protected void selectItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectIndex(index);
        }
    }

    protected void selectIndex(int index) {
        selectedIndex = index;
        if (wheel != null) {
            wheel.setSelectedIndex(index);
        }
    }
}
