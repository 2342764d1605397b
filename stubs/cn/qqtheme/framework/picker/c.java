// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class c extends NumberPicker {

    /** OnNumberPickListener */
    public interface a_2 extends e.a_2<Number> {
    }

    public c(Activity activity) {
        super(activity);
    }

    /** setRange */
    public void a(int start, int end, int step) {
        setRange(start, end, step);
    }

    /** setLabel */
    public void a(String label) {
        setLabel(label);
    }

    /** setSelectedItem */
    public void a(int value) {
        setSelectedItem(value);
    }
}
