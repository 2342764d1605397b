// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// A wheel of numbers from a range, with a unit label.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NumberPicker extends e<Number> {

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    public NumberPicker(Activity activity) {
        super(activity, new ArrayList<Number>());
    }

    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) {
            items.add(i);
        }
    }

    public void setRange(double start, double end, double step) {
        items.clear();
        BigDecimal value = BigDecimal.valueOf(start);
        BigDecimal stepValue = BigDecimal.valueOf(step);
        while (value.compareTo(BigDecimal.valueOf(end)) <= 0) {
            items.add(value.doubleValue());
            value = value.add(stepValue);
        }
    }

    /** Selects the item equal to value. */
    public void setSelectedItem(Number value) {
        List<Number> numbers = items;
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i).doubleValue() == value.doubleValue()) {
                selectedIndex = i;
                return;
            }
        }
    }

    public void setSelectedIndex(int index) {
        b(index);
    }

    public void setOnNumberPickListener(final OnNumberPickListener listener) {
        a(new e.a_2<Number>() {
            @Override
            public void a(int index, Number item) {
                listener.onNumberPicked(index, item);
            }
        });
    }

    public void show() {
        m();
    }
}
