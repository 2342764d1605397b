// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// A wheel of texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.List;

public class OptionPicker extends e<String> {

    /** OnOptionPickListener */
    public interface a_2 extends e.a_2<String> {
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity, items);
    }

    public OptionPicker(Activity activity, String[] items) {
        super(activity, items);
    }
}
