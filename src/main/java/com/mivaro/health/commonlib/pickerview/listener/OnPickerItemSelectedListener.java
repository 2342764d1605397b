package com.mivaro.health.commonlib.pickerview.listener;

/**
 * The listener of a picker built by {@link com.mivaro.health.commonlib.pickerview.builder.PickerViewBuilder}.
 */
public interface OnPickerItemSelectedListener extends OnItemSelectedListener {
}
