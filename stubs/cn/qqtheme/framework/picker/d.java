// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.OptionPicker (a second build of the library).
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.List;

public class d extends OptionPicker {

    /** OnOptionPickListener */
    public interface a_2 extends OptionPicker.a_2 {
    }

    public d(Activity activity, List<String> items) {
        super(activity, items);
    }

    public d(Activity activity, String[] items) {
        super(activity, items);
    }
}
