package com.mivaro.health.commonlib.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.mivaro.health.commonlib.pickerview.view.BasePickerView;

import java.util.Arrays;

/**
 * A wheel of the given texts: set its look, the item selected at first and the listener, then
 * {@link #build()} it.
 */
public class PickerViewBuilder extends BasePickerView {

    public PickerViewBuilder(Context context, String[] options) {
        super(context);
        if (options != null) {
            items.addAll(Arrays.asList(options));
        }
    }

    /** Selects the item with this text, if there is one. */
    public void setSelectedItem(String item) {
        selectItem(item);
    }

    public View build() {
        return makeWheel();
    }
}
