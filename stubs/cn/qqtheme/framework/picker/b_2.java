// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves.
// Obfuscated name of picker.NumberPicker (a second build of the library).
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class b_2 extends c {

    /** OnNumberPickListener */
    public interface a_2 extends c.a_2 {
    }

    public b_2(Activity activity) {
        super(activity);
    }
}
