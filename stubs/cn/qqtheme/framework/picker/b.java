// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.DoublePicker: two wheels of texts, each with labels around it.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class b extends f {

    /** OnPickListener */
    public interface a_2 {
        void a(int firstIndex, int secondIndex);
    }

    private final List<String> firstItems = new ArrayList<>();
    private final List<String> secondItems = new ArrayList<>();
    private int firstIndex;
    private int secondIndex;
    private String firstPrefix;
    private String firstSuffix;
    private String secondPrefix;
    private String secondSuffix;
    private a_2 listener;

    public b(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        firstItems.addAll(firstData);
        secondItems.addAll(secondData);
    }

    /** setFirstLabel(prefix, suffix) */
    public void a(String prefix, String suffix) {
        firstPrefix = prefix;
        firstSuffix = suffix;
    }

    /** setSecondLabel(prefix, suffix) */
    public void b(String prefix, String suffix) {
        secondPrefix = prefix;
        secondSuffix = suffix;
    }

    /** setSelectedIndex */
    public void a(int first, int second) {
        if (first >= 0 && first < firstItems.size()) {
            firstIndex = first;
        }
        if (second >= 0 && second < secondItems.size()) {
            secondIndex = second;
        }
    }

    /** setOnPickListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected View f() {
        LinearLayout layout = new LinearLayout(A);
        layout.setGravity(Gravity.CENTER);
        addLabel(layout, firstPrefix);
        WheelView first = h();
        first.a(firstItems, firstIndex);
        first.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                firstIndex = index;
            }
        });
        layout.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        addLabel(layout, firstSuffix);
        addLabel(layout, secondPrefix);
        WheelView second = h();
        second.a(secondItems, secondIndex);
        second.setOnItemSelectListener(new WheelView.d() {
            @Override
            public void a(int index) {
                secondIndex = index;
            }
        });
        layout.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        addLabel(layout, secondSuffix);
        return layout;
    }

    private void addLabel(LinearLayout layout, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView label = i();
            label.setText(text);
            layout.addView(label);
        }
    }

    @Override
    public void g() {
        if (listener != null) {
            listener.a(firstIndex, secondIndex);
        }
    }
}
