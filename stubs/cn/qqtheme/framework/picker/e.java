// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.SinglePicker: one wheel of items.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class e<T> extends f {

    /** OnItemPickListener */
    public interface a_2<T> {
        void a(int index, T item);
    }

    protected final List<T> items = new ArrayList<>();
    protected int selectedIndex;
    private String label;
    private a_2<T> listener;

    public e(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public e(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    /** setSelectedIndex */
    public void b(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** setOnItemPickListener */
    public void a(a_2<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View f() {
        LinearLayout layout = new LinearLayout(A);
        layout.setGravity(android.view.Gravity.CENTER);
        WheelView wheel = h();
        wheel.a(items, selectedIndex);
        wheel.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                selectedIndex = index;
            }
        });
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null) {
            TextView labelView = i();
            labelView.setText(label);
            layout.addView(labelView);
        }
        return layout;
    }

    @Override
    public void g() {
        if (listener != null && !items.isEmpty()) {
            listener.a(selectedIndex, items.get(selectedIndex));
        }
    }
}
