package com.mivaro.health.commonlib.pickerview.view;

import android.content.Context;
import android.view.View;

import java.math.BigDecimal;

/**
 * A wheel of numbers from a range: {@code setRange(50, 1000, 50)} gives "50", "100", ... "1000";
 * {@code setRange(1.0, 20.0, 0.25)} gives "1", "1.25", "1.5", ... "20".
 */
public class NumberPickerView extends BasePickerView {
    private double[] values = new double[0];

    public NumberPickerView(Context context) {
        super(context);
    }

    public void setRange(int min, int max, int step) {
        setRange(BigDecimal.valueOf(min), BigDecimal.valueOf(max), BigDecimal.valueOf(step));
    }

    public void setRange(double min, double max, double step) {
        setRange(BigDecimal.valueOf(min), BigDecimal.valueOf(max), BigDecimal.valueOf(step));
    }

    private void setRange(BigDecimal min, BigDecimal max, BigDecimal step) {
        items.clear();
        if (step.signum() <= 0) {
            step = BigDecimal.ONE;
        }
        int count = max.compareTo(min) < 0 ? 0 : max.subtract(min).divideToIntegralValue(step).intValue() + 1;
        values = new double[count];
        BigDecimal value = min;
        for (int i = 0; i < count; i++) {
            values[i] = value.doubleValue();
            items.add(format(value));
            value = value.add(step);
        }
        selectedIndex = 0;
    }

    protected String format(BigDecimal value) {
        BigDecimal plain = value.stripTrailingZeros();
        return plain.scale() < 0 ? plain.setScale(0).toPlainString() : plain.toPlainString();
    }

    /** Selects the item nearest to the value. */
    public void setSelectedValue(double value) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - value) < Math.abs(values[best] - value)) {
                best = i;
            }
        }
        if (values.length > 0) {
            selectIndex(best);
        }
    }

    public View createView() {
        return makeWheel();
    }
}
